/*
 * Loads the next page of friend messages when the list comes to rest on its last row.
 */
package com.belvenix.shakeshake;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class MyFriendsMessageScrollListener implements OnScrollListener {

	final MyFriendsMessageActivity activity;
	
	MyFriendsMessageScrollListener(MyFriendsMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Paging uses messageResponse, not a field named response. It stops once page reaches
		// messageResponse.info.num or when that response or its info is missing.
		if (view.getLastVisiblePosition() == view.getCount() - 1
				&& scrollState == SCROLL_STATE_IDLE
				&& !activity.loading 
				&& activity.messageResponse != null 
				&& activity.messageResponse.info != null
				&& activity.page < activity.messageResponse.info.num) {
			// Increment first: page 2 with num 5 fetches page 3. loading then blocks overlapping
			// loads.
			activity.page++;
			activity.loading = true;
			// The footer is added only when none is present.
			if (activity.listView.getFooterViewsCount() == 0) {
				activity.listView.addFooterView(activity.footerView, null, false);
			}
			activity.new LoadMessagesTask().execute();
		}
	}

}
