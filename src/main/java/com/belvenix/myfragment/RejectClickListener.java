/*
 * Reads the row position stored in the clicked button's tag and starts a new RejectTask on the
 * host fragment for that row.
 */
package com.belvenix.myfragment;

import android.view.View;

/**
 * 拒绝点击事件
 */
class RejectClickListener implements View.OnClickListener {

	private FriendMessageFragment host;
	
	public RejectClickListener(FriendMessageFragment host) {
		super();
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		host.new RejectTask().execute(position);
	}
}
