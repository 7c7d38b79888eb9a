package com.belvenix.shakeshake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.myfragment.FrameActivity;
import com.belvenix.ningbo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashLoadsTheChannelsAndOpensTheHomePage() throws Exception {
		Activity splash = AppHost.launch();
		assertTrue(splash instanceof MainActivity);
		Activity frame = AppHost.follow(splash, 10000);
		assertTrue(frame instanceof FrameActivity);
		assertNotNull(frame.getIntent().getSerializableExtra("tvtitleresponse"));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void failedChannelLoadKeepsTheSplashWithItsNotice() throws Exception {
		AppHost.failNext("task:get-children-columns");
		Activity splash = AppHost.launch();
		TextView title = (TextView) splash.findViewById(R.id.textView1);
		AppHost.idleUntil(() -> title.getText().length() > 0, 10000);
		assertEquals(splash.getString(R.string.no_titleinfo), title.getText().toString());
		assertNull(AppHost.follow(splash, 3000));
	}
}
