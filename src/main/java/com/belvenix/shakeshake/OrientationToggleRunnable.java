/*
 * Runs after the fullscreen toggle's post: saves whether the static player is playing, then
 * requests the opposite of the current orientation.
 */
package com.belvenix.shakeshake;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

class OrientationToggleRunnable implements Runnable {

	final FullscreenToggleListener listener;

	OrientationToggleRunnable(FullscreenToggleListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// The playing state is saved before the request, because an orientation change can
		// recreate the activity.
		TVPlayerActivity.mVVCtl.setISPlaying(TVPlayerActivity.mVV.isPlaying());

		// 由横屏切换到竖屏
		if (listener.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			listener.activity
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// 由竖屏切换到横屏
		else if (listener.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			listener.activity
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

}
