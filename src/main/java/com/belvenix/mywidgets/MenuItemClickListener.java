/*
 * Handles a tap on a PathView menu item. A visible item closes the menu and plays its click
 * animation, then a runnable posted for that same duration reports the view and its index to the
 * callback. The Handler is created in onClick, so it posts to the UI thread.
 */
package com.belvenix.mywidgets;

import android.os.Handler;
import android.view.View;

class MenuItemClickListener implements View.OnClickListener {
	final PathView pathView;
    private final View view;
    private final PathView.OnItemClickListener callback;
    /**
     * Position of this item, passed unchanged to the callback.
     */
    private final int index;

    MenuItemClickListener(PathView pathview, View view, PathView.OnItemClickListener callback, int index) {
    	pathView = pathview;
        this.view = view;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Clicks on items that are not VISIBLE are ignored.
        if(v.getVisibility() != View.VISIBLE) {
            return;
        } else {
            pathView.closeMenu(pathView.animationDuration);
            pathView.animateClickedItem(view, pathView.animationDuration);
        }
        // notify the callback once the animation has finished
        (new Handler()).postDelayed(new MenuItemDelayedRunnable(MenuItemClickListener.this, callback, view, index), pathView.animationDuration);
    }
}
