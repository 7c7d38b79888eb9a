/*
 * Starts a pull-to-refresh of the shop list 300 ms later, unless a load is already running.
 */
package com.belvenix.myfragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final ShopListFragment fragment;
	
	RefreshListener(ShopListFragment Fragment){
		fragment=Fragment;
	}
	
	@Override
	public void onRefresh() {
		if(!fragment.isLoading){
			// Set before the delay so a scroll-triggered page load cannot start meanwhile.
			fragment.isLoading = true;
			new Handler().postDelayed(new RefreshRunnable2(this), 300);
		}
	}
	
}
