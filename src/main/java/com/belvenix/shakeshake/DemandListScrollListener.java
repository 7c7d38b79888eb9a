/*
 * Loads the next page of the on-demand list when scrolling stops at the bottom. Paging state lives
 * on DemandListActivity: the page, the loading flag and response.info.num. The listener bumps the
 * page, shows the footer and starts a LoadListTask.
 */
package com.belvenix.shakeshake;

import android.widget.AbsListView;

/**
 * 文件名: DemandListScrollListener
 * 功    能: 点播列表滚动监听器
 *
 */
class DemandListScrollListener implements AbsListView.OnScrollListener
{
    final DemandListActivity activity;

    DemandListScrollListener(DemandListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        int last = view.getLastVisiblePosition();

        // Example: with info.num 3 and page 3 no request is made, while page 2 moves to 3 and
        // loads once.
        if (last == view.getCount() - 1 && scrollState == SCROLL_STATE_IDLE
                && !activity.loading && activity.response != null
                && activity.response.info != null
                && (activity.page < activity.response.info.num))
        {
            activity.page++;
            // Set before the task starts, so a second idle event at the bottom cannot start a
            // duplicate load.
            activity.loading = true;

            // The footer is added only when none is attached, so repeated loads do not stack
            // footers.
            if (activity.listView.getFooterViewsCount() == 0)
            {
                activity.listView.addFooterView(activity.footerView, null,
                        false);
            }

            activity.new LoadListTask().execute();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount)
    {
    }
}
