/*
 * Checks tab four of the main frame. Its events page pages its list and opens an event's detail,
 * and its services page opens a screen for each grid item. Started screens are read as
 * Robolectric's next started intent and are never run.
 */
package com.belvenix.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import com.belvenix.AppHost;
import com.belvenix.myfragment.CitywideFragment;
import com.belvenix.myfragment.JoinFragment;
import com.belvenix.myfragment.ServiceFragment;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.GrouponActivity;
import com.belvenix.shakeshake.HometownChannelActivity;
import com.belvenix.shakeshake.JoinDetailActivity;
import com.belvenix.shakeshake.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CitywideTabTest {

	@Test
	public void eventsPageListsEventsPagedAndOpensOne() throws Exception {
		FragmentActivity frame = Events.tab(R.id.imageViewbb4);
		ListView list = (ListView) Events.shown(frame, JoinFragment.class).getView().findViewById(R.id.listView);
		// The list is expected at 5 + 1 rows, then 10 + 1 after one scroll to the end, then 12
		// after a second.
		assertTrue(AppHost.rows(list, 5 + 1));
		AppHost.scrollToEnd(list);
		assertTrue(AppHost.rows(list, 10 + 1));
		AppHost.scrollToEnd(list);
		assertTrue(AppHost.rows(list, 12));
		shadowOf(list).performItemClick(1);
		Intent detail = Events.next(frame);
		assertEquals(JoinDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Position 1 opens the event with id 502, which is passed as a string extra.
		assertEquals("502", detail.getStringExtra("id"));
	}

	@Test
	public void servicesPageOpensEachServiceScreen() throws Exception {
		FragmentActivity frame = Events.tab(R.id.imageViewbb4);
		Events.shown(frame, CitywideFragment.class).getView().findViewById(R.id.ll_sc_title3).performClick();
		// The tap moves the pager to page index 1, which holds the services grid read next.
		assertEquals(1, ((ViewPager) frame.findViewById(R.id.vp_sc)).getCurrentItem());
		GridView grid = (GridView) Events.shown(frame, ServiceFragment.class).getView().findViewById(R.id.service_gridview);
		assertTrue(AppHost.idleUntil(() -> grid.getCount() == 5, 8000));
		shadowOf(grid).performItemClick(0);
		Intent groupon = Events.next(frame);
		assertEquals(GrouponActivity.class.getName(), groupon.getComponent().getClassName());
		assertEquals(2, groupon.getIntExtra("type", 0));
		shadowOf(grid).performItemClick(1);
		assertEquals(HometownChannelActivity.class.getName(), Events.next(frame).getComponent().getClassName());
		// The third service builds its URL from the logged-in user, so UserPrefs are set first.
		// The id, n and m parameters in the expected URL are that user's uid, user name and
		// mobile.
		Events.login(frame);
		shadowOf(grid).performItemClick(2);
		Intent web = Events.next(frame);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://volunteer.app.example/weizhang/index.php?from=app&id=10001&n=zhangwei&m=13805740001",
				web.getStringExtra("url"));
	}
}
