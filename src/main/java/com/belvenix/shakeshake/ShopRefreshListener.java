/*
 * Swipe-to-refresh handler. It is ignored while a load is running; otherwise it sets the loading
 * flag and starts the reload after 300 ms.
 */
package com.belvenix.shakeshake;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class ShopRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final ShopActivity_V1 activity;



	ShopRefreshListener(ShopActivity_V1 activity) {
		this.activity = activity;
	}



	@Override
	public void onRefresh() {
		if (activity.loading) {
			return;
		}
		activity.loading = true;
		new Handler().postDelayed(new ShopRefreshRunnable(this), 300L);
	}

}
