package com.belvenix.tv;

import static org.junit.Assert.assertNotNull;

import android.content.ComponentName;
import android.content.Context;

import com.belvenix.shakeshake.DemandActivity;
import com.belvenix.shakeshake.DemandListActivity;
import com.belvenix.shakeshake.LiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Nothing in the code starts these on-demand and live screens (older versions of RequestFragment's and DirectFragment's
 * roles), so they stay compiled and declared. VideoPlayActivity is joined: HometownTest plays a channel in it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

	@Test
	public void unstartedScreensStayDeclared() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		for (Class<?> screen : new Class<?>[] { DemandActivity.class, DemandListActivity.class, LiveActivity.class })
			assertNotNull(app.getPackageManager().getActivityInfo(new ComponentName(app, screen), 0));
	}
}
