/*
 * Runs after the advertisement shake. It replays the frame animation, plays the sound when sound
 * is enabled, and queues a login check two seconds later.
 */
package com.belvenix.shakeshake;

import android.os.Handler;
import android.view.View;

import com.belvenix.util.UserPrefs;

class DetailShakeSoundRunnable implements Runnable {

	final AdvertisementShakeStartListener owner;



	DetailShakeSoundRunnable(AdvertisementShakeStartListener owner) {
		this.owner = owner;
	}



	@Override
	public void run() {
		// Stopping first makes start replay the animation from its first frame.
		owner.activity.frameAnimation.stop();
		owner.activity.frameAnimView.setVisibility(View.VISIBLE);
		owner.activity.frameAnimation.start();

		if (UserPrefs.isSoundEnabled(owner.activity)) {
			owner.activity.soundPool.play(owner.activity.soundId, 1, 1, 1, 0, 1);
		}

		new Handler().postDelayed(new LoginCheckRunnable(this), 2000L);
	}

}
