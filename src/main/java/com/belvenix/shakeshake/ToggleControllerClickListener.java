/*
 * Tap handler that shows the media controller when it is not visible and hides it when it is.
 */
package com.belvenix.shakeshake;

import android.view.View;

class ToggleControllerClickListener implements View.OnClickListener {

	final VideoViewPlayingActivity activity;

	ToggleControllerClickListener(VideoViewPlayingActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		// Invisible and gone both count as hidden here.
		if (activity.mediaController.getVisibility() == View.VISIBLE) {
			activity.mediaController.hide();
		} else {
			activity.mediaController.show();
		}
	}

}
