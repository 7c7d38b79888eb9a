/*
 * On a successful live-stream lookup, joins the returned URL and name with no separator and passes
 * the result to DirectLeftFragment's callback. Failure handling is inherited from AdapterCallBack.
 */
package com.belvenix.myfragment;

import com.belvenix.net.AdapterCallBack;
import com.belvenix.net.response.LiveResponse;

class LeftLiveCallBack extends AdapterCallBack {
	final DirectLeftFragment fragment;
	
	LeftLiveCallBack(DirectLeftFragment f){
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
