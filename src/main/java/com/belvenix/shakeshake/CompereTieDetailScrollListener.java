/*
 * When scrolling stops on the last row and no load is running, this bumps the activity's page and
 * sets loading. It then shows the footer view and starts the page task.
 */
package com.belvenix.shakeshake;

import android.widget.AbsListView;

class CompereTieDetailScrollListener implements AbsListView.OnScrollListener {
	final CompereTieDetailActivity activity;
	CompereTieDetailScrollListener(CompereTieDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (view.getLastVisiblePosition() + 1 == view.getCount()
			&& scrollState == SCROLL_STATE_IDLE && !this.activity.loading) {
			// With page 2 and info.num 3, page becomes 3 and a load starts. Once page reaches
			// info.num, reaching the end loads nothing more.
			if (this.activity.detail != null && this.activity.detail.info != null && this.activity.page < this.activity.detail.info.num) {
				this.activity.page++;
				this.activity.loading = true;
				// The footer is added at most once and is not selectable.
				if (this.activity.listView.getFooterViewsCount() == 0) {
					this.activity.listView.addFooterView(this.activity.footerView, null, false);
				}
				this.activity.new LoadPageTask().execute();
			}
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
}
