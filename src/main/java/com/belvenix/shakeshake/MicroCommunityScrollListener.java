/*
 * Loads the next forum page for MicroCommunityActivity when scrolling stops on the last row,
 * guarded by loading and by response.info.num having arrived.
 */
package com.belvenix.shakeshake;

import android.widget.AbsListView;

class MicroCommunityScrollListener implements AbsListView.OnScrollListener {

	final MicroCommunityActivity activity;

	MicroCommunityScrollListener(MicroCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (view.getLastVisiblePosition() == view.getCount() - 1
				&& scrollState == SCROLL_STATE_IDLE) {
			// Example: with num 2, page 1 advances to 2 and runs LoadForumsTask; at page 2 nothing
			// more is requested.
			if (!activity.loading && activity.response != null
					&& activity.response.info != null
					&& activity.page < activity.response.info.num) {
				activity.page++;
				activity.loading = true;

				if (activity.listView.getFooterViewsCount() == 0) {
					activity.listView.addFooterView(activity.footView, null, false);
				}

				activity.new LoadForumsTask().execute();
			}

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
}
