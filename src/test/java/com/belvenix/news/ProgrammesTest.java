/*
 * Tests the two programme lists opened by types 20 and 21. On the golden-theatre list it pages to
 * the end and opens a row's synopsis web page, whose right button raises a dialog; on the other
 * list it opens a row and checks the address passed. rows counts data rows whether or not the list
 * wraps its adapter, and open clicks a data row and returns the activity that click started.
 */
package com.belvenix.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.belvenix.AppHost;
import com.belvenix.AppRunner;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.GoldenProgramActivity;
import com.belvenix.shakeshake.JuShuoHaoKanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppRunner.class)
public class ProgrammesTest {

	static int rows(ListView list) {
		// The adapter is only wrapped when the list has header or footer views; unwrapping leaves
		// those rows out of the count.
		return list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() : list.getAdapter().getCount();
	}

	static Activity open(ListView list, int row, Activity from) throws Exception {
		// The list position counts headers before data rows. getChildAt indexes only visible
		// children, hence the subtraction: with one header, row 1 and first visible position 0,
		// the position is 2 and the child index is 2.
		int position = list.getHeaderViewsCount() + row;
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
		return AppHost.follow(from, 3000);
	}

	@Test
	public void goldenTheatrePagesAndOpensASharableSynopsis() throws Exception {
		Activity golden = WebPagesTest.byType(20);
		assertTrue(golden instanceof GoldenProgramActivity);
		ListView list = (ListView) golden.findViewById(R.id.listViewGoldenProgram);
		assertTrue(AppHost.idleUntil(() -> rows(list) == 5, 10000));
		NewsTabTest.scrollToEnd(list);
		assertTrue(AppHost.idleUntil(() -> rows(list) == 10, 10000));
		NewsTabTest.scrollToEnd(list);
		// After the two-row last page, the list must also have no footer view left.
		assertTrue(AppHost.idleUntil(() -> rows(list) == 12 && list.getFooterViewsCount() == 0, 10000));

		Activity web = open(list, 1, golden);
		assertEquals("黄金剧场简介", WebPagesTest.title(web));
		// The synopsis page gets its address as the url extra of its intent.
		assertEquals("http://shake.portal.example/plugin.php?id=cutv_shake:juchang_view&fid=301", web.getIntent().getStringExtra("url"));
		web.findViewById(R.id.buttonright).performClick();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void juShuoHaoKanListsAndOpensAProgramme() throws Exception {
		Activity jushuo = WebPagesTest.byType(21);
		assertTrue(jushuo instanceof JuShuoHaoKanActivity);
		ListView list = (ListView) jushuo.findViewById(R.id.listViewGoldenProgram);
		assertTrue(AppHost.idleUntil(() -> rows(list) == 5, 10000));
		Activity web = open(list, 0, jushuo);
		assertEquals("http://api.shakeapp.example/plugin.php?id=cutv_shake:jushuo_view&fid=400", web.getIntent().getStringExtra("url"));
	}
}
