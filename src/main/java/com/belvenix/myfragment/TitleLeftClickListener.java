/*
 * A click on the title's left button calls switchFragment1(6) on the host. The cast fails unless
 * the activity is a FrameActivity.
 */
package com.belvenix.myfragment;

import android.view.View;

class TitleLeftClickListener implements View.OnClickListener {
	final CitywideFragment fragment;
	TitleLeftClickListener(CitywideFragment mark){
		fragment = mark;
	}
	@Override
	public void onClick(View view) {
		((FrameActivity) fragment.activity).switchFragment1(6);
	}

}
