package com.belvenix.myfragment;

import android.os.Handler;
import android.widget.ListView;

import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh callbacks for BreakFragment. Each path that does not start a task sends message
 * 291 to the fragment's handler after a delay.
 */
class MicrobarRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final BreakFragment fragment;
	 MicrobarRefreshListener(BreakFragment micros){
		fragment = micros;
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (AppUtils.isNetworkAvailable(fragment.activity)) {
			if (!fragment.isLoading) {
				// A pull-down refresh starts only when no load is running, and 300 ms
				// later. A pull-down while a load runs only gets message 291 after 1500 ms.
				new Handler().postDelayed(new DelayedRefreshTask(this), 300);
			}else {
				fragment.handler.sendEmptyMessageDelayed(291, 1500);
			}
		}else {
			AppUtils.showToastRes(fragment.activity, R.string.no_network);
			fragment.handler.sendEmptyMessageDelayed(291, 1500);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-up while a load runs is ignored, and no handler message is sent.
		if (!fragment.isLoading) {
			if (AppUtils.isNetworkAvailable(fragment.activity)) {
				// The page is bumped before LoadTask runs, so this path never pushes it past
				// 10.
				if (fragment.page < 10) {
					fragment.page = fragment.page + 1; 
					fragment.new LoadTask().execute(); 
				} else { 
					AppUtils.showToastRes(fragment.activity, R.string.no_more_data);
					fragment.handler.sendEmptyMessageDelayed(291, 300);
				}
			} else {
				AppUtils.showToastRes(fragment.activity, R.string.no_network);
				fragment.handler.sendEmptyMessageDelayed(291, 300);
			}
		}
	}
}
