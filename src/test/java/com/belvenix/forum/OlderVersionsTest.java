/*
 * Opens MicroCommunityActivity directly, using an intent built from the home frame, because no
 * screen starts it. The test checks the first page and a later page after scrolling. It then taps
 * a board and confirms that the thread list of MicroCommunityListActivity opens with its content.
 * It runs under the plain RobolectricTestRunner, not AppRunner.
 */
package com.belvenix.forum;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.belvenix.AppHost;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.MicroCommunityActivity;
import com.belvenix.shakeshake.MicroCommunityListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OlderVersionsTest {

	/** The older boards list (declared, started by nothing) pages its boards and opens a board's threads. */
	@Test
	public void olderBoardsOpenABoard() throws Exception {
		Activity frame = AppHost.home();
		Activity boards = AppHost.start(new Intent(frame, MicroCommunityActivity.class));
		ListView list = (ListView) boards.findViewById(R.id.listView);
		assertTrue(Forum.shows(list, "新闻热线"));
		// The last board name appears only after scrolling to the end, so finding it shows that
		// paging worked.
		AppHost.scrollToEnd(list);
		assertTrue(Forum.shows(list, "节目点播"));
		Forum.tap(list, Forum.row(list, "城事杂谈"));
		Activity threads = AppHost.follow(boards, 3000);
		assertTrue(threads instanceof MicroCommunityListActivity);
		assertTrue(Forum.shows((ListView) threads.findViewById(R.id.listView), "老外滩的夜景"));
	}
}
