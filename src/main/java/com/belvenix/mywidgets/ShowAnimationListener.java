/*
 * Listens to the show animation of a PathView menu item. It makes the item visible when the
 * animation starts, then marks the menu open and enables the item when it ends.
 */
package com.belvenix.mywidgets;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
	final PathView pathView;
    private final View view;

    ShowAnimationListener(PathView pathview, View view) {
    	pathView = pathview;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        pathView.isMenuOpen = true;
        view.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
        // do nothing
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        // The item appears as the animation starts.
        view.setVisibility(View.VISIBLE);
    }
}
