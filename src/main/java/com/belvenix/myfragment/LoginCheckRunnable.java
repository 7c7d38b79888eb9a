/*
 * Last step of the shake sequence, run two seconds after the effects. If the screen is still
 * active, a logged-in user gets a score request and anyone else gets a toast and the login screen.
 */
package com.belvenix.myfragment;

import android.content.Intent;

import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.LoginActivity;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

class LoginCheckRunnable implements Runnable{
	
	final ShakeEffectRunnable runnable;
	
	LoginCheckRunnable(ShakeEffectRunnable Runnable){
		runnable=Runnable;
	}
	
	@Override
	public void run() {
		if(!runnable.callback.fragment.isPaused){
			// A uid above zero counts as logged in. Otherwise the sensor stays unregistered until
			// the fragment resumes on return from the login screen.
			if(UserPrefs.getUid(runnable.callback.fragment.activity) > 0){
				runnable.callback.fragment.new ShakeScoreTask().execute();
			}else{
				AppUtils.showToast(runnable.callback.fragment.activity, "请先登录才能参与摇积分！");
				Intent intent = new Intent(runnable.callback.fragment.activity, LoginActivity.class);
				runnable.callback.fragment.startActivity(intent);
				runnable.callback.fragment.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}
		}
	}
	
}
