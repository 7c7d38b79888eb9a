/*
 * Helpers the event tests use to reach a tab, wait for its fragment to have a view, set UserPrefs
 * as a login would, and read what a tap started or what a field shows.
 */
package com.belvenix.events;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.account.Account;

/** Steps the events tests share. */
final class Events {

	private Events() {
	}

	/** Starts the app and taps one of the frame's tab buttons. */
	static FragmentActivity tab(int button) throws Exception {
		FragmentActivity frame = (FragmentActivity) AppHost.home();
		AppHost.idle(400);
		frame.findViewById(button).performClick();
		return frame;
	}

	@SuppressWarnings("unchecked")
	static <T extends Fragment> T shown(FragmentActivity frame, Class<T> cls) {
		// A one-slot array lets the lambda keep what it found, since a captured local cannot be
		// assigned.
		Fragment[] found = new Fragment[1];
		AppHost.idleUntil(() -> {
			for (Fragment f : AppHost.fragments(frame))
				if (cls.isInstance(f) && f.getView() != null)
					found[0] = f;
			return found[0] != null;
		}, 5000);
		return (T) found[0];
	}

	/** UserPrefs as LoginActivity sets them after the stand-in's login answer for zhangwei. */
	static void login(Context context) {
		Account.signedIn(10001, "zhangwei", "13805740001", "张伟");
	}

	static Intent next(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	static String text(Object view, int id) {
		// Accepts either an Activity or a View, so a screen's field and a list row's field are
		// read the same way.
		android.view.View v = view instanceof Activity ? ((Activity) view).findViewById(id) : ((android.view.View) view).findViewById(id);
		return ((TextView) v).getText().toString();
	}
}
