/*
 * Removes a recording item from the record strip; here the item layout's tag is itself the path of
 * the file to delete.
 */
package com.belvenix.shakeshake;

import android.view.View;
import android.widget.FrameLayout;

import com.belvenix.util.AppUtils;

class RemoveVideoClickListener implements View.OnClickListener {

	final UGCActivity_V1 activity;

	RemoveVideoClickListener(UGCActivity_V1 activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		FrameLayout itemLayout = (FrameLayout) v.getTag();
		activity.recordLayout.removeView(itemLayout);
		AppUtils.deleteFile((String) itemLayout.getTag());
		// The strip is hidden once no items remain.
		if (activity.recordLayout.getChildCount() > 0) {
			activity.recordLayout.setVisibility(View.VISIBLE);
		} else {
			activity.recordLayout.setVisibility(View.GONE);
		}
	}
}
