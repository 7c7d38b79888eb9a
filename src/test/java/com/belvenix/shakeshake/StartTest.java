/*
 * Robolectric tests of the app's start, covering three paths. The splash loads the channel list
 * and either opens the main frame, stays put with a notice when that load fails, or shows a cached
 * ad first. AppHost.failNext makes the named request fail before launch. AppHost.follow returns
 * the activity the given one starts, or null if none starts within the timeout. The ad test needs
 * two launches: the first fetches and caches the ad, and the second finds it.
 */
package com.belvenix.shakeshake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.myfragment.FrameActivity;
import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashLoadsTheChannelsAndOpensTheHomePage() throws Exception {
		AppHost.failNext("api_get_front_in_ad"); // no ad cached: the frame follows the splash
		Activity splash = AppHost.launch();
		assertTrue(splash instanceof MainActivity);
		Activity frame = AppHost.follow(splash, 10000);
		assertTrue(frame instanceof FrameActivity);
		// The frame receives the loaded channels as the serializable "tvtitleresponse" extra, so a
		// null here means the splash did not pass them on.
		assertNotNull(frame.getIntent().getSerializableExtra("tvtitleresponse"));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void failedChannelLoadKeepsTheSplashWithItsNotice() throws Exception {
		AppHost.failNext("task:get-children-columns");
		Activity splash = AppHost.launch();
		TextView title = (TextView) splash.findViewById(R.id.textView1);
		AppHost.idleUntil(() -> title.getText().length() > 0, 10000);
		assertEquals(splash.getString(R.string.no_titleinfo), title.getText().toString());
		// With the channel load failed, nothing may start within 3 seconds: the splash stays on
		// screen.
		assertNull(AppHost.follow(splash, 3000));
	}

	@Test
	public void cachedAdIsShownForItsDurationBeforeTheHomePage() throws Exception {
		// a start fetches the ad and caches it for the next start
		Activity first = AppHost.launch();
		File image = new File(AppUtils.rootDir, AppUtils.adImageDir + "/stxy");
		// Both conditions are needed before the second launch: the ad image must be written, and
		// the first splash must have moved on.
		assertTrue(AppHost.idleUntil(() -> image.length() > 0 && first.isFinishing(), 10000));
		// Drops the intents the first splash started, so they are not confused with the second
		// launch's.
		shadowOf(first).clearNextStartedActivities();

		Activity ad = AppHost.follow(AppHost.launch(), 10000);
		assertTrue(ad instanceof AdvertisementActivity);
		assertNotNull(((ImageView) ad.findViewById(R.id.imageView_ad)).getDrawable());
		assertEquals("2", com.belvenix.util.UserPrefs.getAdDuration(ad));
		long shown = System.currentTimeMillis();
		Activity frame = AppHost.follow(ad, 10000);
		assertTrue(frame instanceof FrameActivity);
		// The ad duration reads "2" seconds. A lower bound of 1500 ms checks that the frame waited
		// about that long, with some slack for timing.
		assertTrue(System.currentTimeMillis() - shown > 1500);
		assertNotNull(frame.getIntent().getSerializableExtra("tvtitleresponse"));
	}
}
