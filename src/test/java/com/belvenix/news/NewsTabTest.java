/*
 * Drives the home frame's news tab under Robolectric: it opens the tab, reads the first channel
 * page's list, rotating headline and banner, and triggers pulls and scrolls. The static helpers
 * find the NewsChannelFragment2 page among the frame's fragments and reach into the
 * pull-to-refresh and list views, calling private listener fields by reflection. The other test
 * classes reuse these helpers. Each test first waits for the five-article first page, then checks
 * one of three things: paging, recreation of the frame, or a failed load.
 */
package com.belvenix.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.myfragment.FrameActivity;
import com.belvenix.myfragment.NewsChannelFragment2;
import com.belvenix.net.dto.ArticlesDto;
import com.belvenix.ningbo.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

	/** Home page, then the news button; waits for the first channel's five articles. */
	static Activity newsTab() throws Exception {
		return newsTab(AppHost.home());
	}

	/** The news button of this frame; waits for the first channel's five articles. */
	static Activity newsTab(Activity frame) {
		// Lets the freshly opened frame settle on the main looper before the click.
		AppHost.idle(400);
		frame.findViewById(R.id.imageViewbb1).performClick();
		// The && stops rows from running while page is still null, which would throw. The boolean
		// result is ignored, so a timeout only shows up in the caller's later assertions.
		AppHost.idleUntil(() -> page(frame) != null && rows(frame) == 5, 10000);
		return frame;
	}

	/** The first channel's page. */
	static View page(Activity frame) {
		// Returns the view of the first NewsChannelFragment2 that AppHost.fragments yields. This
		// is null while no such fragment is attached or while its view is not yet created.
		for (Fragment f : AppHost.fragments((FragmentActivity) frame))
			if (f instanceof NewsChannelFragment2)
				return f.getView();
		return null;
	}

	static ListView list(Activity frame) {
		// getRefreshableView gives the ListView inside the pull-to-refresh wrapper.
		return ((PullToRefreshListView) page(frame).findViewById(R.id.listView)).getRefreshableView();
	}

	static int rows(Activity frame) {
		// The list's adapter is a HeaderViewListAdapter, so counting the wrapped adapter leaves
		// out header and footer rows and counts only articles.
		return ((HeaderViewListAdapter) list(frame).getAdapter()).getWrappedAdapter().getCount();
	}

	/** The headline last set: Robolectric's ViewAnimator shadow keeps its own index, so TextSwitcher.setText always writes its second child. */
	static String headline(Activity frame) {
		return ((TextView) ((TextSwitcher) page(frame).findViewById(R.id.textSwitcher)).getChildAt(1)).getText().toString();
	}

	/** What the pull-to-refresh view calls when the user pulls the list down (or up) and lets go. */
	@SuppressWarnings("unchecked")
	static void pull(Activity frame, boolean up) throws Exception {
		PullToRefreshListView view = (PullToRefreshListView) page(frame).findViewById(R.id.listView);
		// The private listener the page registered is read by reflection and called directly,
		// which skips the touch gesture. NoSuchFieldException is thrown if the library has no such
		// field.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(view);
		// In the tests, a pull up loads the next page (5 to 10 to 12 rows) and a pull down reloads
		// the first page.
		if (up)
			listener.onPullUpToRefresh(view);
		else
			listener.onPullDownToRefresh(view);
	}

	/** Scrolls a list to its last row and lets it rest there, as a fling to the end does. */
	static void scrollToEnd(AbsListView list) throws Exception {
		// Idling first lets the list lay out, so getHeight is non-zero before scrolling.
		AppHost.idle(100);
		// Each step moves one full list height, and there are as many steps as rows, which is
		// always enough to reach the last row.
		for (int i = 0; i < list.getCount(); i++)
			list.scrollListBy(list.getHeight());
		// scrollListBy does not change the scroll state, so the idle callback a fling would end
		// with is invoked by hand on the list's registered OnScrollListener.
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void channelPageListsArticlesPagedWithBannerAndHeadline() throws Exception {
		Activity frame = newsTab();
		GridView strip = (GridView) frame.findViewById(R.id.gridview_horizontal);
		assertEquals(5, strip.getCount());
		assertEquals("民生", ((TextView) strip.getChildAt(1).findViewById(R.id.title)).getText().toString());
		assertEquals("要闻图说：港城夜色", ((TextView) page(frame).findViewById(R.id.title_text)).getText().toString());
		assertTrue(AppHost.idleUntil(() -> "摇一摇抢年货，大奖等你拿".equals(headline(frame)), 5000));
		assertEquals(3, ((ViewPager) page(frame).findViewById(R.id.viewpagegallery)).getAdapter().getCount());
		// eight seconds on, the next headline
		assertTrue(AppHost.idleUntil(() -> "新春送福活动火热报名中".equals(headline(frame)), 15000));

		// Two pulls up go from 5 to 10 to 12 rows, the last page holding only two. The pull down
		// then resets the list to the five-row first page.
		pull(frame, true);
		assertTrue(AppHost.idleUntil(() -> rows(frame) == 10, 5000));
		pull(frame, true);
		assertTrue(AppHost.idleUntil(() -> rows(frame) == 12, 5000));
		pull(frame, false);
		assertTrue(AppHost.idleUntil(() -> rows(frame) == 5, 5000));
		// Item positions count header rows first, so getHeaderViewsCount is the position of the
		// first article.
		assertEquals("市政府召开常务会议部署春运工作", ((ArticlesDto) list(frame).getItemAtPosition(list(frame).getHeaderViewsCount())).getTitle());
		assertTrue(list(frame).isShown() && list(frame).getHeight() > 0);

		// Clicking strip position 2 must move the vp_tv pager to page 2.
		strip.performItemClick(strip.getChildAt(2), 2, 2);
		assertEquals(2, ((ViewPager) frame.findViewById(R.id.vp_tv)).getCurrentItem());
	}

	@Test
	public void channelPagesLoadAgainWhenTheFrameIsRecreated() throws Exception {
		// Building through a controller with the home intent is what allows the same frame to be
		// recreated later.
		ActivityController<FrameActivity> controller = Robolectric.buildActivity(FrameActivity.class, AppHost.home().getIntent()).setup();
		Activity frame = newsTab(controller.get());
		assertEquals(5, rows(frame));
		// a rotation: the system makes the pages again through their no-argument constructor
		Activity again = controller.recreate().get();
		// page and rows are called on the new instance, so this waits for the recreated fragments
		// to load their own first page.
		assertTrue(AppHost.idleUntil(() -> page(again) != null && rows(again) == 5, 10000));
	}

	@Test
	public void failedPageLoadShowsTheErrorAndTheListCanBePulledAgain() throws Exception {
		Activity frame = newsTab();
		// Only toasts shown after this snapshot count as the error message.
		int toasts = ShadowToast.shownToastCount();
		AppHost.failNext("task:get-articles");
		pull(frame, true);
		assertTrue(AppHost.idleUntil(() -> ShadowToast.shownToastCount() > toasts, 5000));
		// The failed load leaves the five rows as they were, and the next pull still pages on to
		// 10.
		assertEquals(5, rows(frame));
		pull(frame, true);
		assertTrue(AppHost.idleUntil(() -> rows(frame) == 10, 5000));
		// a failed refresh ends its spinner
		PullToRefreshListView view = (PullToRefreshListView) page(frame).findViewById(R.id.listView);
		AppHost.failNext("task:get-articles");
		// Starts a refresh in code. isRefreshing is true straight away, so the later wait proves
		// the failed load cleared it.
		view.setRefreshing(false);
		assertTrue(view.isRefreshing());
		assertTrue(AppHost.idleUntil(() -> !view.isRefreshing(), 5000));
	}
}
