package com.belvenix.shop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.account.Account;
import com.belvenix.ningbo.R;

import org.robolectric.shadows.ShadowAlertDialog;

/** The shop tests' steps: a login, the Me tab, dialogs, lists, the address screen. */
final class Shop {

	private Shop() {
	}

	/** Starts the app and logs in from the Me tab's login screen; returns the main frame. */
	static Activity loggedIn(String user, String password) throws Exception {
		FragmentActivity frame = Account.meTab();
		login(Account.openLogin(frame), user, password);
		return frame;
	}

	/** Logs in on a login screen the app opened and closes it. */
	static void login(Activity login, String user, String password) {
		Account.login(login, user, password);
		assertTrue(AppHost.idleUntil(login::isFinishing, 10000));
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}


	/** Taps the positive button of the dialog on screen. */
	static void confirm() {
		AppHost.idle(100);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Waits until the list shows that many rows (with its footer, if any). */
	static ListView rows(Activity a, int id, int count) {
		ListView list = (ListView) a.findViewById(id);
		AppHost.idleUntil(() -> list.getCount() == count, 10000);
		return list;
	}

	/** Picks a province, city and zone on the address screen, types the rest and saves. */
	static void bindAddress(Activity address, String name, String mobile, String street) {
		ListView list = (ListView) address.findViewById(R.id.listView);
		AppHost.idle(500);
		shadowOf(list).performItemClick(0);
		shadowOf(list).performItemClick(1);
		shadowOf(list).performItemClick(1);
		((TextView) address.findViewById(R.id.editTextName)).setText(name);
		((TextView) address.findViewById(R.id.editTextPhone)).setText(mobile);
		((TextView) address.findViewById(R.id.editTextStreet)).setText(street);
		address.findViewById(R.id.buttonright).performClick();
		AppHost.idleUntil(address::isFinishing, 10000);
	}
}
