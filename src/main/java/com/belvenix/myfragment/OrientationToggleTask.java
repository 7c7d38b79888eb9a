/*
 * Flips the host activity between portrait and landscape based on the current configuration.
 * Before the flip, it records in the shared mediaControl whether the static videoView is playing.
 */
package com.belvenix.myfragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

class OrientationToggleTask implements Runnable{
	final FullscreenClickListener listener;
	OrientationToggleTask(FullscreenClickListener listener){
		this.listener = listener;
	}
	@Override
	public void run() {
		// Playing state is read before the orientation request.
		DirectFragment.mediaControl.setISPlaying(DirectFragment.videoView.isPlaying());

		// Any other orientation value, such as undefined, leaves the requested orientation
		// unchanged.
		if (listener.fragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			listener.fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		}
		else if (listener.fragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			listener.fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		}
	}
}
