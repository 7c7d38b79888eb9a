/*
 * Second step of the shake sequence: it restarts the frame animation from its first frame and
 * plays the loaded sound if voice is on. It then schedules the login check for two seconds later.
 */
package com.belvenix.myfragment;

import android.os.Handler;
import android.view.View;

import com.belvenix.util.UserPrefs;

class ShakeEffectRunnable implements Runnable{
	
	final ShakeCallback callback;
	
	ShakeEffectRunnable(ShakeCallback Callback){
		callback=Callback;
	}
	
	@Override
	public void run() {
		callback.fragment.frameAnim.stop();
		callback.fragment.frameImage.setVisibility(View.VISIBLE);
		callback.fragment.frameAnim.start();
		if(UserPrefs.isVoiceOn(callback.fragment.activity)){
			callback.fragment.soundPool.play(callback.fragment.soundId, 1.0F, 1.0F, 1, 0, 1.0F);
		}
		
		new Handler().postDelayed(new LoginCheckRunnable(this), 2000);
	}
	
}
