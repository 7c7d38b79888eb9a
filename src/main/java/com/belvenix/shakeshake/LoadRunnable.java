/*
 * Runnable that starts a new comment-loading task on the video screen each time it runs.
 */
package com.belvenix.shakeshake;

class LoadRunnable implements Runnable {

	final VideoViewPlayingActivity activity;

	LoadRunnable(VideoViewPlayingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.new LoadCommentsTask().execute();
	}

}
