/*
 * On every scroll idle, not only at the bottom, the keyboard is hidden if a view has focus and the
 * reply bar is collapsed, so scrolling dismisses a reply in progress.
 */
package com.belvenix.shakeshake;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

class MicroNotifScrollListener implements AbsListView.OnScrollListener {

	final MicrNotifActivity activity;

	MicroNotifScrollListener(MicrNotifActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			View focus = activity.getCurrentFocus();
			// The focus check avoids dereferencing null when no view holds focus.
			if (focus != null) {
				activity.inputMethodManager.hideSoftInputFromWindow(focus
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏
			}
			activity.replyLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
