/*
 * Wraps an XScrollView in a Runnable whose run calls its fullScroll with direction code 33.
 */
package com.belvenix.mywidgets.xlistview;

class ScrollToTopRunnable implements Runnable {
    final XScrollView scrollView;

    ScrollToTopRunnable(XScrollView scrollview) {
        super();
        this.scrollView = scrollview;
    }

    public void run() {
        this.scrollView.fullScroll(33);
    }
}
