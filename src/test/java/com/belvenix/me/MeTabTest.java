/*
 * Drives the Me tab end to end under Robolectric. Each test starts the home frame and taps the Me
 * tab. It then either logs in through the real login screen or seeds a signed-in account with
 * MeHost.loggedIn. Assertions read the tab's name, points and sign-in views, and the intents its
 * rows start. Robolectric does not deliver a finished screen's result by itself, so the login
 * helper passes it to the frame before the tab is checked.
 */
package com.belvenix.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.AddressActivity;
import com.belvenix.shakeshake.EditMyDataActivity_V1;
import com.belvenix.shakeshake.ExchangeRecordActivity;
import com.belvenix.shakeshake.LoginActivity;
import com.belvenix.shakeshake.MicroCommunityListActivity_v1;
import com.belvenix.shakeshake.MyCouponRecordActivity;
import com.belvenix.shakeshake.MyFriendsActivity;
import com.belvenix.shakeshake.MyMessageActivity;
import com.belvenix.shakeshake.SystemSetupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

	/**
	 * Taps the name view, which opens LoginActivity while logged out, fills in the credentials and
	 * waits up to 10 s for the login screen to finish. The frame only sees the login once
	 * MeHost.returnResult delivers that finished screen's result.
	 */
	private static Activity login(Activity frame, View me, String username, String password) throws Exception {
		me.findViewById(R.id.tv_name).performClick();
		Activity login = AppHost.follow(frame, 3000);
		assertTrue(login instanceof LoginActivity);
		((TextView) login.findViewById(R.id.editTextUserName)).setText(username);
		((TextView) login.findViewById(R.id.editTextUserPassword)).setText(password);
		login.findViewById(R.id.buttonLogin).performClick();
		assertTrue(AppHost.idleUntil(login::isFinishing, 10000));
		MeHost.returnResult(frame, login);
		return login;
	}

	/**
	 * Strips the "积分：" prefix and parses the rest, so "积分：120" gives 120. Any other text throws
	 * NumberFormatException, which is why the test waits for the prefix before the first parse.
	 */
	private static int points(TextView view) {
		return Integer.parseInt(view.getText().toString().replace("积分：", ""));
	}

	@Test
	public void logsInShowsPointsSignsInOnceADayAndLogsOut() throws Exception {
		Activity frame = AppHost.home();
		View me = MeHost.meTab(frame);
		TextView name = (TextView) me.findViewById(R.id.tv_name), points = (TextView) me.findViewById(R.id.tv_points);
		View sign = me.findViewById(R.id.bt_sign);
		// Logged out, the name view shows the login prompt and the sign-in button is hidden.
		assertEquals("立即登录", name.getText().toString());
		assertEquals(View.GONE, sign.getVisibility());

		login(frame, me, "wangfang", "wf2015");
		// Points arrive asynchronously after login, so the test waits for the prefixed text before
		// parsing.
		assertTrue(AppHost.idleUntil(() -> points.getText().toString().startsWith("积分："), 10000));
		assertEquals("王芳", name.getText().toString());
		int before = points(points);
		assertTrue(sign.isEnabled());
		sign.performClick();
		// Waiting for any change first avoids reading the old value; the sign-in must then add
		// exactly 5 points.
		assertTrue(AppHost.idleUntil(() -> points(points) != before, 10000));
		assertEquals(before + 5, points(points));

		me.findViewById(R.id.tv_logout).performClick();
		assertEquals("立即登录", name.getText().toString());
		// After logging out and in again, the sign-in button must end up disabled and the total
		// must stay at before + 5, so a second sign-in is not offered.
		login(frame, me, "wangfang", "wf2015");
		assertTrue(AppHost.idleUntil(() -> !sign.isEnabled(), 10000));
		assertEquals(before + 5, points(points));
	}

	@Test
	public void rowsOpenTheirScreensAndLoggedOutAsksForLogin() throws Exception {
		Activity frame = AppHost.home();
		View me = MeHost.meTab(frame);
		me.findViewById(R.id.tv_address).performClick();
		// Logged out, the address row starts LoginActivity, while the settings row opens
		// SystemSetupActivity directly.
		assertEquals(LoginActivity.class.getName(), shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
		me.findViewById(R.id.tv_setting).performClick();
		assertEquals(SystemSetupActivity.class.getName(), shadowOf(frame).getNextStartedActivity().getComponent().getClassName());

		MeHost.loggedIn(frame, 10005, "chenjing", "13505740005", "陈静");
		// rows and screens are parallel arrays, where index i pairs a row with the activity it
		// must start, so both the info row and the head image map to EditMyDataActivity_V1. A new
		// row needs an entry at the same index in both arrays.
		int[] rows = { R.id.tv_address, R.id.tv_info, R.id.iv_head, R.id.tv_message, R.id.tv_gift, R.id.tv_card,
				R.id.tv_my_friend, R.id.tv_online_service };
		Class<?>[] screens = { AddressActivity.class, EditMyDataActivity_V1.class, EditMyDataActivity_V1.class,
				MyMessageActivity.class, ExchangeRecordActivity.class, MyCouponRecordActivity.class, MyFriendsActivity.class,
				MicroCommunityListActivity_v1.class };
		for (int i = 0; i < rows.length; i++) {
			me.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
