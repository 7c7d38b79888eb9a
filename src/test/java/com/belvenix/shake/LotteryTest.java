/*
 * Tests the lottery games. Scratch cards and the wheel are reached from the shop page's lottery
 * tile for a signed-in user, and the sudoku selector is opened by type 18. Both the scratch and
 * wheel tests play until the daily limit and expect a closing toast. touch sends single-pointer
 * MotionEvents, and scratch uses it to sweep the whole card. Private fields read with
 * ReflectionHelpers reveal whether the wheel and the sudoku selector are still running.
 */
package com.belvenix.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.AppRunner;
import com.belvenix.account.Account;
import com.belvenix.mywidgets.ScratchTextView;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.LotteryActivity;
import com.belvenix.shakeshake.NativeWheelActivity;
import com.belvenix.shakeshake.ScratchActivity;
import com.belvenix.shakeshake.SudokuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

@RunWith(AppRunner.class)
public class LotteryTest {

	/** The lottery menu, from the shop home's lottery tile (type 2) for a logged-in user. */
	static LotteryActivity lottery() throws Exception {
		Activity frame = AppHost.home();
		Account.signedIn(10005, "chenjing", "13505740005", "陈静");
		Activity shop = AppHost.theme(frame, 2);
		shop.findViewById(R.id.ll_lottery).performClick();
		return (LotteryActivity) AppHost.follow(shop, 5000);
	}

	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are equal and meta state is 0. The event is recycled after
		// dispatch because obtain takes it from a shared pool.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** The card is drawn (its coating made), then wiped row by row. */
	static void scratch(ScratchTextView card) {
		// createBitmap needs a non-zero width and height; the wait before each card ensures the
		// width.
		card.draw(new Canvas(Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888)));
		touch(card, MotionEvent.ACTION_DOWN, 0, 0);
		// Rows are 8 px apart and the direction alternates. At y=0 the stroke goes to the right
		// edge then back to 0; at y=8 it goes to 0 then to the right edge. The last row is at or
		// just below the card's height.
		for (int y = 0; y <= card.getHeight(); y += 8) {
			touch(card, MotionEvent.ACTION_MOVE, y % 16 == 0 ? card.getWidth() : 0, y);
			touch(card, MotionEvent.ACTION_MOVE, y % 16 == 0 ? 0 : card.getWidth(), y);
		}
		touch(card, MotionEvent.ACTION_UP, 0, card.getHeight());
	}

	@Test
	public void scratchCardsShowTheServersDrawUntilTodaysLimit() throws Exception {
		Activity menu = lottery();
		menu.findViewById(R.id.btn_scratch).performClick();
		ScratchActivity scratch = (ScratchActivity) AppHost.follow(menu, 5000);
		TextView count = (TextView) scratch.findViewById(R.id.textViewCount);
		// The remaining count shown must read 2, then 1, then 0, each before its card is
		// scratched.
		for (int left = 2; left >= 0; left--) {
			String expected = "*您今天还有" + left + "次刮奖机会";
			ViewGroup rubbler = (ViewGroup) scratch.findViewById(R.id.ll_rubbler);
			assertTrue(AppHost.idleUntil(() -> count.getText().toString().equals(expected)
					&& rubbler.getChildAt(0).getVisibility() == View.VISIBLE && rubbler.getChildAt(0).getWidth() > 0, 15000));
			ScratchTextView card = (ScratchTextView) rubbler.getChildAt(0);
			assertTrue(Arrays.asList("一等奖", "二等奖", "三等奖", "谢谢参与").contains(card.getText().toString()));
			scratch(card);
			// the result shows over this card for two seconds before the next one comes
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// One second in, the scratched card is still the first child, not yet replaced.
			assertSame(card, rubbler.getChildAt(0));
		}
		assertTrue(AppHost.idleUntil(() -> "今天的刮奖次数已用完，明天再来吧！".equals(ShadowToast.getTextOfLatestToast()), 15000));
		// A single toast in total means none was shown while the three cards were played.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void wheelTurnsToTheServersDrawUntilTodaysLimitAfterAFailedTry() throws Exception {
		Activity menu = lottery();
		menu.findViewById(R.id.btn_wheel).performClick();
		NativeWheelActivity wheel = (NativeWheelActivity) AppHost.follow(menu, 5000);
		// Two failures are queued for this request key before the first press, which must end in
		// the no-network toast.
		AppHost.failNext("cutv_zhuanpan_v1");
		AppHost.failNext("cutv_zhuanpan_v1");
		wheel.findViewById(R.id.buttonStart).performClick();
		assertTrue(AppHost.idleUntil(() -> wheel.getString(R.string.no_network).equals(ShadowToast.getTextOfLatestToast()), 15000));
		for (int i = 0; i < 3; i++) {
			wheel.findViewById(R.id.buttonStart).performClick();
			// A turn counts as done when the private angle has left 0 and the drawing flag is
			// false.
			assertTrue(AppHost.idleUntil(() -> ReflectionHelpers.getField(wheel, "currentAngle").equals(0f) == false
					&& !(Boolean) ReflectionHelpers.getField(wheel, "isDrawing"), 15000));
		}
		// After three turns, a fourth press must bring the daily-limit toast.
		wheel.findViewById(R.id.buttonStart).performClick();
		assertTrue(AppHost.idleUntil(() -> "今天的抽奖次数已用完，明天再来吧！".equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	@Test
	public void sudokuRunsTheSelectorAndStops() throws Exception {
		Activity frame = AppHost.home();
		SudokuActivity sudoku = (SudokuActivity) AppHost.theme(frame, 18);
		sudoku.findViewById(R.id.buttonStart).performClick();
		// The selector must be running straight after the click and stop on its own within 15
		// seconds.
		assertTrue((Boolean) ReflectionHelpers.getField(sudoku, "running"));
		assertTrue(AppHost.idleUntil(() -> !(Boolean) ReflectionHelpers.getField(sudoku, "running"), 15000));
	}
}
