/*
 * Starts the app: it initializes the map and both analytics SDKs, registers push, and resets the
 * request state kept in static ApiHttpUtil fields. It then picks an external-storage root folder
 * from the AppUtils flags, creates its subfolders and derives temp-file paths from that root.
 * Finally it fires two asynchronous requests, for the channel list and the ad image, whose
 * callbacks receive this activity, and makes sure a device id is stored in UserPrefs. onResume and
 * onPause forward to both stat services so session time is tracked, and onDestroy unregisters
 * push.
 */
package com.belvenix.shakeshake;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mobstat.StatService;
import com.belvenix.app.MyApplication;
import com.belvenix.net.response.NewsChannelResponse;
import com.belvenix.ningbo.R;
import com.belvenix.response.ChannelInfoResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.SessionState;
import com.belvenix.util.UserPrefs;
import com.belvenix.util.WeChatShare;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.stat.StatConfig;

import java.util.Random;

public class MainActivity extends Activity {
    
	TextView titleView,commentView;
	private final int splashDelay = 3000;
	/**
	 * Reference to this instance, assigned first thing in onCreate.
	 */
	private MainActivity activity;
	private ImageView adImage;
	NewsChannelResponse channelResponse;
	/**
	 * Wall-clock time in milliseconds captured at the start of onCreate.
	 */
	long startTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;
		startTime = System.currentTimeMillis();

		// Map and stat setup share one try block, so a failure there only prints the stack trace
		// and start-up goes on.
		try {
			//初始化百度地图引擎
			SDKInitializer.initialize(getApplicationContext());
			StatConfig.setDebugEnable(false);
			com.tencent.stat.StatService.startStatService(this, null, "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		//注册信鸽
		XGPushManager.registerPush(this);
		setContentView(R.layout.activity_main_v1);
		adImage = (ImageView) findViewById(R.id.adImage);
		adImage.setVisibility(View.VISIBLE);

		// The channel URL is switched here, before loadChannels runs further down, so the first
		// request already uses channelIszUrl.
		if(AppUtils.isFirstRun){
			ApiHttpUtil.channelUrl = ApiHttpUtil.channelIszUrl;
		}
		AppUtils.lastTime = System.currentTimeMillis();
		// Clears cached results and paging left in static fields by an earlier session, so later
		// screens fetch fresh data; paging restarts at page 1 with no selection (-1).
		ApiHttpUtil.channelInfo = new ChannelInfoResponse();
		ApiHttpUtil.shopListItems = null;
		ApiHttpUtil.shopListData = null;
		ApiHttpUtil.serviceResponse = null;
		ApiHttpUtil.tvResponse = null;
		ApiHttpUtil.tvResponseV1 = null;
		ApiHttpUtil.shopListResponse = null;
		ApiHttpUtil.shopListResponseV1 = null;
		ApiHttpUtil.pageIndex = 1;
		ApiHttpUtil.noSelection = -1;
		titleView = (TextView)findViewById(R.id.textView1);
		commentView = (TextView)findViewById(R.id.textViewCom);
		// isShowAd takes priority over isVip, and only the final branch hides the comment view;
		// each branch creates its root folder before the subfolders inside it.
		if (AppUtils.isShowAd){
			WeChatShare.appId = "";
			SessionState.sessionToken = "";
			AppUtils.rootDir = Environment.getExternalStorageDirectory().getPath()+"/shakeshake";
			AppUtils.createExternalDir("/shakeshake");
			AppUtils.createExternalDir("/shakeshake/"+AppUtils.bgImageDir);
			AppUtils.createExternalDir("/shakeshake/"+AppUtils.adImageDir);
			AppUtils.createExternalDir("/shakeshake/"+AppUtils.ugcDir);
			AppUtils.createExternalDir("/shakeshake/"+AppUtils.userHeadDir);
			AppUtils.createExternalDir("/shakeshake/"+AppUtils.againstDir);
			AppUtils.createExternalDir("/shakeshake/"+AppUtils.sendPicDir);
	    }else if (AppUtils.isVip) {
			WeChatShare.appId = "";
			SessionState.sessionToken = "";
			AppUtils.rootDir = Environment.getExternalStorageDirectory().getPath()+"/shakewatchhnjs";
			AppUtils.createExternalDir("/shakewatchhnjs");
			AppUtils.createExternalDir("/shakewatchhnjs/"+AppUtils.bgImageDir);
			AppUtils.createExternalDir("/shakewatchhnjs/"+AppUtils.adImageDir);
			AppUtils.createExternalDir("/shakewatchhnjs/"+AppUtils.ugcDir);
			AppUtils.createExternalDir("/shakewatchhnjs/"+AppUtils.userHeadDir);
			AppUtils.createExternalDir("/shakewatchhnjs/"+AppUtils.againstDir);
			AppUtils.createExternalDir("/shakewatchhnjs/"+AppUtils.sendPicDir);
		}else{
			WeChatShare.appId = "";
			SessionState.sessionToken = "";
			AppUtils.rootDir = Environment.getExternalStorageDirectory().getPath()+"/shakewatch";
			AppUtils.createExternalDir("/shakewatch");
			AppUtils.createExternalDir("/shakewatch/"+AppUtils.bgImageDir);
			AppUtils.createExternalDir("/shakewatch/"+AppUtils.adImageDir);
			AppUtils.createExternalDir("/shakewatch/"+AppUtils.ugcDir);
			AppUtils.createExternalDir("/shakewatch/"+AppUtils.userHeadDir);
			AppUtils.createExternalDir("/shakewatch/"+AppUtils.againstDir);
			AppUtils.createExternalDir("/shakewatch/"+AppUtils.sendPicDir);
			commentView.setVisibility(View.INVISIBLE);
		}
		// These paths depend on rootDir from whichever branch ran above, so they must come after
		// it.
		AppUtils.ugcTakePhotoPath = AppUtils.rootDir +"/"+AppUtils.ugcDir+"/takephototemp.jpg";
		AppUtils.againstTakePhotoPath = AppUtils.rootDir +"/"+AppUtils.againstDir+"/takephototemp.jpg";
		AppUtils.userHeadTempPath = AppUtils.rootDir +"/"+AppUtils.userHeadDir+"/userheadtemp.jpg";
		AppUtils.userHeadPath = AppUtils.rootDir +"/"+AppUtils.userHeadDir+"/userhead.jpg";
		// Both requests return asynchronously through callback objects that hold this activity.
		loadChannels();
		MyApplication.getInstance().getHttp().getAdImage(new MainAdCallback(this));
		String did = UserPrefs.getDeviceId(this);
		// An id is generated only when none is stored (null or empty); once saved it is reused on
		// every later launch.
		if(did == null || "".equals(did)) {
			Random random = new Random();
			// Random number in the range 0 to 999999.
			int code = random.nextInt(1000000);
			String timeStr = String.valueOf(System.currentTimeMillis());
			// Last six digits of the current millisecond clock, e.g. "1234567890123" gives
			// "890123".
			String c2 = timeStr.substring(timeStr.length() - 6, timeStr.length());
			did = String.format("", code, c2);
			UserPrefs.saveDeviceId(this, did);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		//反注册信鸽
		XGPushManager.unregisterPush(this);
		AppUtils.releaseToast();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each stat service gets onResume here and onPause in onPause, which brackets the timed
		// session.
		StatService.onResume(this);              //统计时长
		com.tencent.stat.StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		StatService.onPause(this);
		com.tencent.stat.StatService.onPause(this);
	}

	private void loadChannels(){
		MyApplication.getInstance().getHttp().queryChannels("11243","10","0",new MainNewsChannelCallback(this));
	}
}
