/*
 * Animation listener for a fade-out: when the animation ends it sets the activity's rl_ShowMsgBox
 * view to GONE, so the faded box stops taking layout space, while start and repeat are ignored.
 */
package com.belvenix.shakeshake;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

import com.belvenix.ningbo.R;

/**
 * Hides the code box of activity_liveshake once its fade-out has run.
 */
class FadeOutListener implements Animation.AnimationListener {
	final Activity activity;

	FadeOutListener(Activity activity) {
		this.activity = activity;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		activity.findViewById(R.id.rl_ShowMsgBox).setVisibility(View.GONE);
	}
}
