/*
 * On success, appends the returned items to DirectFragment's activities and shows the title at
 * index 0; failure only runs the base class behavior.
 */
package com.belvenix.myfragment;

import com.belvenix.net.AdapterCallBack;
import com.belvenix.net.response.ActivityListResponse;

class ActivityListCallBack extends AdapterCallBack{
	final DirectFragment fragment;
	ActivityListCallBack(DirectFragment fragment){
		super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object obj) {
		super.onSuccess(obj);
		ActivityListResponse response = (ActivityListResponse)obj;
		// Null or empty data leaves activities and the shown title unchanged.
		if (response.getData() != null && !response.getData().isEmpty()) {
			fragment.activities.addAll(response.getData());
			// 更新轮播条的数据
			fragment.showActivityTitle(0);
		}
	}
	@Override
	public void onFailure(Object obj) {
		super.onFailure(obj);
	}
}
