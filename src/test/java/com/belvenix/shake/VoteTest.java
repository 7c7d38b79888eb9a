/*
 * Robolectric test of one vote per user: it signs a user in, opens the interaction theme 8 vote
 * list, and waits for a survey title and for 25 adapter entries after Shaker.toEnd. It then taps
 * the first survey and reads the "url" extra that the click puts on the next intent. It requests
 * that address twice over HTTP with different options. Only the first request may answer with the
 * success text.
 */
package com.belvenix.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.belvenix.AppHost;
import com.belvenix.AppRunner;
import com.belvenix.account.Account;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.VoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(AppRunner.class)
public class VoteTest {

	/** The web view's part: the page at the survey's address. */
	static String browse(String url) throws Exception {
		// HttpURLConnection's getInputStream throws on an error status, so a failing server page
		// ends the test with an exception and not with a false assertion.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void surveysPageAndAVoteIsCountedOncePerUser() throws Exception {
		Activity frame = AppHost.home();
		Account.signedIn(10001, "zhangwei", "13805740001", "张伟");
		VoteActivity vote = (VoteActivity) AppHost.theme(frame, 8);
		ListView list = (ListView) vote.findViewById(R.id.listViewVote);
		// The survey list loads asynchronously. Asserting idleUntil's result makes a 10-second
		// timeout fail the test here.
		assertTrue(AppHost.idleUntil(() -> AppHost.texts(list).contains("您最喜欢的本地新闻栏目"), 10000));
		Shaker.toEnd(list);
		assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == 25, 10000));

		list.performItemClick(list.getChildAt(0), 0, 0);
		// The screen the click starts never runs. Only its intent is taken from the shadow's queue
		// of started activities.
		String url = shadowOf(vote).getNextStartedActivity().getStringExtra("url");
		assertTrue(browse(url + "&option=1").contains("投票成功"));
		// The order matters: the second request uses a different option and must still be refused,
		// because the first one already counted.
		assertTrue(browse(url + "&option=2").contains("您已经投过票了"));
	}
}
