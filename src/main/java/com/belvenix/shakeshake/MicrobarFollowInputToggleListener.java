/*
 * Toggles the reply image area between visible and gone, and in the same tap hides the soft
 * keyboard.
 */
package com.belvenix.shakeshake;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

/**
 * 切换输入区域的显示并隐藏软键盘
 * 
 */
final class MicrobarFollowInputToggleListener implements OnClickListener {

	final MicrobarDetailFollowActivity activity;
	
	MicrobarFollowInputToggleListener(MicrobarDetailFollowActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// 0 is View.VISIBLE, so a visible area is hidden and any other state makes it visible.
		if (activity.flHuifuImage.getVisibility() == 0)
			activity.flHuifuImage.setVisibility(View.GONE);
		else
			activity.flHuifuImage.setVisibility(View.VISIBLE);
		// The keyboard is hidden after the toggle through the window token of the currently
		// focused view.
		activity.inputManager.hideSoftInputFromWindow(activity.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
