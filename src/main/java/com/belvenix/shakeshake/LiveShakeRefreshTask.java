/*
 * Runnable posted by LiveShakeRefreshListener that starts the activity's RefreshCheckOutTask when
 * the delay ends.
 */
package com.belvenix.shakeshake;

class LiveShakeRefreshTask implements Runnable
{
	final LiveShakeRefreshListener refreshListener;

	LiveShakeRefreshTask(LiveShakeRefreshListener refreshListener)
	{
		this.refreshListener = refreshListener;
	}

	@Override
	public void run()
	{
		refreshListener.activity.new RefreshCheckOutTask().execute();
	}
}
