/*
 * From the home frame, opens theme 14 as the announcement list and checks that it grows from 11 to
 * 12 rows after scrolling to its end. It then taps a row and checks the "url" and "title" extras
 * of the page it starts.
 */
package com.belvenix.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.belvenix.AppHost;
import com.belvenix.AppRunner;
import com.belvenix.ningbo.R;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class SystemMsgTest {

	@Test
	public void announcementsPageAndOneOpensItsPage() throws Exception {
		Activity frame = AppHost.home();
		Activity notices = AppHost.theme(frame, 14);
		ListView list = (ListView) notices.findViewById(R.id.listViewProgram);
		assertTrue(AppHost.rows(list, 11));
		AppHost.scrollToEnd(list);
		assertTrue(AppHost.rows(list, 12));
		// Row 1 is tapped, not row 0, and its extras must name announcement 311.
		Messages.tap(list, 1);
		Intent page = shadowOf(notices).getNextStartedActivity();
		assertEquals("http://shake.example/gonggao/311.html", page.getStringExtra("url"));
		assertEquals("公告内容", page.getStringExtra("title"));
	}
}
