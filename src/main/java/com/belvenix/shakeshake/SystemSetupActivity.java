/*
 * Settings screen with a swipe-back gesture that shows the installed version name and offers four
 * actions: go back, check for updates, open the about screen, and clear the image cache. Update
 * checks run AppUpdater on a plain background thread behind a loading dialog. Cache clearing runs
 * in an AsyncTask whose completion resets the shared cleaning flag, so only one clear runs at a
 * time. Resume and pause are forwarded to two analytics StatService classes, and destroy releases
 * the shared toast.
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
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.util.AppUpdater;
import com.belvenix.util.AppUtils;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class SystemSetupActivity extends SwipeBackActivity implements View.OnClickListener{
	
	TextView titleView;
	Button backButton;
	
	private TextView versionView;
	private TextView checkUpdateView;
	private TextView aboutView;	
	private TextView cleanView;
	
	/**
	 * True from the moment a cache clear starts until ClearCacheTask.onCleared runs on the UI
	 * thread; onClick ignores clean taps while it is set.
	 */
	boolean cleaning;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		setContentView(R.layout.activity_setup);	
		initView();
	}

	public void initView() {
		cleaning = false;
		
		backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_setup);
		
		versionView = (TextView) findViewById(R.id.tv_versioncode);
		versionView.setOnClickListener(this);
		
		checkUpdateView = (TextView) findViewById(R.id.tv_checkupdate);
		checkUpdateView.setOnClickListener(this);
		
		aboutView = (TextView) findViewById(R.id.tv_about);
		aboutView.setOnClickListener(this);
		
		cleanView = (TextView) findViewById(R.id.tv_clean);
		cleanView.setOnClickListener(this);
		
		// The version comes from the package manager for this app's own package; if the lookup
		// fails, the stack trace is printed and the view keeps its layout text.
		try {
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			versionView.setText("版本号："+"V"+info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonleft:
			finish();
			break;

		case R.id.tv_checkupdate:
			AppUpdater appUpdater = new AppUpdater(this);
			// Constructing the task shows the loading dialog here on the UI thread, before the
			// thread starts; run then checks for updates and dismisses it.
			Runnable runnable = new CheckUpdateTask(appUpdater, this);
			new Thread(runnable).start();
			break;

		case R.id.tv_about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.tv_clean:
			// The guard keeps repeated taps from queuing several clear tasks, each with its own
			// dialog.
			if (!cleaning) {
				cleaning = true;
				new ClearCacheTask().execute();
			}
			break;
		default:
			break;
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
	
	
	private class CheckUpdateTask implements Runnable {
		AppUpdater updater;
		Dialog progressDialog;
		
		public CheckUpdateTask(AppUpdater appUpdater, Context context){
			updater = appUpdater;
			progressDialog = LoadingDialogs.create(context);
			progressDialog.show();
		}
		
		@Override
		public void run() {
			updater.checkForUpdate();
			progressDialog.dismiss();
		}
	}

	/**
	 * The parameter and progress types are unused; doInBackground returns null, so onPostExecute
	 * always passes null on to onCleared.
	 */
	private class ClearCacheTask extends AsyncTask<Object, Integer, Object> {
		Dialog progressDialog = null;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = LoadingDialogs.create(SystemSetupActivity.this);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Object... params) {
			// Runs off the UI thread and clears the cache named "image", using the application
			// context rather than the activity.
			AppUtils.clearImageCache("image", getApplicationContext());
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			onCleared((Void)result);
		}

		protected void onCleared(Void result) {
			cleaning = false;
			progressDialog.dismiss();
			AppUtils.showToast(SystemSetupActivity.this, "缓存已清空！");
		}		
	}
}
