/*
 * When the video view is prepared, marks the shared static media controller as prepared and sends
 * an empty message with what value 1 to its handler.
 */
package com.belvenix.shakeshake;

import com.baidu.cyberplayer.core.BVideoView;
import com.belvenix.util.MyMediaControl;

class PlayerPreparedListener implements BVideoView.OnPreparedListener{
	final NewsArticleDetailsActivity activity;

	PlayerPreparedListener(NewsArticleDetailsActivity activity) {
		this.activity = activity;
	}

	public void onPrepared() {
		// The status is set before the message is sent, so the handler sees the prepared state.
		NewsArticleDetailsActivity.mVVCtl.playerStatus = MyMediaControl.PLAYER_STATUS.PLAYER_PREPARED;
		NewsArticleDetailsActivity.mVVCtl.mHandler.sendEmptyMessage(1);
	}

}
