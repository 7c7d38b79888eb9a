/*
 * Handles a live-stream reply in the same way as LeftLiveCallBack: the URL and name are
 * concatenated with no separator and handed to DirectLeftFragment's callback.
 */
package com.belvenix.myfragment;

import com.belvenix.net.AdapterCallBack;
import com.belvenix.net.response.LiveResponse;

class LeftLiveCallBackSecond extends AdapterCallBack {
	final DirectLeftFragment fragment;
	LeftLiveCallBackSecond(DirectLeftFragment f){
		super();
		fragment  =f;
	}

	@Override
	public void onSuccess(Object obj) {
		super.onSuccess(obj);
		LiveResponse dto = (LiveResponse)obj;
		String url = dto.getLiveUrl();
		String name = dto.getLiveName();
		fragment.callback.success(url + name);
	}
}
