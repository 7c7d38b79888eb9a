/*
 * Registers new users by two paths. The first uses the register screen: asking for a code disables
 * its button, a wrong SMS code is refused, and the right one from the inbox finishes registration.
 * Once its result is handed back, the user is logged in. The second sends the earlier screen's
 * requests itself, starts the check-code screen with type 2, then walks through channel choice and
 * nickname to the success page.
 */
package com.belvenix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.des.DesCipher;
import com.belvenix.ningbo.R;
import com.belvenix.response.CheckCodeResponse;
import com.belvenix.shakeshake.EnterCheckCodeActivity;
import com.belvenix.shakeshake.LoginActivity;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Test
	public void registerWithPictureAndSmsCodesLogsTheNewUserIn() throws Exception {
		LoginActivity login = Account.openLogin(Account.meTab());
		login.findViewById(R.id.buttonRegister).performClick();
		Activity register = AppHost.follow(login, 3000);
		Account.type(register, R.id.editTextPhone, "13905749001");
		register.findViewById(R.id.buttonGetCode).performClick();
		// The disabled Get Code button is the sign that the request went out, so the inbox is read
		// only after it.
		assertTrue(AppHost.idleUntil(() -> !register.findViewById(R.id.buttonGetCode).isEnabled(), 8000));
		Account.type(register, R.id.editTextCode, "1");
		register.findViewById(R.id.buttonStage1).performClick();
		assertTrue(Account.toast("短信验证码错误"));
		Account.type(register, R.id.editTextCode, Account.sms("13905749001"));
		register.findViewById(R.id.buttonStage1).performClick();
		assertTrue(AppHost.idleUntil(register::isFinishing, 8000));
		// The login screen finishes only once the register screen's result reaches it, and the
		// test hands that result over itself.
		Account.returnResult(register, login);
		assertTrue(AppHost.idleUntil(login::isFinishing, 8000));
		assertEquals("13905749001", UserPrefs.getMobile(login));
		// A new user's uid is only known to be above 10005, so the check is a bound, not a value.
		assertTrue(UserPrefs.getUid(login) > 10005);
	}

	@Test
	public void checkCodeRegisterPathPicksAChannelAndANickname() throws Exception {
		LoginActivity login = Account.openLogin(Account.meTab());
		String imei = UserPrefs.getDeviceId(login), url = "http://api.shake.example/uc_yaoyiyao/synchronous.php?action=";
		// the caller's part (the screen before it): picture code, then register_new step 1 sends the SMS code
		CheckCodeResponse code = new CheckCodeResponse();
		// The picture code arrives encrypted. Its decrypted form goes out as vcode in step 1 of
		// register_new, which has the server send the SMS code that the check screen asks for.
		ApiHttpUtil.fillFromJson(code, ApiHttpUtil.postMultipartWithImei(url + "verify_code", imei));
		ApiHttpUtil.postEncryptedQuery(url + "register_new", "&imei=" + imei + "&step=1&username=xiaoming&mobile=13905749002"
				+ "&password=xm2026&vcode=" + new DesCipher("DES_KEY_PLACEHOLDER").decrypt(code.data) + "&invitation_code=0");
		// The extras carry the type, user name, mobile and password that the earlier screen would
		// have passed on.
		Activity check = AppHost.start(new Intent(login, EnterCheckCodeActivity.class).putExtra("type", 2)
				.putExtra("username", "xiaoming").putExtra("mobile", "13905749002").putExtra("pwd", "xm2026"));
		Account.type(check, R.id.editTextCheckCode, Account.sms("13905749002"));
		check.findViewById(R.id.buttonNext).performClick();
		Activity select = AppHost.follow(check, 8000);
		ExpandableListView list = (ExpandableListView) select.findViewById(R.id.expandableListView1);
		assertTrue(AppHost.idleUntil(() -> list.getExpandableListAdapter() != null, 8000));
		list.expandGroup(0);
		// Group 0 must be expanded first so that flat position 2 is a row under it (0 is the
		// group, 1 and 2 its first two children). The channel name is in user_prefs as soon as the
		// tap returns, before the next screen is followed.
		list.performItemClick(list, 2, 0);
		assertEquals("经济生活", login.getSharedPreferences("user_prefs", 0).getString("channel_name", ""));
		Activity profile = AppHost.follow(select, 3000);
		Account.type(profile, R.id.editTextNickName, "小明");
		profile.findViewById(R.id.buttonCommit).performClick();
		Activity done = AppHost.follow(profile, 8000);
		assertEquals("注册成功！\n您的用户名：xiaoming", ((TextView) done.findViewById(R.id.textViewMSG)).getText().toString());
		done.findViewById(R.id.buttonBackLogin).performClick();
		assertTrue(AppHost.idleUntil(login::isFinishing, 8000));
		assertEquals("13905749002", UserPrefs.getMobile(login));
		assertEquals("小明", UserPrefs.getNickname(login));
	}
}
