/*
 * Pages the groupon home list. When the last row is visible after scrolling stops, no fetch is
 * running and page is below response.info.num, it increments page, sets loading, attaches the
 * footer and runs GrouponListTask.
 */
package com.belvenix.shakeshake;

import android.widget.AbsListView;

/**
 * 文件名: GrouponScrollListener
 * 功    能: 团购首页滚动监听器
 *
 */
class GrouponScrollListener implements AbsListView.OnScrollListener
{
    final GrouponActivity activity;

    GrouponScrollListener(GrouponActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        int last = view.getLastVisiblePosition();
        if (last == view.getCount() - 1 && scrollState == SCROLL_STATE_IDLE && !activity.loading && activity.response != null && activity.response.info != null && (activity.page < activity.response.info.num))
        {
            activity.page++;
            activity.loading = true;
            // The footer count check stops the same footer from being added again on each later
            // page.
            if (activity.listView.getFooterViewsCount() == 0)
            {
                activity.listView.addFooterView(activity.footerView, null, false);
            }
            activity.new GrouponListTask().execute();
        }
    }
}
