package com.belvenix.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.belvenix.AppHost;
import com.belvenix.ningbo.R;
import com.belvenix.util.IntentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemMsgTest {

	@Test
	public void announcementsPageAndOneOpensItsPage() throws Exception {
		Activity frame = AppHost.home();
		IntentUtil.navigateByType(frame, 14);
		Activity notices = AppHost.follow(frame, 3000);
		ListView list = (ListView) notices.findViewById(R.id.listViewProgram);
		assertTrue(AppHost.rows(list, 11));
		AppHost.scrollToEnd(list);
		assertTrue(AppHost.rows(list, 12));
		Messages.tap(list, 1);
		Intent page = shadowOf(notices).getNextStartedActivity();
		assertEquals("http://shake.example/gonggao/311.html", page.getStringExtra("url"));
		assertEquals("公告内容", page.getStringExtra("title"));
	}
}
