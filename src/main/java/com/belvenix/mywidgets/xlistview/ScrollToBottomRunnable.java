/*
 * Wraps an XScrollView in a Runnable whose run calls its fullScroll with direction code 130.
 */
package com.belvenix.mywidgets.xlistview;

class ScrollToBottomRunnable implements Runnable {
    final XScrollView scrollView;

    ScrollToBottomRunnable(XScrollView scrollview) {
        super();
        this.scrollView = scrollview;
    }

    public void run() {
        this.scrollView.fullScroll(130);
    }
}
