/*
 * Loads the next shop page when scrolling stops with the last row visible.
 */
package com.belvenix.shakeshake;

import android.widget.AbsListView;

class ShopScrollListener implements AbsListView.OnScrollListener {

	final ShopActivity shopActivity;



	ShopScrollListener(ShopActivity shopActivity) {
		this.shopActivity = shopActivity;
	}



	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// 如果滚动到最后一行
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
				// Footer status 2 is set just before each load starts, so checking it stops a
				// second idle event from starting another load. noMoreData ends paging.
				if (!shopActivity.noMoreData && shopActivity.adapter.getFooterView().getStatus() != 2) {
					shopActivity.adapter.setFooterStatus(2);
					shopActivity.page++;
					shopActivity.new ShopLoadTask().execute();
				}
			}
		}
	}



	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

}
