/*
 * Tests the home page fragment's served content and the screens its taps open. openHome fills the
 * frame, page and news fields and waits for the news adapter, so each test calls it first. next
 * polls the frame's shadow for up to 5 s for the next started intent, and opened clicks a view and
 * then calls next. The menu test reads the popup from the shadow application. For entries that
 * switch tabs instead of starting a screen, it uses FrameTest's helpers.
 */
package com.belvenix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.belvenix.AppHost;
import com.belvenix.myfragment.AuditionFragment;
import com.belvenix.myfragment.CitywideFragment;
import com.belvenix.myfragment.FrameActivity;
import com.belvenix.myfragment.HomePageFragment;
import com.belvenix.ningbo.R;
import com.belvenix.response.HotNews;
import com.belvenix.shakeshake.JoinDetailActivity;
import com.belvenix.shakeshake.LoginActivity;
import com.belvenix.shakeshake.NewsArticleDetailsActivity;
import com.belvenix.shakeshake.PeopleShowActivity;
import com.belvenix.shakeshake.ShakeActivity;
import com.belvenix.shakeshake.ShoppingActivity;
import com.belvenix.shakeshake.UGCActivity_V1;
import com.belvenix.shakeshake.VoteActivity;
import com.belvenix.shakeshake.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	FrameActivity frame;
	View page;
	ListView news;

	void openHome() throws Exception {
		frame = (FrameActivity) AppHost.home();
		page = FrameTest.shown(frame).getView();
		news = (ListView) page.findViewById(R.id.news_listView);
		assertTrue(AppHost.idleUntil(() -> news.getAdapter() != null, 10000));
	}

	/** The screen that a tap on the view opens. */
	Intent opened(View view) {
		view.performClick();
		return next();
	}

	Intent next() {
		Intent[] next = new Intent[1];
		// A one-element array lets the lambda store the intent. The idleUntil result is ignored,
		// so when nothing starts within 5 s the method returns null and the caller's next call on
		// it fails. Each started intent is taken from the queue once.
		AppHost.idleUntil(() -> (next[0] = shadowOf(frame).getNextStartedActivity()) != null, 5000);
		return next[0];
	}

	@Test
	public void homePageShowsTheServedItemsAndOpensThem() throws Exception {
		openHome();
		// The news list must hold three items, with the first item's title taken from the served
		// data.
		assertEquals(3, news.getAdapter().getCount());
		assertEquals("港口货物吞吐量再创新高", ((HotNews) news.getAdapter().getItem(0)).title);
		assertTrue(AppHost.texts(page).containsAll(java.util.Arrays.asList("市政府召开常务会议部署春运工作", "东钱湖环湖骑行")));
		assertEquals(3, ((ViewPager) page.findViewById(R.id.viewpagegallery)).getAdapter().getCount());

		// performItemClick is given a null view, with the position also used as the id. Row 0 must
		// open an article with a tid extra, and row 2 must open a page with a url extra.
		news.performItemClick(null, 0, 0);
		Intent article = next();
		assertEquals(NewsArticleDetailsActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("20153", article.getStringExtra("tid"));
		news.performItemClick(null, 2, 2);
		assertEquals("http://hd.tvstation.example/app/tianyige.html", next().getStringExtra("url"));

		// Clicking the first banner page, the notice strip and the activity tile must each start a
		// screen carrying that item's id extra.
		Intent banner = opened(((ViewPager) page.findViewById(R.id.viewpagegallery)).getChildAt(0));
		assertEquals("20300", banner.getStringExtra("tid"));
		assertEquals("20150", opened(page.findViewById(R.id.ll_notice)).getStringExtra("tid"));

		Intent tile = opened(page.findViewById(R.id.ll_huodong2));
		assertEquals(JoinDetailActivity.class.getName(), tile.getComponent().getClassName());
		assertEquals("502", tile.getStringExtra("id"));
		// the third function icon carries type 8, the vote screen
		assertEquals(VoteActivity.class.getName(), opened(page.findViewById(R.id.imageViewNum3)).getComponent().getClassName());
	}

	@Test
	public void scratchIconAsksALoggedOutUserToLogIn() throws Exception {
		openHome();
		// the second function icon carries type 3, the scratch card, which needs a login
		Intent login = opened(page.findViewById(R.id.imageViewNum2));
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("请先登录才能参与刮刮乐！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuEntriesOpenTheirScreens() throws Exception {
		openHome();
		page.findViewById(R.id.buttonright).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		View items = menu.getContentView();
		// The ids and screens are paired by index, and three entries lead to WebViewActivity.
		int[] ids = { R.id.ll_2, R.id.ll_3, R.id.ll_23, R.id.ll_33, R.id.ll_31, R.id.ll_41, R.id.ll_42, R.id.ll_43 };
		Class<?>[] screens = { ShakeActivity.class, UGCActivity_V1.class, PeopleShowActivity.class, ShoppingActivity.class,
				VoteActivity.class, WebViewActivity.class, WebViewActivity.class, WebViewActivity.class };
		for (int i = 0; i < ids.length; i++)
			assertEquals(screens[i].getName(), opened(items.findViewById(ids[i])).getComponent().getClassName());

		// The first tap on ll_21 switches to the TV tab. Once that tab is open, ll_21 must leave
		// the TV radio unchecked and ll_22 must check it.
		FrameTest.click(items.findViewById(R.id.ll_21));
		assertEquals(AuditionFragment.class, FrameTest.shown(frame).getClass());
		// once the TV tab is open, ll_21 and ll_22 pick its radio and TV pages
		RadioButton tv = (RadioButton) FrameTest.shown(frame).getView().findViewById(R.id.textviewtitle01);
		FrameTest.click(items.findViewById(R.id.ll_21));
		assertFalse(tv.isChecked());
		FrameTest.click(items.findViewById(R.id.ll_22));
		assertTrue(tv.isChecked());
		FrameTest.click(items.findViewById(R.id.ll_32));
		assertEquals(CitywideFragment.class, FrameTest.shown(frame).getClass());
		FrameTest.click(items.findViewById(R.id.ll_1));
		assertEquals(HomePageFragment.class, FrameTest.shown(frame).getClass());
	}
}
