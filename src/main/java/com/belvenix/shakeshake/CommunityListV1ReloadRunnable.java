/*
 * Reloads the v1 community list from its first page each time it runs.
 */
package com.belvenix.shakeshake;

class CommunityListV1ReloadRunnable implements Runnable {
	
	final MicroCommunityListActivity_v1 activity;

	CommunityListV1ReloadRunnable(MicroCommunityListActivity_v1 activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Paging resets to page 1 before the load task starts, so the reload fetches the first
		// page.
		activity.page = 1;
		activity.new LoadListTaskV1().execute();
	}

}
