/*
 * When the shake-tree animation on ShakeActivity's shakeBg ends, starts the shake_tree_vertical
 * animation on that same view, chaining the two; the start and repeat callbacks do nothing.
 */
package com.belvenix.shakeshake;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.belvenix.ningbo.R;

class ShakeTreeAnimListener implements Animation.AnimationListener {
	final ShakeActivity activity;

	ShakeTreeAnimListener(ShakeActivity activity) {
		this.activity = activity;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		// A new Animation is loaded from resources on every end rather than one being reused.
		activity.shakeBg.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.shake_tree_vertical));
	}
}
