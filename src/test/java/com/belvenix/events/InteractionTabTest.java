/*
 * Checks tab three's interaction page once its fragment has a view. The theme grid, banners,
 * recommend line and notice switcher fill from the server. Each of the first six themes starts its
 * own screen, and the ad image starts a web page and is hidden once closed.
 */
package com.belvenix.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.AppRunner;
import com.belvenix.myfragment.HomePageFragment2;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.CompereActivity;
import com.belvenix.shakeshake.JoinActivity;
import com.belvenix.shakeshake.PresentHallActivity;
import com.belvenix.shakeshake.ProgramActivity;
import com.belvenix.shakeshake.ProgramSuggestionListActivity;
import com.belvenix.shakeshake.VoteActivity;
import com.belvenix.shakeshake.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class InteractionTabTest {

	@Test
	public void bannersNoticesThemesOpenTheirScreensAndTheAdOpensAndCloses() throws Exception {
		FragmentActivity frame = Events.tab(R.id.imageViewbb3);
		View tab = Events.shown(frame, HomePageFragment2.class).getView();
		GridView themes = (GridView) tab.findViewById(R.id.gv_hudong);
		// The grid reaching 27 items is the sign that the page's data arrived. The banner,
		// recommend and notice checks are read right after it without waits of their own.
		assertTrue(AppHost.idleUntil(() -> themes.getCount() == 27, 8000));
		assertEquals(3, ((ViewPager) tab.findViewById(R.id.viewpagegallery)).getAdapter().getCount());
		assertEquals("互动有礼：看节目摇大奖", Events.text(tab, R.id.textViewRecommend));
		TextSwitcher notices = (TextSwitcher) tab.findViewById(R.id.textSwitcher);
		assertEquals("互动频道每晚八点开放摇奖", ((TextView) notices.getCurrentView()).getText().toString());
		Class<?>[] screens = { ProgramActivity.class, CompereActivity.class, PresentHallActivity.class,
				ProgramSuggestionListActivity.class, JoinActivity.class, VoteActivity.class };
		// Theme i must start screens[i], so the array order follows the grid order of the first
		// six items.
		for (int i = 0; i < screens.length; i++) {
			shadowOf(themes).performItemClick(i);
			assertEquals(screens[i].getName(), Events.next(frame).getComponent().getClassName());
		}
		tab.findViewById(R.id.iv_ads).performClick();
		Intent ad = Events.next(frame);
		assertEquals(WebViewActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("http://hd.tvstation.example/app/ad_summer.html", ad.getStringExtra("url"));
		tab.findViewById(R.id.iv_close).performClick();
		// Closing hides the ad with GONE, so it no longer takes space in the layout.
		assertEquals(View.GONE, tab.findViewById(R.id.iv_ads).getVisibility());
	}
}
