/*
 * Shop tests built around shopping, which opens the theme 2 shop home and waits until its first
 * grid lists a known good. The first test clears the home's cached entry and fails its first
 * start, so the grids stay empty. It then loads once to fill the cache, fails every request of a
 * further start, and expects the cached coupons grid. After that it pages the exchange list from 6
 * to 8 rows. The other tests cover three paths: the shop list fragment inside the frame; an
 * exchange that first requires an address, then deducts points and is recorded; and a signed-out
 * exchange that leads to login and a points refusal.
 */
package com.belvenix.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.AppRunner;
import com.belvenix.me.MeHost;
import com.belvenix.myfragment.FrameActivity;
import com.belvenix.myfragment.ShopListFragment;
import com.belvenix.ningbo.R;
import com.belvenix.response.MemoryCache;
import com.belvenix.shakeshake.AddressActivity;
import com.belvenix.shakeshake.ShopActivity_V1;
import com.belvenix.shakeshake.ShopDetailActivity_V1x;
import com.belvenix.shakeshake.ShopDetailPicActivity;
import com.belvenix.shakeshake.ShopExchangeActivity;
import com.belvenix.util.DbManager;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class ShopTest {

	/** The shop home as the interaction tab's theme 2 opens it, once its grids are filled. */
	static Activity shopping(Activity frame) throws Exception {
		Activity shop = AppHost.theme(frame, 2);
		GridView goods = (GridView) shop.findViewById(R.id.happy_shopping_gridview_1);
		assertTrue(AppHost.idleUntil(() -> AppHost.texts(goods).contains("宁波汤圆礼盒"), 10000));
		return shop;
	}

	@Test
	public void shopHomeShowsItsCacheWithoutTheServerAndGoodsPage() throws Exception {
		Activity frame = AppHost.home();
		// the first start while the server is away: nothing cached yet (as installed), empty grids
		DbUtils db = DbManager.getDbUtils(frame);
		// The MemoryCache rows stored under "ShoppingActivity" are deleted so this start has
		// nothing cached. findAll's result is checked for null before deleteAll.
		List<MemoryCache> cached = db.findAll(Selector.from(MemoryCache.class).where("key", "=", "ShoppingActivity"));
		if (cached != null)
			db.deleteAll(cached);
		// The queued failures cover this start's home requests, so the empty grid below shows that
		// nothing came from the network.
		for (int i = 0; i < 4; i++)
			AppHost.failNext("api_get_shop_home_list_dknb_v1");
		Activity first = AppHost.theme(frame, 2);
		// There is no loaded text to wait for, so a fixed 3 seconds passes before the grid is
		// asserted empty.
		AppHost.idle(3000);
		assertEquals(0, ((GridView) first.findViewById(R.id.happy_shopping_gridview_1)).getCount());
		// A successful start that writes the cache the failing start below reads.
		Activity shop = shopping(frame);
		// a second start while every request of its two loads (two tries each) fails
		for (int i = 0; i < 4; i++)
			AppHost.failNext("api_get_shop_home_list_dknb_v1");
		Activity again = AppHost.theme(frame, 2);
		View coupons = again.findViewById(R.id.happy_shopping_gridview_2);
		// The longer wait leaves room for the failed requests that come before the cached grid is
		// shown.
		assertTrue(AppHost.idleUntil(() -> AppHost.texts(coupons).contains("老外滩咖啡馆50元代金券"), 20000));

		again.findViewById(R.id.ll_exchange).performClick();
		Activity list = AppHost.follow(again, 3000);
		assertTrue(list instanceof ShopActivity_V1);
		// The first page holds 6 rows. Scrolling to the end loads the next page, 6 → 8, and a
		// second scroll brings the sold-out text into view.
		ListView goods = Shop.rows(list, R.id.listView, 6);
		assertEquals(6, goods.getCount());
		AppHost.scrollToEnd(goods);
		assertTrue(AppHost.idleUntil(() -> goods.getCount() == 8, 10000));
		AppHost.scrollToEnd(goods);
		assertTrue(AppHost.texts(goods).contains("已兑完"));
	}

	@Test
	public void shopListPageInTheFrameShowsItsTitleAndGoods() throws Exception {
		FrameActivity frame = (FrameActivity) AppHost.home();
		// 400 ms is more than the 300 ms guard. Without it, the switch to the fragment below would
		// be ignored.
		AppHost.idle(400); // the frame's 300 ms guard between switches
		ShopListFragment page = new ShopListFragment();
		frame.switchFragment(page);
		// The short idle lets the fragment transaction commit before getView is read.
		AppHost.idle(100);
		assertEquals("积分商城", ((TextView) page.getView().findViewById(R.id.textviewtitle)).getText().toString());
		ListView goods = (ListView) page.getView().findViewById(R.id.listView);
		assertTrue(AppHost.idleUntil(() -> goods.getCount() > 1, 10000)); // rows besides the footer
	}

	@Test
	public void exchangeAsksForAnAddressThenTakesThePointsAndIsRecorded() throws Exception {
		Activity frame = Shop.loggedIn("shopzhao", "sz171717");
		Activity shop = shopping(frame);
		((GridView) shop.findViewById(R.id.happy_shopping_gridview_1)).performItemClick(null, 0, 0);
		Activity detail = AppHost.follow(shop, 3000);
		// The button text appears only once the detail has loaded, so the name check below can
		// read it directly.
		assertTrue(AppHost.idleUntil(() -> "立即兑换".equals(Shop.text(detail, R.id.buttonExchange)), 10000));
		assertEquals("宁波汤圆礼盒", Shop.text(detail, R.id.textViewName));

		detail.findViewById(R.id.imageViewTopImg).performClick();
		Activity pic = AppHost.follow(detail, 3000);
		assertTrue(pic instanceof ShopDetailPicActivity);
		ImageView shown = (ImageView) pic.findViewById(R.id.imageViewShow);
		assertTrue(AppHost.idleUntil(() -> shown.getDrawable() != null, 10000));

		// The picture viewer is not finished. In Robolectric, the detail's views remain clickable
		// behind it.
		detail.findViewById(R.id.buttonExchange).performClick();
		// With no address set, the exchange shows a toast and opens the address screen.
		// Shop.bindAddress fills it, and the address then appears on the exchange screen.
		assertTrue(AppHost.toast("请先设置收货地址"));
		Activity address = AppHost.follow(detail, 3000);
		assertTrue(address instanceof AddressActivity);
		Shop.bindAddress(address, "张伟", "13805740001", "中山东路100号");

		detail.findViewById(R.id.buttonExchange).performClick();
		Activity exchange = AppHost.follow(detail, 10000);
		assertTrue(exchange instanceof ShopExchangeActivity);
		assertEquals("浙江省宁波市江北区中山东路100号", Shop.text(exchange, R.id.textViewAddr));
		assertEquals("300", Shop.text(exchange, R.id.textViewNeedScore));
		// The balance is read before the exchange. A later exchange screen must show it 300 lower:
		// for example, 1000 becomes 700.
		int before = Integer.parseInt(Shop.text(exchange, R.id.textViewMyScore));
		exchange.findViewById(R.id.buttonExchange).performClick();
		Shop.confirm();
		assertTrue(AppHost.toast("恭喜兑奖成功！"));
		// On success the exchange screen finishes itself.
		assertTrue(exchange.isFinishing());

		detail.findViewById(R.id.buttonExchange).performClick();
		Activity next = AppHost.follow(detail, 10000);
		assertEquals(String.valueOf(before - 300), Shop.text(next, R.id.textViewMyScore));

		View me = MeHost.meTab(frame);
		me.findViewById(R.id.tv_gift).performClick();
		Activity records = AppHost.follow(frame, 3000);
		ListView gifts = (ListView) records.findViewById(R.id.listViewExchangeRecord);
		assertTrue(AppHost.idleUntil(() -> AppHost.texts(gifts).contains("宁波汤圆礼盒"), 10000));
		assertTrue(AppHost.texts(gifts).contains("未发货"));
		shadowOf(gifts).performItemClick(0);
		Activity gift = AppHost.follow(records, 3000);
		assertTrue(gift instanceof ShopDetailActivity_V1x);
		assertTrue(AppHost.idleUntil(() -> "宁波汤圆礼盒".equals(Shop.text(gift, R.id.textViewName)), 10000));
	}

	@Test
	public void exchangeAsksForLoginThenRefusesTooFewPointsAsTheServerSays() throws Exception {
		Activity shop = shopping(AppHost.home());
		shop.findViewById(R.id.ll_exchange).performClick();
		Activity list = AppHost.follow(shop, 3000);
		ListView goods = Shop.rows(list, R.id.listView, 6);
		// Row 4's button is inflated once and clicked both before and after login. Its listener
		// must therefore still work once the user is signed in.
		View button = goods.getAdapter().getView(4, null, goods).findViewById(R.id.buttonExchange);
		button.performClick();
		assertTrue(AppHost.toast("请先登录才能兑换商品！"));
		Shop.login(AppHost.follow(list, 3000), "shopqian", "sq171717");
		button.performClick();
		assertTrue(AppHost.toast("您的积分不足，无法兑换"));
		// After the refusal, no screen may have been started from the list.
		assertEquals(null, shadowOf(list).getNextStartedActivity());
	}
}
