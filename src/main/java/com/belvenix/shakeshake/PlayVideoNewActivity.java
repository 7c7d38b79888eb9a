/*
 * Plays the URL from the "url" extra in a full-screen VideoView with standard media controls, and
 * closes itself when playback completes or fails. A missing or empty URL shows a message and
 * closes at once.
 */
package com.belvenix.shakeshake;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;

/**
 * Plays the video of the "url" extra full screen and closes when it ends.
 */
public class PlayVideoNewActivity extends Activity implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {

	VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_play_video_new);
		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		String url = getIntent().getStringExtra("url");
		if (url == null || "".equals(url)) {
			AppUtils.showToast(this, "此视频文件不存在！");
			finish();
			// Returning here means no video URI is set on an activity that is already finishing.
			return;
		}
		videoView.setVideoURI(Uri.parse(url));
		videoView.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		AppUtils.showToastRes(this, R.string.no_network);
		finish();
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion; the screen closes after showing the network message.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		videoView.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		videoView.stopPlayback();
		AppUtils.releaseToast();
	}
}
