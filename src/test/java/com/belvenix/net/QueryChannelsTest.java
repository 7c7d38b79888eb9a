/*
 * Calls queryChannels through the application's HTTP client and records which callback fired. One
 * test checks the parsed channel list; the other makes the request fail and checks that only
 * onFailure ran.
 */
package com.belvenix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.belvenix.AppHost;
import com.belvenix.app.MyApplication;
import com.belvenix.net.response.NewsChannelResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueryChannelsTest {

	/**
	 * Slot 0 holds the success result and slot 1 the failure. JUnit makes a new instance per test,
	 * so each test starts with both null.
	 */
	final Object[] got = new Object[2];

	void query() throws Exception {
		AppHost.waitForServer();
		MyApplication.getInstance().getHttp().queryChannels("11243", "10", "0", new AdapterCallBack() {
			@Override
			public void onSuccess(Object result) {
				got[0] = result;
			}

			@Override
			public void onFailure(Object result) {
				// A null failure result is stored as "failed" so the wait below still ends and the
				// assertion sees a value.
				got[1] = result == null ? "failed" : result;
			}
		});
		// The wait's result is ignored; on timeout both slots stay null and the tests' own
		// assertions fail instead.
		AppHost.idleUntil(() -> got[0] != null || got[1] != null, 10000);
	}

	@Test
	public void splashQueryParsesTheSeededChannels() throws Exception {
		query();
		NewsChannelResponse response = (NewsChannelResponse) got[0];
		assertNotNull(response);
		// The parsed response must hold 5 channels, the first named "要闻".
		assertEquals(5, response.getData().size());
		assertEquals("要闻", response.getData().get(0).getName());
	}

	@Test
	public void failedRequestReachesOnFailure() throws Exception {
		AppHost.failNext("task:get-children-columns");
		query();
		assertNull(got[0]);
		assertNotNull(got[1]);
	}
}
