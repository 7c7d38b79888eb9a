/*
 * Loads the next page of coupons when scrolling stops on the last row and no load is running. It
 * bumps page, sets loading, shows the footer view and starts the load task.
 */
package com.belvenix.shakeshake;

import android.widget.AbsListView;

class CouponTypeListScrollListener implements AbsListView.OnScrollListener {
	final CouponTypeListActivity activity;
	CouponTypeListScrollListener(CouponTypeListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (view.getLastVisiblePosition() == view.getCount() - 1
			&& scrollState == SCROLL_STATE_IDLE && !this.activity.loading) {
			// With page 1 and response.info.num 3, page becomes 2 and a load starts. Once page
			// reaches info.num, nothing more loads.
			if (this.activity.response != null && this.activity.response.info != null && this.activity.page < this.activity.response.info.num) {
				this.activity.page++;
				this.activity.loading = true;
				// The footer is added at most once and is not selectable.
				if (this.activity.listView.getFooterViewsCount() == 0) {
					this.activity.listView.addFooterView(this.activity.footerView, null, false);
				}
				this.activity.new LoadCouponsTask().execute();
			}
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
}
