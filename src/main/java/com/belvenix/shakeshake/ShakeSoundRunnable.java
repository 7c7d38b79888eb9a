/*
 * Middle stage of the shake sequence, run two seconds after the shake. It restarts the frame
 * animation from the first frame, plays the sound if the user enabled it, and schedules the login
 * check two seconds later.
 */
package com.belvenix.shakeshake;

import android.os.Handler;
import android.view.View;

import com.belvenix.util.UserPrefs;

class ShakeSoundRunnable implements Runnable {

	final ShakeEffectStarter effectStarter;



	ShakeSoundRunnable(ShakeEffectStarter effectStarter) {
		this.effectStarter = effectStarter;
	}



	@Override
	public void run() {
		effectStarter.shakeActivity.frameAnimation.stop();
		effectStarter.shakeActivity.frameAnimView.setVisibility(View.VISIBLE);
		effectStarter.shakeActivity.frameAnimation.start();
		if (UserPrefs.isSoundEnabled(effectStarter.shakeActivity)) {
			effectStarter.shakeActivity.soundPool.play(effectStarter.shakeActivity.soundId, 1, 1, 1, 0, 1);
		}
		new Handler().postDelayed(new ShakeLoginCheckRunnable(this), 2000L);
	}

}
