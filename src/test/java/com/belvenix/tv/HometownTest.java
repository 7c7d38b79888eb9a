package com.belvenix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.myfragment.ServiceFragment;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.HometownChannelActivity;
import com.belvenix.shakeshake.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HometownTest {

	/** Home, the citywide tab's services page, its hometown channel service. */
	static Activity hometown() throws Exception {
		FragmentActivity frame = (FragmentActivity) AppHost.home();
		AppHost.idle(300);
		frame.findViewById(R.id.imageViewbb4).performClick();
		AppHost.idleUntil(() -> frame.findViewById(R.id.ll_sc_title3) != null, 5000);
		frame.findViewById(R.id.ll_sc_title3).performClick();
		GridView[] grid = new GridView[1];
		assertTrue(AppHost.idleUntil(() -> {
			for (Fragment f : frame.getSupportFragmentManager().getFragments())
				if (f instanceof ServiceFragment && f.getView() != null)
					grid[0] = (GridView) f.getView().findViewById(R.id.service_gridview);
			return grid[0] != null && grid[0].getCount() > 1;
		}, 8000));
		grid[0].performItemClick(null, 1, 1);
		Activity hometown = AppHost.follow(frame, 3000);
		assertTrue(hometown instanceof HometownChannelActivity);
		return hometown;
	}

	/** The first channel cell of a city's rows. */
	static View firstChannel(Activity hometown, String city) {
		ViewGroup rows = (ViewGroup) hometown.findViewById(R.id.ll_moredemand);
		for (int i = 0; i < rows.getChildCount(); i++)
			if (rows.getChildAt(i) instanceof TextView && city.equals(((TextView) rows.getChildAt(i)).getText().toString()))
				return rows.getChildAt(i + 1).findViewById(R.id.imageViewDemand1);
		return null;
	}

	@Test
	public void citiesAreListedByInitialAndAChannelPlays() throws Exception {
		Activity hometown = hometown();
		ViewGroup rows = (ViewGroup) hometown.findViewById(R.id.ll_moredemand);
		assertEquals("安阳", ((TextView) rows.getChildAt(0)).getText().toString());
		firstChannel(hometown, "宁波").performClick();
		Activity player = AppHost.follow(hometown, 5000);
		assertTrue(player instanceof VideoPlayActivity);
		assertEquals("http://yao.hls.video.example/live/ningbo_news/index.m3u8", player.getIntent().getStringExtra("path"));
		assertEquals("新闻综合", player.getIntent().getStringExtra("channelName"));
	}

	@Test
	public void channelWithoutStreamSaysTheServerFailed() throws Exception {
		Activity hometown = hometown();
		firstChannel(hometown, "澳门").performClick();
		assertTrue(AppHost.idleUntil(() -> "服务器数据获取失败！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
	}
}
