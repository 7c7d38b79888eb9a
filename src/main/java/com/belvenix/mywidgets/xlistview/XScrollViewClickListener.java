/*
 * Click listener that forwards every click to the held XScrollView's handleClick, whatever view it
 * is attached to.
 */
package com.belvenix.mywidgets.xlistview;

import android.view.View;

class XScrollViewClickListener implements View.OnClickListener {
    final XScrollView scrollView;

    XScrollViewClickListener(XScrollView scrollview) {
        super();
        this.scrollView = scrollview;
    }

    public void onClick(View view) {
        this.scrollView.handleClick();
    }
}
