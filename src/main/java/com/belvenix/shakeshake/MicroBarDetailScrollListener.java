/*
 * Loads further pages into MicroBarDetailActivity's list when scrolling stops on its last row,
 * comparing the activity's page with totalNum. Past the end it removes the load-more footer and
 * shows a toast. Otherwise it advances page, makes sure the footer is attached and starts a
 * LoadMoreTask.
 */
package com.belvenix.shakeshake;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.AbsListView;

import com.belvenix.util.AppUtils;

class MicroBarDetailScrollListener implements AbsListView.OnScrollListener {

	final MicroBarDetailActivity activity;

	/**
	 * Most recent LoadMoreTask, kept only to tell whether one is still running; null before the
	 * first load.
	 */
	private AsyncTask<?, ?, ?> loadTask;

	MicroBarDetailScrollListener(MicroBarDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (view.getLastVisiblePosition() == view.getCount() - 1
				&& scrollState == SCROLL_STATE_IDLE) {
			Log.v("xingyun", " 总页码：" + activity.totalNum + " 当前页码： "
					+ activity.page);
			// Example: with totalNum 3, page 3 gives the end message, while page 2 advances to 3
			// and loads.
			if (activity.page >= activity.totalNum) {
				activity.listView.removeFooterView(activity.loadMoreFooter);
				AppUtils.showToast(activity, "没用更多内容");
			} else if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
				// While a LoadMoreTask is still running, bottom idles are ignored; otherwise page
				// advances and another LoadMoreTask starts.
				activity.page++;
				if (activity.listView.getFooterViewsCount() == 0) {
					activity.listView.addFooterView(activity.loadMoreFooter, null, false);
				}

				loadTask = activity.new LoadMoreTask().execute();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
