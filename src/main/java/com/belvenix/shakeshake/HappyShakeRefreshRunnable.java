/*
 * Starts a new RefreshListTask on HappyShakeActivity each time it runs, so the same instance can
 * be posted repeatedly.
 */
package com.belvenix.shakeshake;

class HappyShakeRefreshRunnable implements Runnable {
    final HappyShakeActivity activity;

    HappyShakeRefreshRunnable(HappyShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.new RefreshListTask().execute();
    }
}
