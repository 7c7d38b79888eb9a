/*
 * Does the same work as LiveUrlCallBack but reaches DirectFragment through a
 * ChangeBroadCastReceiver. The joined URL and name become the fragment's videoPath and are loaded
 * into the static videoView.
 */
package com.belvenix.myfragment;

import com.belvenix.net.AdapterCallBack;
import com.belvenix.net.response.LiveResponse;
import com.lidroid.xutils.util.LogUtils;

class LiveUrlReceiverCallBack extends AdapterCallBack {
	/**
	 * Only the receiver's fragment field is used, and no method of the receiver is called.
	 */
	final DirectFragment.ChangeBroadCastReceiver receiver;
	LiveUrlReceiverCallBack(DirectFragment.ChangeBroadCastReceiver receiver){
		super();
		this.receiver = receiver;
	}

	@Override
	public void onSuccess(Object obj) {
		super.onSuccess(obj);
		LiveResponse dto = (LiveResponse)obj;
		String url = dto.getLiveUrl();
		String name = dto.getLiveName();
		receiver.fragment.videoPath = url + name;
		DirectFragment.videoView.setVideoPath(receiver.fragment.videoPath);
		// The resulting path is logged at error level through xUtils' LogUtils.
		LogUtils.e("--currentURL-- "+receiver.fragment.videoPath);
	}
}
