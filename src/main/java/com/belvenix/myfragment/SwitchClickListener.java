/*
 * On click, casts the host's activity to FrameActivity and calls switchFragment1 with 6.
 */
package com.belvenix.myfragment;

import android.view.View;

/**
 * 点击事件
 */
class SwitchClickListener implements View.OnClickListener {

	private AuditionFragment host;
	
	public SwitchClickListener(AuditionFragment host) {
		super();
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		((FrameActivity) host.activity).switchFragment1(6);
	}
}
