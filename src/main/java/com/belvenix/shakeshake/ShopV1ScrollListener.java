/*
 * Paging for the V1 shop list. When scrolling stops on the last row, no load is running and a
 * response with info exists, the next page is requested. This happens only while page is below the
 * total page count from the last response.
 */
package com.belvenix.shakeshake;

import android.widget.AbsListView;

class ShopV1ScrollListener implements AbsListView.OnScrollListener {

	final ShopActivity_V1 activity;



	ShopV1ScrollListener(ShopActivity_V1 activity) {
		this.activity = activity;
	}



	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (view.getLastVisiblePosition() == (view.getCount() - 1) && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (activity.loading || activity.response == null || activity.response.info == null) {
				return;
			}
			if (activity.page < activity.response.info.num) {
				activity.page++;
				activity.loading = true;
				// The footer is added only when none exists, so repeated loads do not stack
				// footers.
				if (activity.listView.getFooterViewsCount() == 0) {
					activity.listView.addFooterView(activity.footerView, null, false);
				}
				activity.new ShopV1LoadTask().execute();
			}
		}
	}



	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

}
