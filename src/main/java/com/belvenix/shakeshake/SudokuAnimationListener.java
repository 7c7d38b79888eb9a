/*
 * Chains the eight highlight animations. Each time one ends, animIndex advances and the next
 * animation starts, until targetOffset is reached and running is cleared.
 */
package com.belvenix.shakeshake;

import android.view.animation.Animation;

class SudokuAnimationListener implements Animation.AnimationListener {

	final SudokuActivity activity;



	SudokuAnimationListener(SudokuActivity activity) {
		this.activity = activity;
	}



	@Override
	public void onAnimationEnd(Animation arg0) {
		activity.animIndex++;
		if (activity.animIndex < activity.targetOffset) {
			activity.selectImage.startAnimation(activity.animations.get(activity.animIndex % 8));
		} else {
			activity.running = false;
			// Taking animIndex modulo 8 keeps the stop position in range; for example, stopping at
			// 19 leaves index 3.
			activity.animIndex %= 8;
		}
	}



	@Override
	public void onAnimationRepeat(Animation arg0) {
		
	}



	@Override
	public void onAnimationStart(Animation arg0) {
		
	}

}
