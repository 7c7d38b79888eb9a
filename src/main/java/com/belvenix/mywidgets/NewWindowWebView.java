package com.belvenix.mywidgets;

import android.content.Context;
import android.webkit.WebView;

/**
 * Child window opened by a page of MyWebView; it shares the parent's chrome client.
 */
class NewWindowWebView extends WebView {

	NewWindowWebView(MyWebChromeClient chromeClient, Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		setWebChromeClient(chromeClient);
	}
}
