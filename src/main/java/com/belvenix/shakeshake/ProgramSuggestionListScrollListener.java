/*
 * Loads the next page of posts in this program list when scrolling stops at the last row, adding
 * the loading footer once.
 */
package com.belvenix.shakeshake;

import android.widget.AbsListView;

class ProgramSuggestionListScrollListener implements AbsListView.OnScrollListener {
	final ProgramSuggestionListActivity activity;

	ProgramSuggestionListScrollListener(ProgramSuggestionListActivity activity) {
		this.activity = activity;
	}

	public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Requires the last row visible, scrolling idle, no load running, and page below info.num;
		// page 1 with num 2 loads page 2.
		if ((view.getLastVisiblePosition() == view.getCount() - 1)
				&& (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				&& !activity.loading && activity.response != null
				&& activity.response.info != null
				&& activity.page < activity.response.info.num) {
			activity.page++;
			// Set before LoadProgramsTask starts, so repeated idle events skip the load.
			activity.loading = true;
			if (activity.listView.getFooterViewsCount() == 0) {
				activity.listView.addFooterView(activity.footerView, null,
						false);
			}
			activity.new LoadProgramsTask().execute();
		}

	}

}
