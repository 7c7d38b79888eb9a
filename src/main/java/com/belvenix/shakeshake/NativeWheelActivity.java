/*
 * Runs a four-sector prize wheel. Pressing start sets isDrawing and sends a draw request with the
 * channel flag and uid. A reply of "ok" with draw 1 to 4 marks the user centre as changed and
 * spins to sector draw − 1; anything else clears isDrawing and shows the server's message or a
 * network error. spinTo turns the wheel three whole turns plus the offset to the chosen sector's
 * middle, keeps the running angle in currentAngle, and hands the end of the animation to
 * WheelAnimationEndListener.
 */
package com.belvenix.shakeshake;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.app.MyApplication;
import com.belvenix.ningbo.R;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 大转盘: the server draws the prize, the wheel turns to its sector, and WheelAnimationEndListener
 * shows the result.
 */
public class NativeWheelActivity extends SwipeBackActivity implements View.OnClickListener {

	public static class DrawData {
		public int draw;
	}

	public static class DrawResponse {
		public String status;
		public String message;
		public DrawData data;
	}

	/** Sectors of 90 degrees, clockwise from the pointer at the top. */
	String[] prizeNames = {"一等奖", "二等奖", "三等奖", "谢谢参与"};

	Button backButton;
	TextView titleView;
	View wheelView;
	Button startButton;

	/**
	 * Makes further start presses do nothing while a draw is pending; in this class only the
	 * failure path of DrawTask clears it.
	 */
	boolean isDrawing;
	/**
	 * Running rotation in degrees, never reduced modulo 360, so each new animation starts where
	 * the last one stopped.
	 */
	float currentAngle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_native_wheel);
		backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_wheel);
		wheelView = findViewById(R.id.ll_wheel);
		startButton = (Button) findViewById(R.id.buttonStart);
		startButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.buttonleft) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (id == R.id.buttonStart && !isDrawing) {
			isDrawing = true;
			new DrawTask().execute();
		}
	}

	/** The prize under the pointer when the wheel stands at angle (0 to 359). */
	String compareAngle(float angle) {
		// Example: a resting angle of 45 gives (315 % 360) / 90 = 3, the last sector; an angle of
		// 315 gives 45 / 90 = 0, the first prize.
		int index = (int) (((360 - angle) % 360) / 90);
		// Indices 0 to 2 are prizes and get the congratulation text; index 3 gets the
		// encouragement text.
		if (index <= 2) {
			return "恭喜您！\n抽中" + prizeNames[index] + "！";
		}
		return prizeNames[index] + "！\n大奖等着您！";
	}

	void spinTo(int index) {
		// Middle of the sector as a clockwise rotation: index 0 gives 315, index 1 gives 225 and
		// index 3 gives 45, and compareAngle maps each of these back to the same index.
		float target = (360 - index * 90 - 45) % 360;
		// Adds three full turns plus the forward distance from the current resting angle to
		// target. Example: from 1305 (resting at 225) to index 3, (45 − 225 + 360) % 360 = 180, so
		// to = 1305 + 1080 + 180 = 2565, which rests at 45.
		float to = currentAngle + 3 * 360 + ((target - currentAngle % 360) + 360) % 360;
		RotateAnimation animation = new RotateAnimation(currentAngle, to,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(4000);
		// Keeps the wheel drawn at the final angle after the animation ends, matching the value
		// stored in currentAngle.
		animation.setFillAfter(true);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setAnimationListener(new WheelAnimationEndListener(this));
		currentAngle = to;
		wheelView.startAnimation(animation);
	}

	class DrawTask extends AsyncTask<Object, Void, Void> {
		DrawResponse result;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			result = new DrawResponse();
		}

		@Override
		protected Void doInBackground(Object... params) {
			String json = ApiHttpUtil.postEncryptedQuery(
					"http://yao.example/plugin.php?id=cutv_zhuanpan:cutv_zhuanpan_v1&action=draw",
					"ChannelFlag=" + UserPrefs.getChannelFlag(NativeWheelActivity.this)
							+ "&uid=" + Integer.toString(UserPrefs.getUid(NativeWheelActivity.this)));
			ApiHttpUtil.fillFromJson(result, json);
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			if (result != null && "ok".equals(result.status) && result.data != null
					&& result.data.draw >= 1 && result.data.draw <= 4) {
				MyApplication.userCenterChanged = true;
				spinTo(result.data.draw - 1);
			} else {
				isDrawing = false;
				if (result != null && "no".equals(result.status)) {
					AppUtils.showToast(NativeWheelActivity.this, result.message);
				} else {
					AppUtils.showToastRes(NativeWheelActivity.this, R.string.no_network);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		com.tencent.stat.StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		com.tencent.stat.StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.releaseToast();
	}
}
