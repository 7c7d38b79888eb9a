/*
 * A horizontal control bar for a BVideoView, built in code: the constructor adds play/pause,
 * elapsed time, seek bar, total time and a full-screen label in that order, then resets them. A
 * click on play/pause either pauses, starts or resumes the attached player, depending on the
 * player's state and the playing, firstClick and playerStatus fields. Dragging the seek bar stops
 * progress message 1 on the shared handler, and releasing it seeks and restarts the refresh. Many
 * of the other public methods are aliases or plain setters for these fields.
 */
package com.belvenix.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.belvenix.ningbo.R;

/**
 * The player's control bar: play/pause, elapsed time, progress, total time and full screen.
 * Message 1 to handler refreshes the progress every 200 ms while it is shown.
 */
public class MyMediaControl extends LinearLayout implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	public enum PLAYER_STATUS {
		PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED
	}

	/**
	 * Only reset and onPlayStart change it here; while it is IDLE, the next click calls start
	 * rather than resume.
	 */
	public PLAYER_STATUS playerStatus = PLAYER_STATUS.PLAYER_IDLE;
	public BVideoView mediaPlayer;
	public ImageView playPauseButton;
	public TextView currentTimeView;
	public SeekBar seekBar;
	public TextView totalTimeView;
	private TextView fullScreenButton;
	public Handler handler = new MediaProgressHandler(this);
	/**
	 * mHandler and eventHandler refer to the same object as handler, so removing message 1 through
	 * any of them stops the same refresh.
	 */
	public Handler mHandler = handler;
	public Handler eventHandler = handler;
	private boolean playing;
	/**
	 * When true, the next click starts the stream instead of resuming it; onPlayStart clears it
	 * again.
	 */
	private boolean firstClick;

	public MyMediaControl(Context context) {
		super(context);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(0x99000000);
		playPauseButton = new ImageView(context);
		playPauseButton.setImageResource(R.drawable.play_btn_style);
		playPauseButton.setOnClickListener(this);
		addView(playPauseButton);
		currentTimeView = timeView(context);
		seekBar = new SeekBar(context);
		seekBar.setOnSeekBarChangeListener(this);
		// A zero width with weight 1 lets the seek bar take whatever width the other children
		// leave free.
		addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		totalTimeView = timeView(context);
		fullScreenButton = timeView(context);
		fullScreenButton.setText("全屏");
		// This must come after every view above, because reset writes to the seek bar, both time
		// views and the button.
		reset();
	}

	/**
	 * Each call appends its view to the bar, so the order of calls in the constructor sets the
	 * left-to-right order.
	 */
	private TextView timeView(Context context) {
		TextView view = new TextView(context);
		view.setTextColor(Color.WHITE);
		view.setPadding(8, 0, 8, 0);
		addView(view);
		return view;
	}

	public void setTimeText(TextView view, int seconds) {
		// Seconds become h:mm:ss from one hour up and mm:ss below that: 3725 gives 1:02:05, and
		// 125 gives 02:05.
		view.setText(seconds >= 3600
				? String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
				: String.format("%02d:%02d", seconds / 60, seconds % 60));
	}

	public void setBVideoView(BVideoView view) {
		mediaPlayer = view;
	}

	public void setFullScreenListener(View.OnClickListener listener) {
		fullScreenButton.setOnClickListener(listener);
	}

	public void setFullScreenEnabled(boolean enabled) {
		fullScreenButton.setVisibility(enabled ? VISIBLE : GONE);
	}

	public void useTvStyle() {
		setFullScreenEnabled(true);
	}

	public void useFmStyle() {
		setFullScreenEnabled(false);
	}

	public void setPlayPauseEnabled(boolean enabled) {
		playPauseButton.setEnabled(enabled);
	}

	public void enableControls(boolean enabled) {
		setPlayPauseEnabled(enabled);
	}

	public void setProgressEnabled(boolean enabled) {
		seekBar.setEnabled(enabled);
	}

	public void enableProgress(boolean enabled) {
		setProgressEnabled(enabled);
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setISPlaying(boolean playing) {
		this.playing = playing;
	}

	/** the next play press starts the stream from its beginning */
	public void setFirstClick(boolean firstClick) {
		this.firstClick = firstClick;
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void onPlayStart() {
		playing = true;
		firstClick = false;
		playerStatus = PLAYER_STATUS.PLAYER_PREPARING;
		playPauseButton.setImageResource(R.drawable.pause_btn_style);
	}

	public void reset() {
		handler.removeMessages(1);
		playing = false;
		playerStatus = PLAYER_STATUS.PLAYER_IDLE;
		seekBar.setProgress(0);
		setTimeText(currentTimeView, 0);
		setTimeText(totalTimeView, 0);
		playPauseButton.setImageResource(R.drawable.play_btn_style);
	}

	public void resetState() {
		reset();
	}

	@Override
	public void onClick(View v) {
		if (mediaPlayer == null) {
			return;
		}
		// The player's own state decides whether to pause, so a click while it plays always
		// pauses, whatever the fields say.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			playing = false;
			playPauseButton.setImageResource(R.drawable.play_btn_style);
			return;
		}
		if (firstClick || playerStatus == PLAYER_STATUS.PLAYER_IDLE) {
			mediaPlayer.start();
			onPlayStart();
		} else {
			mediaPlayer.resume();
			playing = true;
			playPauseButton.setImageResource(R.drawable.pause_btn_style);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress is read as seconds, the same unit that is passed to seekTo on release.
		setTimeText(currentTimeView, progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops the timed refresh so that it does not move the thumb while the user is dragging.
		handler.removeMessages(1);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(seekBar.getProgress());
		}
		handler.sendEmptyMessage(1);
	}
}
