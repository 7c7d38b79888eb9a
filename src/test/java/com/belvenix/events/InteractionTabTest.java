package com.belvenix.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.myfragment.HomePageFragment2;
import com.belvenix.ningbo.R;
import com.belvenix.response.HomePageInfoResponse;
import com.belvenix.shakeshake.CompereActivity;
import com.belvenix.shakeshake.JoinActivity;
import com.belvenix.shakeshake.PresentHallActivity;
import com.belvenix.shakeshake.ProgramActivity;
import com.belvenix.shakeshake.ProgramSuggestionListActivity;
import com.belvenix.shakeshake.VoteActivity;
import com.belvenix.shakeshake.WebViewActivity;
import com.belvenix.util.ApiHttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class InteractionTabTest {

	/**
	 * The tab fetches hudong.json over https, which this host cannot serve (see the report), so the frame gets the
	 * served file through the code's other way in: the "homePageInfoResponse" extra that AdvertisementActivity forwards.
	 */
	static FragmentActivity interactionTab() throws Exception {
		HomePageInfoResponse served = new HomePageInfoResponse();
		try (InputStream in = new URL("http://content.example/peopleservice/app_server/json/hudong.json").openStream()) {
			ApiHttpUtil.fillFromJson(served, new String(in.readAllBytes(), "UTF-8"));
		}
		Activity splash = AppHost.launch();
		Intent[] next = new Intent[1];
		AppHost.idleUntil(() -> (next[0] = Events.next(splash)) != null, 10000);
		FragmentActivity frame = (FragmentActivity) AppHost.start(next[0].putExtra("homePageInfoResponse", served));
		AppHost.idle(400);
		frame.findViewById(R.id.imageViewbb3).performClick();
		return frame;
	}

	@Test
	public void bannersNoticesThemesOpenTheirScreensAndTheAdOpensAndCloses() throws Exception {
		FragmentActivity frame = interactionTab();
		View tab = Events.shown(frame, HomePageFragment2.class).getView();
		GridView themes = (GridView) tab.findViewById(R.id.gv_hudong);
		assertTrue(AppHost.idleUntil(() -> themes.getCount() == 6, 8000));
		assertEquals(3, ((ViewPager) tab.findViewById(R.id.viewpagegallery)).getAdapter().getCount());
		assertEquals("互动有礼：看节目摇大奖", Events.text(tab, R.id.textViewRecommend));
		TextSwitcher notices = (TextSwitcher) tab.findViewById(R.id.textSwitcher);
		assertEquals("互动频道每晚八点开放摇奖", ((TextView) notices.getCurrentView()).getText().toString());
		Class<?>[] screens = { ProgramActivity.class, CompereActivity.class, PresentHallActivity.class,
				ProgramSuggestionListActivity.class, JoinActivity.class, VoteActivity.class };
		for (int i = 0; i < screens.length; i++) {
			shadowOf(themes).performItemClick(i);
			assertEquals(screens[i].getName(), Events.next(frame).getComponent().getClassName());
		}
		tab.findViewById(R.id.iv_ads).performClick();
		Intent ad = Events.next(frame);
		assertEquals(WebViewActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("http://hd.tvstation.example/app/ad_summer.html", ad.getStringExtra("url"));
		tab.findViewById(R.id.iv_close).performClick();
		assertEquals(View.GONE, tab.findViewById(R.id.iv_ads).getVisibility());
	}
}
