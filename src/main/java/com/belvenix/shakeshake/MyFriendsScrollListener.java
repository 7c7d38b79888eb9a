/*
 * Loads the next page of the friend list when the list comes to rest on its last row.
 */
package com.belvenix.shakeshake;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * 好友列表滚动监听器
 * 
 */
final class MyFriendsScrollListener implements OnScrollListener {

	final MyFriendsActivity activity;
	
	MyFriendsScrollListener(MyFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Paging needs the list idle at its final row, no load in progress, response and info
		// present, and page below info.num.
		if (view.getLastVisiblePosition() == view.getCount() - 1
				&& scrollState == SCROLL_STATE_IDLE
				&& !activity.loading 
				&& activity.response != null 
				&& activity.response.info != null
				&& activity.page < activity.response.info.num) {
			// page is advanced before LoadFriendsTask runs, so the task asks for the new page.
			// loading keeps further scroll events from starting another task.
			activity.page++;
			activity.loading = true;
			// The footer is added only once.
			if (activity.listView.getFooterViewsCount() == 0) {
				activity.listView.addFooterView(activity.footerView, null, false);
			}
			activity.new LoadFriendsTask().execute();
		}
	}

}
