/*
 * Requests articles starting at the activity's current page offset.
 */
package com.belvenix.shakeshake;

class TVListLoadRunnable implements Runnable {
    final TVListActivity activity;

    TVListLoadRunnable(TVListActivity tVListActivity) {
        this.activity = tVListActivity;
    }

    public void run() {
        this.activity.loadArticles(this.activity.page);
    }
}
