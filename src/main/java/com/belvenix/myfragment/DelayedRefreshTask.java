/*
 * Starts a new RefreshTask on the listener's BreakFragment, and MicrobarRefreshListener posts it
 * 300 ms after a pull-down.
 */
package com.belvenix.myfragment;

class DelayedRefreshTask implements Runnable{
	final MicrobarRefreshListener listener;
	DelayedRefreshTask(MicrobarRefreshListener listener){
		this.listener = listener;
	}
	@Override
	public void run() {
		listener.fragment.new RefreshTask().execute();
	}
}
