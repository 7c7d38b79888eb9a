/*
 * Keeps the PathView menu button disabled for the length of its toggle animation, so it cannot be
 * tapped again mid-animation.
 */
package com.belvenix.mywidgets;

import android.view.animation.Animation;

class ToggleAnimationListener implements Animation.AnimationListener {
	final PathView pathView;

	ToggleAnimationListener(PathView pathview) {
		pathView = pathview;
	}

    @Override
    public void onAnimationEnd(Animation arg0) {
        pathView.menuButton.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationStart(Animation animation) {
        pathView.menuButton.setEnabled(false);
    }
}
