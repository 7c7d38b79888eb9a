package com.belvenix.shakeshake;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * 社区功能列表加载更多监听器
 * 
 */
final class CommunityListScrollListener implements OnScrollListener {

	final MicroCommunityListActivity activity;

	CommunityListScrollListener(MicroCommunityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Loads more only when the list is idle at its last row, nothing is pending, and page has
		// not yet reached info.num.
		if (view.getLastVisiblePosition() == view.getCount() - 1
				&& scrollState == SCROLL_STATE_IDLE && !activity.refreshing
				&& activity.response != null && activity.response.info != null
				&& activity.page < activity.response.info.num) {
			activity.page++;
			// refreshing is set before execute so repeated idle events do not start a duplicate
			// page load.
			activity.refreshing = true;
			if (activity.listView.getFooterViewsCount() == 0) {
				activity.listView.addFooterView(activity.footerView, null,
						false);
			}
			activity.new LoadListTask().execute();
		}
	}
}
