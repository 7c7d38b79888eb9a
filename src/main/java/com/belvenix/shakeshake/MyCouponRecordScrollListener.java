/*
 * Loads the next page of coupon records when the list comes to rest on its last row.
 */
package com.belvenix.shakeshake;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class MyCouponRecordScrollListener implements OnScrollListener {

	final MyCouponRecordActivity activity;
	
	MyCouponRecordScrollListener(MyCouponRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// All conditions must hold together, and a missing response or info blocks paging.
		// Example: page 1 with num 2 loads page 2, and after that no more pages load.
		if (view.getLastVisiblePosition() == view.getCount() - 1
				&& scrollState == SCROLL_STATE_IDLE
				&& !activity.loading 
				&& activity.response != null 
				&& activity.response.info != null
				&& activity.page < activity.response.info.num) {
			activity.page++;
			// loading stays set until something else clears it, so only one LoadCouponsTask runs
			// at a time from scrolling.
			activity.loading = true;
			if (activity.listView.getFooterViewsCount() == 0) {
				// Checking the footer count keeps repeated loads from adding duplicate footers.
				activity.listView.addFooterView(activity.footerView, null, false);
			}
			activity.new LoadCouponsTask().execute();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

}
