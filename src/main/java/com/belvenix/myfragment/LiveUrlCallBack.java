/*
 * On a successful live-stream lookup, stores the URL followed directly by the name as
 * DirectFragment's videoPath and loads that path into the player.
 */
package com.belvenix.myfragment;

import com.belvenix.net.AdapterCallBack;
import com.belvenix.net.response.LiveResponse;
import com.lidroid.xutils.util.LogUtils;

class LiveUrlCallBack extends AdapterCallBack {
	final DirectFragment fragment;
	LiveUrlCallBack(DirectFragment f){
		super();
		fragment = f;
	}

	@Override
	public void onSuccess(Object obj) {
		super.onSuccess(obj);
		LiveResponse dto = (LiveResponse)obj;
		String url = dto.getLiveUrl();
		String name = dto.getLiveName();
		fragment.videoPath = url + name;
		// videoView is static, so this changes the single player reached through the
		// DirectFragment class.
		DirectFragment.videoView.setVideoPath(fragment.videoPath);
		LogUtils.e("--currentURL-- " + fragment.videoPath);
	}
}
