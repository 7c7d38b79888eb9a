/*
 * Shows an about page in a WebView, loaded from a server address that carries the user's stored
 * cflag, under a title bar whose left button closes the screen with a slide animation. The nested
 * PageLoadClient shows a loading dialog when a page starts and dismisses it when the page
 * finishes. onDestroy also dismisses that dialog if it is still showing. onResume and onPause
 * report the screen to two statistics services.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class AboutActivity extends SwipeBackActivity implements View.OnClickListener{  
	 Button backButton;
	 TextView titleView;
	 WebView webView;
	 PageLoadClient pageLoadClient;
	 
	    @Override
	    protected void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_about);
	        initView();
	    }
	    public void initView(){
	        backButton = (Button)findViewById(R.id.buttonleft);
	        backButton.setVisibility(View.VISIBLE);
	        backButton.setOnClickListener(this);
	        titleView = (TextView)findViewById(R.id.textviewtitle);
	        titleView.setText(R.string.title_activity_about);
	        webView=(WebView)findViewById(R.id.webView);
	        pageLoadClient = new PageLoadClient();
	        webView.setWebViewClient(pageLoadClient);
	        // The page content depends on the cflag value read from UserPrefs, which is appended
	        // to the query.
	        webView.loadUrl("http://api.example/plugin.php?id=cutv_shake:api_get_about_by_flag&cflag="+UserPrefs.getCflag(this));
	        
	    }
		 @Override
	     public void onClick(View v)
	     {
	         int id = v.getId();
	         if (id == R.id.buttonleft) {
	              finish();
	              // Runs after finish() so the exit uses the push animations instead of the
	              // default transition.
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
			@Override
			protected void onDestroy() {
				// The dialog exists only after a page has started loading, so it may be null here.
				// A showing dialog is dismissed before the window goes away so it does not outlive
				// the activity.
				if (pageLoadClient != null && pageLoadClient.loadingDialog != null && pageLoadClient.loadingDialog.isShowing()) {
					pageLoadClient.loadingDialog.dismiss();
				}
				super.onDestroy();
				AppUtils.releaseToast();
			}
	 public class PageLoadClient extends WebViewClient {
		    Dialog loadingDialog = null;
		     @Override
		     public void onPageStarted(WebView view, String url, Bitmap favicon) {
		      super.onPageStarted(view, url, favicon);
		      // The dialog is created and shown only on the first page start. It is never reset to
		      // null, so later starts, such as redirects or followed links, do not show it again.
		      if(loadingDialog==null){
		       loadingDialog = LoadingDialogs.createLoadingDialog(AboutActivity.this);
		       loadingDialog.show();
		      }
		     } 
		     @Override
		     public void onPageFinished(WebView view, String url) {
		      super.onPageFinished(view, url);
		      loadingDialog.dismiss();
		     }
	 }
		
}
