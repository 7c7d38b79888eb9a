/*
 * Starts the list activity's refresh task when run, so a refresh can be posted or delayed.
 */
package com.belvenix.shakeshake;

class CompereTieListLoadRunnable implements Runnable {
	final CompereTieListActivity activity;
	CompereTieListLoadRunnable(CompereTieListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		this.activity.new RefreshListTask().execute();
	}
}
