/*
 * Runs when the wheel spin animation ends. It clears the drawing flag, then shows the prize
 * message for a logged-in user or sends a logged-out user to the login screen.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.Gravity;
import android.view.animation.Animation;

import com.belvenix.mywidgets.MessagePopupWindow;
import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

class WheelAnimationEndListener implements Animation.AnimationListener {
	final NativeWheelActivity activity;

	WheelAnimationEndListener(NativeWheelActivity activity) {
		this.activity = activity;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		// Cleared before the login check, so it is reset on both paths.
		activity.isDrawing = false;
		if (UserPrefs.getUserId(activity) > 0 ) {
			// A non-negative final angle is reduced to 0–359 before matching a prize; 1170 degrees
			// becomes 90.
			String comparedMsg = activity.compareAngle(activity.currentAngle % 360);
			MessagePopupWindow popup = new MessagePopupWindow(activity, false, comparedMsg);
			popup.showAtLocation(
					activity.findViewById(R.id.main),
					Gravity.CENTER, 0, 0);
		}else{
			AppUtils.showToast(activity,
					"请先登录才能参与大转盘！");
			// Unlike the scratch listener, this path leaves the wheel screen open beneath the
			// login screen.
			Intent i1 = new Intent(activity, LoginActivity.class);
			activity.startActivity(i1);
			activity.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
		}
	}

}
