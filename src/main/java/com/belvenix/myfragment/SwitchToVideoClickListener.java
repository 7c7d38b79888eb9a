package com.belvenix.myfragment;

import android.view.View;

/**
 * Left title button: asks the host FrameActivity to switch fragments.
 */
class SwitchToVideoClickListener implements View.OnClickListener {
	final MeFragment fragment;

	SwitchToVideoClickListener(MeFragment target) {
		fragment = target;
	}

	@Override
	public void onClick(View v) {
		((FrameActivity) fragment.activity).switchFragment1(6);
	}
}
