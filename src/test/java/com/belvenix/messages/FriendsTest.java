/*
 * Covers the friends screens opened from the Me tab: a friend's chat history, sending messages,
 * and searching for users to add. Each test logs in, either through the Messages helpers or with
 * Account.signedIn, opens the friends list, and then follows the screen each tap starts. messages
 * and last read the chat list through its adapter while skipping header and footer rows.
 */
package com.belvenix.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.account.Account;
import com.belvenix.ningbo.R;
import com.belvenix.xlistview.ChatMessage;
import com.belvenix.xlistview.MsgListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	/**
	 * Counts only message rows, so 12 adapter items with one header and one footer give 10.
	 */
	static int messages(ListView chat) {
		return chat.getCount() - chat.getHeaderViewsCount() - chat.getFooterViewsCount();
	}

	static String last(ListView chat) {
		// The last message sits just before the footers, so with a count of 12 and one footer the
		// item at index 10 is read. Adapter items must be ChatMessage.
		return ((ChatMessage) chat.getAdapter().getItem(chat.getCount() - 1 - chat.getFooterViewsCount())).text;
	}

	@Test
	public void aFriendsChatPagesBackAndSendingAddsTheMessage() throws Exception {
		Activity friends = Messages.open(Messages.loggedIn(), R.id.tv_my_friend);
		ListView list = (ListView) friends.findViewById(R.id.listView);
		assertTrue(AppHost.idleUntil(() -> AppHost.texts(list).contains("李娜"), 8000));
		Messages.tap(list, 0);
		Activity chat = AppHost.follow(friends, 3000);
		assertEquals("李娜", ((TextView) chat.findViewById(R.id.textviewtitle)).getText().toString());
		MsgListView history = (MsgListView) chat.findViewById(R.id.msg_listView);
		// The first page holds 10 messages. Calling onRefresh directly, as a pull would, must add
		// 3 older ones at the top, the first being the asserted text.
		assertTrue(AppHost.idleUntil(() -> messages(history) == 10, 8000));
		((MsgListView.PullListener) chat).onRefresh();
		assertTrue(AppHost.idleUntil(() -> messages(history) == 13, 8000));
		assertEquals("今晚的晚会你看了吗？", ((ChatMessage) history.getAdapter().getItem(history.getHeaderViewsCount())).text);
		chat.findViewById(R.id.buttonCommit).performClick();
		// An empty send must only show the enter-content toast.
		assertTrue(Account.toast(chat.getString(R.string.entercontent)));
		((EditText) chat.findViewById(R.id.editTextComment)).setText("周六早上见");
		chat.findViewById(R.id.buttonCommit).performClick();
		// The list is looked up again by id rather than reusing history. After the send, the
		// newest message is the sent text, the count is back at 10 rather than 14, and the input
		// is cleared.
		assertTrue(AppHost.idleUntil(() -> "周六早上见".equals(last((ListView) chat.findViewById(R.id.msg_listView))), 8000));
		assertEquals(10, messages((ListView) chat.findViewById(R.id.msg_listView)));
		assertEquals("", ((EditText) chat.findViewById(R.id.editTextComment)).getText().toString());
	}

	@Test
	public void aMessageWithAnAmpersandArrivesWhole() throws Exception {
		// Here the account is signed in directly, as wangfang (10003), instead of through the
		// login screen.
		Account.signedIn(10003, "wangfang", "13705740003", "王芳");
		Activity friends = Messages.open(Account.meTab(), R.id.tv_my_friend);
		ListView list = (ListView) friends.findViewById(R.id.listView);
		assertTrue(AppHost.idleUntil(() -> AppHost.texts(list).contains("李娜"), 8000));
		Messages.tap(list, 0);
		Activity chat = AppHost.follow(friends, 3000);
		((EditText) chat.findViewById(R.id.editTextComment)).setText("七点见&带伞");
		chat.findViewById(R.id.buttonCommit).performClick();
		ListView history = (ListView) chat.findViewById(R.id.msg_listView);
		// A text containing & must come back unchanged as the last message.
		assertTrue(AppHost.idleUntil(() -> messages(history) > 0 && "七点见&带伞".equals(last(history)), 8000));
	}

	@Test
	public void searchFindsUsersAndARequestIsSent() throws Exception {
		FragmentActivity frame = Messages.loggedIn();
		Activity friends = Messages.open(frame, R.id.tv_my_friend);
		friends.findViewById(R.id.ll_invite_friend).performClick();
		Activity add = AppHost.follow(friends, 3000);
		add.findViewById(R.id.buttonSearch).performClick();
		// Searching with an empty field only shows the toast asking for a username or mobile.
		assertTrue(Account.toast(add.getString(R.string.enterusernamemobil)));
		ListView list = (ListView) add.findViewById(R.id.listView);
		((EditText) add.findViewById(R.id.editTextPhone)).setText("陈静");
		add.findViewById(R.id.buttonSearch).performClick();
		assertTrue(AppHost.idleUntil(() -> AppHost.texts(list).contains("+添加"), 8000));
		// The first result's add button sends a request; searching the same name again must show
		// the row as already sent.
		list.getChildAt(0).findViewById(R.id.textViewHasAdd).performClick();
		assertTrue(Account.toast("您的好友添加请求已经发送成功，正在等待对方确认。"));
		((EditText) add.findViewById(R.id.editTextPhone)).setText("陈静");
		add.findViewById(R.id.buttonSearch).performClick();
		assertTrue(AppHost.idleUntil(() -> AppHost.texts(list).contains("已发送"), 8000));
		((EditText) add.findViewById(R.id.editTextPhone)).setText("nobody");
		add.findViewById(R.id.buttonSearch).performClick();
		// A name with no match shows the not-found toast.
		assertTrue(Account.toast("没有找到该用户"));
	}
}
