/*
 * Toggles the video screen between two layouts. Portrait shows the top bar, bottom bar, info and
 * description panels. Landscape hides them and makes the window fullscreen. The layout is chosen
 * from the orientation the activity last requested.
 */
package com.belvenix.shakeshake;

import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

class FullscreenClickListener implements View.OnClickListener {

	final VideoViewPlayingActivity activity;

	FullscreenClickListener(VideoViewPlayingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Log.v("VideoViewPlayingActivity", "next btn clicked");
		// Branches on the requested orientation, not the current configuration; any other value,
		// such as unspecified, makes the click do nothing.
		if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			activity.topBar.setVisibility(View.VISIBLE);
			activity.bottomBar.setVisibility(View.VISIBLE);
			activity.infoLayout.setVisibility(View.VISIBLE);
			activity.descriptionLayout.setVisibility(View.VISIBLE);
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置成竖屏
			WindowManager.LayoutParams attr = activity.getWindow()
					.getAttributes();
			// Clears only the fullscreen bit and writes the attributes back, so every other window
			// flag keeps its value.
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.getWindow().setAttributes(attr);
			activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			activity.topBar.setVisibility(View.GONE);
			activity.bottomBar.setVisibility(View.GONE);
			activity.infoLayout.setVisibility(View.GONE);
			activity.descriptionLayout.setVisibility(View.GONE);
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 设置成横屏
			WindowManager.LayoutParams attr = activity.getWindow()
					.getAttributes();
			// Hidden panels plus the fullscreen and no-limits flags let the window extend past the
			// screen's normal layout limits.
			attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			activity.getWindow().setAttributes(attr);
			activity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}
}
