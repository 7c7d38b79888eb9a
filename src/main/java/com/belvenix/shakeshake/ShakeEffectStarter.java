/*
 * On a shake, it animates the background and stops sensor readings so the sequence runs once. It
 * then vibrates and, two seconds later, starts the sound stage.
 */
package com.belvenix.shakeshake;

import android.os.Handler;

class ShakeEffectStarter implements ShakeDetector.OnShakeListener {

	final ShakeActivity shakeActivity;



	ShakeEffectStarter(ShakeActivity shakeActivity) {
		this.shakeActivity = shakeActivity;
	}



	@Override
	public void onShake() {
		shakeActivity.shakeBg.startAnimation(shakeActivity.treeAnimation);
		shakeActivity.shakeDetector.unregisterSensor();
		shakeActivity.startVibrato();
		new Handler().postDelayed(new ShakeSoundRunnable(this), 2000L);
	}

}
