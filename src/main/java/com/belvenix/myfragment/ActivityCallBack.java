/*
 * Handles the activity-list reply for NewsChannelFragment2: a non-empty list is appended to the
 * fragment's activities and the first headline is shown, while null or empty data changes nothing.
 */
package com.belvenix.myfragment;

import com.belvenix.net.AdapterCallBack;
import com.belvenix.net.response.ActivityListResponse;

class ActivityCallBack extends AdapterCallBack {
	final NewsChannelFragment2 fragment;
	
	ActivityCallBack(NewsChannelFragment2 fragment){
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object data) {
		super.onSuccess(data);
		ActivityListResponse resp = (ActivityListResponse) data;
		if (resp.getData() == null || resp.getData().isEmpty()) {
			return;
		}
		fragment.activities.addAll(resp.getData());

		// Index 0 exists here because the list was just appended to; later headlines come from the
		// headline timer.
		fragment.showHeadline(0);
	}

	@Override
	public void onFailure(Object data) {
		super.onFailure(data);
	}

}
