/*
 * Shows one web page whose title and address come from a remote endpoint. onCreate builds the
 * views with JavaScript and DOM storage enabled, then starts HotNewsLoadTask. The task fills the
 * response field in the background, then on the UI thread sets the title and loads the page into
 * the WebView. The back key steps through web history before it leaves the screen.
 */
package com.belvenix.shakeshake;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.belvenix.ningbo.R;
import com.belvenix.response.HotNewsResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.UserPrefs;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class HotNewsActivity extends SwipeBackActivity{
	
	Button buttonLeft;
	WebView webView;
	TextView titleView;
	HotNewsResponse response;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotnews);
		initViews();
		
		new HotNewsLoadTask().execute();
		
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initViews(){
		// Created here so the load task has an object to fill; the task never replaces it.
		response = new HotNewsResponse();
		buttonLeft = (Button) findViewById(R.id.buttonleft);
		buttonLeft.setVisibility(View.VISIBLE);
		buttonLeft.setOnClickListener(new HotNewsCloseListener(this));
		titleView = (TextView) findViewById(R.id.textviewtitle);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true); 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to the previous page while the WebView has history, and only after that
		// does the default handling close the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	class HotNewsLoadTask extends AsyncTask<Object, Void, Void> {
		final HotNewsActivity activity = HotNewsActivity.this;

		private HotNewsLoadTask() {}

		@Override
		protected Void doInBackground(Object... params) {
			return fetchData(params);
		}

		@Override
		protected void onPostExecute(Void result) {

			showResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Void fetchData(Object... params) {
			String url = "http://yao.belvenix.com/plugin.php?id=cutv_shake:api_get_localweb";
			// Apart from the source tag, the request carries only the stored cflag and a fixed
			// index of 1.
			String queryString = "&source=yaoyiyao&cflag="
					+ UserPrefs.getCflag(HotNewsActivity.this)
					+ "&index=1";
			String jsonStr = ApiHttpUtil.postEncryptedQuery(url, queryString);
			ApiHttpUtil.fillFromJson(response, jsonStr);
			Log.v("hotnews:","status:" + response.status + "message:"
					+ response.message);
			return null;
		}

		protected void showResult(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread through onPostExecute, so the views can be touched here; it
			// expects fetchData to have filled response.data.
			titleView.setText(response.data.title);
			webView.loadUrl(response.data.localurl);
			// The client is installed after loadUrl has started, and HotNewsWebViewClient is given
			// this task.
			webView.setWebViewClient(new HotNewsWebViewClient(this));
		}
	}
}
