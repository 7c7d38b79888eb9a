package com.belvenix.mywidgets;

import android.os.Handler;
import android.view.View;

class MenuItemClickListener implements View.OnClickListener {
	final PathView pathView;
    private final View view;
    private final PathView.OnItemClickListener callback;
    private final int delay;

    /**
     * The stored delay is only passed to onItemClick as its second argument. The actual
     * postponement uses animationDuration.
     */
    MenuItemClickListener(PathView pathview, View view1, PathView.OnItemClickListener callback1, int i) {
    	pathView = pathview;
        view = view1;
        callback = callback1;
        delay = i;
    }

    @Override
    public void onClick(View view1) {
        // Clicks on items that are not VISIBLE (0) are ignored.
        if(view1.getVisibility() != 0) {
            return;
        } else {
            pathView.closeMenu(pathView.animationDuration);
            pathView.animateClickedItem(view, pathView.animationDuration);
        }
        // notify the callback once the animation has finished
        (new Handler()).postDelayed(new MenuItemDelayedRunnable(MenuItemClickListener.this, callback, view, delay), pathView.animationDuration);
    }
}
