package com.belvenix.messages;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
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

	/** Taps a list row by its adapter position. */
	static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

}
