/*
 * Group-buy tests. orderForm walks from an interaction theme's list to a goods detail and then to
 * its order form, waiting at each step for loaded text. order confirms the form and expects the
 * payment web view. The first test checks the total the form derives from quantity and credits,
 * finds the order unpaid in My orders, reopens payment from there and cancels it. The second test
 * orders three items and expects a repeat order refused and My orders opened. The third starts the
 * account menu from an Intent and checks its orders row.
 */
package com.belvenix.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.AppRunner;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.GrouponBuyActivity;
import com.belvenix.shakeshake.GrouponMyActivity;
import com.belvenix.shakeshake.ShoppingAccountActivity;
import com.belvenix.shakeshake.YeePayWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class GrouponTest {

	/** Opens the group-buy list of an interaction theme's number, the goods' row and its order form. */
	static Activity orderForm(Activity frame, int type, int row, String name) throws Exception {
		Activity list = AppHost.theme(frame, type);
		ListView goods = (ListView) list.findViewById(R.id.listViewGroupon);
		assertTrue(AppHost.idleUntil(() -> AppHost.texts(goods).contains(name), 10000));
		shadowOf(goods).performItemClick(row);
		Activity detail = AppHost.follow(list, 3000);
		assertTrue(AppHost.idleUntil(() -> name.equals(Shop.text(detail, R.id.textViewName)), 10000));
		detail.findViewById(R.id.buttonBuy).performClick();
		Activity buy = AppHost.follow(detail, 3000);
		assertTrue(buy instanceof GrouponBuyActivity);
		// The consignee line fills in only once the form has loaded the user's address. Waiting
		// for it lets callers read the address fields right away.
		assertTrue(AppHost.idleUntil(() -> "收货人：李团购".equals(Shop.text(buy, R.id.textViewName)), 10000));
		return buy;
	}

	/** Confirms the order and returns the payment page it opens. */
	static Activity order(Activity buy) throws Exception {
		buy.findViewById(R.id.buttonBuy).performClick();
		Shop.confirm();
		// Confirming sends the order. The payment screen opens only after the server answers,
		// hence the 10-second wait.
		Activity pay = AppHost.follow(buy, 10000);
		assertTrue(pay instanceof YeePayWebViewActivity);
		return pay;
	}

	@Test
	public void orderGoesToThePaymentPageAndStaysUnpaidInMyOrdersUntilCancelled() throws Exception {
		Activity frame = Shop.loggedIn("shopli", "sl171717");
		Activity buy = orderForm(frame, 17, 0, "奉化水蜜桃团购");
		assertEquals("浙江省宁波市鄞州区天童南路588号", Shop.text(buy, R.id.textViewAddr));
		// One tap on the add button makes the total read ¥119.80.
		buy.findViewById(R.id.buttonAdd).performClick();
		assertEquals("¥119.80", Shop.text(buy, R.id.textViewBuyPrice));
		TextView credits = (TextView) buy.findViewById(R.id.editTextUseScore);
		credits.setText("300");
		// 300 credits take ¥3.00 off: 119.80 − 3.00 = 116.80.
		assertEquals("¥116.80", Shop.text(buy, R.id.textViewBuyPrice));
		// the user thinks better of it: no credits, no discount
		credits.setText("");
		// An emptied field counts as no credits, so the total returns to the full price and no
		// parse error occurs.
		assertEquals("¥119.80", Shop.text(buy, R.id.textViewBuyPrice));
		credits.setText("200");
		// Ordering with 200 credits takes ¥2.00 off: 119.80 − 2.00 = 117.80, the cost that My
		// orders must show below.
		Activity pay = order(buy);
		// The payment page is checked only by the URL the web view was asked to load.
		String url = shadowOf((WebView) pay.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url.contains("yeepay.php?order_no="));

		Activity groupon = AppHost.theme(frame, 17);
		groupon.findViewById(R.id.buttonright).performClick();
		Activity mine = AppHost.follow(groupon, 3000);
		assertTrue(mine instanceof GrouponMyActivity);
		ListView orders = (ListView) mine.findViewById(R.id.listViewMy);
		assertTrue(AppHost.idleUntil(() -> AppHost.texts(orders).contains("奉化水蜜桃团购"), 10000));
		assertTrue(AppHost.texts(orders).contains("待付款"));
		// getChildAt(0) takes the first laid-out row, so the new order is expected to be listed
		// first.
		View row = orders.getChildAt(0);
		assertEquals("117.80", Shop.text(row, R.id.textViewCost));
		assertEquals("立即支付", Shop.text(row, R.id.buttonbuy));
		row.findViewById(R.id.buttonbuy).performClick();
		// The pay button reopens the payment page. The same row view is then used to cancel.
		assertTrue(AppHost.follow(mine, 3000) instanceof YeePayWebViewActivity);
		row.findViewById(R.id.buttonConfirm).performClick();
		Shop.confirm();
		assertTrue(AppHost.toast("订单已取消"));
		// After the cancel, the order must leave the list once it reloads.
		assertTrue(AppHost.idleUntil(() -> !AppHost.texts(orders).contains("奉化水蜜桃团购"), 10000));
	}

	@Test
	public void overTheLimitPerUserOpensMyOrdersOfThatStore() throws Exception {
		Activity frame = Shop.loggedIn("shopli", "sl171717");
		Activity buy = orderForm(frame, 22, 0, "首发：电视台定制保温杯");
		for (int i = 0; i < 3; i++)
			buy.findViewById(R.id.buttonAdd).performClick();
		// After three taps the quantity reads 3, and the order below is placed with that quantity.
		assertEquals("3", Shop.text(buy, R.id.editTextCount));
		order(buy);

		Activity again = orderForm(frame, 22, 0, "首发：电视台定制保温杯");
		// The form is submitted unchanged. The server's limit answer shows a toast and opens My
		// orders from the form screen.
		again.findViewById(R.id.buttonBuy).performClick();
		Shop.confirm();
		assertTrue(AppHost.toast("您已达到限购数量，请到我的团购查看订单"));
		Activity mine = AppHost.follow(again, 3000);
		assertTrue(mine instanceof GrouponMyActivity);
		ListView orders = (ListView) mine.findViewById(R.id.listViewMy);
		assertTrue(AppHost.idleUntil(() -> AppHost.texts(orders).contains("首发：电视台定制保温杯"), 10000));
	}

	/** The account menu: nothing in the app starts it, so it starts from its Intent. */
	@Test
	public void accountMenuOrdersRowOpensMyOrders() throws Exception {
		Activity menu = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ShoppingAccountActivity.class));
		menu.findViewById(R.id.rl_orders).performClick();
		// Only the class of the started intent is checked; the orders screen itself is not run.
		assertEquals(GrouponMyActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}
}
