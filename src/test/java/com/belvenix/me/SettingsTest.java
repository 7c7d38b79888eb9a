/*
 * Exercises the settings screens: the current one opened from the Me tab's settings row, and the
 * older SetupActivity started directly. checkUpdate clicks the update entry and returns the dialog
 * it raised, or null when a toast appeared instead. The first test also clears an image cache file
 * and opens the about page. The second checks that two older activities are declared and that
 * SetupActivity offers the same update dialog.
 */
package com.belvenix.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.AboutActivity;
import com.belvenix.shakeshake.EditMyDataActivity;
import com.belvenix.shakeshake.SetupActivity;
import com.belvenix.shakeshake.SystemSetupActivity;
import com.belvenix.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** Clicks "check for update" and waits for the update dialog or the "up to date" toast. */
	private static AlertDialog checkUpdate(Activity setup) {
		// Resetting toasts and remembering the latest dialog first keeps a toast or dialog left
		// from an earlier check from satisfying the wait.
		ShadowToast.reset();
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		setup.findViewById(R.id.tv_checkupdate).performClick();
		// The wait's result is ignored, so a timeout falls through to returning null, the same as
		// the toast case.
		AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before || ShadowToast.getTextOfLatestToast() != null, 10000);
		return ShadowAlertDialog.getLatestAlertDialog() != before ? ShadowAlertDialog.getLatestAlertDialog() : null;
	}

	@Test
	public void showsVersionChecksForUpdateClearsImageCacheAndOpensAbout() throws Exception {
		Activity frame = AppHost.home();
		MeHost.meTab(frame).findViewById(R.id.tv_setting).performClick();
		Activity setup = AppHost.follow(frame, 3000);
		assertTrue(setup instanceof SystemSetupActivity);
		assertEquals("版本号：V1.0", ((TextView) setup.findViewById(R.id.tv_versioncode)).getText().toString());

		AlertDialog offer = checkUpdate(setup);
		assertEquals(setup.getString(R.string.soft_update_info), shadowOf(offer).getMessage().toString());
		assertEquals(setup.getString(R.string.soft_update_updatebtn), offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Raising the installed versionCode to 2 makes the next check raise no dialog and show
		// only the soft_update_no toast.
		shadowOf(setup.getPackageManager()).getInternalMutablePackageInfo(setup.getPackageName()).versionCode = 2;
		assertEquals(null, checkUpdate(setup));
		assertEquals(setup.getString(R.string.soft_update_no), ShadowToast.getTextOfLatestToast());

		// A file under rootDir/image must be gone after the clean entry's toast appears.
		File cached = new File(AppUtils.rootDir + "/image", "poster.jpg");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		setup.findViewById(R.id.tv_clean).performClick();
		assertTrue(AppHost.idleUntil(() -> "缓存已清空！".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertFalse(cached.exists());

		setup.findViewById(R.id.tv_about).performClick();
		Activity about = AppHost.follow(setup, 3000);
		assertTrue(about instanceof AboutActivity);
		// The about screen's WebView must have loaded a URL naming the about endpoint; the URL
		// doubles as the failure message.
		String url = shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(url, url.contains("api_get_about_by_flag"));
	}

	@Test
	public void olderScreensAreDeclaredAndTheOldSetupChecksForUpdate() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		for (Class<?> c : new Class<?>[] { EditMyDataActivity.class, SetupActivity.class })
			assertEquals(c.getName(), app.getPackageManager().getActivityInfo(new ComponentName(app, c), 0).name);
		AppHost.waitForServer();
		// SetupActivity is started directly, after waiting for the server, rather than reached
		// through the frame.
		Activity setup = AppHost.start(new Intent(app, SetupActivity.class));
		AlertDialog offer = checkUpdate(setup);
		assertEquals(setup.getString(R.string.soft_update_info), shadowOf(offer).getMessage().toString());
	}
}
