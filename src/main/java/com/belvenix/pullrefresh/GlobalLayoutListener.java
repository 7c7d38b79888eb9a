package com.belvenix.pullrefresh;

import android.view.ViewTreeObserver;

/**
 * Refreshes the loading views' size once the layout is done, then stops listening.
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final PullToRefreshBase pullToRefresh;

    GlobalLayoutListener(PullToRefreshBase pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    /**
     * The deprecated removeGlobalOnLayoutListener call below would raise a warning, so it is
     * suppressed here.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        pullToRefresh.refreshLoadingViewsSize();
        // Unregistering after the first call resizes the loading views once, not on every later
        // layout pass.
        pullToRefresh.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
