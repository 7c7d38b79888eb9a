/*
 * Loads comments page by page: when scrolling stops with the last row visible, it advances
 * pageIndex, shows a loading footer and starts a load-more task.
 */
package com.belvenix.shakeshake;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {

	final VideoViewPlayingActivity activity;

	ListScrollListener(VideoViewPlayingActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 如果滚动到底部且不是正在加载更多
		if (view.getLastVisiblePosition() + 1 == view.getCount()
				&& scrollState == 0 && !activity.loadingMore
				&& activity.articleData != null) {
			// 是否还有更多
			if (activity.articleData.info != null && activity.pageIndex < activity.articleData.info.num) {
				// loadingMore is set before the task starts, so later idle scroll events are
				// ignored until it is cleared.
				activity.pageIndex++;
				activity.loadingMore = true;
				// The footer is added only when the list has none, so repeated loads never stack
				// footers.
				if (activity.commentListView.getFooterViewsCount() == 0) {
					activity.commentListView.addFooterView(activity.loadingFooter,
							null, false);
				}
				activity.new LoadMoreTask().execute();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

}
