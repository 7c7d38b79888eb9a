/*
 * Coupon exchange through the interaction theme 24 list. The first test taps exchange while signed
 * out and expects the login toast. It logs in on the screen that opens, then opens row 1's detail
 * and exchanges it after confirming the dialog. It checks the stock drops by one and that the Me
 * tab's coupon list shows the coupon unused. The second test uses an account the server refuses
 * for too few points. Shop.rows waits for six rows before any row is inflated.
 */
package com.belvenix.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.belvenix.AppHost;
import com.belvenix.AppRunner;
import com.belvenix.me.MeHost;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.CouponDetailActivity;
import com.belvenix.shakeshake.CouponListActivity_V1;
import com.belvenix.shakeshake.MyCouponRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class CouponTest {

	@Test
	public void couponListAsksForLoginThenDetailTakesACouponShownInMyCoupons() throws Exception {
		Activity frame = AppHost.home();
		Activity list = AppHost.theme(frame, 24);
		assertTrue(list instanceof CouponListActivity_V1);
		ListView coupons = Shop.rows(list, R.id.listView, 6);
		// getView with no convertView inflates row 0 on its own, so its fields and its button can
		// be read and clicked whether or not it is laid out.
		View first = coupons.getAdapter().getView(0, null, coupons);
		// the row shows the price in points beside the stock
		assertEquals("120", Shop.text(first, R.id.textViewScore));
		assertEquals("10", Shop.text(first, R.id.textViewStore));

		first.findViewById(R.id.buttonExchange).performClick();
		assertTrue(AppHost.toast("请先登录才能兑换商品！"));
		// The login screen is the activity the list started after the refused tap. Shop.login
		// waits for it to finish.
		Shop.login(AppHost.follow(list, 3000), "shopsun", "ss171717");

		shadowOf(coupons).performItemClick(1);
		Activity detail = AppHost.follow(list, 3000);
		assertTrue(detail instanceof CouponDetailActivity);
		assertTrue(AppHost.idleUntil(() -> "鼓楼茶餐厅8折券".equals(Shop.text(detail, R.id.textViewName)), 10000));
		assertEquals("60", Shop.text(detail, R.id.textViewScore));
		// no further page: no link to it
		assertEquals(View.GONE, detail.findViewById(R.id.textViewMoreInfoTips).getVisibility());
		// The stock is read before the exchange so the check is relative. For example, if it reads
		// 10, the screen must then show "9".
		int stock = Integer.parseInt(Shop.text(detail, R.id.textViewStore));
		detail.findViewById(R.id.buttonExchange).performClick();
		Shop.confirm();
		assertTrue(AppHost.toast("兑换成功，请到我的卡券查看"));
		assertEquals(String.valueOf(stock - 1), Shop.text(detail, R.id.textViewStore));

		View me = MeHost.meTab(frame);
		me.findViewById(R.id.tv_card).performClick();
		// The coupon record screen is started from the frame that hosts the Me tab, so follow
		// watches the frame.
		Activity mine = AppHost.follow(frame, 3000);
		assertTrue(mine instanceof MyCouponRecordActivity);
		ListView rows = (ListView) mine.findViewById(R.id.listView);
		assertTrue(AppHost.idleUntil(() -> AppHost.texts(rows).contains("鼓楼茶餐厅8折券"), 10000));
		assertTrue(AppHost.texts(rows).contains("未使用"));
	}

	@Test
	public void tooFewPointsForACouponIsRefusedAsTheServerSays() throws Exception {
		Activity frame = Shop.loggedIn("shopqian", "sq171717");
		Activity list = AppHost.theme(frame, 24);
		ListView coupons = Shop.rows(list, R.id.listView, 6);
		// Row 0 is inflated and tapped directly. The confirm dialog must appear before the
		// server's refusal comes back as a toast.
		coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.buttonExchange).performClick();
		Shop.confirm();
		assertTrue(AppHost.toast("您的积分不足，无法兑换"));
	}
}
