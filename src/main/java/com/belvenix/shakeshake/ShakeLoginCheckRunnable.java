/*
 * Last stage of the shake sequence. If the activity is not paused, a user with an id above zero
 * gets the score task; anyone else gets a login prompt and the login screen.
 */
package com.belvenix.shakeshake;

import android.content.Intent;

import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

class ShakeLoginCheckRunnable implements Runnable {

	final ShakeSoundRunnable soundTask;



	ShakeLoginCheckRunnable(ShakeSoundRunnable soundTask) {
		this.soundTask = soundTask;
	}



	@Override
	public void run() { // check if login
		// Returning when paused keeps a task or a new screen from starting for an activity the
		// user has left.
		if (soundTask.effectStarter.shakeActivity.paused) {
			return;
		}
		if (UserPrefs.getUserId(soundTask.effectStarter.shakeActivity) > 0) {
			soundTask.effectStarter.shakeActivity.new ShakeScoreTask().execute();
		} else {
			AppUtils.showToast(soundTask.effectStarter.shakeActivity, "请先登录才能参与摇积分！");
			Intent intent = new Intent(soundTask.effectStarter.shakeActivity, LoginActivity.class);
			soundTask.effectStarter.shakeActivity.startActivity(intent);
			soundTask.effectStarter.shakeActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
	}

}
