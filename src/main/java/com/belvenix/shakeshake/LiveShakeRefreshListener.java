/*
 * On a swipe refresh, starts one check-out refresh 300 ms later unless a request is already marked
 * as running.
 */
package com.belvenix.shakeshake;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

class LiveShakeRefreshListener implements OnRefreshListener
{
	final LiveShakeActivity activity;

	LiveShakeRefreshListener(LiveShakeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onRefresh()
	{
		if (!activity.requesting)
		{
			// requesting is set before the post, so further pulls during the delay and the request
			// are dropped.
			activity.requesting = true;
			new Handler().postDelayed(new LiveShakeRefreshTask(this), 300);
		}
	}
}
