/*
 * Loads the next page of items when scrolling comes to rest on the last row. It bumps page and
 * marks loading, adds the footer once, then starts FetchDataTask.
 */
package com.belvenix.shakeshake;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class JuShuoScrollListener implements OnScrollListener
{
	final JuShuoHaoKanActivity activity;

	JuShuoScrollListener(JuShuoHaoKanActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Every check must pass. For example, page 2 with info.num 3 loads page 3, and at page 3
		// nothing more is fetched.
		if (view.getLastVisiblePosition() == view.getCount() - 1
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& !activity.loading && activity.response != null
				&& activity.response.info != null
				&& activity.page < activity.response.info.num)
		{
			activity.page++;
			activity.loading = true;

			// The footer is added only when none exists, so repeated loads never stack footers.
			if (activity.listView.getFooterViewsCount() == 0)
				activity.listView.addFooterView(activity.footerView,
						null, false);

			activity.new FetchDataTask().execute();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
	}
}
