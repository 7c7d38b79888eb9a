/*
 * Runs a shake-for-points screen. onCreate wires the title bar, three text links, a voice toggle,
 * a preloaded shake sound, the vibrator, a ShakeDetector and its shake listener, and the frame,
 * tree and slide animations; several listener objects are given this activity so they can reach
 * these fields. The paused flag is set by onResume and onPause and read by ShakeScoreTask, which
 * skips its dialog, request and result handling while the screen is paused. The sensor is
 * registered in onResume and unregistered in onPause and onDestroy. ShakeScoreTask registers it
 * again after a result so that the next shake is picked up.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.app.Service;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.app.MyApplication;
import com.belvenix.dialog.DescriptionDialog;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.ShakeADResponse;
import com.belvenix.response.ShakeScoreResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.IntentUtil;
import com.belvenix.util.UserPrefs;

import java.io.IOException;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class ShakeActivity extends SwipeBackActivity implements
		View.OnClickListener {

	public String tag = ShakeActivity.class.getSimpleName();

	ShakeDetector shakeDetector = null;
	SoundPool soundPool;
	int soundId;
	ImageView voiceView;
	Vibrator vibrator;
	/**
	 * True from onPause until the next onResume; ShakeScoreTask checks it in all three of its
	 * steps, so work started or finished while the screen is hidden is dropped.
	 */
	boolean paused = false;
	ImageView frameAnimView;
	AnimationDrawable frameAnimation;
	ShakeADResponse adResponse;
	
	Animation treeAnimation;
	TranslateAnimation translateAnimation;
	ImageView shakeBg;

	View.OnClickListener voiceClickListener = new ShakeVoiceToggleListener(this);
	
	View.OnClickListener shakeClickListener = new ShakeWebLinkListener(this);

	@Override
	public void onClick(View v) {
		// Dispatches the three text links registered in onCreate by view id; any other id falls
		// through and does nothing.
		switch (v.getId()) {
		case R.id.tv_points :
			IntentUtil.startActivity(this, MyScoreRecordActivity.class);
			break;
		case R.id.tv_desc :
			DescriptionDialog dlg = new DescriptionDialog(this);
			dlg.show();
			break;
		case R.id.tv_shop :
			IntentUtil.startActivity(this, ShoppingActivity.class);
			break;
		}
	}
	@Override
	public
	void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shake_activity);
		TextView tvTitle = (TextView) findViewById(R.id.textviewtitle);
		tvTitle.setText(R.string.title_activity_shakeactivity);
		Button buttonleft = (Button) findViewById(R.id.buttonleft);
		buttonleft.setVisibility(View.VISIBLE);
		buttonleft.setOnClickListener(new ShakeCloseListener(this));
		
		findViewById(R.id.tv_desc).setOnClickListener(this);
		findViewById(R.id.tv_points).setOnClickListener(this);
		findViewById(R.id.tv_shop).setOnClickListener(this);
		
		// With a single stream on the music channel, a new play replaces a shake sound that is
		// still running rather than layering over it.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		AssetManager am = getAssets();
		try {
			// The pool loads the asset asynchronously from a file descriptor; if opening fails,
			// the IOException is only printed and soundId keeps its default.
			AssetFileDescriptor afd = am.openFd("shake.mp3");
			soundId = soundPool.load(afd, 1);
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		vibrator = (Vibrator) getApplication().getSystemService(
				Service.VIBRATOR_SERVICE);
		
		 voiceView = (ImageView) findViewById(R.id.imageViewVoice);
		// The initial icon follows the stored voice preference; clicks go to
		// ShakeVoiceToggleListener, which holds this activity.
		if (UserPrefs.isVoiceOn(this)) {
			voiceView.setBackgroundResource(R.drawable.voice_open);
		} else {
			voiceView.setBackgroundResource(R.drawable.voice_close);
		}

		voiceView.setOnClickListener(voiceClickListener);
		
		
		
		// The detector only delivers shakes after registerSensor, which onResume calls.
		shakeDetector = new ShakeDetector(this);
		shakeDetector
				.setOnShakeListener(new ShakeEffectStarter(this));

		frameAnimView = (ImageView) this
				.findViewById(R.id.imageViewFrameAnim);
		// The frame animation is the view's background drawable, so the layout must give
		// imageViewFrameAnim an AnimationDrawable background or this cast fails.
		frameAnimation = (AnimationDrawable) frameAnimView.getBackground();
		
		shakeBg = (ImageView) this.findViewById(R.id.shakeBg);
		treeAnimation = AnimationUtils.loadAnimation(this,
				R.anim.shake_tree_horizontal);
		treeAnimation.setAnimationListener(new ShakeTreeAnimListener(this));

		// Slides the view from one of its own heights below (Y 1.0 relative to self) up to its
		// place in 300 ms; fillAfter keeps it at the end position afterwards.
		translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f);

		translateAnimation.setDuration(300);
		translateAnimation.setFillAfter(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		com.tencent.stat.StatService.onResume(this);
		// Stops any vibration still running from before the pause, then starts listening for
		// shakes again.
		vibrator.cancel();
		shakeDetector.registerSensor();
		paused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		com.tencent.stat.StatService.onPause(this);
		// Stops shake events while the screen is not in front; paused=true makes a running
		// ShakeScoreTask skip its remaining steps.
		shakeDetector.unregisterSensor();
		paused = true;
	}

	// 构建上下往返的平移动画
	public void startAnim() {
		// Each set pairs two 1500 ms translations of half the view's height, the second delayed by
		// 1500 ms; animSet moves up first (-0.5), animSet02 down first (0.5). Passing true makes
		// the children share the set's interpolator.
		AnimationSet animSet = new AnimationSet(true);
		TranslateAnimation translateAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -0.5f);
		translateAnim.setDuration(1500);
		TranslateAnimation translateAnim2 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		translateAnim2.setDuration(1500);
		translateAnim2.setStartOffset(1500);
		animSet.addAnimation(translateAnim);
		animSet.addAnimation(translateAnim2);

		AnimationSet animSet02 = new AnimationSet(true);
		TranslateAnimation translateAnim02 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		translateAnim02.setDuration(1500);
		TranslateAnimation translateAnim3 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -0.5f);
		translateAnim3.setDuration(1500);
		translateAnim3.setStartOffset(1500);
		animSet02.addAnimation(translateAnim02);
		animSet02.addAnimation(translateAnim3);
	}

	// 播放震动
	public void startVibrato() {
		// The pattern waits 500 ms, vibrates 200 ms, pauses 500 ms and vibrates 200 ms, about 1.4
		// s in all.
		vibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1); // 第一个｛｝里面是节奏数组，
																	// 第二个参数是重复起始下标，-1为不重复
	}

	public void shake_activity_back(View v) {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	// 测试用：构建平移动画
	public void linshi(View v) {
		startAnim();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (shakeDetector != null) {
			shakeDetector.unregisterSensor();
		}
		// Releasing frees the loaded shake sound; the pool cannot play after this.
		if (soundPool != null) {
			soundPool.release();
		}

		AppUtils.releaseToast();
	}

	/**
	 * 获取摇一摇积分
	 */
	class ShakeScoreTask extends AsyncTask<Object, Void, Void> {
		/**
		 * Stays null when the task starts while paused, which is why onPostExecute checks it
		 * before dismissing.
		 */
		Dialog progressDialog = null;
		
		ShakeScoreResponse scoreResponse;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// scoreResponse is only created here when not paused, and later steps only read it
			// under the same check.
			if (!paused) {
				progressDialog = LoadingDialogs.create(ShakeActivity.this);
				if (progressDialog != null) {
					progressDialog.show();
				}
				scoreResponse = new ShakeScoreResponse();
			}
		}

		@Override
		protected Void doInBackground(Object... params) {
			if (!paused) {
				try {

					// The query carries the user id, a fixed source, cflag and the current time in
					// milliseconds; the string postEncryptedQuery returns is handed to
					// fillFromJson, which fills scoreResponse.
					String url = ApiHttpUtil.postEncryptedQuery(
							"http://api.shakepoints.example/shake.php?",
							"uid="
									+ Integer.toString(UserPrefs.getUserId(ShakeActivity.this))
									+ "&source=yaoyiyao" + "&cflag="
									+ UserPrefs.getCflag(ShakeActivity.this)
									+ "&time_str="
									+ Long.toString(System.currentTimeMillis()));
					
					ApiHttpUtil.fillFromJson(scoreResponse, url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Dismissed before the paused check so that a dialog shown in onPreExecute never stays
			// on screen.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (!paused) {
				// Status "ok" with add_score 0 gives an encouragement toast; for example add_score
				// 5 with total_score 120 gives a congratulation toast showing 5 and 120 and sets
				// the shared userCenterChanged flag. "no" shows the server's message, and anything
				// else is only logged as a timeout.
				if (null != scoreResponse.status
						&& "ok".equals(scoreResponse.status)) {
					if (scoreResponse.add_score == 0) {
						AppUtils.showToast(ShakeActivity.this, "哎呀！摇得" + scoreResponse.add_score + "点积分，再接再厉！");
					} else {
						AppUtils.showToast(ShakeActivity.this, "恭喜！摇得" + scoreResponse.add_score
								+ "点积分，继续加油！累计摇得积分" + scoreResponse.total_score);
						MyApplication.userCenterChanged = true;
					}
				} else if (scoreResponse.status != null && "no".equals(scoreResponse.status)) {
					AppUtils.showToast(ShakeActivity.this, scoreResponse.message);
				}  else {
					Log.i(tag, "获取积分超时！");
				}
				// Stops vibration and registers the sensor again so another shake can start a new
				// round.
				vibrator.cancel();
				shakeDetector.registerSensor();
			}
		}
	}
	
}
