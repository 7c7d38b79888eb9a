/*
 * Covers both password flows. The first recovers a forgotten password through user name, phone and
 * an SMS code, then sets a new one, which ends logged in. The second changes the password from the
 * profile screen after a login. Each screen is reached with AppHost.follow from the one before it,
 * so the steps must run in this order.
 */
package com.belvenix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.widget.EditText;

import com.belvenix.AppHost;
import com.belvenix.ningbo.R;
import com.belvenix.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	@Test
	public void findPasswordSetsANewOneThatLogsIn() throws Exception {
		Activity login = Account.openLogin(Account.meTab());
		login.findViewById(R.id.textViewFindPwd).performClick();
		Activity find = AppHost.follow(login, 3000);
		Account.type(find, R.id.editTextUserName, "liuyang");
		Account.type(find, R.id.editTextPhone, "13605740004");
		find.findViewById(R.id.buttonNext).performClick();
		Activity check = AppHost.follow(find, 8000);
		// The code is read from the phone's SMS inbox, so it is only fetched after the tap on Next
		// has asked for one.
		Account.type(check, R.id.editTextCheckCode, Account.sms("13605740004"));
		check.findViewById(R.id.buttonNext).performClick();
		Activity newPassword = AppHost.follow(check, 8000);
		Account.type(newPassword, R.id.editTextNewPassword, "ly2026");
		newPassword.findViewById(R.id.buttonCommit).performClick();
		Activity done = AppHost.follow(newPassword, 8000);
		done.findViewById(R.id.buttonBackLogin).performClick();
		// Going back to login finishes the login screen with uid 10004 saved, which shows that
		// recovery also logs the user in.
		assertTrue(AppHost.idleUntil(login::isFinishing, 8000));
		assertEquals(10004, UserPrefs.getUid(login));
	}

	@Test
	public void changePasswordChecksTheConfirmationAndTheOldOne() throws Exception {
		FragmentActivity frame = Account.meTab();
		Activity login = Account.openLogin(frame);
		Account.login(login, "chenjing", "cj112233");
		assertTrue(AppHost.idleUntil(login::isFinishing, 8000));
		Account.returnResult(login, frame);
		Account.me(frame).findViewById(R.id.tv_info).performClick();
		Activity profile = AppHost.follow(frame, 3000);
		profile.findViewById(R.id.rl_change_password).performClick();
		Activity change = AppHost.follow(profile, 3000);
		change.findViewById(R.id.imageViewShowHidePWD).performClick();
		EditText shown = (EditText) change.findViewById(R.id.editTextNewPWD);
		// Masking with TYPE_MASK_CLASS keeps only the class bits, which proves the show/hide
		// toggle turned the new-password field into plain text.
		assertEquals(InputType.TYPE_CLASS_TEXT, shown.getInputType() & InputType.TYPE_MASK_CLASS);
		Account.type(change, R.id.editTextOldPWD, "cj112233");
		Account.type(change, R.id.editTextNewPWD, "cj2026");
		// The confirmation differs from the new password by one character, which is refused
		// locally before any request, so the toast is read at once.
		Account.type(change, R.id.editTextConfirmPWD, "cj2025");
		change.findViewById(R.id.buttonright).performClick();
		assertEquals(change.getString(R.string.enternewpwderror), ShadowToast.getTextOfLatestToast());
		// Now the confirmation matches, but the old password is one character short, so the
		// refusal comes from the server and is waited for.
		Account.type(change, R.id.editTextOldPWD, "cj11223");
		Account.type(change, R.id.editTextConfirmPWD, "cj2026");
		change.findViewById(R.id.buttonright).performClick();
		assertTrue(Account.toast("原密码错误"));
		Account.type(change, R.id.editTextOldPWD, "cj112233");
		change.findViewById(R.id.buttonright).performClick();
		assertTrue(AppHost.idleUntil(change::isFinishing, 8000));
		// Logging out and back in with the new password proves the change reached the server.
		Account.me(frame).findViewById(R.id.tv_logout).performClick();
		login = Account.openLogin(frame);
		Account.login(login, "chenjing", "cj2026");
		assertTrue(AppHost.idleUntil(login::isFinishing, 8000));
	}
}
