/*
 * Reacts to a detected shake on the advertisement screen. It plays the horizontal shake animation
 * on the background, unregisters shake detection and starts vibration, then posts
 * DetailShakeSoundRunnable to run 2000 ms later.
 */
package com.belvenix.shakeshake;

import android.os.Handler;

class AdvertisementShakeStartListener implements ShakeDetector.OnShakeListener {
	final AdvertisementShakeActivity activity;

	AdvertisementShakeStartListener(AdvertisementShakeActivity activity) {
		this.activity = activity;
	}

	public void onShake() {

		activity.shakeBackground.startAnimation(activity.horizontalAnim);
		activity.shakeSensor.unregisterSensor();
		activity.startVibrato();
		Handler handler = new Handler();
		handler.postDelayed(new DetailShakeSoundRunnable(this), 2000);

	}

}
