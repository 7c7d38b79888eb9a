/*
 * Updates the static play button on the UI thread after preparation. The button is hidden when
 * MyApplication.isTV is set and otherwise gets the pause drawable.
 */
package com.belvenix.myfragment;

import android.view.View;

import com.belvenix.app.MyApplication;
import com.belvenix.ningbo.R;

class PlayerPreparedTask implements Runnable{
	final PlayerPreparedListener listener;
	PlayerPreparedTask(PlayerPreparedListener listener){
		this.listener = listener;
	}
	@Override
	public void run() {
		if (MyApplication.isTV) {
			// 隐藏播放按钮
			DirectFragment.playButton.setVisibility(View.GONE);
		} else {
			DirectFragment.playButton.setBackgroundResource(R.drawable.pause);
		}
	}
}
