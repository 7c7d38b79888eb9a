/*
 * Tests for the on-demand part of the TV tab. episodes opens the first TV channel's first column
 * and returns its episode list. count counts list rows without headers, and drag sends a
 * four-event vertical swipe. The tests cover pull-up loading and pull-down refresh of episodes,
 * playing an episode and posting a comment after logging in, and a radio episode's player moving
 * to full screen. Static MyApplication fields are reset before each test.
 */
package com.belvenix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.app.MyApplication;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.LoginActivity;
import com.belvenix.shakeshake.TVListActivity;
import com.belvenix.shakeshake.TVPlayerActivity;
import com.belvenix.util.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class OnDemandTest {

	@Before
	public void freshStart() {
		MyApplication.isTV = true;
		MyApplication.position = 0;
		MyApplication.currenPlayPosition = "";
	}

	/** TV tab, its on-demand page, the first channel's first column: its episode list. */
	static Activity episodes() throws Exception {
		Activity frame = LiveTest.liveTab();
		frame.findViewById(R.id.ll_sc_title2).performClick();
		LinearLayout cards = (LinearLayout) frame.findViewById(R.id.ll_moredemand);
		// The container is looked up again on each poll, because it may not exist yet. The page is
		// ready once it holds 5 channel cards.
		assertTrue(AppHost.idleUntil(() -> frame.findViewById(R.id.ll_moredemand) != null
				&& ((LinearLayout) frame.findViewById(R.id.ll_moredemand)).getChildCount() == 5, 5000));
		View card = ((LinearLayout) frame.findViewById(R.id.ll_moredemand)).getChildAt(0);
		assertEquals("新闻综合频道", ((TextView) card.findViewById(R.id.tv_tv1_title)).getText().toString());
		GridView columns = (GridView) card.findViewById(R.id.gv_tv);
		// The first card, the news channel, has 2 columns; column 0 is opened.
		assertEquals(2, columns.getCount());
		columns.performItemClick(null, 0, 0);
		Activity list = AppHost.follow(frame, 3000);
		assertTrue(list instanceof TVListActivity);
		return list;
	}

	static int count(ListView list) {
		// The list adapter is wrapped in a HeaderViewListAdapter. Counting the wrapped adapter
		// leaves out header and footer views, and a list without that wrapper throws
		// ClassCastException.
		return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		// Four y values: the start, a quarter of the way, then the end twice. For drag(refresh,
		// 500, 100) they are 500, 400, 100, 100.
		float[] ys = { fromY, fromY + (toY - fromY) / 4, toY, toY };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0));
	}

	@Test
	public void columnListsItsEpisodesLoadsMoreAndRefreshes() throws Exception {
		Activity list = episodes();
		assertEquals("宁波新闻", ((TextView) list.findViewById(R.id.textviewtitle)).getText().toString());
		GridView grid = (GridView) list.findViewById(R.id.view_tv);
		View refresh = list.findViewById(R.id.main_pull_refresh_view_tv);
		// The first page holds 14 episodes. Pulling up from the last one adds 2 more, making 16,
		// and pulling down from the first reloads back to 14.
		assertTrue(AppHost.idleUntil(() -> grid.getCount() == 14, 5000));
		grid.setSelection(grid.getCount() - 1); // pulling up loads more once the last episode shows
		AppHost.idle(300);
		drag(refresh, 500, 100);
		assertTrue(AppHost.idleUntil(() -> grid.getCount() == 16, 5000));
		grid.setSelection(0); // and pulling down refreshes from the first
		AppHost.idle(300);
		drag(refresh, 100, 500);
		assertTrue(AppHost.idleUntil(() -> grid.getCount() == 14, 5000));
		AppHost.idle(300);
		// After the refresh ends, the header must no longer show "正在刷新", meaning "refreshing".
		assertFalse(AppHost.texts(refresh).toString().contains("正在刷新"));

		grid.performItemClick(null, 1, 1);
		Activity player = AppHost.follow(list, 3000);
		AppHost.idle(1500);
		// The episode at position 1 opens a player that shows "暂无数据", meaning "no data".
		assertTrue(AppHost.texts(player.getWindow().getDecorView()).contains("暂无数据"));
	}

	@Test
	public void episodePlaysListsCommentsAndPostsOneAfterLogin() throws Exception {
		Activity list = episodes();
		GridView grid = (GridView) list.findViewById(R.id.view_tv);
		assertTrue(AppHost.idleUntil(() -> grid.getCount() == 14, 5000));
		grid.performItemClick(null, 0, 0);
		TVPlayerActivity player = (TVPlayerActivity) AppHost.follow(list, 3000);
		assertEquals("宁波新闻 2016-03-16", ((TextView) player.findViewById(R.id.tv_video_title)).getText().toString());
		ListView comments = (ListView) player.findViewById(R.id.listView);
		// The comment list starts with 5 rows in its wrapped adapter.
		assertTrue(AppHost.idleUntil(() -> count(comments) == 5, 5000));
		TVPlayerActivity.mVVCtl.playPauseButton.performClick();
		assertTrue(AppHost.idleUntil(() -> TVPlayerActivity.mVV.isPlaying(), 3000));

		EditText input = (EditText) player.findViewById(R.id.et_comment);
		input.setText("回放很清楚");
		player.findViewById(R.id.tv_send).performClick();
		// Sending without a signed-in user opens the login screen instead of posting.
		Activity login = AppHost.follow(player, 3000);
		assertTrue(login instanceof LoginActivity);
		((EditText) login.findViewById(R.id.editTextUserName)).setText("zhangwei");
		((EditText) login.findViewById(R.id.editTextUserPassword)).setText("zw123456");
		login.findViewById(R.id.buttonLogin).performClick();
		// A positive user id in UserPrefs shows the login finished.
		assertTrue(AppHost.idleUntil(() -> UserPrefs.getUid(player) > 0, 5000));

		player.findViewById(R.id.tv_send).performClick();
		// Right after sending, the count is 6 at once, with no wait, so the new comment is added
		// to the list straight away.
		assertEquals(6, count(comments));
		AppHost.idle(500);
		// Pulling the comments down reloads them back to 5 rows. These must hold the posted text
		// and the signed-in user's name.
		drag(comments, 50, 300);
		assertTrue(AppHost.idleUntil(() -> count(comments) == 5
				&& AppHost.texts(comments).contains("回放很清楚"), 5000));
		System.out.println("TEXTS " + AppHost.texts(comments));
		assertTrue(AppHost.texts(comments).contains("张伟"));
	}

	static String firstCard(Activity frame) {
		LinearLayout cards = (LinearLayout) frame.findViewById(R.id.ll_moredemand);
		// Gives null when the container is missing or still empty, so the polls below can wait on
		// it.
		return cards == null || cards.getChildCount() == 0 ? null
				: ((TextView) cards.getChildAt(0).findViewById(R.id.tv_tv1_title)).getText().toString();
	}

	@Test
	public void radioEpisodeTurnsToFullScreen() throws Exception {
		Activity frame = LiveTest.liveTab();
		frame.findViewById(R.id.ll_sc_title2).performClick();
		assertTrue(AppHost.idleUntil(() -> "新闻综合频道".equals(firstCard(frame)), 5000));
		frame.findViewById(R.id.textviewtitle02).performClick();
		// The radio switch replaces the cards, so the first card's title changes from the TV
		// channel to the radio channel.
		assertTrue(AppHost.idleUntil(() -> "新闻综合广播".equals(firstCard(frame)), 5000));
		GridView columns = (GridView) ((LinearLayout) frame.findViewById(R.id.ll_moredemand)).getChildAt(0).findViewById(R.id.gv_tv);
		columns.performItemClick(null, 0, 0);
		Activity list = AppHost.follow(frame, 3000);
		ListView episodes = (ListView) list.findViewById(R.id.view_fm);
		assertTrue(AppHost.idleUntil(() -> episodes.getCount() > 0, 5000));
		episodes.performItemClick(null, 0, 0);
		TVPlayerActivity player = (TVPlayerActivity) AppHost.follow(list, 3000);
		// the host turns the screen: the player handles the change itself (configChanges)
		Configuration land = new Configuration(player.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		player.onConfigurationChanged(land);
		// The video view must now sit in view_holder1.
		assertSame(player.findViewById(R.id.view_holder1), TVPlayerActivity.mVV.getParent());
	}
}
