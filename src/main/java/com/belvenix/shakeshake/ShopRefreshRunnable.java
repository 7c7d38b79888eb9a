/*
 * Resets paging to page 1 and starts the V1 shop load task, so the list reloads from the first
 * page.
 */
package com.belvenix.shakeshake;

class ShopRefreshRunnable implements Runnable {

	final ShopRefreshListener refreshListener;



	ShopRefreshRunnable(ShopRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}



	@Override
	public void run() {
		refreshListener.activity.page = 1;
		refreshListener.activity.new ShopV1LoadTask().execute();
	}

}
