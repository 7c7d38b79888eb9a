/*
 * Reacts to the scratch card. Starting a scratch runs the activity's DrawTask; finishing shows the
 * result in a popup for a logged-in user, or sends a logged-out user to LoginActivity and closes
 * the scratch screen.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.Gravity;

import com.belvenix.app.MyApplication;
import com.belvenix.mywidgets.MessagePopupWindow;
import com.belvenix.mywidgets.ScratchTextView;
import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

// 刮刮乐开始刮
	class ScratchListener implements ScratchTextView.OnScratchListener {
		final ScratchActivity activity;

		ScratchListener(ScratchActivity activity) {
			this.activity = activity;
		}

		public void onScratchFinished() {
			if (UserPrefs.getUserId(activity) > 0) {
				// Only drawIndex 0 to 3 show a popup, and other values do nothing. Indexes 0 to 2
				// get a congratulation, while 3 gets an encouraging message, so prizeNames needs
				// at least four entries.
				if (activity.drawIndex >= 0 && activity.drawIndex <= 3) {
					MyApplication.userCenterChanged = true;
					String compareMsg = "";
					if (activity.drawIndex >= 0 && activity.drawIndex <= 2)
						compareMsg = "恭喜您！\n抽中"
								+ activity.prizeNames[activity.drawIndex] + "！";
					else
						compareMsg = activity.prizeNames[activity.drawIndex]
								+ "！\n大奖等着您！";
					MessagePopupWindow popup = new MessagePopupWindow(activity,
							false, compareMsg);
					popup.showAtLocation(activity.findViewById(R.id.main),
							Gravity.CENTER, 0, 0);
					// Message 0 makes the handler reset and reload the card two seconds later.
					activity.handler.sendEmptyMessageDelayed(0, 2000);
				}
			} else {
				AppUtils.showToast(activity, "请先登录才能参与刮刮乐！");
				Intent i1 = new Intent(activity, LoginActivity.class);
				activity.startActivity(i1);
				activity.finish();
			}
		}

		public void onScratchStarted() {
			activity.new DrawTask().execute();
		}

	}
