/*
 * Runnable posted by JoinListRefreshListener that starts the activity's RefreshTask when the delay
 * ends.
 */
package com.belvenix.shakeshake;

class JoinListRefreshTask implements Runnable
{
	final JoinListRefreshListener refreshListener;

	JoinListRefreshTask(JoinListRefreshListener refreshListener)
	{
		this.refreshListener = refreshListener;
	}

	@Override
	public void run()
	{
		refreshListener.activity.new RefreshTask().execute();
	}
}
