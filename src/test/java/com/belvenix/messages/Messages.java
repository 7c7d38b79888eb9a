package com.belvenix.messages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.widget.ListView;

import com.belvenix.AppHost;
import com.belvenix.account.Account;
import com.belvenix.shakeshake.LoginActivity;


/** Steps the messages tests share: logging in on the Me tab, its entries, lists that page. */
final class Messages {

	private Messages() {
	}

	/** Starts the app, logs zhangwei in through the Me tab's login screen and returns the frame. */
	static FragmentActivity loggedIn() throws Exception {
		FragmentActivity frame = Account.meTab();
		LoginActivity login = Account.openLogin(frame);
		Account.login(login, "zhangwei", "zw123456");
		AppHost.idleUntil(login::isFinishing, 8000);
		Account.returnResult(login, frame);
		return frame;
	}

	/** Taps an entry of the Me tab and starts the screen it opens. */
	static Activity open(FragmentActivity frame, int id) throws Exception {
		Account.me(frame).findViewById(id).performClick();
		return AppHost.follow(frame, 3000);
	}

	/** Waits until the list holds n rows, its footer included. */
	static boolean rows(ListView list, int n) {
		return AppHost.idleUntil(() -> list.getCount() == n, 8000);
	}

	/** Scrolls to the last row and lets the list come to rest there, as a fling to the end does. */
	static void scrollToEnd(ListView list) {
		for (int i = 0; i < 30 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(Math.max(1, list.getHeight() / 2));
			AppHost.idle(50);
		}
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Taps a list row by its adapter position. */
	static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

}
