/*
 * Loads the next page of programs into programList once scrolling stops at the bottom. The paging
 * state is kept on GoldenProgramActivity, and each load runs a new GetProgramListTask.
 */
package com.belvenix.shakeshake;

import android.widget.AbsListView;

/**
 * 文件名: GoldenProgramScrollListener
 * 功    能: 黄金剧场列表页面滚动监听器
 *
 */
class GoldenProgramScrollListener implements AbsListView.OnScrollListener
{
    final GoldenProgramActivity activity;

    GoldenProgramScrollListener(GoldenProgramActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        int last = view.getLastVisiblePosition();
        // Every condition must hold: the last row is visible, scrolling is idle, nothing is
        // loading, a prior response with info exists, and page is below info.num. For example,
        // page 1 of num 4 advances to 2.
        if (last == view.getCount() - 1 && scrollState == SCROLL_STATE_IDLE
                && !activity.loading && activity.response != null
                && activity.response.info != null
                && (activity.page < activity.response.info.num))
        {
            activity.page++;
            // Set before execute, so a later idle event cannot queue a second fetch for the same
            // page.
            activity.loading = true;
            if (activity.programList.getFooterViewsCount() == 0)
            {
                activity.programList.addFooterView(activity.footerView, null,
                        false);
            }
            activity.new GetProgramListTask().execute();
        }
    }
}
