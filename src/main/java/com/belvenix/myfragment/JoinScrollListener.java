/*
 * Starts loading the next page when scrolling stops with the last row, footer included, in view.
 * It does so only if no load is running and the last response reports a higher page number than
 * the current one.
 */
package com.belvenix.myfragment;

import android.widget.AbsListView;

class JoinScrollListener implements AbsListView.OnScrollListener {
  final JoinFragment owner;
  
  JoinScrollListener(JoinFragment joinFragment) {
    owner = joinFragment;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (view.getLastVisiblePosition() == view.getCount() - 1
        && scrollState == SCROLL_STATE_IDLE) {
      if (!owner.loading && null != owner.response && null != owner.response.info
          && owner.page < owner.response.info.num) {
        owner.page += 1;
        owner.loading = true;
        // The footer may have been removed when an earlier page ended the list, so it is added
        // again before the next load.
        if (owner.listView.getFooterViewsCount() == 0) {
          owner.listView.addFooterView(owner.footerView, null, false);
        }
        owner.new JoinLoadTask().execute();
      }
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem,
      int visibleItemCount, int totalItemCount) {
  }
}
