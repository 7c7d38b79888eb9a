/*
 * Plays one recording, whose file path arrives as the "path" extra, and starts it as soon as the
 * screen opens. play() and stop() share the single player field. A non-null player means a
 * recording is loaded, and the play button's label follows that state. Completion, a click on the
 * button and onDestroy all end in stop(), which releases the player and resets the label.
 */
package com.belvenix.shakeshake;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;

/**
 * Plays the recording of the "path" extra; the button stops and restarts it.
 */
public class AudioPlayActivity extends Activity implements View.OnClickListener,
		MediaPlayer.OnCompletionListener {

	MediaPlayer player;
	Button playButton;
	String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_play);
		path = getIntent().getStringExtra("path");
		Button backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.textviewtitle)).setText(R.string.title_activity_audioplay);
		playButton = (Button) findViewById(R.id.buttonPlay);
		playButton.setOnClickListener(this);
		play();
	}

	/**
	 * Calls stop() first so that repeated calls never leave two players alive. A bad path or a
	 * failed prepare falls into the catch.
	 */
	void play() {
		stop();
		try {
			player = new MediaPlayer();
			player.setDataSource(path);
			player.setOnCompletionListener(this);
			player.prepare();
			player.start();
			playButton.setText(R.string.audio_stop);
		} catch (Exception e) {
			// Releases the half-built player so that the next click starts again from the play
			// state.
			stop();
			AppUtils.showToast(this, "此录音文件不存在！");
		}
	}

	void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
		playButton.setText(R.string.audio_play);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stop();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonleft) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (player != null) {
			stop();
		} else {
			play();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stop();
		AppUtils.releaseToast();
	}
}
