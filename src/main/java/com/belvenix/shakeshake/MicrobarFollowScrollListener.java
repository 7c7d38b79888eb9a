/*
 * Drives paging and the reply area on the follow screen. When the list comes to rest on its last
 * row, it checks the network and the page count and then loads the next page. Any touch scroll
 * hides the reply image area.
 */
package com.belvenix.shakeshake;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;

final class MicrobarFollowScrollListener implements OnScrollListener {

	final MicrobarDetailFollowActivity activity;
	
	MicrobarFollowScrollListener(MicrobarDetailFollowActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The list must stop at its final row and no load may be in progress. Both checks are
		// needed before the next page is considered.
		if(view.getLastVisiblePosition() == view.getCount() - 1
				&& scrollState == SCROLL_STATE_IDLE
				&& !activity.loading) {
			// With no network, only a toast is shown and the page count is left untouched.
			if (!AppUtils.isNetworkAvailable(activity.activity)) {
				AppUtils.showToastRes(activity.activity, R.string.no_network);
				return;
			}
			// postResponse.info.num caps paging. Example: page 3 with num 3 shows the no-more-data
			// toast, and page stays 3.
			if (activity.page >= activity.postResponse.info.num) {
				AppUtils.showToastRes(activity.activity, R.string.no_more_data);
				return;
			}
			activity.page++;
			// loading blocks later scroll events from starting a second LoadDetailTask while this
			// one is pending.
			activity.loading = true;
			if (activity.listView.getFooterViewsCount() == 0) {
				activity.listView.addFooterView(activity.footerView, null, false);
			}
			// false is passed to the new LoadDetailTask.
			activity.new LoadDetailTask(false).execute();
		}
		// This check is separate from the paging branch, so a touch scroll hides the reply area
		// even when no page loads.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			activity.flHuifuImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
