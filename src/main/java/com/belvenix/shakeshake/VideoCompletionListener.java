/*
 * Closes the playback screen as soon as the media player reports that the video has finished.
 */
package com.belvenix.shakeshake;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

	final VideoPlayActivity activity;

	VideoCompletionListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.finish();
	}

}
