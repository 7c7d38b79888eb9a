/*
 * On a swipe refresh, starts one refresh 300 ms later unless a load is already marked as running.
 */
package com.belvenix.shakeshake;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

class JoinListRefreshListener implements OnRefreshListener
{
	final JoinListActivity activity;

	JoinListRefreshListener(JoinListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onRefresh()
	{
		if (!activity.loading)
		{
			// loading is set before the post, so further pulls during the delay and the load are
			// dropped.
			activity.loading = true;
			new Handler().postDelayed(new JoinListRefreshTask(this), 300);
		}
	}
}
