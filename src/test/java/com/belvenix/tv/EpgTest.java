/*
 * Tests for the programme guide on the TV tab's live page. The guide helper picks a channel
 * through LiveTest's helpers, then opens the guide and waits for its list. The first test checks
 * the list of five programmes, and checks that the pager holds three weeks of seven days with
 * exactly one day marked as today. The second test makes the guide request fail and expects a
 * no-data toast.
 */
package com.belvenix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.app.MyApplication;
import com.belvenix.ningbo.R;
import com.belvenix.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class EpgTest {

	/**
	 * These MyApplication fields are static, so they survive from one test to the next in the same
	 * JVM. Each test resets them before it runs.
	 */
	@Before
	public void freshStart() {
		MyApplication.isTV = true;
		MyApplication.position = 0;
		MyApplication.currenPlayPosition = "";
	}

	/** Picks a channel in the live grid, then opens the programme guide. */
	static Activity guide(int channel) throws Exception {
		Activity frame = LiveTest.liveTab();
		LiveTest.pick(frame, channel);
		AppHost.idle(300);
		frame.findViewById(R.id.program_list_icon_iv).performClick();
		// The wait result is not asserted here; the callers check the list themselves.
		AppHost.idleUntil(() -> frame.findViewById(R.id.nbtvList) != null, 3000);
		return frame;
	}

	@Test
	public void guideShowsTheWeekWithTodayMarkedAndTheChannelsProgrammes() throws Exception {
		Activity frame = guide(1);
		ListView list = (ListView) frame.findViewById(R.id.nbtvList);
		assertTrue(AppHost.idleUntil(() -> list.getCount() == 5, 5000));
		// The first row carries the AM label before its time and title, while the fifth row has
		// only a time and a title.
		assertEquals(Arrays.asList(frame.getString(R.string.am), "07:00", "早安宁波"), AppHost.texts(list.getAdapter().getView(0, null, list)));
		assertEquals(Arrays.asList("22:00", "夜宵时间"), AppHost.texts(list.getAdapter().getView(4, null, list)));

		android.view.ViewGroup weeks = (android.view.ViewGroup) frame.findViewById(R.id.viewpager);
		assertEquals(3, weeks.getChildCount());
		int marked = 0;
		for (int w = 0; w < 3; w++) {
			GridView week = (GridView) weeks.getChildAt(w);
			assertEquals(7, week.getChildCount());
			for (int i = 0; i < 7; i++) {
				TextView date = (TextView) week.getChildAt(i).findViewById(R.id.date_text_tv);
				// A day counts as today when its text colour is #05a6dd. Across all 21 cells
				// exactly one must match, and its text must equal DateUtils.todayDate.
				if (date.getCurrentTextColor() == Color.parseColor("#05a6dd")) {
					marked++;
					assertEquals(DateUtils.todayDate, date.getText().toString());
				}
			}
		}
		assertEquals(1, marked);
	}

	@Test
	public void failedGuideLoadSaysThereIsNoData() throws Exception {
		// Makes the next request whose URL contains "/json.html/" fail. The guide should then
		// toast "暂无数据！", meaning "no data".
		AppHost.failNext("/json.html/");
		guide(0);
		assertTrue(AppHost.idleUntil(() -> "暂无数据！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
	}
}
