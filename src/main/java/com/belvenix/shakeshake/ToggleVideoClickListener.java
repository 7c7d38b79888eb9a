/*
 * Shows or hides the video area and keeps playback in step: hiding pauses the video, and showing
 * resumes it only if hiding had paused it.
 */
package com.belvenix.shakeshake;

import android.view.View;

class ToggleVideoClickListener implements View.OnClickListener {

	final VideoViewPlayingActivity activity;

	ToggleVideoClickListener(VideoViewPlayingActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		activity.videoShown = !activity.videoShown;
		if (activity.videoShown) {
			activity.videoContainer.setVisibility(View.VISIBLE);
			if (activity.pausedByUser && !activity.videoView.isPlaying()) {
				activity.videoView.resume();
			}
			activity.toggleVideoButton
					.setText("关闭视频");
		} else {
			activity.videoContainer.setVisibility(View.GONE);
			if (activity.videoView.isPlaying()) {
				activity.videoView.pause();
				// pausedByUser records whether hiding paused the video, so reopening never resumes
				// a video that was already stopped.
				activity.pausedByUser = true;
			} else {
				activity.pausedByUser = false;
			}
			activity.toggleVideoButton
					.setText("打开视频");
		}
	}

}
