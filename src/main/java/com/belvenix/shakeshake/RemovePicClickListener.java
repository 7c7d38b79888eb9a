/*
 * Removes a picture item from the draft. The clicked view's tag is the item's layout, and that
 * layout's own tag names the full and small jpg files to delete.
 */
package com.belvenix.shakeshake;

import android.view.View;
import android.widget.FrameLayout;

import com.belvenix.util.AppUtils;

class RemovePicClickListener implements View.OnClickListener {

	final UGCActivity_V1 activity;

	RemovePicClickListener(UGCActivity_V1 activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		FrameLayout itemLayout = (FrameLayout) v.getTag();
		activity.picLayout.removeView(itemLayout);
		String tag = (String) itemLayout.getTag();
		// For tag abc these are ugcDir + abc.jpg and ugcDir + s_abc.jpg.
		String picMath = activity.ugcDir + tag + ".jpg";
		String smallPicPath = activity.ugcDir + "s_" + tag + ".jpg";
		AppUtils.deleteFile(picMath);
		AppUtils.deleteFile(smallPicPath);
		// The picture strip stays visible only while it still holds items.
		if (activity.picLayout.getChildCount() > 0) {
			activity.picLayout.setVisibility(View.VISIBLE);
		} else {
			activity.picLayout.setVisibility(View.GONE);
		}
	}
}
