/*
 * Loads the next happy-shake page through LoadListTask when scrolling stops at the bottom,
 * provided no load is running and page is below response.info.num.
 */
package com.belvenix.shakeshake;

import android.widget.AbsListView;

class HappyShakeScrollListener implements AbsListView.OnScrollListener {
    final HappyShakeActivity activity;

    HappyShakeScrollListener(HappyShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int last = view.getLastVisiblePosition();

        // The null checks block paging until a first response arrives; after that, for example,
        // page 1 of num 3 moves to page 2.
        if (last == view.getCount() - 1 && scrollState == SCROLL_STATE_IDLE && !activity.loading && activity.response != null && activity.response.info != null && (activity.page < activity.response.info.num)) {
            activity.page++;
            // Marked before the task starts, so a second idle event cannot begin a duplicate load.
            activity.loading = true;

            if (activity.listView.getFooterViewsCount() == 0) {
                activity.listView.addFooterView(activity.footerView, null, false);
            }

            activity.new LoadListTask().execute();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
