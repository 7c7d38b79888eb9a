/*
 * Ends BreakFragment's pull-to-refresh animation on any message it receives. The refresh listener
 * sends message 291 for this, but what is never checked.
 */
package com.belvenix.myfragment;

import android.os.Handler;
import android.os.Message;

class MicrobarHandler extends Handler{
	final BreakFragment fragment;
	MicrobarHandler(BreakFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		fragment.refreshList.onRefreshComplete();
	}
}
