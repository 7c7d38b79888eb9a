/*
 * Pages in more exchange records. When scrolling stops with the last row visible, no load is
 * running and page is below response.info.num, it advances page, marks loading, shows the footer
 * and runs LoadRecordsTask.
 */
package com.belvenix.shakeshake;

import android.widget.AbsListView;

class ExchangeRecordScrollListener implements AbsListView.OnScrollListener {
    final ExchangeRecordActivity activity;

    ExchangeRecordScrollListener(ExchangeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int last = view.getLastVisiblePosition();

        // getCount includes an attached footer, so the footer itself must be the last visible
        // position. Until a first response with info exists, the null checks block paging.
        if (last == view.getCount() - 1 && scrollState == SCROLL_STATE_IDLE && !activity.loading && activity.response != null && activity.response.info != null && (activity.page < activity.response.info.num)) {
            activity.page++;
            activity.loading = true;

            if (activity.listView.getFooterViewsCount() == 0) {
                activity.listView.addFooterView(activity.footerView, null, false);
            }

            activity.new LoadRecordsTask().execute();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
