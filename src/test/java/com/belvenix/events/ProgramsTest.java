/*
 * Covers the screens that themes 6, 13, 10 and 7 open: programme and gift lists, reviews, and
 * hosts with their forum. Rows are tapped and the started intent is either read back or followed
 * to run the next screen. The host test goes deepest: host page, threads, replies, then a post
 * that needs a login and comes back at the top of the thread list.
 */
package com.belvenix.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.belvenix.AppHost;
import com.belvenix.AppRunner;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.LoginActivity;
import com.belvenix.shakeshake.MicroCommunityDetailActivity;
import com.belvenix.shakeshake.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class ProgramsTest {

	/** The screen that the interaction tab's theme of this number opens. */
	static Activity open(int type) throws Exception {
		Activity frame = AppHost.home();
		return AppHost.theme(frame, type);
	}

	static Intent click(Activity screen, ListView list, int row) {
		shadowOf(list).performItemClick(row);
		return Events.next(screen);
	}

	@Test
	public void programmeAndGiftListsPageAndRowsOpenTheirPages() throws Exception {
		Activity programs = open(6);
		ListView list = (ListView) programs.findViewById(R.id.listViewProgram);
		assertTrue(AppHost.rows(list, 5 + 1));
		AppHost.scrollToEnd(list);
		assertTrue(AppHost.rows(list, 7));
		// Position 6 is the seventh row, which only the second page brings, and it opens programme
		// 7's page.
		Intent page = click(programs, list, 6);
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://hd.tvstation.example/app/jiemu/7.html", page.getStringExtra("url"));
		Activity gifts = open(13);
		ListView giftList = (ListView) gifts.findViewById(R.id.listViewProgram);
		assertTrue(AppHost.rows(giftList, 5 + 1));
		page = click(gifts, giftList, 1);
		// Gift rows pass a title extra besides the URL, and position 1 gives the second gift's
		// page.
		assertEquals("http://hd.tvstation.example/app/lipin/2.html", page.getStringExtra("url"));
		assertEquals("电影票两张", page.getStringExtra("title"));
	}

	@Test
	public void reviewsPageAndAPostOpens() throws Exception {
		Activity reviews = open(10);
		ListView list = (ListView) reviews.findViewById(R.id.listView);
		assertTrue(AppHost.rows(list, 5 + 1));
		AppHost.idle(500);
		// After the first page, the list is left idle for 500 ms and must still hold 5 + 1 rows,
		// so no second page loads before a scroll.
		assertEquals(5 + 1, list.getCount());
		AppHost.scrollToEnd(list);
		assertTrue(AppHost.rows(list, 7));
		Intent post = click(reviews, list, 0);
		assertEquals(MicroCommunityDetailActivity.class.getName(), post.getComponent().getClassName());
		assertEquals("3001", post.getStringExtra("tid"));
		assertEquals("301", post.getStringExtra("fid"));
		// the review itself opens, not a forum thread
		Activity thread = AppHost.start(post);
		assertTrue(AppHost.idleUntil(() -> "昨晚的节目太精彩了".equals(Events.text(thread, R.id.textViewTitle)), 8000));
	}

	@Test
	public void aHostLeadsToItsThreadsWhereOnlyALoggedInUserPostsOne() throws Exception {
		Activity hosts = open(7);
		ListView list = (ListView) hosts.findViewById(R.id.listViewProgram);
		assertTrue(AppHost.rows(list, 5 + 1));
		shadowOf(list).performItemClick(0);
		Activity host = AppHost.follow(hosts, 3000);
		assertTrue(AppHost.idleUntil(() -> Events.text(host, R.id.textViewIntro).startsWith("新闻主持人"), 8000));
		assertEquals(3, ((ViewPager) host.findViewById(R.id.viewPagerCompere)).getAdapter().getCount());
		host.findViewById(R.id.buttonTie).performClick();
		Activity forum = AppHost.follow(host, 3000);
		ListView threads = (ListView) forum.findViewById(R.id.listView);
		assertTrue(AppHost.rows(threads, 5 + 1));
		AppHost.scrollToEnd(threads);
		// After the last page the footer is gone, so 6 means six threads: the first five plus one
		// more.
		assertTrue(AppHost.idleUntil(() -> threads.getFooterViewsCount() == 0 && threads.getCount() == 6, 8000));
		shadowOf(threads).performItemClick(0);
		Activity thread = AppHost.follow(forum, 3000);
		ListView replies = (ListView) thread.findViewById(R.id.listView);
		// Replies count 1 + 5 + 1 at first and 1 + 7 after the scroll: one row ahead of the
		// replies, then the replies themselves.
		assertTrue(AppHost.rows(replies, 1 + 5 + 1));
		assertEquals("小雨姐姐今天的发型好看", Events.text(thread, R.id.textViewTitle));
		AppHost.scrollToEnd(replies);
		assertTrue(AppHost.rows(replies, 1 + 7));

		forum.findViewById(R.id.buttonright).performClick();
		assertEquals("请先登录才能发帖！", ShadowToast.getTextOfLatestToast());
		// Without a login, posting shows a toast and starts the login screen. After a login, the
		// same button starts the post screen.
		assertEquals(LoginActivity.class.getName(), Events.next(forum).getComponent().getClassName());
		Events.login(forum);
		forum.findViewById(R.id.buttonright).performClick();
		Activity post = AppHost.follow(forum, 3000);
		((EditText) post.findViewById(R.id.editTextTitle)).setText("见面会我报名了");
		((EditText) post.findViewById(R.id.editTextContent)).setText("期待见到小雨！");
		post.findViewById(R.id.buttonCommit).performClick();
		assertTrue(AppHost.idleUntil(post::isFinishing, 8000));
		// The post screen's result is handed back to the forum here, and the wait below then
		// expects the new post at row 0.
		shadowOf(forum).receiveResult(post.getIntent(), shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
		assertTrue(AppHost.idleUntil(() -> threads.getCount() > 1 && "见面会我报名了".equals(
				Events.text(threads.getAdapter().getView(0, null, threads), R.id.textViewTitle)), 8000));
	}
}
