/*
 * Uses the same end-of-list trigger for UserArticleFragment. When scrolling stops on the last row
 * and nothing is loading, it requests the next page through the owner's RemoteLoadTask.
 */
package com.belvenix.myfragment;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
  
  final UserArticleFragment owner;
  
  LoadMoreScrollListener(UserArticleFragment articleFragment) {
    owner = articleFragment;
  }
  
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (view.getLastVisiblePosition() == view.getCount() - 1
        && scrollState == SCROLL_STATE_IDLE) {
      // The check passes only for pages 1 to 4, so the last page ever requested is 5.
      if (!owner.isLoading && owner.page < 5) {
        owner.page += 1;
        owner.isLoading = true;
        if (owner.listView.getFooterViewsCount() == 0) {
          owner.listView.addFooterView(owner.footerView, null, false);
        }
        owner.new RemoteLoadTask().execute();
      }
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem,
      int visibleItemCount, int totalItemCount) {
  }

}
