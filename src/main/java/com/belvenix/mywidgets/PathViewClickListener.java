/*
 * Toggles the PathView menu on click, closing it if open and opening it otherwise, using the
 * view's animation duration.
 */
package com.belvenix.mywidgets;

import android.view.View;

class PathViewClickListener implements View.OnClickListener {
	final PathView pathView;

	PathViewClickListener(PathView pathview) {
		pathView = pathview;
	}

    @Override
    public void onClick(View v) {
        if(pathView.isMenuOpen)
            pathView.closeMenu(pathView.animationDuration);
        else
            pathView.openMenu(pathView.animationDuration);
    }
}
