/*
 * Hides the reply image area whenever the input field's focus changes, whether it gains or loses
 * focus.
 */
package com.belvenix.shakeshake;

import android.view.View;
import android.view.View.OnFocusChangeListener;

/**
 * 输入框焦点变化时收起输入区域
 * 
 */
final class MicrobarFollowFocusListener implements OnFocusChangeListener {

	final MicrobarDetailFollowActivity activity;
	
	MicrobarFollowFocusListener(MicrobarDetailFollowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// hasFocus is not checked, so gaining focus and losing focus both hide the area.
		activity.flHuifuImage.setVisibility(View.GONE);
	}
}
