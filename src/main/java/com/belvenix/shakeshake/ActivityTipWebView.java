/*
 * Opens the link from an ActivityDto, passed in the intent under EXTRA_DTO, inside a WebView, and
 * lets the back key step through the page history before it leaves the screen. initData injects
 * the annotated views first, because every later step uses them. It then reads the DTO, sets up
 * the title bar and starts the page load, in that order.
 */
package com.belvenix.shakeshake;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.belvenix.base.BaseActivity;
import com.belvenix.net.dto.ActivityDto;
import com.belvenix.ningbo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ActivityTipWebView extends BaseActivity {

	public static final String EXTRA_DTO = "EXTRA_DTO";

	@ViewInject(R.id.buttonleft)
	Button leftButton;
	@ViewInject(R.id.textviewtitle)
	TextView titleView;
	@ViewInject(R.id.webView)
	WebView webView;

	private ActivityDto dto;
	private String linkUrl;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_webview;
	}

	@Override
	protected void initData() {
		ViewUtils.inject(this);
		// Without a DTO there is no link to load, so the screen closes at once. The return keeps
		// the later steps from reading the missing extra.
		if (getIntent() == null
				|| getIntent().getSerializableExtra(EXTRA_DTO) == null) {
			finish();
			return;
		}
		loadDto();
		initViews();
		initWebView();
	}

	private void loadDto() {
		dto = (ActivityDto) getIntent().getSerializableExtra(EXTRA_DTO);
		linkUrl = dto.link_content;
	}

	private void initViews() {
		titleView.setText(getResources().getString(R.string.activity_page));
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new BackClickListener(this));
	}

	private void initWebView() {
		// 设置缓存
		webView.getSettings().setAppCacheEnabled(true);
		webView.requestFocus();
		// 在webview中打开链接
		webView.setWebViewClient(new TipWebViewClient());
		// 载入网页
		webView.loadUrl(linkUrl);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 设置后退
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回webView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Setting any WebViewClient keeps followed links inside this WebView instead of handing them
	 * to a browser. Both overrides only call through to the base class.
	 */
	public class TipWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

		}

	}

}
