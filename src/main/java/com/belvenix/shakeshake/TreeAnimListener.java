/*
 * When LiveShakeActivity's tree animation ends, starts the activity's shared treeVerticalAnim on
 * shakeBgView, so the same Animation object is reused on every end.
 */
package com.belvenix.shakeshake;

import android.view.animation.Animation;

class TreeAnimListener implements Animation.AnimationListener {
	final LiveShakeActivity activity;

	TreeAnimListener(LiveShakeActivity activity) {
		this.activity = activity;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		activity.shakeBgView.startAnimation(activity.treeVerticalAnim);
	}
}
