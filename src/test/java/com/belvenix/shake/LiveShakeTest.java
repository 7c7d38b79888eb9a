/*
 * Tests the live-shake page (type 26) for a signed-in user. A wrong code is refused with a toast,
 * and the right code loads the task and hides the code box. One shake then draws once, and the
 * remaining stock in the pulled-to-refresh prize list shows whether a prize left it. The my-prizes
 * page either lists the prize won or stays empty. A second test pages the my-prizes list from 11
 * to 12 rows. Shaker supplies the accelerometer and the shake.
 */
package com.belvenix.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.AppRunner;
import com.belvenix.account.Account;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.LiveShakeActivity;
import com.belvenix.shakeshake.MyLiveShakePresentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(AppRunner.class)
public class LiveShakeTest {

	static String toast() {
		// String.valueOf turns a missing toast into the text "null", so the equals and startsWith
		// calls in the waits never throw.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** The prizes left, summed over all the list's rows. */
	static int stock(ListView list) {
		int sum = 0;
		for (String s : AppHost.rowTexts(list))
			if (s.startsWith("剩余:"))
				sum += Integer.parseInt(s.substring(3));
		return sum;
	}

	@Test
	public void codeOpensTheTaskAndAShakeDrawsFromItsStock() throws Exception {
		// The sensor is added before the page is created, so the page finds one to listen to.
		Shaker.accelerometer();
		Activity frame = AppHost.home();
		Account.signedIn(10003, "wangfang", "13705740003", "王芳");
		LiveShakeActivity live = (LiveShakeActivity) AppHost.theme(frame, 26);
		EditText code = (EditText) live.findViewById(R.id.editTextEnter);
		code.setText("1234");
		live.findViewById(R.id.buttonClose).performClick();
		assertTrue(AppHost.idleUntil(() -> toast().equals("暗号不正确，请核对后重新输入"), 10000));
		code.setText("8866");
		live.findViewById(R.id.buttonClose).performClick();
		TextView title = (TextView) live.findViewById(R.id.textviewtitle);
		assertTrue(AppHost.idleUntil(() -> title.getText().toString().equals("《新闻夜班车》直播摇"), 10000));
		View codeBox = live.findViewById(R.id.rl_ShowMsgBox);
		assertTrue(AppHost.idleUntil(() -> codeBox.getVisibility() == View.GONE, 5000));

		Shaker.shake();
		assertTrue(AppHost.idleUntil(() -> toast().startsWith("恭喜您摇中") || toast().startsWith("很遗憾"), 20000));
		// matches requires the whole toast to fit. The group captures the prize name between the
		// full-width colon and the full-width exclamation mark; a losing toast leaves hasWon
		// false.
		Matcher won = Pattern.compile("恭喜您摇中.*：(.*)！").matcher(toast());
		boolean hasWon = won.matches();

		SlidingDrawer drawer = (SlidingDrawer) live.findViewById(R.id.slidingDrawer1);
		drawer.open();
		// An open drawer must show the downward handle image.
		assertEquals(R.drawable.shake_report_dragger_down,
				shadowOf(live.findViewById(R.id.handle).getBackground()).getCreatedFromResId());
		// Calling SwipeRefreshLayout's private listener directly reloads the list without a swipe
		// gesture.
		SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(live.findViewById(R.id.swipe_refresh), "mListener");
		pull.onRefresh();
		ListView list = (ListView) live.findViewById(R.id.listViewShake);
		// A win leaves 13 in stock and a loss 14, so one draw takes exactly one prize.
		assertTrue(AppHost.idleUntil(() -> stock(list) == (hasWon ? 13 : 14), 10000));

		drawer.close();
		live.findViewById(R.id.buttonright).performClick();
		MyLiveShakePresentActivity mine = (MyLiveShakePresentActivity) AppHost.follow(live, 5000);
		ListView prizes = (ListView) mine.findViewById(R.id.listView);
		if (hasWon) {
			assertTrue(AppHost.idleUntil(() -> AppHost.texts(prizes).contains(won.group(1)), 10000));
		} else {
			// An empty list gives nothing to wait for, so the test idles a fixed two seconds
			// before checking.
			AppHost.idle(2000);
			assertEquals(0, prizes.getAdapter().getCount());
		}
	}

	@Test
	public void myPrizesPageOnAtTheEndOfTheList() throws Exception {
		Activity frame = AppHost.home();
		Account.signedIn(10001, "zhangwei", "13805740001", "张伟");
		LiveShakeActivity live = (LiveShakeActivity) AppHost.theme(frame, 26);
		live.findViewById(R.id.buttonright).performClick();
		MyLiveShakePresentActivity mine = (MyLiveShakePresentActivity) AppHost.follow(live, 5000);
		ListView list = (ListView) mine.findViewById(R.id.listView);
		assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == 11, 10000));
		Shaker.toEnd(list);
		// As in the forum test, the idle scroll state is reported by hand so the list loads its
		// next page.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == 12, 10000));
	}
}
