/*
 * Loads the next page of the v1 community list when the list comes to rest on its last row.
 */
package com.belvenix.shakeshake;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * 社区功能列表加载更多监听器
 * 
 */
final class CommunityListV1ScrollListener implements OnScrollListener {

	final MicroCommunityListActivity_v1 activity;

	CommunityListV1ScrollListener(MicroCommunityListActivity_v1 activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// A load starts only if all of these hold: the last row is visible, the list is idle and
		// nothing is refreshing. The response and its info must also be present, with page below
		// info.num. Example: page 4 with num 4 loads nothing.
		if (view.getLastVisiblePosition() == view.getCount() - 1
				&& scrollState == SCROLL_STATE_IDLE && !activity.refreshing
				&& activity.response != null && activity.response.info != null
				&& activity.page < activity.response.info.num) {
			// page is advanced before the task runs, so the task fetches the next page. refreshing
			// stays set until something else clears it.
			activity.page++;
			activity.refreshing = true;
			// The footer is checked first, so repeated page loads never add a second footer.
			if (activity.listView.getFooterViewsCount() == 0) {
				activity.listView.addFooterView(activity.footerView, null,
						false);
			}
			activity.new LoadListTaskV1().execute();
		}
	}
}
