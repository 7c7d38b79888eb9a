package com.belvenix.myfragment;

import android.os.Handler;
import android.widget.ListView;

import com.belvenix.util.AppUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * When offline, both gestures only post 0x12345. While isLoading is true a load is in flight, so a
 * gesture only posts 0x123 instead of requesting again.
 */
class RefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final NewsChannelFragment2 fragment;
	
	RefreshListener2(NewsChannelFragment2 fragment){
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!AppUtils.isNetworkAvailable(fragment.activity)) {// 网络不可用
			fragment.messageHandler.sendEmptyMessageDelayed(0x12345, 500);
			return;
		}
		if (!fragment.isLoading) {
			new Handler().postDelayed(new ReloadTask(this), 300);
		} else {
			fragment.messageHandler.sendEmptyMessageDelayed(0x123, 500);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!fragment.isLoading) {
			if (!AppUtils.isNetworkAvailable(fragment.activity)) {// 网络不可用
				fragment.messageHandler.sendEmptyMessageDelayed(0x12345, 300);
				return;
			}
			// isLoading is set before the request so a second pull cannot fetch the same page.
			fragment.page++;
			fragment.isLoading = true;
			fragment.loadArticles(false);
		} else {
			fragment.messageHandler.sendEmptyMessageDelayed(0x123, 300);
		}
	}
}
