/*
 * Reads the row position stored in the clicked button's tag and starts a new AgreeTask on the host
 * fragment for that row.
 */
package com.belvenix.myfragment;

import android.view.View;

/**
 * 同意点击事件
 */
class AgreeClickListener implements View.OnClickListener {

	private FriendMessageFragment host;
	
	public AgreeClickListener(FriendMessageFragment host) {
		super();
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		host.new AgreeTask().execute(position);
	}
}
