/*
 * Tests the message box opened from the Me tab: its friend-request tab, where requests are
 * accepted or rejected, and its system-message tab, whose rows open web pages. list finds a tab's
 * ListView through the fragment of the given class. row scrolls a position into view before
 * returning its child view, so buttons and statuses can be read from any row.
 */
package com.belvenix.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.myfragment.FriendMessageFragment;
import com.belvenix.myfragment.MySystemMessageFragment;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyMessagesTest {

	/**
	 * Returns null when no fragment of that class is attached, so the caller's first use of the
	 * list then throws.
	 */
	static ListView list(FragmentActivity box, Class<?> cls) {
		for (Fragment f : box.getSupportFragmentManager().getFragments())
			if (cls.isInstance(f))
				return (ListView) f.getView().findViewById(R.id.listView);
		return null;
	}

	static View row(ListView list, int position) {
		// setSelection and a short idle let the list lay out the requested position. The child
		// index is relative to the first visible row, so position 5 with first visible 3 gives
		// child 2.
		list.setSelection(position);
		AppHost.idle(100);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static String status(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.textViewStatus)).getText().toString();
	}

	@Test
	public void friendRequestsPageAndAcceptOrRejectOnTheServer() throws Exception {
		FragmentActivity frame = Messages.loggedIn();
		FragmentActivity box = (FragmentActivity) Messages.open(frame, R.id.tv_message);
		// The friend-message tab is tapped so that its fragment's list can be found.
		box.findViewById(R.id.tv_friend_msg).performClick();
		ListView list = list(box, FriendMessageFragment.class);
		assertTrue(AppHost.rows(list, 11));
		AppHost.scrollToEnd(list);
		assertTrue(AppHost.rows(list, 12));
		assertEquals("王芳请求添加你为好友", ((TextView) row(list, 0).findViewById(R.id.textViewName)).getText().toString());
		row(list, 0).findViewById(R.id.buttonAgree).performClick();
		// Each outcome is confirmed by the row's status text; afterwards the friends list must
		// include 王芳 and must not include 刘洋.
		assertTrue(AppHost.idleUntil(() -> "已同意".equals(status(list, 0)), 8000));
		row(list, 1).findViewById(R.id.buttonReject).performClick();
		assertTrue(AppHost.idleUntil(() -> "已拒绝".equals(status(list, 1)), 8000));
		Activity friends = Messages.open(frame, R.id.tv_my_friend);
		ListView friendList = (ListView) friends.findViewById(R.id.listView);
		assertTrue(AppHost.idleUntil(() -> AppHost.texts(friendList).contains("王芳"), 8000));
		assertTrue(!AppHost.texts(friendList).contains("刘洋"));
	}

	@Test
	public void systemMessagesPageAndALinkOpensItsPage() throws Exception {
		FragmentActivity box = (FragmentActivity) Messages.open(Messages.loggedIn(), R.id.tv_message);
		ListView list = list(box, MySystemMessageFragment.class);
		assertTrue(AppHost.rows(list, 11));
		AppHost.scrollToEnd(list);
		assertTrue(AppHost.rows(list, 12));
		Messages.tap(list, 0);
		Intent page = shadowOf(box).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// The first system message must open WebViewActivity with this address in the "url" extra.
		assertEquals("http://shake.example/notice/rule.html", page.getStringExtra("url"));
	}
}
