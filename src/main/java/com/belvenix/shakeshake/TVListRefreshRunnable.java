/*
 * Refresh action. It resets the offset to 0 so the callback clears the list, loads the first
 * batch, and stamps the update label with the current local time.
 */
package com.belvenix.shakeshake;

import java.util.Date;

class TVListRefreshRunnable implements Runnable {
    final TVListActivity activity;

    TVListRefreshRunnable(TVListActivity tVListActivity) {
        this.activity = tVListActivity;
    }

    public void run() {
        this.activity.page = 0;
        this.activity.loadArticles(this.activity.page);
        this.activity.refreshView.setLastUpdatedLabel("更新于:" + new Date().toLocaleString());
    }
}
