/*
 * Opens the forum page for type 33 and waits for a known first-page thread. It scrolls to the end
 * so more threads load, reaching 12 rows, then opens the last thread and waits for two of its
 * posts in the thread page's list.
 */
package com.belvenix.shake;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.ListView;

import com.belvenix.AppHost;
import com.belvenix.AppRunner;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.HappyShakeActivity;
import com.belvenix.shakeshake.MicroCommunityDetailActivity_V1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppRunner.class)
public class HappyShakeTest {

	@Test
	public void forumThreadsPageOnAndOneOpens() throws Exception {
		Activity frame = AppHost.home();
		HappyShakeActivity happy = (HappyShakeActivity) AppHost.theme(frame, 33);
		ListView list = (ListView) happy.findViewById(R.id.listView);
		assertTrue(AppHost.idleUntil(() -> AppHost.texts(list).contains("欢乐摇玩法说明"), 10000));
		// Shaker.toEnd only scrolls. The idle scroll-state callback that triggers the next page is
		// then called by hand through the list's private listener field.
		Shaker.toEnd(list);
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == 12, 10000));

		// The last visible child is clicked as position 11, the twelfth row.
		list.performItemClick(list.getChildAt(list.getChildCount() - 1), 11, 11);
		MicroCommunityDetailActivity_V1 thread = (MicroCommunityDetailActivity_V1) AppHost.follow(happy, 5000);
		ListView posts = (ListView) thread.findViewById(R.id.listView);
		assertTrue(AppHost.idleUntil(() -> AppHost.texts(posts).contains("今晚摇到了电影票，开心！")
				&& AppHost.texts(posts).contains("我也摇到了"), 10000));
	}
}
