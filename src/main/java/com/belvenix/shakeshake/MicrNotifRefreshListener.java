/*
 * Each pull starts a new NoticeLoadTask with the activity's notice response and request params
 * against a fixed API address.
 */
package com.belvenix.shakeshake;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

class MicrNotifRefreshListener implements OnRefreshListener
{
	final MicrNotifActivity activity;

	MicrNotifRefreshListener(MicrNotifActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onRefresh()
	{
		activity.new NoticeLoadTask(activity,
				activity.noticeResponse).execute(
				activity.requestParams,
				"http://api.example/index.php?m=Api&c=Weiba&a=Weiba_notice");
	}
}
