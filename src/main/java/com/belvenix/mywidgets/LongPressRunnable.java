package com.belvenix.mywidgets;

import android.view.View;

class LongPressRunnable implements Runnable {

	final PathView pathView;

	LongPressRunnable(PathView pathview) {
		pathView = pathview;
	}

    /**
     * Sets the long-press flag, vibrates for 50 ms and hides pressedView before
     * handling the press.
     */
    @Override
    public void run() {
        pathView.isLongPressed = true;
        pathView.vibrator.vibrate(50L);
        pathView.pressedView.setVisibility(View.INVISIBLE);
        pathView.handleLongPress(pathView.longPressTarget, pathView.longPressX, pathView.longPressY);
    }
}
