/*
 * Shake-for-points screen. A ShakeDetector callback drives a timed chain of helper runnables: tree
 * shake and vibration, then frame animation and sound, then a login check. The chain ends in
 * ShakeScoreTask, which posts the user's id to the score service and shows the result as a toast.
 * The sensor is unregistered while the chain runs, and is registered again only when the task
 * finishes on an active screen or when the fragment resumes. isPaused is shared with the helpers
 * and keeps the login check and the score task from acting after a pause.
 */
package com.belvenix.myfragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.ShakeADResponse;
import com.belvenix.response.ShakeScoreResponse;
import com.belvenix.shakeshake.ShakeDetector;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import java.io.IOException;

public class ShakeFragment extends Fragment {

	public String TAG = "ShakeFragment";
	Activity activity = null;
	ShakeDetector shakeDetector = null;
	/**
	 * Set in onPause and cleared in onResume; read by the login check and by every phase of
	 * ShakeScoreTask.
	 */
	boolean isPaused = false;
	private ImageLoader imageLoader;
	Button leftButton;
	ImageView voiceImage, bgView, frameImage;
	TranslateAnimation slideAnim;
	/**
	 * The ad click listener opens a link only when this holds an "ok" status and non-null data.
	 */
	ShakeADResponse adResponse;
	/**
	 * Id returned by soundPool.load; it stays 0 if the asset cannot be opened.
	 */
	int soundId;
	Animation verticalAnim, horizontalAnim;
	AnimationDrawable frameAnim;
	Vibrator vibrator;
	SoundPool soundPool;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shake_activity, container, false);
		initViews(view);
		return view;
	}
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    }

    public void initViews(View view) {
		activity = getActivity();

		@SuppressWarnings("deprecation")
		SoundPool bdSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundPool = bdSoundPool;
		AssetManager assets = activity.getAssets();
		try {
			AssetFileDescriptor afd = assets.openFd("shake.mp3");
			soundId = soundPool.load(afd, 1);
			// The descriptor is closed right after load. An IO failure is only printed, and
			// soundId keeps its default.
			afd.close();

		} catch (IOException e1) {
			e1.printStackTrace();
		}
		vibrator = (Vibrator)activity.getApplication().getSystemService(activity.VIBRATOR_SERVICE);
		
        leftButton = (Button) view.findViewById(R.id.buttonleft);
        leftButton.setVisibility(View.INVISIBLE);
        
		voiceImage = (ImageView) view.findViewById(R.id.imageViewVoice);
		// The icon mirrors the stored voice setting; the voice listener later flips both together.
		if(UserPrefs.isVoiceOn(activity)){
			voiceImage.setBackgroundResource(R.drawable.voice_open);
		}else{
			voiceImage.setBackgroundResource(R.drawable.voice_close);
		}
		voiceImage.setOnClickListener(voiceClickListener);
		
		shakeDetector = new ShakeDetector(activity);
		shakeDetector.setOnShakeListener(new ShakeCallback(this));
		
		frameImage = (ImageView) view.findViewById(R.id.imageViewFrameAnim);
		// The frame animation is the image's background drawable from the layout, so the cast
		// fails unless that background is an AnimationDrawable.
		frameAnim = (AnimationDrawable) frameImage.getBackground();

		bgView = (ImageView) view.findViewById(R.id.shakeBg);
		horizontalAnim = AnimationUtils.loadAnimation(activity,
				R.anim.shake_tree_horizontal);
		verticalAnim = AnimationUtils.loadAnimation(activity,
				R.anim.shake_tree_vertical);
		// Chains the two tree animations: the horizontal one runs on a shake, and the vertical one
		// starts when it ends.
		horizontalAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationEnd(Animation arg0) {
				bgView.startAnimation(verticalAnim);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
			
		});
		
		imageLoader = new ImageLoader();
		
		// Slides from one own-height below into place over 300 ms and keeps the end position.
		slideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0f);
        slideAnim.setDuration(300);
        slideAnim.setFillAfter(true);
	}

	@Override
	public void onResume(){
		super.onResume();
		// Stops any leftover vibration before listening for shakes again.
		vibrator.cancel();
		shakeDetector.registerSensor();
		isPaused = false;
	}
	
	@Override
	public void onPause(){
		super.onPause();
		isPaused = true;
		shakeDetector.unregisterSensor();
	}
	
	public void vibrate(){
		// Off and on times in ms: wait 500, vibrate 200, wait 500, vibrate 200, about 1.4 s in
		// all. Repeat index -1 plays it once.
		long[] pattern = {500, 200, 500, 200};
		
		vibrator.vibrate(pattern, -1);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null checks cover a destroy that happens before initViews has run.
		if(shakeDetector != null){
			shakeDetector.unregisterSensor();
		}
		if(soundPool != null){
			soundPool.release();
		}
		AppUtils.releaseToast();
	}

	android.view.View.OnClickListener voiceClickListener = new VoiceToggleListener(this);
	
	android.view.View.OnClickListener adClickListener = new AdClickListener(this);
	
	/**
	 * Sends the score request and reports the points won. The dialog and toasts are skipped once
	 * the fragment has paused.
	 */
	class ShakeScoreTask extends AsyncTask<Object, Object, Void> {

		Dialog progressDialog = null;
		ShakeScoreResponse response;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(!isPaused){
	    		progressDialog = LoadingDialogs.create(activity);
	    		if(progressDialog != null ){
	    			progressDialog.show();
	    		}
			}
		}

		@Override
		protected Void doInBackground(Object... arg0) {
			if(!isPaused){
				try {
					String result = ApiHttpUtil.postEncryptedQuery("http://shakeapi.example/shake.php?",
								"uid=" + Integer.toString(UserPrefs.getUid(activity)) + "&source=yaoyiyao&cflag=" + UserPrefs.getCflag(activity) + "&time_str=" + Long.toString(System.currentTimeMillis()));
					// Any exception leaves response null or without a status, which onPostExecute
					// treats as a timeout.
					response = new ShakeScoreResponse();
					ApiHttpUtil.fillFromJson(response, result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void arg0) {
			// Dismissed even when paused, since it may have been shown before the pause.
			if(progressDialog != null){
    			progressDialog.dismiss();
    		}
			if(!isPaused){
				if(response != null && response.status != null && "ok".equals(response.status)){
					// Zero points gets an encouraging toast; otherwise the toast shows the points
					// added and the running total.
					if(response.add_score == 0){
						AppUtils.showToast(activity, "哎呀！摇得"+response.add_score+"点积分，再接再厉！");
					}else{
						AppUtils.showToast(activity, "恭喜！摇得"+response.add_score+"点积分，继续加油！累计摇得积分"+response.total_score);
					}
				}else if(response != null && response.status != null && "no".equals(response.status)){
					AppUtils.showToast(activity, response.message);
				}else{
					// Neither "ok" nor "no": the request failed or timed out, so the result is
					// only logged.
					Log.i(TAG, "获取积分超时！");
				}
				// Listening resumes here only on an active screen; after a pause, onResume does it
				// instead.
				vibrator.cancel();
				shakeDetector.registerSensor();
			}
		}
	}
	
	
}
