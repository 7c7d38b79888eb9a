/*
 * Once the player is prepared, starts the video, seeks to the seek extra for any type but live,
 * and hides the background view.
 */
package com.belvenix.shakeshake;

import android.media.MediaPlayer;
import android.view.View;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

	final VideoPlayActivity activity;

	VideoPreparedListener(VideoPlayActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.videoView.start();
		// The type extra must be present, since equals is called on it.
		if (!activity.getIntent().getStringExtra("type").equals("live")) {
			activity.videoView.seekTo(activity.getIntent()
					.getIntExtra("seek", 0));
		}
		activity.videoBgView.setVisibility(View.INVISIBLE);
	}

}
