/*
 * Plays a video full screen from a path passed in the starting intent. When the user presses back
 * or taps the full-screen text view, it returns the playback position and the path to the caller.
 * onCreate removes the title bar before setting the layout, reads the path, and sets the
 * full-screen flag. It then injects the annotated views and starts playback before attaching the
 * listeners.
 */
package com.belvenix.shakeshake;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;

import com.belvenix.ningbo.R;
import com.belvenix.util.FullScreenVideoView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class VideoPlayActivity extends Activity implements View.OnClickListener {

	private Intent intent;

	public static final String PLAYPATH = "path";

	public static final String PLAYTYPE = "type";

	public static final String LIVE = "live";

	private String path = "";

	@ViewInject(R.id.full_tv)
	private TextView fullTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 隐藏标题栏 **/
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title-bar feature request above has to come before setContentView, because Android
		// rejects window features once content is set.
		setContentView(R.layout.activity_video_play);
		if (getIntent() != null) {
			// The path keeps its empty default only when there is no intent at all; if the intent
			// has no such extra, getStringExtra gives null.
			path = getIntent().getStringExtra(PLAYPATH);
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		findViewById();
		initData();
		setListener();
	}

	@ViewInject(R.id.my_video)
	FullScreenVideoView videoView;
	
	@ViewInject(R.id.video_bg)
	TextView videoBgView;

	/** 查找所需id **/
	public void findViewById() {
		// Fills every @ViewInject field from the layout; initData and setListener rely on
		// videoView and fullTextView, so this must run before them.
		ViewUtils.inject(this);
	}

	/** 初始化数据 **/
	public void initData() {
		// This empty intent is created once here and filled later by returnResult as the result
		// payload.
		intent = new Intent();
		playVideo();
	}

	private void playVideo() {
		// A live stream gets no MediaController, so it has no seek or pause bar; any other type
		// value gets one.
		if (!getIntent().getStringExtra(PLAYTYPE).equals(LIVE)) {
			videoView.setMediaController(new MediaController(this));
		}
		videoView.setVideoURI(Uri.parse(path));
		fullTextView.setOnClickListener(this);
	}

	/** 设置播放监听 **/
	public void setListener() {
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The result is set before onBackPressed finishes the activity, so the caller receives
			// the seek position and path.
			returnResult();
			onBackPressed();
			// 回退
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		returnResult();
		onBackPressed();
	}

	private void returnResult() {
		Log.d("YD", "current pro:" + videoView.getCurrentPosition());
		// The current playback position in milliseconds, read at the moment of leaving, lets the
		// caller resume from that point.
		intent.putExtra("seek", videoView.getCurrentPosition());
		intent.putExtra(PLAYPATH, path);
		VideoPlayActivity.this.setResult(200, intent);
	}

}
