/*
 * Reacts to a detected shake: it shakes the background image, stops listening so shakes cannot
 * pile up, vibrates, and after two seconds starts the sound and frame effects.
 */
package com.belvenix.myfragment;

import android.os.Handler;

import com.belvenix.shakeshake.ShakeDetector;

class ShakeCallback implements ShakeDetector.OnShakeListener{
	
	final ShakeFragment fragment;
	
	ShakeCallback(ShakeFragment Fragment){
		fragment=Fragment;
	}
	
	@Override
	public void onShake() {
		fragment.bgView.startAnimation(fragment.horizontalAnim);
		
		fragment.shakeDetector.unregisterSensor();
		fragment.vibrate();
		new Handler().postDelayed(new ShakeEffectRunnable(this), 2000);
	}
	
}
