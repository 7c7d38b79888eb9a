/*
 * Drives the forum screens end to end under AppRunner, starting each test from the home frame that
 * AppHost.home returns and opening a section grid with AppHost.theme. From there a board tile is
 * clicked by its tag, and each newly started screen is taken from AppHost.follow and cast, so a
 * wrong cast fails the step. Content loads asynchronously, so every check that depends on it polls
 * through AppHost.idleUntil with a bound instead of asserting at once. The Forum helpers find list
 * rows by text, tap them, type into fields and hand a finished screen's result back to the screen
 * under it. The last two tests call Forum.login first, and the third queues failures with
 * AppHost.failNext before the online-service screen opens.
 */
package com.belvenix.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.AppRunner;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.CommentActivity;
import com.belvenix.shakeshake.MicroCommunityDetailActivity_V1;
import com.belvenix.shakeshake.MicroCommunityListActivity;
import com.belvenix.shakeshake.MicroCommunityListActivity_v1;
import com.belvenix.shakeshake.PictureDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class ForumTest {

	/** Boards (type 9) -> a board's threads, pages and pull to refresh -> a thread, its pictures and pages of replies. */
	@Test
	public void boardsThreadsAndAThread() throws Exception {
		Activity frame = AppHost.home();
		Activity boards = AppHost.theme(frame, 9);
		LinearLayout grid = (LinearLayout) boards.findViewById(R.id.ll_moredemand);
		assertTrue(AppHost.idleUntil(() -> AppHost.texts(grid).containsAll(java.util.Arrays.asList("城事杂谈", "吃喝玩乐", "房产家居")), 10000));
		// Tiles are looked up by tag rather than by position, and the title asserted on the next
		// screen ties this tag to the board it opens.
		grid.findViewWithTag("1#1").performClick();
		MicroCommunityListActivity threads = (MicroCommunityListActivity) AppHost.follow(boards, 3000);
		assertEquals("吃喝玩乐", ((TextView) threads.findViewById(R.id.textviewtitle)).getText().toString());
		ListView list = (ListView) threads.findViewById(R.id.listView);
		// A first page is expected to give 11 adapter rows with one footer, and a later page drops
		// the footer. Scrolling to the end must add rows and remove the footer, and onRefresh must
		// bring back exactly the first-page state.
		assertTrue(AppHost.idleUntil(() -> list.getCount() == 11 && list.getFooterViewsCount() == 1, 10000));
		AppHost.scrollToEnd(list);
		assertTrue(AppHost.idleUntil(() -> list.getCount() > 11 && list.getFooterViewsCount() == 0, 10000));
		// onRefresh is called directly, so this checks the reload itself and not the pull gesture.
		threads.onRefresh();
		assertTrue(AppHost.idleUntil(() -> list.getCount() == 11 && list.getFooterViewsCount() == 1, 10000));

		Forum.tap(list, Forum.row(list, "四明山徒步路线分享"));
		MicroCommunityDetailActivity_V1 thread = (MicroCommunityDetailActivity_V1) AppHost.follow(threads, 3000);
		ListView posts = (ListView) thread.findViewById(R.id.listView);
		assertTrue(Forum.shows(posts, "从大俞村出发"));
		assertTrue(Forum.shows(posts, "收藏了"));
		// The first page's size is captured before scrolling, so the check after paging measures
		// growth and not a fixed count.
		int firstPage = posts.getAdapter().getCount();
		AppHost.scrollToEnd(posts);
		assertTrue(AppHost.idleUntil(() -> posts.getAdapter().getCount() > firstPage, 10000));

		LinearLayout pics = (LinearLayout) thread.findViewById(R.id.ll_pic);
		// Clicking the second of the two pictures must start PictureDetailActivity, and its id
		// extra of 1 matches that child index.
		assertEquals(2, pics.getChildCount());
		pics.getChildAt(1).performClick();
		Intent picture = shadowOf(thread).getNextStartedActivity();
		assertEquals(PictureDetailActivity.class.getName(), picture.getComponent().getClassName());
		assertEquals(1, picture.getIntExtra("id", -1));
		// Starting the recorded intent checks that the picture screen can be created from that
		// intent's extras.
		assertNotNull(AppHost.start(picture));
	}

	/** Replying when logged in (an empty reply shows the code's message), then a new thread that then lists first. */
	@Test
	public void replyAndNewThread() throws Exception {
		Forum.login();
		Activity frame = AppHost.home();
		Activity boards = AppHost.theme(frame, 9);
		LinearLayout grid = (LinearLayout) boards.findViewById(R.id.ll_moredemand);
		// This test waits for the tile with tag "1#0" to exist before clicking it, since the grid
		// fills after loading.
		assertTrue(AppHost.idleUntil(() -> grid.findViewWithTag("1#0") != null, 10000));
		grid.findViewWithTag("1#0").performClick();
		MicroCommunityListActivity threads = (MicroCommunityListActivity) AppHost.follow(boards, 3000);
		ListView list = (ListView) threads.findViewById(R.id.listView);
		assertTrue(Forum.shows(list, "有人一起看球吗"));

		Forum.tap(list, Forum.row(list, "有人一起看球吗"));
		MicroCommunityDetailActivity_V1 thread = (MicroCommunityDetailActivity_V1) AppHost.follow(threads, 3000);
		ListView posts = (ListView) thread.findViewById(R.id.listView);
		assertTrue(Forum.shows(posts, "有人一起看球吗"));
		// The first commit is made with an empty field and must only toast the enterreply string.
		// Text is then typed and committed again, and the new reply must appear in the thread's
		// list.
		thread.findViewById(R.id.buttonCommit).performClick();
		assertTrue(AppHost.toast(thread.getString(R.string.enterreply)));
		Forum.type(thread, R.id.editTextComment, "周六我可以");
		thread.findViewById(R.id.buttonCommit).performClick();
		assertTrue(AppHost.toast("回复成功"));
		assertTrue(Forum.shows(posts, "周六我可以"));

		// The thread list screen is still alive under the thread, so its right button is clicked
		// directly to open CommentActivity.
		threads.findViewById(R.id.buttonright).performClick();
		CommentActivity compose = (CommentActivity) AppHost.follow(threads, 3000);
		Forum.type(compose, R.id.editTextTitle, "三江口的游船几点开");
		Forum.type(compose, R.id.editTextContent, "想带家里老人坐一坐。");
		compose.findViewById(R.id.buttonCommit).performClick();
		// The compose screen finishing marks the post as accepted. Forum.returnResult then
		// delivers its result to the thread list, which must reload so the new title sits at row
		// 0.
		assertTrue(AppHost.idleUntil(compose::isFinishing, 10000));
		Forum.returnResult(compose, threads);
		assertTrue(AppHost.idleUntil(() -> Forum.row(list, "三江口的游船几点开") == 0, 10000));
	}

	/** Customer service (type 40) lists its section's boards; the Me tab's online service survives a failed load and refreshes. */
	@Test
	public void customerServiceAndOnlineService() throws Exception {
		Forum.login();
		FragmentActivity frame = (FragmentActivity) AppHost.home();
		Activity service = AppHost.theme(frame, 40);
		LinearLayout grid = (LinearLayout) service.findViewById(R.id.ll_moredemand);
		assertTrue(AppHost.idleUntil(() -> AppHost.texts(grid).containsAll(java.util.Arrays.asList("在线客服", "意见反馈", "节目点播")), 10000));
		grid.findViewWithTag("3#0").performClick();
		MicroCommunityListActivity board = (MicroCommunityListActivity) AppHost.follow(service, 3000);
		assertTrue(Forum.shows((ListView) board.findViewById(R.id.listView), "直播卡顿怎么办"));

		// A failure is queued twice for the same call, so the online-service screen opens against
		// failed loads.
		AppHost.failNext("api_get_weiba_dknb");
		AppHost.failNext("api_get_weiba_dknb");
		AppHost.idle(400); // the frame ignores tab taps in its first 300 ms
		frame.findViewById(R.id.imageViewbb5).performClick();
		// The Me tab's view is built after the tab switch, so the online-service entry has to be
		// waited for before it can be clicked.
		assertTrue(AppHost.idleUntil(() -> frame.findViewById(R.id.tv_online_service) != null, 5000));
		frame.findViewById(R.id.tv_online_service).performClick();
		MicroCommunityListActivity_v1 online = (MicroCommunityListActivity_v1) AppHost.follow(frame, 3000);
		AppHost.idle(1500);
		ListView list = (ListView) online.findViewById(R.id.listView);
		// Subtracting the footer count from the adapter count leaves the data rows, and after the
		// failed loads there must be none.
		assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
		// A refresh after the failures must recover, filling the list and setting the article
		// count text to "2".
		online.onRefresh();
		assertTrue(Forum.shows(list, "积分兑换的礼品多久到"));
		assertEquals("2", ((TextView) online.findViewById(R.id.tv_artNum)).getText().toString());
	}
}
