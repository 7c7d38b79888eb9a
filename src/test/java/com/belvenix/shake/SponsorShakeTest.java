/*
 * Tests the sponsor shake page (type 27) for a signed-in user. It waits for the title, then one
 * shake must give exactly one result toast, a win or a loss. The drawer's task list then loads,
 * and clicking its first task opens that task's prize list, titled with the task's name.
 */
package com.belvenix.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.AppRunner;
import com.belvenix.account.Account;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.AdvertisementPresentActivity;
import com.belvenix.shakeshake.AdvertisementShakeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class SponsorShakeTest {

	@Test
	public void sponsorTasksLoadAShakeDrawsOnceAndATaskListsItsPrizes() throws Exception {
		Shaker.accelerometer();
		Activity frame = AppHost.home();
		Account.signedIn(10004, "liuyang", "13605740004", "刘洋");
		AdvertisementShakeActivity shake = (AdvertisementShakeActivity) AppHost.theme(frame, 27);
		TextView title = (TextView) shake.findViewById(R.id.textviewtitle);
		assertTrue(AppHost.idleUntil(() -> title.getText().toString().equals("商家摇大奖"), 10000));

		Shaker.shake();
		assertTrue(AppHost.idleUntil(() -> ShadowToast.shownToastCount() > 0, 20000));
		// Idling three more seconds gives a second toast time to appear, so a count of one shows
		// the shake drew only once.
		AppHost.idle(3000);
		assertEquals(1, ShadowToast.shownToastCount());
		String result = ShadowToast.getTextOfLatestToast();
		// The toast text is the failure message, so an unexpected result is shown as it was.
		assertTrue(result, result.startsWith("恭喜您摇中") || result.startsWith("很遗憾"));

		((SlidingDrawer) shake.findViewById(R.id.slidingDrawer1)).open();
		ListView tasks = (ListView) shake.findViewById(R.id.listViewShake);
		assertTrue(AppHost.idleUntil(() -> AppHost.texts(tasks).contains("甬城家电 新春摇"), 10000));
		// Position 0 with child 0 holds only while the list has no header and shows its first row
		// at the top.
		tasks.performItemClick(tasks.getChildAt(0), 0, 0);
		AdvertisementPresentActivity present = (AdvertisementPresentActivity) AppHost.follow(shake, 5000);
		ListView prizes = (ListView) present.findViewById(R.id.listView);
		assertTrue(AppHost.idleUntil(() -> AppHost.texts(prizes).contains("液晶电视"), 10000));
		// The prize page's title must match the task that was clicked.
		assertEquals("甬城家电 新春摇", ((TextView) present.findViewById(R.id.textviewtitle)).getText().toString());
	}
}
