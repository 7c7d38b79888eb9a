/*
 * Checks how FrameActivity switches tabs by reading its support fragment manager rather than the
 * views. shown finds the single visible fragment in the container. click waits out the frame's
 * guard against quick taps and then lets the switch settle. HomePageTest reuses both helpers. The
 * tests cover each bottom button and its return to home, the shake and service pages, and the
 * unread badge.
 */
package com.belvenix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.myfragment.AuditionFragment;
import com.belvenix.myfragment.CitywideFragment;
import com.belvenix.myfragment.FrameActivity;
import com.belvenix.myfragment.HomePageFragment;
import com.belvenix.myfragment.HomePageFragment2;
import com.belvenix.myfragment.MeFragment;
import com.belvenix.myfragment.NewsChannelFragment;
import com.belvenix.myfragment.ServiceFragment;
import com.belvenix.myfragment.ShakeFragment;
import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FrameTest {

	/** The one fragment the frame shows now in its container. */
	static Fragment shown(FrameActivity frame) {
		// Only fragments placed in R.id.container and currently visible are counted. Zero or
		// several fail the assertion, so every caller relies on exactly one tab being shown.
		List<Fragment> visible = new ArrayList<Fragment>();
		for (Fragment f : frame.getSupportFragmentManager().getFragments())
			if (f.isVisible() && f.getId() == R.id.container)
				visible.add(f);
		assertEquals(1, visible.size());
		return visible.get(0);
	}

	/** A click after the frame's 300 ms guard against quick switches. */
	static void click(View view) {
		// 350 ms clears the 300 ms guard with margin. The 100 ms after the click lets the
		// asynchronously committed fragment transaction run before shown reads the state.
		AppHost.idle(350);
		view.performClick();
		AppHost.idle(100);
	}

	@Test
	public void eachBottomButtonShowsItsTabAndItsLeftButtonReturnsHome() throws Exception {
		FrameActivity frame = (FrameActivity) AppHost.home();
		assertEquals(HomePageFragment.class, shown(frame).getClass());
		int[] buttons = { R.id.imageViewbb1, R.id.imageViewbb2, R.id.imageViewbb3, R.id.imageViewbb4, R.id.imageViewbb5 };
		Class<?>[] tabs = { NewsChannelFragment.class, AuditionFragment.class, HomePageFragment2.class,
				CitywideFragment.class, MeFragment.class };
		for (int i = 0; i < buttons.length; i++) {
			click(frame.findViewById(buttons[i]));
			Fragment tab = shown(frame);
			assertEquals(tabs[i], tab.getClass());
			click(tab.getView().findViewById(R.id.buttonleft));
			assertEquals(HomePageFragment.class, shown(frame).getClass());
		}
		// the tabs were hidden, not removed: they keep their state
		int tabsKept = 0;
		for (Fragment f : frame.getSupportFragmentManager().getFragments())
			if (f.getId() == R.id.container)
				tabsKept++;
		// Six is the home fragment plus the five tabs. All of them stay in the container after
		// being hidden.
		assertEquals(6, tabsKept);
	}

	@Test
	public void shakeAndServicePagesShowOverTheTabs() throws Exception {
		FrameActivity frame = (FrameActivity) AppHost.home();
		View page = shown(frame).getView();
		// The news list's adapter is set once the home page has loaded, so icons are clicked only
		// after that.
		assertTrue(AppHost.idleUntil(() -> ((ListView) page.findViewById(R.id.news_listView)).getAdapter() != null, 10000));
		// the home page's fourth function icon carries type 16
		click(page.findViewById(R.id.imageViewNum4));
		assertEquals(ServiceFragment.class, shown(frame).getClass());
		// With the static flag off, the first bottom button must show ShakeFragment instead of the
		// news tab. It is restored in finally so later tests in the same process see the default.
		AppUtils.newsChannelEnabled = false;
		try {
			click(frame.findViewById(R.id.imageViewbb1));
			assertEquals(ShakeFragment.class, shown(frame).getClass());
		} finally {
			AppUtils.newsChannelEnabled = true;
		}
		click(frame.findViewById(R.id.imageViewbb2));
		assertEquals(AuditionFragment.class, shown(frame).getClass());
	}

	@Test
	public void badgeShowsTheUnreadCount() throws Exception {
		FrameActivity frame = (FrameActivity) AppHost.home();
		TextView badge = (TextView) frame.findViewById(R.id.textViewMsgNum);
		// The badge stays hidden until the unread count arrives, then must read "2".
		assertTrue(AppHost.idleUntil(() -> badge.getVisibility() == View.VISIBLE, 10000));
		assertEquals("2", badge.getText().toString());
	}
}
