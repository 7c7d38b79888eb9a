/*
 * Plays a live radio channel chosen by the "position" extra. That value indexes the parallel
 * arrays of com.belvenix.net.Constant for the title, the cover image and the channel id. The
 * stream address arrives later from getLive. paused, destroyed and startOnResume let that late
 * callback start playback only while the screen is alive and in front; otherwise the start waits
 * for onResume. The send button posts a comment on the same channel, or opens LoginActivity when
 * the user id is negative.
 */
package com.belvenix.shakeshake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.belvenix.app.MyApplication;
import com.belvenix.net.AdapterCallBack;
import com.belvenix.net.Constant;
import com.belvenix.net.response.LiveResponse;
import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

/**
 * 电台直播页：播放"position"指定的FM频道，并可发表评论
 */
public class FMPlayerActivity extends Activity implements View.OnClickListener {

	EditText commentInput;
	TextView sendView;
	TextView playButton;
	BVideoView videoView;
	String videoPath;
	/**
	 * Index into the Constant arrays. It defaults to 0 when the extra is missing and must stay
	 * within the bounds of every array it indexes.
	 */
	int position;
	boolean paused;
	boolean destroyed;
	/**
	 * Set when the stream address arrives while the screen is paused, so that onResume starts
	 * playback instead of the callback.
	 */
	boolean startOnResume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fm_player);
		position = getIntent().getIntExtra("position", 0);
		View backButton = findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.textviewtitle)).setText(Constant.VioStrs[position]);
		((ImageView) findViewById(R.id.fm)).setImageResource(Constant.fmimage[position]);
		videoView = new BVideoView(this);
		((RelativeLayout) findViewById(R.id.view_holder)).addView(videoView);
		playButton = (TextView) findViewById(R.id.tv_btn_play);
		playButton.setOnClickListener(this);
		commentInput = (EditText) findViewById(R.id.et_comment);
		commentInput.addTextChangedListener(new FMPlayerTextWatcher(this));
		sendView = (TextView) findViewById(R.id.tv_send);
		sendView.setOnClickListener(this);
		MyApplication.getInstance().getHttp().getLive(Constant.videolist[position], new AdapterCallBack() {
			@Override
			public void onSuccess(Object obj) {
				// A reply that arrives after onDestroy must not touch the stopped video view.
				if (destroyed) {
					return;
				}
				LiveResponse dto = (LiveResponse) obj;
				// The playable address is the live URL followed directly by the live name, with no
				// separator added.
				videoPath = dto.getLiveUrl() + dto.getLiveName();
				videoView.setVideoPath(videoPath);
				if (paused) {
					startOnResume = true;
					return;
				}
				videoView.start();
				playButton.setBackgroundResource(R.drawable.pause);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.buttonleft) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (id == R.id.tv_btn_play && videoPath != null) {
			if (videoView.isPlaying()) {
				videoView.pause();
				playButton.setBackgroundResource(R.drawable.paly2);
			} else {
				videoView.resume();
				playButton.setBackgroundResource(R.drawable.pause);
			}
		} else if (id == R.id.tv_send) {
			String userId = String.valueOf(UserPrefs.getUserId(this));
			String content = commentInput.getText().toString();
			// The login check comes before the content check, so a user with a negative id is sent
			// to log in even when the text is empty.
			if (UserPrefs.getUserId(this) < 0) {
				startActivity(new Intent(this, LoginActivity.class));
			} else if (content.length() > 0) {
				String articleId = Constant.videolist[position];
				MyApplication.getInstance().getHttp().createComment(articleId, Constant.VioStrs[position],
						userId, content, UserPrefs.getNickName(this), UserPrefs.getUserName(this),
						TVPlayerActivity.buildSign(articleId, userId), new AdapterCallBack() {
							@Override
							public void onSuccess(Object obj) {
								AppUtils.showToast(FMPlayerActivity.this, "评论成功");
							}
						});
				// The input is cleared as soon as the request is sent, without waiting for its
				// reply.
				commentInput.setText("");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		if (startOnResume) {
			startOnResume = false;
			videoView.start();
			playButton.setBackgroundResource(R.drawable.pause);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		// Leaving the screen always pauses the stream and shows the play icon. onResume restarts
		// playback only when the callback deferred the start.
		videoView.pause();
		playButton.setBackgroundResource(R.drawable.paly2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		videoView.stopPlayback();
		AppUtils.releaseToast();
	}
}
