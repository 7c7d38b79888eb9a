/*
 * Hosts a MyWebView, created in code inside the webview frame, and loads the url extra into it.
 * onCreate reads the extras once into fields that share() later reuses for the share sheet. The
 * activity also hands file chooser results back to the web view's pending callbacks, lets Back
 * step through page history, and destroys the web view when it is destroyed itself.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.MyWebView;
import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * Shows a web page (extra "url") in MyWebView, titled by "title" or else "fenlei"; the right button
 * shares the page unless "isShare" is false.
 */
public class WebViewActivity extends SwipeBackActivity implements View.OnClickListener {

	MyWebView webView;
	String url, title, description, imgUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_share);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		if (title == null) {
			// When both title and fenlei are null, the title view keeps its layout text.
			title = intent.getStringExtra("fenlei");
		}
		description = intent.getStringExtra("description");
		imgUrl = intent.getStringExtra("imgUrl");

		Button leftButton = (Button) findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		Button shareButton = (Button) findViewById(R.id.buttonright);
		// The extra defaults to true when absent; when false, the right button gets no icon,
		// visibility change or listener here.
		if (intent.getBooleanExtra("isShare", true)) {
			shareButton.setBackgroundResource(R.drawable.icon_share);
			shareButton.setVisibility(View.VISIBLE);
			shareButton.setOnClickListener(this);
		}
		TextView titleView = (TextView) findViewById(R.id.textviewtitle);
		if (title != null) {
			titleView.setText(title);
		}

		webView = new MyWebView(this);
		((FrameLayout) findViewById(R.id.webview)).addView(webView);
		// A null url leaves the web view blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonleft) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (v.getId() == R.id.buttonright) {
			share();
		}
	}

	private void share() {
		// The share text is the description extra, or the title when there is no description.
		String text = description != null ? description : title;
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText(text);
		oks.setUrl(url);
		oks.setImageUrl(imgUrl);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.show(this);
	}

	/**
	 * MyWebView's file choosers all use request code 1 and leave their callback on the view.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for any other request code are ignored.
		if (requestCode != 1) {
			return;
		}
		// A cancelled chooser or one returning no data yields null, which is still delivered so
		// the page's pending file input completes.
		Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
		// uploadMessage takes a single Uri and filePathCallback an array; each is cleared after
		// one delivery so the next chooser can set its own.
		if (webView.uploadMessage != null) {
			webView.uploadMessage.onReceiveValue(result);
			webView.uploadMessage = null;
		}
		if (webView.filePathCallback != null) {
			webView.filePathCallback.onReceiveValue(result == null ? null : new Uri[] { result });
			webView.filePathCallback = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the web history; only when none remains does the activity handle the
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		com.tencent.stat.StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		com.tencent.stat.StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.destroy();
		AppUtils.releaseToast();
	}
}
