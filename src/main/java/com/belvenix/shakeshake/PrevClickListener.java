/*
 * Stops playback unless the player is idle, then replaces any pending what-0 message on the
 * screen's handler with a fresh one.
 */
package com.belvenix.shakeshake;

import android.util.Log;
import android.view.View;

class PrevClickListener implements View.OnClickListener {

	final VideoViewPlayingActivity activity;

	PrevClickListener(VideoViewPlayingActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		Log.v("VideoViewPlayingActivity", "pre btn clicked");
		if (activity.playerStatus != VideoViewPlayingActivity.PLAYER_STATUS.PLAYER_IDLE) {
			activity.videoView.stopPlayback();
		}
		// Removing queued 0 messages first means rapid taps leave one such message queued, not
		// several.
		if (activity.handler.hasMessages(0)) {
			activity.handler.removeMessages(0);
		}
		activity.handler.sendEmptyMessage(0);
	}

}
