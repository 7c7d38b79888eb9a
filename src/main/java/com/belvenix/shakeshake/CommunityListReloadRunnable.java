/*
 * Starts a fresh RefreshListTask each time it runs, so it can be posted again and again.
 */
package com.belvenix.shakeshake;

/**
 * Runs the community list refresh task when it is posted.
 */
class CommunityListReloadRunnable implements Runnable {
	
	final MicroCommunityListActivity activity;

	CommunityListReloadRunnable(MicroCommunityListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.new RefreshListTask().execute();
	}

}
