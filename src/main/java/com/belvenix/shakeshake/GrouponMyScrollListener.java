/*
 * Fetches the next page of my groupon orders when scrolling stops at the list's end. Paging is
 * gated by orderResponse.info.num rather than a response field.
 */
package com.belvenix.shakeshake;

import android.widget.AbsListView;

/**
 * 文件名: GrouponMyScrollListener
 * 功    能: 我的团购卷滚动监听器
 *
 */
class GrouponMyScrollListener implements AbsListView.OnScrollListener
{
    final GrouponMyActivity activity;

    GrouponMyScrollListener(GrouponMyActivity activity)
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
        // Example: page 2 of num 2 stops paging, while page 1 advances to 2 and starts
        // GrouponMyLoadMoreTask. loading is set first, so repeated idle events are ignored.
        if (last == view.getCount() - 1 && scrollState == SCROLL_STATE_IDLE && !activity.loading && activity.orderResponse != null && activity.orderResponse.info != null && (activity.page < activity.orderResponse.info.num))
        {
            activity.page++;
            activity.loading = true;
            if (activity.listView.getFooterViewsCount() == 0)
            {
                activity.listView.addFooterView(activity.footerView, null, false);
            }
            activity.new GrouponMyLoadMoreTask().execute();
        }
    }
}
