/*
 * Starts the next page load for UserArticleFragment2 when the list comes to rest with its last row
 * visible. It bumps pageNum, sets isLoading and runs a LoadPageTask; the fragment clears isLoading
 * once the results are shown.
 */
package com.belvenix.myfragment;

import android.widget.AbsListView;

class ArticleScrollListener implements AbsListView.OnScrollListener {
    final UserArticleFragment2 fragment;
    ArticleScrollListener(UserArticleFragment2 fragment){
        this.fragment = fragment;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (view.getLastVisiblePosition() == (view.getCount() - 1)
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && !fragment.isLoading && fragment.pageNum < 5) {
            fragment.pageNum++;
            fragment.isLoading = true;
            // The footer may have been removed when an earlier page was the last one; it is added
            // back only when the list has no footer.
            if(fragment.listView.getFooterViewsCount() == 0){
                fragment.listView.addFooterView(fragment.footerView, null, false);
            }
            fragment.new LoadPageTask().execute();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
