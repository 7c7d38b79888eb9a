/*
 * On message 1, refreshes a MyMediaControl's time labels, seek bar and play/pause icon from its
 * media player, then reposts message 1 to the control's handler 200 ms later, so the refresh
 * continues while those messages keep arriving.
 */
package com.belvenix.util;

import android.os.Handler;
import android.os.Message;

import com.belvenix.ningbo.R;

class MediaProgressHandler extends Handler{
	final MyMediaControl control;

	MediaProgressHandler(MyMediaControl control){
		this.control = control;
	}

	@Override
	public void handleMessage(Message msg){
		switch (msg.what)
		{
		case 1:
			// 刷新播放进度，每200ms一次
			int position = control.mediaPlayer.getCurrentPosition();
			int duration = control.mediaPlayer.getDuration();
			control.setTimeText(control.currentTimeView, position);
			control.setTimeText(control.totalTimeView, duration);
			// The max is reset to the duration on every tick, so position and max share
			// millisecond units; progress only moves while playing.
			control.seekBar.setMax(duration);
			if (control.mediaPlayer.isPlaying()){
				control.seekBar.setProgress(position);
				control.playPauseButton.setImageResource(R.drawable.pause_btn_style);
			}else{
				control.playPauseButton.setImageResource(R.drawable.play_btn_style);
			}
			control.handler.sendEmptyMessageDelayed(1, 200L);
			break;
		}
	}

	}
