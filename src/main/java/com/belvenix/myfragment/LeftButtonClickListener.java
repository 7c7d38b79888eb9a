/*
 * Switches the host FrameActivity to another fragment when the left button is tapped.
 */
package com.belvenix.myfragment;

import android.view.View;

/**
 * 左侧按钮的点击事件
 * 
 */
class LeftButtonClickListener implements View.OnClickListener {

	final HomePageFragment2 fragment;

	LeftButtonClickListener(final HomePageFragment2 host) {
		fragment = host;
	}

	/**
	 * The host activity must be a FrameActivity, otherwise the cast throws ClassCastException.
	 */
	@Override
	public void onClick(View arg0) {
		((FrameActivity) fragment.hostActivity).switchFragment1(6);
	}
}
