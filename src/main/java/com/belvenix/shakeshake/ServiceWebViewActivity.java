/*
 * Shows a web page in a WebView under a title bar, taking the url and an optional title from the
 * launching intent. PageViewClient shows a loading dialog, hands mailto, geo and tel links to
 * other apps, and shows a no-network toast on load errors. File chooser requests from the page
 * store their callback and start a picker with request code 1, and onActivityResult feeds that
 * result back. A result with request code 2 is instead turned into a file path and passed to the
 * page's wave function. Back presses walk the WebView history before closing the screen.
 */
package com.belvenix.shakeshake;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class ServiceWebViewActivity extends SwipeBackActivity implements OnClickListener {
	WebView webView;
	Button backButton;
	
	TextView titleView;
	private Handler handler = new Handler();
	
	/**
	 * Pending chooser callback from the page; openFileChooser sets it and onActivityResult clears
	 * it after passing a result.
	 */
	ValueCallback<Uri> filePathCallback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		initView();
	}
	
	@SuppressLint({ "NewApi", "JavascriptInterface" })
	public void initView() {
		String url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.textviewtitle);
		// Without a title extra the screen's default title string is shown.
		if(title!=null){
			titleView.setText(title);
		}else{
			titleView.setText(R.string.title_activity_serviceweb_view);
		}
		
		webView = (WebView) findViewById(R.id.webview);
		
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		settings.setBuiltInZoomControls(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		webView.loadUrl(url);
		pageViewClient = new PageViewClient();
		webView.setWebViewClient(pageViewClient);
		
        webView.setWebChromeClient(new WebChromeClient(){  
            // Each overload keeps the page's callback and starts the picker with request code 1,
            // which onActivityResult matches.
            public void openFileChooser(ValueCallback<Uri> valueCallback,   
                    String accept, String capture) {  
                filePathCallback = valueCallback;  
                AppUtils.sendFile(ServiceWebViewActivity.this, 1);
            }
            
            public void openFileChooser(ValueCallback<Uri> valueCallback,  
 				   String acceptType) {  
                filePathCallback = valueCallback;  
                AppUtils.sendFile(ServiceWebViewActivity.this, 1);
            }  

           public void openFileChooser(ValueCallback<Uri> valueCallback) {  
               filePathCallback = valueCallback;  
               AppUtils.sendFile(ServiceWebViewActivity.this, 1);
            }
        });
        
		//Obtain the version information of current android OS from Build.VERSION.SDK_INT
    	if (Build.VERSION.SDK_INT >= 19){
    		Log.e("ServiceWebViewActivity", "Android OS is KITKAT or More");
    		// The bridge object is registered under the name "demo" only on API level 19 and up,
    		// and it declares no methods.
    		webView.addJavascriptInterface(new JsBridge(), "demo");
    	}
	}
	

	 /**
	  *  通过Uri路径获取图片文件的本机绝对路径
	  */
	 private String getRealPath(Uri uri) {
		 // Asks the content provider for the DATA column, the stored file path, of the given uri.
		 String[] proj = { MediaStore.Audio.Media.DATA };
		 Cursor cursor = managedQuery(uri, proj, null, null, null);
		 if (cursor == null) return null;
		 int column_index = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
		 // Returns null when the column is absent or the cursor has no rows, so the caller can try
		 // another lookup.
		 if (column_index < 0 || !cursor.moveToFirst()) return null;
		 return cursor.getString(column_index);
	 }

	
	@Override   
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {   
		if(requestCode==1) {
			// With no pending callback there is nothing to answer, so the result is dropped.
			if (null == filePathCallback) return;
			// A cancelled pick or an empty intent still answers the page, with null.
			Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();   
			filePathCallback.onReceiveValue(result);   
			// Cleared after use, so a later result with code 1 and no pending chooser returns
			// early above.
			filePathCallback = null;
		}else if(requestCode == 2) {
			if(resultCode == RESULT_OK) {
				if(data != null) {
					Uri uri = data.getData();
					String path = getRealPath(uri);
					if(path == null){
						// Falls back to AppUtils when the media query finds no path.
						path = AppUtils.getPathFromUri(this, uri);
					}
					// escape the path so it stays a single JavaScript string literal
					String escapedPath = path == null ? null : path.replace("\\", "\\\\").replace("'", "\\'");
					// Backslashes are doubled before quotes are escaped; the other order would
					// double the backslash just added, so a'b would become a\\'b and end the
					// string early. A null path is concatenated as the word null, giving
					// wave('null').
					String requestUrl = "javascript:wave('"+escapedPath+"')";
					webView.loadUrl(requestUrl);
				}
			}
		}
	}
	
	
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.buttonleft) {
			this.finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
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
	
	PageViewClient pageViewClient;

	@Override
	protected void onDestroy() {
		// The dialog is closed before super.onDestroy so its window is not left attached to a
		// finished activity.
		if (pageViewClient != null && pageViewClient.loadingDialog != null && pageViewClient.loadingDialog.isShowing()) {
			pageViewClient.loadingDialog.dismiss();
		}
		super.onDestroy();
		AppUtils.releaseToast();
	}
	
	final class JsBridge{
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while there is history and otherwise closes the screen;
		// either way the key is consumed. Other keys return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(webView.canGoBack()) {
				webView.goBack();
			} else {
				this.finish();
			}
			return true;
		}
		return false;
	}
	
	
	public class PageViewClient extends WebViewClient {
		Dialog loadingDialog = null;
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Only the first page start creates and shows the dialog; the field keeps that
			// instance afterwards, so later starts do not show it again.
			if(loadingDialog == null) {
				loadingDialog = LoadingDialogs.createLoadingDialog(ServiceWebViewActivity.this);
				loadingDialog.show();
			}
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			loadingDialog.dismiss();
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("ServiceWebViewActivity", "shouldOverrideUrlLoading = "+url);
			boolean retVal = false;
			// These schemes go to whatever app handles ACTION_VIEW, and returning true keeps the
			// WebView from loading them itself.
			if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:") ) {    
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));  
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// no installed app can handle this link
				}
				retVal = true;
			}else {
				retVal = super.shouldOverrideUrlLoading(view, url);  
			}
			return retVal;
		}
		
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Log.e("ServiceWebViewActivity", "onReceivedError");
			// Replaces the failed page with an empty load and tells the user there is no network.
			webView.loadUrl("");
			AppUtils.showToastRes(ServiceWebViewActivity.this,R.string.no_network);
		}
	}
}
