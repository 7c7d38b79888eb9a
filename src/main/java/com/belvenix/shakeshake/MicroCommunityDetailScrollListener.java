/*
 * Pages more items into the post detail list when scrolling stops with the last row visible. A
 * request starts only if nothing is loading and detail.info has arrived with page below its num.
 * It then advances page, sets loading, adds the footer once and runs LoadMoreTask.
 */
package com.belvenix.shakeshake;

import android.widget.AbsListView;

class MicroCommunityDetailScrollListener implements AbsListView.OnScrollListener {

	final MicroCommunityDetailActivity activity;

	MicroCommunityDetailScrollListener(MicroCommunityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		
		if(absListView.getLastVisiblePosition() + 1 == absListView.getCount() 
				&& scrollState == SCROLL_STATE_IDLE){
			
			// Example: with num 4, page 4 stops here, while page 3 becomes 4 and loads.
			if(!activity.loading && activity.detail != null && activity.detail.info != null && activity.page < activity.detail.info.num){
				activity.page++;
				activity.loading = true;
				
				if(activity.listView.getFooterViewsCount() == 0){
					activity.listView.addFooterView(activity.footView,null,false);
				}
				
				activity.new LoadMoreTask().execute();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	
	}
}
