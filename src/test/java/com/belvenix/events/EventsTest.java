/*
 * Runs the events screen that theme 12 opens. One test pages the list, opens the first event and
 * checks its fields, its more-info, map and sign-up actions, then pages the list of signed-up
 * users with a refresh pulled while a page loads. The other shows that sign-up needs login first,
 * posts once, refuses a second time and lists the user.
 */
package com.belvenix.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.ListView;

import com.belvenix.AppHost;
import com.belvenix.AppRunner;
import com.belvenix.mywidgets.JoinDialog;
import com.belvenix.ningbo.R;
import com.belvenix.response.JoinListData;
import com.belvenix.shakeshake.LoginActivity;
import com.belvenix.shakeshake.MapActivity;
import com.belvenix.shakeshake.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;

@RunWith(AppRunner.class)
public class EventsTest {

	/** The events screen (IntentUtil type 12), its first page loaded. */
	static ListView eventList(Activity[] screen) throws Exception {
		FragmentActivity frame = (FragmentActivity) AppHost.home();
		// The screen goes back through the one-slot array because the method's return value is
		// already the list.
		screen[0] = AppHost.theme(frame, 12);
		ListView list = (ListView) screen[0].findViewById(R.id.listView);
		assertTrue(AppHost.rows(list, 5 + 1));
		return list;
	}

	static Activity detail(Activity screen, ListView list, int row) throws Exception {
		shadowOf(list).performItemClick(row);
		Activity detail = AppHost.follow(screen, 3000);
		// The detail fills its fields after a request, so it counts as loaded once the name is not
		// empty.
		assertTrue(AppHost.idleUntil(() -> Events.text(detail, R.id.textViewName).length() > 0, 8000));
		return detail;
	}

	@Test
	public void eventListPagesAndDetailShowsTheEventWithMapMoreShareAndSignedUpUsers() throws Exception {
		Activity[] screen = new Activity[1];
		ListView list = eventList(screen);
		AppHost.scrollToEnd(list);
		assertTrue(AppHost.rows(list, 10 + 1));
		Activity detail = detail(screen[0], list, 0);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		assertEquals("亲子农场采摘日", Events.text(detail, R.id.textViewName));
		// Expected times are the instants formatted in the default time zone with the screen's
		// pattern, so the checks hold wherever the tests run.
		assertEquals(format.format(Date.from(Instant.parse("2026-12-20T01:00:00Z"))), Events.text(detail, R.id.textViewStartTime));
		assertEquals(format.format(Date.from(Instant.parse("2026-12-20T08:00:00Z"))), Events.text(detail, R.id.textViewEndTime));
		assertEquals("鄞州区横溪镇亲子农场", Events.text(detail, R.id.textViewPos));
		assertTrue(Integer.parseInt(Events.text(detail, R.id.renqiValue)) > 300);
		assertTrue(Events.text(detail, R.id.textViewcontent).startsWith("带上孩子一起采摘草莓"));
		detail.findViewById(R.id.rl_MoreInfo).performClick();
		Intent more = Events.next(detail);
		assertEquals(WebViewActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("http://hd.tvstation.example/app/huodong/501.html", more.getStringExtra("url"));
		detail.findViewById(R.id.textViewPos).performClick();
		Intent map = Events.next(detail);
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		// The coordinates reach the map as string extras, not numbers.
		assertEquals("121.5782", map.getStringExtra("x"));
		assertEquals("29.7011", map.getStringExtra("y"));
		Events.login(detail);
		// UserPrefs are set as after a login before this tap, and only the alert dialog's being
		// shown is checked.
		detail.findViewById(R.id.buttonright).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		detail.findViewById(R.id.renqiValue).performClick();
		Activity users = AppHost.follow(detail, 3000);
		ListView rows = (ListView) users.findViewById(R.id.listViewDemandList);
		assertTrue(AppHost.rows(rows, 5 + 1));
		AppHost.scrollToEnd(rows);
		// a pull while that page loads starts no refresh, and its spinner stops when the page comes
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) users.findViewById(R.id.swipe_refresh);
		swipe.setRefreshing(true);
		// The listener is taken from the private refreshListener field and called as a pull would
		// call it. The spinner is turned on beforehand, so finding it off afterwards shows that
		// the page's arrival stopped it.
		ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener> getField(users, "refreshListener").onRefresh();
		// Seven rows, with a JoinListData at position 6, show that the second page was added to
		// the list.
		assertTrue(AppHost.rows(rows, 7));
		assertFalse(swipe.isRefreshing());
		assertEquals("xuli", ((JoinListData) rows.getItemAtPosition(6)).username);
	}

	static Dialog submit(Activity detail) {
		detail.findViewById(R.id.buttonJoin).performClick();
		// The form is the latest dialog Robolectric recorded, and it must be a JoinDialog for the
		// field ids below to exist.
		Dialog form = ShadowDialog.getLatestDialog();
		assertTrue(form instanceof JoinDialog);
		((EditText) form.findViewById(R.id.et_join_name)).setText("张伟");
		((EditText) form.findViewById(R.id.et_join_phone)).setText("13805740001");
		form.findViewById(R.id.btn_join_submit).performClick();
		return form;
	}

	@Test
	public void signingUpNeedsLoginThenPostsOnceAndTheUserIsListed() throws Exception {
		Activity[] screen = new Activity[1];
		ListView list = eventList(screen);
		// Position 4 is the fifth event of the first page.
		Activity detail = detail(screen[0], list, 4);
		assertEquals("冬至包汤圆大赛", Events.text(detail, R.id.textViewName));
		detail.findViewById(R.id.buttonJoin).performClick();
		// Without a login, sign-up starts the login screen instead of showing the form.
		assertEquals(LoginActivity.class.getName(), Events.next(detail).getComponent().getClassName());
		Events.login(detail);
		Dialog form = submit(detail);
		assertTrue(AppHost.idleUntil(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()), 8000));
		// A successful post closes the form, while the refused duplicate leaves the second form
		// showing.
		assertFalse(form.isShowing());
		form = submit(detail);
		assertTrue(AppHost.idleUntil(() -> "您已报名，请勿重复报名".equals(ShadowToast.getTextOfLatestToast()), 8000));
		assertTrue(form.isShowing());
		detail.findViewById(R.id.renqiValue).performClick();
		ListView rows = (ListView) AppHost.follow(detail, 3000).findViewById(R.id.listViewDemandList);
		// Exactly one row with an item proves that the repeated sign-up was recorded once.
		assertTrue(AppHost.idleUntil(() -> rows.getCount() == 1 && rows.getItemAtPosition(0) != null, 8000));
		assertEquals("zhangwei", ((JoinListData) rows.getItemAtPosition(0)).username);
	}
}
