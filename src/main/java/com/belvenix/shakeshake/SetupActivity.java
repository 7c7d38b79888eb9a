/*
 * Settings screen that shows the installed version name and offers an update check, an about page
 * and an image-cache clear, plus a back button. The update check runs AppUpdater on a new thread,
 * with a loading dialog shown from the runnable's constructor. Cache clearing runs in an AsyncTask
 * guarded by the clearing flag, so taps never start a second clear while one is running.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.util.AppUpdater;
import com.belvenix.util.AppUtils;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class SetupActivity extends SwipeBackActivity implements OnClickListener {
	Button backButton;
	TextView titleView;
	private TextView versionView;
	private TextView cleanView;
	private TextView aboutView;
	
	/**
	 * True from the moment a clear starts until ClearCacheTask finishes; clean taps in between are
	 * ignored.
	 */
	boolean clearing;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup);
		initView();
	}
	
	public void initView() {
	
		clearing = false;	
		backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_setup);
		
		versionView = (TextView) findViewById(R.id.tv_versioncode);
		versionView.setOnClickListener(this);
		
		findViewById(R.id.tv_checkupdate).setOnClickListener(this);

		aboutView = (TextView) findViewById(R.id.tv_about);
		aboutView.setOnClickListener(this);
		
		cleanView=(TextView) findViewById(R.id.tv_clean);
		cleanView.setOnClickListener(this);
		// If the package lookup fails, the version label keeps its layout text.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionView.setText("版本号：V"+info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public void onClick(View v) {
		int id = v.getId();
		
		if(id == R.id.buttonleft) {
			finish();
		}else if(id == R.id.tv_checkupdate) {
			// Each tap builds a new updater and thread; the dialog is shown in the runnable's
			// constructor, on the UI thread, before the thread starts.
			AppUpdater updater = new AppUpdater(this);
			UpdateCheckRunnable updateRunnable = new UpdateCheckRunnable(updater, this);
			Thread updateThread = new Thread(updateRunnable);
			updateThread.start();
		}else if(id==R.id.tv_about){
			startActivity(new Intent(this,AboutActivity.class));
		}else if(id==R.id.tv_clean) {
			// The flag is set before the task starts, so a second tap during the clear does
			// nothing.
			if(!clearing) {
				clearing = true;
				ClearCacheTask task = new ClearCacheTask();
				task.execute();
			}
		}
	}
	
	
	private class UpdateCheckRunnable implements Runnable{
		AppUpdater updater;
		Dialog progressDialog;
		public UpdateCheckRunnable(AppUpdater updater, Context context) {
			this.updater = updater;
			progressDialog = LoadingDialogs.createLoadingDialog(context);
			progressDialog.show();
		}


		@Override
		public void run() {
			updater.checkForUpdate();
			progressDialog.dismiss();
		}
		
	}
	
	
	private class ClearCacheTask extends AsyncTask<Object, Void, Void>{
		Dialog progressDialog=null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = LoadingDialogs.createLoadingDialog(SetupActivity.this);
			progressDialog.show();
		}
		
		protected Void clearCache(Object... params) {
			// Clears cached images under the "image" name, using the application context rather
			// than the activity.
			AppUtils.clearImageCache("image", getApplicationContext());
			return null;
		}
		
		protected void onCleared(Void v) {
			// Resetting the flag here makes the clean entry usable again only after the work has
			// finished.
			clearing = false;
			progressDialog.dismiss();
			AppUtils.showToast(SetupActivity.this, "缓存已清空！");
		}
		
		@Override
		protected Void doInBackground(Object... params) {
			return clearCache(params);
		}
		
		@Override
		protected void onPostExecute(Void v) {
			onCleared(v);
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
		super.onDestroy();
		AppUtils.releaseToast();
	}
}
