package com.belvenix.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.belvenix.AppHost;
import com.belvenix.account.Account;
import com.belvenix.app.MyApplication;
import com.belvenix.myfragment.MeFragment;
import com.belvenix.ningbo.R;

/** The Me area's steps: a user logged in as LoginActivity leaves it, the Me tab, a screen's result handed back. */
public final class MeHost {

	private MeHost() {
	}

	/** The prefs LoginActivity writes after a login answer for a seeded user of the stand-in. */
	static void loggedIn(Activity a, int uid, String username, String mobile, String nickname) {
		Account.signedIn(uid, username, mobile, nickname);
		MyApplication.userCenterChanged = true;
	}

	/** Taps the Me tab of the main frame and returns the tab's view. */
	public static View meTab(Activity frame) {
		AppHost.idle(350);
		frame.findViewById(R.id.imageViewbb5).performClick();
		AppHost.idle(200);
		for (Fragment f : ((FragmentActivity) frame).getSupportFragmentManager().getFragments())
			if (f instanceof MeFragment)
				return f.getView();
		return null;
	}

	/** Hands the result a finished screen set back to the screen that started it. */
	static void returnResult(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}
}
