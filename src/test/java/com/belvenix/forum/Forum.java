package com.belvenix.forum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belvenix.AppHost;
import com.belvenix.account.Account;


import java.util.ArrayList;
import java.util.List;

/** Steps the forum tests share: the forum's own user (seeded as weibafan, uid 10018), lists, taps and toasts. */
public final class Forum {

	private Forum() {
	}

	/** The app as after weibafan's login (what LoginActivity saves). */
	static void login() {
		Account.signedIn(10018, "weibafan", "13305740018", "吧友小周");
	}

	/** The texts of every row the list's adapter holds (headers and footers included), row by row. */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			out.add(String.join("|", AppHost.texts(adapter.getView(i, null, list))));
		return out;
	}

	/** The adapter position of the first row showing this text; -1 if none. */
	public static int row(ListView list, String text) {
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i).contains(text))
				return i;
		return -1;
	}

	public static boolean shows(ListView list, String text) {
		return AppHost.idleUntil(() -> row(list, text) >= 0, 10000);
	}

	/** Taps a row by its adapter position (headers count). */
	public static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	/** Taps into the field (it takes the focus, which the window reports as its current focus) and types. */
	static void type(Activity activity, int id, String text) {
		activity.findViewById(id).requestFocus();
		shadowOf(activity).setCurrentFocus(activity.findViewById(id));
		((EditText) activity.findViewById(id)).setText(text);
	}


	/** Hands a closed screen's result back to the one that started it, as the system does. */
	static void returnResult(Activity from, Activity to) {
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}
}
