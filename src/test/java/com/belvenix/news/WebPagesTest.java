/*
 * Checks pages reached from the home frame. One test follows a news headline to its activity page;
 * the others open web pages by type (44, 30, 31). Each is judged by its title text, share-button
 * visibility and the last URL loaded into its WebView, read through Robolectric's WebView shadow.
 * byType and title are shared with ProgrammesTest.
 */
package com.belvenix.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.AppRunner;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.ActivityTipWebView;
import com.belvenix.shakeshake.HotNewsActivity;
import com.belvenix.shakeshake.ServiceWebViewActivity;
import com.belvenix.shakeshake.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class WebPagesTest {

	static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.textviewtitle)).getText().toString();
	}

	static Activity byType(int type) throws Exception {
		Activity frame = AppHost.home();
		// theme opens, from the given frame, the page that serves this type number.
		return AppHost.theme(frame, type);
	}

	@Test
	public void headlineOpensItsActivityPage() throws Exception {
		Activity frame = NewsTabTest.newsTab();
		// the first headline has its own page (link_content); the headlines turn every eight seconds
		assertTrue(AppHost.idleUntil(() -> "摇一摇抢年货，大奖等你拿".equals(NewsTabTest.headline(frame)), 30000));
		NewsTabTest.page(frame).findViewById(R.id.view_activity).performClick();
		Activity tip = AppHost.follow(frame, 3000);
		assertTrue(tip instanceof ActivityTipWebView);
		assertEquals(tip.getString(R.string.activity_page), title(tip));
		// getLastLoadedUrl reports the latest loadUrl call on the WebView.
		assertEquals("http://hd.tvstation.example/app/nianhuo/index.html", shadowOf((WebView) tip.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void webPageShowsItsTitleWithoutShareWhenAsked() throws Exception {
		Activity web = byType(44);
		assertTrue(web instanceof WebViewActivity);
		assertEquals("宁波老话", title(web));
		// isShown is false when the button or any of its ancestors is not visible.
		assertFalse(web.findViewById(R.id.buttonright).isShown());
	}

	@Test
	public void serviceWebPageOpensTheSignedServiceAddress() throws Exception {
		Activity web = byType(30);
		assertTrue(web instanceof ServiceWebViewActivity);
		assertEquals("辣妈萌娃秀", title(web));
		// Only the address up to q= is fixed; the signed query value after it is not compared.
		assertTrue(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl()
				.startsWith("http://shake.portal.example/peopleservice/lamaxiu/index.php?q="));
	}

	@Test
	public void hotNewsLoadsThePageTheServerNames() throws Exception {
		Activity hot = byType(31);
		assertTrue(hot instanceof HotNewsActivity);
		// The title comes with the server's data, so the test waits for it instead of reading it
		// at once.
		assertTrue(AppHost.idleUntil(() -> "热点新闻".equals(title(hot)), 10000));
		assertEquals("http://tvnews.example/hot/index.html", shadowOf((WebView) hot.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
