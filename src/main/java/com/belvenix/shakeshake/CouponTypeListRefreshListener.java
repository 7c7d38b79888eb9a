/*
 * On pull-to-refresh, this sets loading and posts a refresh runnable 300 ms later. A pull while
 * loading is ignored.
 */
package com.belvenix.shakeshake;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class CouponTypeListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final CouponTypeListActivity activity;
	CouponTypeListRefreshListener(CouponTypeListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onRefresh() {
		if (!this.activity.loading) {
			this.activity.loading = true;
			// A Handler made here posts to this thread's looper.
			Handler handler = new Handler();
			handler.postDelayed(new CouponTypeListRefreshRunnable(this), 300);
		}
	}
}
