/*
 * Tests the points shake page. A signed-in user opens it from a home icon; one shake wins points
 * with one sound, and the record page then lists them. The frame's own shake page, shown when the
 * news channel is turned off, also wins points. A logged-out user who turns sound off is told to
 * log in, LoginActivity is started, and no sound plays. The device side (sensor, shake and sounds
 * played) comes from Shaker.
 */
package com.belvenix.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.belvenix.AppHost;
import com.belvenix.account.Account;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.LoginActivity;
import com.belvenix.shakeshake.MyScoreRecordActivity;
import com.belvenix.shakeshake.ShakeActivity;
import com.belvenix.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

	@Test
	public void shakeWinsPointsWithSoundAndTheRecordListsThem() throws Exception {
		Shaker.accelerometer();
		Activity frame = AppHost.home();
		Account.signedIn(10002, "lina", "13905740002", "李娜");
		// the home page's first function icon carries type 1
		assertTrue(AppHost.idleUntil(() -> ((ListView) frame.findViewById(R.id.news_listView)).getAdapter() != null, 10000));
		frame.findViewById(R.id.imageViewNum1).performClick();
		ShakeActivity shake = (ShakeActivity) AppHost.follow(frame, 5000);
		Shaker.shake();
		assertTrue(AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().contains("点积分"), 20000));
		// The shake must have played exactly one sound on the page's SoundPool.
		assertEquals(1, Shaker.played(shake));
		// find is used, not matches, since the toast may hold more text around the captured
		// number.
		Matcher m = Pattern.compile("摇得(\\d+)点积分").matcher(ShadowToast.getTextOfLatestToast());
		assertTrue(m.find());
		String points = m.group(1);

		shake.findViewById(R.id.tv_points).performClick();
		MyScoreRecordActivity record = (MyScoreRecordActivity) AppHost.follow(shake, 5000);
		ListView list = (ListView) record.findViewById(R.id.listView);
		if (points.equals("0")) {
			AppHost.idle(2000);
			// Zero points leave no record: the rows minus the footer must be zero after two
			// seconds of idling.
			assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
		} else {
			assertTrue(AppHost.idleUntil(() -> AppHost.texts(list).contains("+" + points), 10000));
		}
	}

	@Test
	public void theFramesShakePageWinsPointsToo() throws Exception {
		Shaker.accelerometer();
		Activity frame = AppHost.home();
		Account.signedIn(10003, "wangfang", "13705740003", "王芳");
		// The static flag is flipped only for the click and restored in finally, so later tests
		// see the news channel even if the click throws.
		AppUtils.newsChannelEnabled = false; // the news button then shows the shake page
		try {
			AppHost.idle(400);
			frame.findViewById(R.id.imageViewbb1).performClick();
		} finally {
			AppUtils.newsChannelEnabled = true;
		}
		AppHost.idle(500);
		Shaker.shake();
		assertTrue(AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().contains("点积分"), 20000));
	}

	@Test
	public void loggedOutShakeAsksToLogInWithoutSoundWhenSoundIsOff() throws Exception {
		Shaker.accelerometer();
		Activity frame = AppHost.home();
		// the menu's shake entry (the home page's function icon asks a logged-out user to log in first)
		frame.findViewById(R.id.buttonright).performClick();
		// The menu is a popup window, reached through the application shadow's latest popup.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_2).performClick();
		ShakeActivity shake = (ShakeActivity) AppHost.follow(frame, 5000);
		// This turns the page's sound off before the shake.
		shake.findViewById(R.id.imageViewVoice).performClick();
		Shaker.shake();
		assertTrue(AppHost.idleUntil(() -> "请先登录才能参与摇积分！".equals(ShadowToast.getTextOfLatestToast()), 20000));
		// The next activity the shake page started must be the login page.
		assertEquals(LoginActivity.class.getName(), shadowOf(shake).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, Shaker.played(shake));
	}
}
