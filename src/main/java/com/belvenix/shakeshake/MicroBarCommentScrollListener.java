/*
 * Pages more sub-comments into the comment detail list when scrolling stops with the last row
 * visible. It shares the loading, sending and page flags with the activity, and ReplyLoadTask does
 * the fetch.
 */
package com.belvenix.shakeshake;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

class MicroBarCommentScrollListener implements  AbsListView.OnScrollListener{
	
	final MicroBarCommentDetailActivity activity;
	MicroBarCommentScrollListener(MicroBarCommentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Acts only when scrolling has settled and the last row is showing.
		if (view.getLastVisiblePosition() == view.getCount() - 1
				&& scrollState == SCROLL_STATE_IDLE) {
			// An in-flight load blocks any new request.
			if (activity.loading) {
				return;
			}
			// Example: at page 4 an idle advances page to 5 and loads; the next idle finds page >=
			// 5 and shows the no-more footer once, and while sending stays true both branches are
			// skipped.
			if (activity.page >= 5 && !activity.sending) {
				activity.listView.addFooterView(activity.footerView, null, false);
				activity.loadMoreText.setText("暂无更多");
				activity.loadMoreProgress.setVisibility(View.GONE);

				Toast.makeText(activity.context, "No more Data!",
						Toast.LENGTH_SHORT).show();
				activity.sending = true;
			} else if (!activity.sending) {
				activity.page++;
				activity.loading = true;

				// The footer is added only when none is attached, so repeated loads never stack
				// footers.
				if (activity.listView.getFooterViewsCount() == 0) {
					activity.listView.addFooterView(activity.footerView, null, false);
				}

				activity.new ReplyLoadTask().execute();

			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
}
