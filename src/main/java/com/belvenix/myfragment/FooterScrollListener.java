/*
 * Loads the next page of friend messages when the list stops with its last row visible, no load is
 * running, and page is below info.num. It then bumps page, sets loading, re-adds the footer if an
 * earlier load removed it, and starts LoadMessagesTask.
 */
package com.belvenix.myfragment;

import android.widget.AbsListView;

class FooterScrollListener implements AbsListView.OnScrollListener {

	private FriendMessageFragment host;

	public FooterScrollListener(FriendMessageFragment host) {
		super();
		this.host = host;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (view.getLastVisiblePosition() == (view.getCount() - 1)
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& !host.loading && host.messageResponse != null && host.messageResponse.info != null
				&& host.page < host.messageResponse.info.num) 
		{
			host.page++;
			host.loading = true;
			if(host.listView.getFooterViewsCount() == 0)
			{
				host.listView.addFooterView(host.footerView, null, false);
			}
			host.new LoadMessagesTask().execute();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
