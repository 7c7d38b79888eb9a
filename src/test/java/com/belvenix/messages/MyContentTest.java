/*
 * Logs in, opens theme 9 from the frame and then its right-hand button to reach the user's own
 * threads. It checks that the list grows from 11 to 12 rows after scrolling to its end, and that
 * tapping the first row starts a detail with tid "4012" and fid "36".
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
public class MyContentTest {

	@Test
	public void myThreadsPageAndOneOpens() throws Exception {
		Activity frame = Messages.loggedIn();
		Activity community = AppHost.theme(frame, 9);
		community.findViewById(R.id.buttonright).performClick();
		Activity mine = AppHost.follow(community, 3000);
		ListView list = (ListView) mine.findViewById(R.id.listView);
		assertTrue(AppHost.rows(list, 11));
		AppHost.scrollToEnd(list);
		assertTrue(AppHost.rows(list, 12));
		Messages.tap(list, 0);
		Intent detail = shadowOf(mine).getNextStartedActivity();
		assertEquals("4012", detail.getStringExtra("tid"));
		assertEquals("36", detail.getStringExtra("fid"));
	}
}
