/*
 * Handles the news screen's left title-bar button by calling switchFragment1(6) on the host, which
 * must be a FrameActivity or the cast throws.
 */
package com.belvenix.myfragment;

import android.view.View;

class SwitchFragmentClickListener implements View.OnClickListener {
	final NewsChannelFragment fragment;

	SwitchFragmentClickListener(NewsChannelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		((FrameActivity) fragment.activity).switchFragment1(6);
	}
}
