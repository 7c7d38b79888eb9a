/*
 * Drives the login screen reached from the Me tab with real taps and typed text, then checks what
 * a login leaves in UserPrefs and on the tab. One test follows a good login and hands the finished
 * screen's result back to the frame itself. The other covers the empty-field checks and a wrong
 * password refused by the server.
 */
package com.belvenix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.ningbo.R;
import com.belvenix.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void meTabLoginKeepsTheUserAndShowsTheNickname() throws Exception {
		FragmentActivity frame = Account.meTab();
		Activity login = Account.openLogin(frame);
		Account.login(login, "zhangwei", "zw123456");
		// Success shows as the login screen finishing, so the UserPrefs checks that follow rely on
		// this wait.
		assertTrue(AppHost.idleUntil(login::isFinishing, 8000));
		assertEquals(10001, UserPrefs.getUid(login));
		assertEquals("zhangwei", UserPrefs.getUsername(login));
		assertEquals("13805740001", UserPrefs.getMobile(login));
		assertEquals("张伟", UserPrefs.getNickname(login));
		// The points and name checks come only after this hand-back, which does what the system
		// would do when the login screen closes.
		Account.returnResult(login, frame);
		TextView points = (TextView) Account.me(frame).findViewById(R.id.tv_points);
		assertTrue(AppHost.idleUntil(() -> points.getText().toString().startsWith("积分："), 8000));
		assertEquals("张伟", ((TextView) Account.me(frame).findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void emptyFieldsAreRefusedAndAWrongPasswordShowsTheServerMessage() throws Exception {
		Activity login = Account.openLogin(Account.meTab());
		Account.login(login, "", "zw123456");
		// An empty field is refused on the spot with a local string, so the latest toast is read
		// without waiting.
		assertEquals(login.getString(R.string.enterphone), ShadowToast.getTextOfLatestToast());
		Account.login(login, "zhangwei", "");
		assertEquals(login.getString(R.string.enterpwd), ShadowToast.getTextOfLatestToast());
		// This time the mobile number is the user name and the password is one character short.
		// The refusal therefore comes from the server and is waited for, and a uid still at -1
		// shows that nothing was saved.
		Account.login(login, "13805740001", "zw12345");
		assertTrue(Account.toast("密码错误"));
		assertFalse(login.isFinishing());
		assertEquals(-1, UserPrefs.getUid(login));
	}
}
