package com.belvenix.pullrefresh;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Requests a new layout pass of the pull-to-refresh view.
 */
class RequestLayoutRunnable implements Runnable {

    private final PullToRefreshBase pullToRefresh;

    RequestLayoutRunnable(PullToRefreshBase pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    @Override
    public void run() {
        // As a Runnable, the layout request can be posted and run later.
        pullToRefresh.requestLayout();
    }
}
