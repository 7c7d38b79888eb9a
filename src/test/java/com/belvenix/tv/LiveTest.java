/*
 * Tests for the TV tab's live page, whose liveTab and pick helpers EpgTest and OnDemandTest also
 * use. liveTab opens the tab and waits for the channel grid. pick clicks a grid cell. stream reads
 * the URL the shared video view was given. The tests check that TV and radio channels play the
 * right stream, that play and pause work, that full screen moves the video into a landscape
 * holder, and that the activity headline opens its web page.
 */
package com.belvenix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.app.MyApplication;
import com.belvenix.myfragment.DirectFragment;
import com.belvenix.net.Constant;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.ActivityTipWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class LiveTest {

	/**
	 * The MyApplication fields are static and persist across tests, so they are reset before each
	 * one.
	 */
	@Before
	public void freshStart() {
		MyApplication.isTV = true;
		MyApplication.position = 0;
		MyApplication.currenPlayPosition = "";
	}

	/** Home, then the TV tab: its live page with the channel grid. */
	static Activity liveTab() throws Exception {
		Activity frame = AppHost.home();
		AppHost.idle(300);
		frame.findViewById(R.id.imageViewbb2).performClick();
		AppHost.idleUntil(() -> frame.findViewById(R.id.program_list_gv) != null, 5000);
		AppHost.idle(300);
		return frame;
	}

	static void pick(Activity frame, int position) {
		GridView grid = (GridView) frame.findViewById(R.id.program_list_gv);
		// Clicks the visible child at that position, using the position as the id too. getChildAt
		// gives null if the cell is not laid out.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	/** The stream handed to the player. */
	static String stream() throws Exception {
		// getDeclaredField looks only at the runtime class of the video view. A path field
		// declared in a superclass would throw NoSuchFieldException.
		java.lang.reflect.Field f = DirectFragment.videoView.getClass().getDeclaredField("path");
		f.setAccessible(true);
		return (String) f.get(DirectFragment.videoView);
	}

	@Test
	public void tvChannelPlaysWithControlsAndFullScreen() throws Exception {
		Activity frame = liveTab();
		assertEquals(Arrays.asList(Constant.Strs), AppHost.texts(frame.findViewById(R.id.program_list_gv)));
		pick(frame, 2);
		assertTrue(AppHost.idleUntil(() -> DirectFragment.videoView.isPlaying(), 5000));
		assertEquals("http://stream.example/live/nbtv3.m3u8", stream());
		// Waits 2500 ms so the control's current time has moved off "00:00".
		AppHost.idle(2500);
		assertNotEquals("00:00", DirectFragment.mediaControl.currentTimeView.getText().toString());

		DirectFragment.mediaControl.playPauseButton.performClick();
		assertFalse(DirectFragment.videoView.isPlaying());
		DirectFragment.mediaControl.playPauseButton.performClick();
		assertTrue(DirectFragment.videoView.isPlaying());

		// The full-screen button is taken to be the media control's last child.
		View fullScreen = DirectFragment.mediaControl.getChildAt(DirectFragment.mediaControl.getChildCount() - 1);
		fullScreen.performClick();
		AppHost.idle(200);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, frame.getRequestedOrientation());
		// Requesting landscape only changes getRequestedOrientation. The test applies the land
		// qualifier and delivers the configuration change itself.
		RuntimeEnvironment.setQualifiers("+land");
		frame.onConfigurationChanged(frame.getResources().getConfiguration());
		View holder = (View) DirectFragment.videoView.getParent();
		assertEquals(R.id.view_holder, holder.getId());
		// In landscape the video view sits in a view_holder other than the fragment's own
		// viewHolder, and it keeps playing.
		assertTrue(holder != DirectFragment.viewHolder);
		assertTrue(DirectFragment.videoView.isPlaying());
	}

	@Test
	public void activityLineOpensTheHeadlinesOwnPage() throws Exception {
		Activity frame = liveTab();
		View line = frame.findViewById(R.id.view_activity);
		TextSwitcher titles = (TextSwitcher) line.findViewById(R.id.textSwitcher);
		// the first headline has its own page (link_content) and no out_url
		assertTrue(AppHost.idleUntil(() -> "摇一摇抢年货，大奖等你拿".equals(((TextView) titles.getCurrentView()).getText().toString()), 10000));
		// Clicked only once the switcher shows the expected headline. That headline has its own
		// page, so the web view loads it directly.
		line.performClick();
		Activity tip = AppHost.follow(frame, 3000);
		assertTrue(tip instanceof ActivityTipWebView);
		assertEquals("http://hd.tvstation.example/app/nianhuo/index.html", shadowOf((WebView) tip.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void radioSwitchListsStationsAndPlaysThePickedOne() throws Exception {
		Activity frame = liveTab();
		// Switches the grid from TV channels to radio stations, which must read as
		// Constant.VioStrs.
		frame.findViewById(R.id.textviewtitle02).performClick();
		AppHost.idle(500);
		assertEquals(Arrays.asList(Constant.VioStrs), AppHost.texts(frame.findViewById(R.id.program_list_gv)));
		pick(frame, 2);
		assertTrue(AppHost.idleUntil(() -> DirectFragment.videoView.isPlaying(), 5000));
		assertEquals("http://stream.example/live/fm939.m3u8", stream());
		// "交通广播" is the name of the station at position 2 and shows as the playing title.
		assertEquals("交通广播", ((TextView) frame.findViewById(R.id.videoName)).getText().toString());

		View play = frame.findViewById(R.id.tv_btn_play);
		play.performClick();
		assertFalse(DirectFragment.videoView.isPlaying());
		play.performClick();
		// The wait is not asserted here; the next line checks the result. Resuming must keep the
		// same stream.
		AppHost.idleUntil(() -> DirectFragment.videoView.isPlaying(), 3000);
		assertTrue(DirectFragment.videoView.isPlaying());
		assertEquals("http://stream.example/live/fm939.m3u8", stream());
	}
}
