/*
 * Pages MyLiveShakePresentActivity's present list. When the list rests on its last row, no load is
 * running and the reply's info.num exceeds the current page, it increments the page and marks
 * loading. It then re-adds the footer if it was removed and starts the activity's
 * LoadPresentsTask.
 */
package com.belvenix.shakeshake;

import android.widget.AbsListView;

class PresentScrollListener implements AbsListView.OnScrollListener {
	final MyLiveShakePresentActivity activity;

	PresentScrollListener(MyLiveShakePresentActivity activity) {
		this.activity = activity;
	}

	public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (view.getLastVisiblePosition() == view.getCount() - 1
				&& scrollState == SCROLL_STATE_IDLE && !activity.loading
				&& activity.presentResponse != null
				&& activity.presentResponse.info != null
				&& activity.page < activity.presentResponse.info.num) {
			activity.page++;
			activity.loading = true;
			if (activity.listView.getFooterViewsCount() == 0) {
				activity.listView.addFooterView(activity.footerView, null, false);
			}
			activity.new LoadPresentsTask().execute();
		}
	}
}
