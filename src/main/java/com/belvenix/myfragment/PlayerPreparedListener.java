/*
 * When the player is prepared, marks the shared mediaControl as PLAYER_PREPARED and sends message
 * 1 to its eventHandler.
 */
package com.belvenix.myfragment;

import com.baidu.cyberplayer.core.BVideoView;
import com.belvenix.app.MyApplication;
import com.belvenix.util.MyMediaControl;

class PlayerPreparedListener implements BVideoView.OnPreparedListener {
	final DirectFragment fragment;

	PlayerPreparedListener(DirectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPrepared() {

		// PlayerPreparedTask runs only for position 0 while MyApplication.isFirst is set.
		if (MyApplication.position == 0) {
			if (MyApplication.isFirst) {
				// Posted to the UI thread, so the button change happens there whichever thread
				// calls onPrepared.
				fragment.getActivity().runOnUiThread(new PlayerPreparedTask(this));

			}
		}
		DirectFragment.mediaControl.playerStatus = MyMediaControl.PLAYER_STATUS.PLAYER_PREPARED;
		DirectFragment.mediaControl.eventHandler.sendEmptyMessage(1);

	}
}
