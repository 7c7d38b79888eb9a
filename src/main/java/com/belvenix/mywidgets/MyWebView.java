package com.belvenix.mywidgets;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView that keeps links inside itself, plays full-screen video in the host's "webview"
 * FrameLayout, offers file choosers (the host activity delivers the pick of request 1 to
 * uploadMessage or filePathCallback) and, when createWindowEnabled is set, opens new windows.
 */
public class MyWebView extends WebView {
	public static boolean createWindowEnabled = false;
	public ValueCallback<Uri> uploadMessage;
	public ValueCallback<Uri[]> filePathCallback;

	public MyWebView(Context context) {
		super(context);
		init();
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setSupportMultipleWindows(createWindowEnabled);
		settings.setJavaScriptCanOpenWindowsAutomatically(createWindowEnabled);
		setWebViewClient(new MyWebViewClient(this));
		setWebChromeClient(new MyWebChromeClient(this));
		setOnTouchListener(new WebViewTouchListener(this));
	}

	/**
	 * Pages get no prompt bridge: every JS prompt goes to the default dialog.
	 */
	boolean shouldHandlePrompt(String url) {
		return false;
	}

	boolean handlePrompt(String message, String defaultValue) {
		return false;
	}
}
