package com.belvenix.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.belvenix.AppHost;
import com.belvenix.myfragment.MeFragment;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.LoginActivity;
import com.belvenix.util.UserPrefs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

/** Steps the account tests share: the Me tab, its login screen, the phone's SMS inbox. */
public final class Account {

	private Account() {
	}

	/** Starts the app and opens its Me tab. */
	public static FragmentActivity meTab() throws Exception {
		FragmentActivity frame = (FragmentActivity) AppHost.home();
		AppHost.idle(400);
		frame.findViewById(R.id.imageViewbb5).performClick();
		AppHost.idleUntil(() -> me(frame) != null, 5000);
		return frame;
	}

	public static View me(FragmentActivity frame) {
		for (Fragment f : frame.getSupportFragmentManager().getFragments())
			if (f instanceof MeFragment && f.isVisible())
				return f.getView();
		return null;
	}

	/** UserPrefs as LoginActivity sets them after a login answer, for a seeded user of the stand-in. */
	public static void signedIn(int uid, String username, String mobile, String nickname) {
		Context app = RuntimeEnvironment.getApplication();
		UserPrefs.setUid(app, uid);
		UserPrefs.setUserName(app, username);
		UserPrefs.setMobile(app, mobile);
		UserPrefs.setNickname(app, nickname);
	}

	/** Taps the logged-out Me tab's name line, which opens the login screen. */
	public static LoginActivity openLogin(FragmentActivity frame) throws Exception {
		me(frame).findViewById(R.id.tv_name).performClick();
		return (LoginActivity) AppHost.follow(frame, 3000);
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Types the credentials and taps login. */
	public static void login(Activity login, String user, String password) {
		type(login, R.id.editTextUserName, user);
		type(login, R.id.editTextUserPassword, password);
		login.findViewById(R.id.buttonLogin).performClick();
	}

	public static boolean toast(String text) {
		return AppHost.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 8000);
	}

	/** Hands a closed screen's result back to the one that started it, as the system does. */
	public static void returnResult(Activity from, Activity to) {
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** The SMS code the stand-in last sent to this mobile, as the phone shows it. */
	static String sms(String mobile) throws Exception {
		try (InputStream in = new URL("http://api.shake.example/standin/sms?mobile=" + mobile).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
