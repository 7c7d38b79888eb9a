/*
 * Drives the invite-a-friend flow. The test first sets a device id and registers a one-contact
 * address book. It then logs in, opens the invite popup from the Me tab and follows its share_mess
 * entry into InviteFriendActivity. A malformed second number must toast an error and start
 * nothing. The WeChatShare button must create its shareApi, and the SDK call is then expected to
 * log a failure. Picking a contact must fill the first field with the digits only. With two valid
 * numbers the screen must finish and send one SMSTO intent that addresses both numbers and carries
 * the invite code read earlier from UserPrefs.
 */
package com.belvenix.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.InviteFriendActivity;
import com.belvenix.util.UserPrefs;
import com.belvenix.util.WeChatShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {

	/** The phone's address book: one contact with one number. */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The columns are fixed and the projection is ignored. The single row's id of 7
			// matches the id appended to the contact URI returned by the pick below.
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "display_name", ContactsContract.CommonDataKinds.Phone.NUMBER });
			c.addRow(new Object[] { "7", "张三", "138-0574 1234" });
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void typedAndPickedNumbersGetTheCodeBySmsWrongNumberRefusedWeChatAbsent() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// The device id and the contacts provider are set up before AppHost.home, so they are in
		// place from the first screen.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("865123045678901");
		// Registering Contacts under the ContactsContract authority sends the activity's contact
		// lookups to it.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
		Activity frame = AppHost.home();
		MeHost.loggedIn(frame, 10001, "zhangwei", "13805740001", "张伟");
		MeHost.meTab(frame).findViewById(R.id.tv_invite_friend).performClick();
		assertTrue(AppHost.idleUntil(() -> shadowOf(app).getLatestPopupWindow() != null, 10000));
		// The invite code is read once the popup is shown, to check the SMS body at the end.
		String code = UserPrefs.getInviteCode(frame);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.share_mess).performClick();
		Activity invite = AppHost.follow(frame, 3000);
		assertTrue(invite instanceof InviteFriendActivity);

		((TextView) invite.findViewById(R.id.editTextPhone2)).setText("1380574");
		// "1380574" has seven digits. The invite must toast the second-field error, and the null
		// next intent shows nothing was started.
		invite.findViewById(R.id.buttonInvite).performClick();
		assertEquals("邀请好友第二栏手机号码有误！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(invite).getNextStartedActivity());

		// shareApi is cleared first, so seeing it non-null proves that this click created it.
		WeChatShare.shareApi = null;
		invite.findViewById(R.id.buttonWXInvite).performClick();
		assertTrue(AppHost.idleUntil(() -> WeChatShare.shareApi != null, 10000));
		// the open SDK refuses the request: no WeChat app is installed
		assertTrue(AppHost.idleUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("sendReq failed")), 5000));

		invite.findViewById(R.id.imageViewAdd1).performClick();
		Intent pick = shadowOf(invite).getNextStartedActivity();
		// receiveResult hands back the contact URI for id 7. The field must then hold "138-0574
		// 1234" with its dash and space removed, giving "13805741234".
		shadowOf(invite).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("13805741234", ((TextView) invite.findViewById(R.id.editTextPhone1)).getText().toString());
		((TextView) invite.findViewById(R.id.editTextPhone2)).setText("13905740009");
		invite.findViewById(R.id.buttonInvite).performClick();
		assertTrue(AppHost.idleUntil(invite::isFinishing, 10000));
		Intent sms = shadowOf(invite).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// Both numbers follow smsto:, joined by ";", with the first field's number first.
		assertEquals("smsto:13805741234;13905740009", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("邀请码是" + code + "，"));
	}
}
