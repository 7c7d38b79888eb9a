/*
 * Loads the next page of a community thread when the list comes to rest on its last row.
 */
package com.belvenix.shakeshake;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * 社区功能详情加载更多监听器
 * 
 */
final class CommunityDetailScrollListener implements OnScrollListener {

	final MicroCommunityDetailActivity_V1 activity;

	CommunityDetailScrollListener(MicroCommunityDetailActivity_V1 activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// lastVisible + 1 == count means the final row, footer included, is on screen. Paging
		// stops once page reaches response.info.num. A missing response or info also blocks it.
		if (view.getLastVisiblePosition() + 1 == view.getCount()
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& !activity.loading && activity.response != null
				&& activity.response.info != null
				&& activity.page < activity.response.info.num) {
			// page is advanced before the task runs, so the task fetches the new page. Example:
			// page 2 with num 3 loads page 3, after which 3 < 3 stops further loads.
			activity.page++;
			// While loading stays set, no other scroll event starts a load.
			activity.loading = true;
			// The footer is added only if no footer is present, so repeated loads never stack
			// footers.
			if (activity.listView.getFooterViewsCount() == 0) {
				activity.listView.addFooterView(activity.footerView, null,
						false);
			}
			activity.new PageLoadTask().execute();
		}
	}
}
