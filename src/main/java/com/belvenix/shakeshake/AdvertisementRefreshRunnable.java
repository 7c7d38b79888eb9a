/*
 * Runnable that, each time it runs, creates and executes a new RefreshTask on the activity held by
 * its listener.
 */
package com.belvenix.shakeshake;

class AdvertisementRefreshRunnable implements Runnable {
	final AdvertisementRefreshListener listener;

	AdvertisementRefreshRunnable(AdvertisementRefreshListener listener) {
		this.listener = listener;
	}

	public void run() {
		listener.activity.new RefreshTask().execute();
	}
}
