/*
 * Pull-to-refresh hook for MicroBarDetailActivity; each refresh callback builds a new RefreshTask
 * instance, since an AsyncTask can execute only once.
 */
package com.belvenix.shakeshake;

import android.support.v4.widget.SwipeRefreshLayout;

class MicroBarDetailRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final MicroBarDetailActivity activity;

	MicroBarDetailRefreshListener(MicroBarDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.new RefreshTask().execute();
	}
}
