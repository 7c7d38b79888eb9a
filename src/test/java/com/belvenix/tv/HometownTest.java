/*
 * Tests for the hometown channel page, reached from home through the citywide tab's services grid.
 * The hometown helper waits for a ServiceFragment to show more than one service, then opens the
 * second one. The header and firstChannel helpers find cities inside the page's rows container.
 * The tests check the letter index, that a city's first channel starts live playback, and the
 * server error toast.
 */
package com.belvenix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.belvenix.AppHost;
import com.belvenix.myfragment.ServiceFragment;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.HometownChannelActivity;
import com.belvenix.shakeshake.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HometownTest {

	/** Home, the citywide tab's services page, its hometown channel service. */
	static Activity hometown() throws Exception {
		FragmentActivity frame = (FragmentActivity) AppHost.home();
		AppHost.idle(300);
		frame.findViewById(R.id.imageViewbb4).performClick();
		AppHost.idleUntil(() -> frame.findViewById(R.id.ll_sc_title3) != null, 5000);
		frame.findViewById(R.id.ll_sc_title3).performClick();
		// A one-element array, so the lambda below can store the grid it finds.
		GridView[] grid = new GridView[1];
		assertTrue(AppHost.idleUntil(() -> {
			for (Fragment f : AppHost.fragments(frame))
				if (f instanceof ServiceFragment && f.getView() != null)
					grid[0] = (GridView) f.getView().findViewById(R.id.service_gridview);
			// The grid must hold more than one item, because position 1 is clicked next.
			return grid[0] != null && grid[0].getCount() > 1;
		}, 8000));
		// Passes a null view, position 1 and id 1. This is the second service in the grid.
		grid[0].performItemClick(null, 1, 1);
		Activity hometown = AppHost.follow(frame, 3000);
		assertTrue(hometown instanceof HometownChannelActivity);
		return hometown;
	}

	/** A city's header above its rows. */
	static View header(Activity hometown, String city) {
		ViewGroup rows = (ViewGroup) hometown.findViewById(R.id.ll_moredemand);
		for (int i = 0; i < rows.getChildCount(); i++)
			if (rows.getChildAt(i) instanceof TextView && city.equals(((TextView) rows.getChildAt(i)).getText().toString()))
				return rows.getChildAt(i);
		return null;
	}

	/** The first channel cell of a city's rows. */
	static View firstChannel(Activity hometown, String city) {
		ViewGroup rows = (ViewGroup) hometown.findViewById(R.id.ll_moredemand);
		// The city's channels sit in the child right after its header. If the city has no header,
		// indexOfChild returns -1 and the lookup falls on child 0.
		return rows.getChildAt(rows.indexOfChild(header(hometown, city)) + 1).findViewById(R.id.imageViewDemand1);
	}

	@Test
	public void citiesAreListedByInitialAndAChannelPlays() throws Exception {
		Activity hometown = hometown();
		ViewGroup rows = (ViewGroup) hometown.findViewById(R.id.ll_moredemand);
		assertEquals("安阳", ((TextView) rows.getChildAt(0)).getText().toString());
		// the letter index scrolls the list to the first city of the touched letter
		ViewGroup index = (ViewGroup) hometown.findViewById(R.id.ll_sortindex);
		hometown.onWindowFocusChanged(true); // the system gives the shown window focus
		AppHost.idle(200);
		// One child for each letter A to Z. Counting from A at 0, child 13 is N.
		assertEquals(26, index.getChildCount());
		View n = index.getChildAt(13);
		// The touch lands at x 5, on the vertical middle of the N cell, in the index view's own
		// coordinates.
		index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, n.getTop() + n.getHeight() / 2f, 0));
		assertEquals("N", ((TextView) hometown.findViewById(R.id.textview_show)).getText().toString());
		// Touching N scrolls the list so that the header of the first N city, 南通, is at the top.
		assertEquals(header(hometown, "南通").getTop(), hometown.findViewById(R.id.scrollView1).getScrollY());
		firstChannel(hometown, "宁波").performClick();
		Activity player = AppHost.follow(hometown, 5000);
		assertTrue(player instanceof VideoPlayActivity);
		// The channel passes its stream, its name and the LIVE play type to the player as intent
		// extras.
		assertEquals("http://yao.hls.video.example/live/ningbo_news/index.m3u8", player.getIntent().getStringExtra("path"));
		assertEquals("新闻综合", player.getIntent().getStringExtra("channelName"));
		assertEquals(VideoPlayActivity.LIVE, player.getIntent().getStringExtra(VideoPlayActivity.PLAYTYPE));
		VideoView video = (VideoView) player.findViewById(R.id.my_video);
		assertEquals("http://yao.hls.video.example/live/ningbo_news/index.m3u8", shadowOf(video).getVideoURIString());
		shadowOf(video).getOnPreparedListener().onPrepared(null); // the stream is ready
		assertTrue(video.isPlaying());
	}

	@Test
	public void channelWithoutStreamSaysTheServerFailed() throws Exception {
		Activity hometown = hometown();
		// This city's first channel has no stream. The expected toast means the server data could
		// not be fetched.
		firstChannel(hometown, "澳门").performClick();
		assertTrue(AppHost.idleUntil(() -> "服务器数据获取失败！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
	}
}
