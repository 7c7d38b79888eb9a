/*
 * Runs after the refresh delay and starts the task that reloads the shop list from page one.
 */
package com.belvenix.myfragment;

class RefreshRunnable2 implements Runnable{

	final RefreshListener listener;
	
	RefreshRunnable2(RefreshListener Listener){
		listener=Listener;
	}
	
	@Override
	public void run() {
		listener.fragment.new ShopRefreshTask().execute();
	}
	
}
