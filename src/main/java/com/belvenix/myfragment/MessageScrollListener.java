/*
 * Loads the next page of system messages when the list comes to rest with its last row visible. It
 * does this only when no load is running and the last response reports more pages than the current
 * one.
 */
package com.belvenix.myfragment;

import android.widget.AbsListView;

class MessageScrollListener implements AbsListView.OnScrollListener {
	final MySystemMessageFragment fragment;

	MessageScrollListener(MySystemMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes footer views, so while the loading footer is attached this matches
		// once the footer is visible.
		if (view.getLastVisiblePosition() == view.getCount() - 1) {
			if (scrollState == SCROLL_STATE_IDLE) {
				if (!fragment.loading && fragment.response != null && fragment.response.info != null) {
					if (fragment.page < fragment.response.info.num) {
						fragment.page++;
						// Set before the task starts so further idle events cannot launch a second
						// load; onPostExecute clears it.
						fragment.loading = true;
						if (fragment.listView.getFooterViewsCount() == 0) {
							fragment.listView.addFooterView(fragment.footerView, null, false);
						}
						fragment.new LoadMessagesTask().execute();
					}
				}
			}
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
