/*
 * Loads the next shop page when scrolling stops with the last row in view (the footer, while
 * present), no load is running and page is below info.num. For example, page 1 with num 3 fetches
 * page 2.
 */
package com.belvenix.myfragment;

import android.widget.AbsListView;

class ShopScrollListener implements AbsListView.OnScrollListener {

	final ShopListFragment fragment;
	
	ShopScrollListener(ShopListFragment Fragment){
		fragment=Fragment;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (view.getLastVisiblePosition() == view.getCount() - 1
				&& scrollState == SCROLL_STATE_IDLE) {
			if (!fragment.isLoading) {
				if (fragment.shopResponse != null && fragment.shopResponse.info != null
						&& fragment.page < fragment.shopResponse.info.num) {
					fragment.page++;
					fragment.isLoading = true;
					// Puts the footer back if an earlier empty or final page removed it.
					if(fragment.listView.getFooterViewsCount()==0){
						fragment.listView.addFooterView(fragment.footerView,null,false);
					}
					fragment.new ShopLoadTask().execute();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
	
}
