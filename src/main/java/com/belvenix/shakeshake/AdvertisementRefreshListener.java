/*
 * Starts a delayed refresh when the user pulls to refresh. A refresh is ignored while the
 * activity's busy flag is already set.
 */
package com.belvenix.shakeshake;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

/**
 * 下拉刷新监听器
 * 
 */
final class AdvertisementRefreshListener implements OnRefreshListener {

	final AdvertisementShakeActivity activity;
	
	AdvertisementRefreshListener(AdvertisementShakeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		// The busy flag is set before posting, so further pull gestures during the 300 ms wait and
		// the refresh itself start no second refresh.
		if (!activity.busy) {
			activity.busy = true;
			new Handler().postDelayed(new AdvertisementRefreshRunnable(this), 300);
		}
	}

}
