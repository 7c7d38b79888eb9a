/*
 * Removes a video item from the draft view and deletes its txt file and its v_-prefixed jpg, both
 * named by the item layout's tag.
 */
package com.belvenix.shakeshake;

import android.view.View;
import android.widget.FrameLayout;

import com.belvenix.util.AppUtils;

class RemoveTxtClickListener implements View.OnClickListener {

	final UGCActivity_V1 activity;

	RemoveTxtClickListener(UGCActivity_V1 activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		FrameLayout itemLayout = (FrameLayout) v.getTag();
		activity.videoLayout.removeView(itemLayout);
		String tag = (String) itemLayout.getTag();
		// For tag abc these paths are ugcDir + abc.txt and ugcDir + v_abc.jpg.
		String txtMath = activity.ugcDir + tag + ".txt";
		String smallPicPath = activity.ugcDir + "v_" + tag + ".jpg";
		AppUtils.deleteFile(txtMath);
		AppUtils.deleteFile(smallPicPath);
		// Hides the video strip once its last item is gone.
		if (activity.videoLayout.getChildCount() > 0) {
			activity.videoLayout.setVisibility(View.VISIBLE);
		} else {
			activity.videoLayout.setVisibility(View.GONE);
		}
	}
}
