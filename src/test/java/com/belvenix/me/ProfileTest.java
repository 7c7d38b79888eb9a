/*
 * Checks the profile editor reached from the Me tab's info row, using a seeded account.
 * openProfile waits until the editor has loaded the name, choose picks an entry from the popup
 * list a field opens, and text reads a view's text. One test saves edited fields and reopens the
 * editor to see them again. One walks the avatar pick, crop and upload through faked activity
 * results, and one makes the address request fail to see its notice.
 */
package com.belvenix.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * The editor fills its fields asynchronously; waiting until the name field is non-empty means
	 * later reads and edits see loaded values rather than blanks.
	 */
	private static Activity openProfile(Activity frame, View me) throws Exception {
		me.findViewById(R.id.tv_info).performClick();
		Activity edit = AppHost.follow(frame, 3000);
		TextView name = (TextView) edit.findViewById(R.id.et_name);
		assertTrue(AppHost.idleUntil(() -> name.getText().length() > 0, 10000));
		return edit;
	}

	private static void choose(Activity edit, int field, int position) {
		edit.findViewById(field).performClick();
		// The popup is taken as the application's latest popup window, whose content must be a
		// ListView; position is the adapter position clicked.
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		shadowOf(list).performItemClick(position);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void fieldsAndChoicesAreSavedAndShownAgain() throws Exception {
		Activity frame = AppHost.home();
		MeHost.loggedIn(frame, 10004, "liuyang", "13605740004", "刘洋");
		View me = MeHost.meTab(frame);
		Activity edit = openProfile(frame, me);
		assertEquals("刘洋", text(edit, R.id.et_name));
		((TextView) edit.findViewById(R.id.et_name)).setText("阿洋");
		((TextView) edit.findViewById(R.id.et_job)).setText("教师");
		// Positions 1, 2 and 1 must come back as "女", "双子座" and "江北区" when the editor is reopened.
		choose(edit, R.id.tv_gender, 1);
		choose(edit, R.id.tv_star, 2);
		choose(edit, R.id.tv_home, 1);
		// Saving must finish the editor with the success toast; its result is then handed to the
		// frame so the Me tab shows the new name.
		edit.findViewById(R.id.buttonright).performClick();
		assertTrue(AppHost.idleUntil(edit::isFinishing, 10000));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		MeHost.returnResult(frame, edit);
		assertTrue(AppHost.idleUntil(() -> "阿洋".equals(text(frame, R.id.tv_name)), 10000));

		Activity again = openProfile(frame, me);
		assertEquals("阿洋", text(again, R.id.et_name));
		assertEquals("教师", text(again, R.id.et_job));
		assertEquals("女", text(again, R.id.tv_gender));
		assertEquals("双子座", text(again, R.id.tv_star));
		assertEquals("江北区", text(again, R.id.tv_home));
	}

	@Test
	public void pickedAvatarIsCroppedUploadedAndShown() throws Exception {
		Activity frame = AppHost.home();
		MeHost.loggedIn(frame, 10005, "chenjing", "13505740005", "陈静");
		Activity edit = openProfile(frame, MeHost.meTab(frame));
		edit.findViewById(R.id.civ_avatar).performClick();
		// Item 1 of the avatar dialog must start an ACTION_PICK intent, which is kept so its
		// result can be faked.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(edit).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		File photo = new File(AppUtils.rootDir, "DCIM/photo.jpg");
		// A real 300x200 JPEG is written under AppUtils.rootDir so that the URI returned as the
		// pick result points to a readable file.
		AppUtils.saveJpeg(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888), photo.getParent(), photo.getName());
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = shadowOf(edit).getNextStartedActivity();
		// The picked image must lead to the crop action; the crop result carries a 200x200 bitmap
		// in the "data" extra.
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		// The upload counts as done once the saved avatar path contains "/avatar/10005_", 10005
		// being the seeded uid. After that, the success toast and a progress of 100 are expected.
		assertTrue(AppHost.idleUntil(() -> UserPrefs.getAvatar(edit).contains("/avatar/10005_"), 10000));
		assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
		assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
		ImageView avatar = (ImageView) edit.findViewById(R.id.civ_avatar);
		// the crop (200 px) is shown first, then the uploaded address, which the stand-in serves as its 160 px image
		assertTrue(AppHost.idleUntil(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 160, 10000));
	}

	@Test
	public void failedAddressLoadShowsTheNotice() throws Exception {
		Activity frame = AppHost.home();
		MeHost.loggedIn(frame, 10003, "wangfang", "13705740003", "王芳");
		// AppHost.failNext is called twice for the address endpoint before the editor opens; the
		// test then expects the address error toast.
		AppHost.failNext("api_auction_mail_addr");
		AppHost.failNext("api_auction_mail_addr");
		openProfile(frame, MeHost.meTab(frame));
		assertTrue(AppHost.idleUntil(() -> "获取地址信息异常！".equals(ShadowToast.getTextOfLatestToast()), 10000));
	}
}
