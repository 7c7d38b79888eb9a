package com.belvenix.myfragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.app.MyApplication;
import com.belvenix.ningbo.R;
import com.belvenix.response.NewMessage;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Hosts the bottom-tab fragments in R.id.container. Tab fragments are hidden and kept when leaving
 * them, and any other fragment type is removed.
 */
public class FrameActivity extends FragmentActivity implements View.OnClickListener {
	public String tag = "FrameActivity";
	FrameLayout containerLayout;
	ImageView newsButton, tvButton, cityButton, couponButton, meButton;
	/**
	 * Set in initView. While landscape, enterFullScreen moves DirectFragment's video view and
	 * controller into these holders.
	 */
	public static RelativeLayout mViewHolder = null;
	public static RelativeLayout mControllerHolder = null;
	AuditionFragment homeFragment;
	HomePageFragment extraFragment;
	HomePageFragment2 cityFragment;
	CitywideFragment couponFragment;
	MeFragment meFragment;
	NewsChannelFragment newsFragment;
	Fragment currentFragment = null;
	Fragment pendingFragment = null;
	/**
	 * Time of the last accepted switch, used by the 300 ms guard in switchFragment.
	 */
	Long lastSwitchTime;
	private boolean pendingFlag = false;

	private NewMessage notice;
	private TextView msgNumView;
	private Timer timer;
	private TimerTask timerTask;

	Handler handler = new FrameMessageHandler(this);


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		setContentView(R.layout.activity_frame);
		// 取消状态栏
		setTranslucentStatus(FrameActivity.this);
		initView();
		// initView always builds new fragment objects, so after a restore extraFragment is a fresh
		// instance that is not added yet. The else branch adds it as well.
		if (savedInstanceState == null) {
			// HomePageFragment is the first screen. currentFragment stays null, so the first
			// switchFragment call takes the hide branch.
			getSupportFragmentManager().beginTransaction().add(R.id.container, extraFragment).commit();

		} else {
			if (extraFragment != null && !extraFragment.isAdded()) {
				getSupportFragmentManager().beginTransaction().add(R.id.container, extraFragment).commit();
			}

		}
	}


	/**
	 * Static and takes any Activity; it reads no state of this class.
	 */
	@SuppressWarnings("deprecation")
	public static void setTranslucentStatus(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		SystemBarTintManager tintManager = new SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.theme_color);

	}


	/**
	 * Must run before onCreate adds extraFragment, because that fragment is created here. Setting
	 * lastSwitchTime to now means a switch within 300 ms of creation is ignored.
	 */
	public void initView() {
		lastSwitchTime = System.currentTimeMillis();
		homeFragment = new AuditionFragment();
		newsFragment = new NewsChannelFragment();
		cityFragment = new HomePageFragment2();
		couponFragment = new CitywideFragment();
		meFragment = new MeFragment();
		extraFragment = new HomePageFragment();

		containerLayout = (FrameLayout) findViewById(R.id.container);
		containerLayout.setOnClickListener(this);
		mViewHolder = (RelativeLayout) findViewById(R.id.view_holder);
		mControllerHolder = (RelativeLayout) findViewById(R.id.controller_holder);

		newsButton = (ImageView) findViewById(R.id.imageViewbb1);
		newsButton.setOnClickListener(this);
		tvButton = (ImageView) findViewById(R.id.imageViewbb2);
		tvButton.setOnClickListener(this);
		cityButton = (ImageView) findViewById(R.id.imageViewbb3);
		cityButton.setOnClickListener(this);
		couponButton = (ImageView) findViewById(R.id.imageViewbb4);
		couponButton.setOnClickListener(this);
		meButton = (ImageView) findViewById(R.id.imageViewbb5);
		meButton.setOnClickListener(this);
		msgNumView = (TextView) findViewById(R.id.textViewMsgNum);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageViewbb1:
				// A new ShakeFragment is built on every tap. changeBottomBtn lights the news
				// button for it.
				if (AppUtils.newsChannelEnabled) {
					switchFragment(newsFragment);
				} else {
					switchFragment(new ShakeFragment());
				}
				break;
			case R.id.imageViewbb2:
				switchFragment(homeFragment);
				break;
			case R.id.imageViewbb3:
				switchFragment(cityFragment);
				break;
			case R.id.imageViewbb4:
				switchFragment(couponFragment);
				break;
			case R.id.imageViewbb5:
				switchFragment(meFragment);
				break;
		}
	}

	public void backHomePage() {
		switchFragment(homeFragment);

	}

	/**
	 * 开启电视直播Fragment
	 */
	public void startTVFragment() {
		switchFragment(newsFragment);

	}

	/**
	 * 取消计时器和定时器
	 */
	private void cancelTimers() {
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
		if (null != timerTask) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	/**
	 * 负责在各个fragment之间切换
	 *
	 * @param target 目标fragment
	 * @return true为切换成功,false为切换失败
	 */
	public boolean switchFragment(Fragment target) {
		// Returns false when the call falls inside the guard window, when target is null, or when
		// target has the same class as the current fragment.
		boolean switchResult = false;
		// Example: with taps at 0 ms and 250 ms, the second is dropped and lastSwitchTime is kept.
		// A tap at 350 ms is accepted.
		if ((System.currentTimeMillis() - lastSwitchTime) < 300) {
			// 防止太快切换fragment
		} else {
			// This is updated before the target check, so even a re-tap of the current tab
			// restarts the 300 ms window.
			lastSwitchTime = System.currentTimeMillis();
			// Classes are compared, not instances, so re-tapping the current tab or another new
			// ShakeFragment does nothing.
			if (target != null && (currentFragment == null || currentFragment.getClass() != target.getClass())) {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				// Each branch follows the same pattern. It adds the target on first use and shows
				// it. If the current fragment is one of the listed tab types, the other tabs are
				// hidden so their state survives. Otherwise the current fragment is removed.
				if (target instanceof AuditionFragment) {
					if (!target.isAdded()) {
						transaction.add(R.id.container, target);
					}
					transaction.show(target);
					if (currentFragment == null ||
							currentFragment != null && currentFragment.getClass() == HomePageFragment.class ||
							currentFragment != null && currentFragment.getClass() == NewsChannelFragment.class ||
							currentFragment != null && currentFragment.getClass() == HomePageFragment2.class ||
							currentFragment != null && currentFragment.getClass() == CitywideFragment.class ||
							currentFragment != null && currentFragment.getClass() == MeFragment.class) {
						transaction.hide(newsFragment);
						transaction.hide(cityFragment);
						transaction.hide(couponFragment);
						transaction.hide(meFragment);
						transaction.hide(extraFragment);


					} else {
						transaction.remove(currentFragment);
					}
				} else if (target instanceof NewsChannelFragment) {
					if (!target.isAdded()) {
						transaction.add(R.id.container, target);
					}
					transaction.show(target);
					if (currentFragment == null ||
							currentFragment != null && currentFragment.getClass() == HomePageFragment.class ||
							currentFragment != null && currentFragment.getClass() == AuditionFragment.class ||
							currentFragment != null && currentFragment.getClass() == HomePageFragment2.class ||
							currentFragment != null && currentFragment.getClass() == CitywideFragment.class ||
							currentFragment != null && currentFragment.getClass() == MeFragment.class) {
						transaction.hide(homeFragment);
						transaction.hide(cityFragment);
						transaction.hide(couponFragment);
						transaction.hide(meFragment);
						transaction.hide(extraFragment);

					} else {
						transaction.remove(currentFragment);
					}
				} else if (target instanceof HomePageFragment2) {
					if (!target.isAdded()) {
						transaction.add(R.id.container, target);
					}
					transaction.show(target);
					if (currentFragment == null ||
							currentFragment != null && currentFragment.getClass() == HomePageFragment.class ||
							currentFragment != null && currentFragment.getClass() == AuditionFragment.class ||
							currentFragment != null && currentFragment.getClass() == NewsChannelFragment.class ||
							currentFragment != null && currentFragment.getClass() ==CitywideFragment.class ||
							currentFragment != null && currentFragment.getClass() == MeFragment.class) {
						transaction.hide(homeFragment);
						transaction.hide(newsFragment);
						transaction.hide(couponFragment);
						transaction.hide(meFragment);
						transaction.hide(extraFragment);
					} else {
						transaction.remove(currentFragment);
					}
				}else if (target instanceof CitywideFragment) {
					if (!target.isAdded()) {
						transaction.add(R.id.container, target);
					}
					transaction.show(target);
					if (currentFragment == null ||
							currentFragment != null && currentFragment.getClass() == HomePageFragment.class ||
							currentFragment != null && currentFragment.getClass() == AuditionFragment.class ||
							currentFragment != null && currentFragment.getClass() == NewsChannelFragment.class ||
							currentFragment != null && currentFragment.getClass() == HomePageFragment2.class ||
							currentFragment != null && currentFragment.getClass() == MeFragment.class) {
						transaction.hide(homeFragment);
						transaction.hide(newsFragment);
						transaction.hide(cityFragment);
						transaction.hide(meFragment);
						transaction.hide(extraFragment);

					} else {
						transaction.remove(currentFragment);
					}
				}
				else if (target instanceof MeFragment) {
					if (!target.isAdded()) {
						transaction.add(R.id.container, target);
					}
					transaction.show(target);
					if (currentFragment == null ||
							currentFragment != null && currentFragment.getClass() == HomePageFragment.class ||
							currentFragment != null && currentFragment.getClass() == AuditionFragment.class ||
							currentFragment != null && currentFragment.getClass() == NewsChannelFragment.class ||
							currentFragment != null && currentFragment.getClass()== HomePageFragment2.class ||
							currentFragment != null && currentFragment.getClass() == CitywideFragment.class) {
						transaction.hide(homeFragment);
						transaction.hide(newsFragment);
						transaction.hide(cityFragment);
						transaction.hide(couponFragment);
						transaction.hide(extraFragment);

					} else {
						transaction.remove(currentFragment);
					}
				}else if (target instanceof HomePageFragment) {
					if (!target.isAdded()) {
						transaction.add(R.id.container, target);
					}
					transaction.show(target);
					if (currentFragment == null ||
							currentFragment != null && currentFragment.getClass() == AuditionFragment.class ||
							currentFragment != null && currentFragment.getClass() == NewsChannelFragment.class ||
							currentFragment != null && currentFragment.getClass() == HomePageFragment2.class ||
							currentFragment != null && currentFragment.getClass() == CitywideFragment.class ||
							currentFragment != null && currentFragment.getClass() == MeFragment.class)
					{
						transaction.hide(homeFragment);
						transaction.hide(newsFragment);
						transaction.hide(cityFragment);
						transaction.hide(couponFragment);
						transaction.hide(meFragment);

					} else {
						transaction.remove(currentFragment);
					}

				} else {
					// Any other fragment (ShakeFragment, ServiceFragment) is added over the tabs.
					transaction.add(R.id.container, target);
					if (currentFragment instanceof ShakeFragment || currentFragment instanceof ServiceFragment) {
						transaction.remove(currentFragment);
					} else {
						transaction.hide(currentFragment == null ? extraFragment : currentFragment);
					}
				}

				// Live playback is paused on every accepted switch, but only once the video view
				// exists.
				if (DirectFragment.videoView != null) {
					DirectFragment.pausePlayback();
				}

				// currentFragment and the buttons change right away, while commit only schedules
				// the transaction.
				currentFragment = target;
				changeBottomBtn(currentFragment);
				transaction.commit();
				switchResult = true;
			}
		}
		return switchResult;
	}

	/**
	 * 更换底部按钮状态
	 *
	 * @param target 目标fragment
	 */
	public void changeBottomBtn(Fragment target) {
		// Each button is set on or off on its own. ShopListFragment lights the city button, and a
		// type not listed leaves every button off.
		if (target instanceof AuditionFragment) {
			tvButton.setImageResource(R.drawable.bb_tv_on);
		} else {
			tvButton.setImageResource(R.drawable.bb_tv_off);
		}
		if (target instanceof NewsChannelFragment || target instanceof ShakeFragment) {
			newsButton.setImageResource(R.drawable.bb_news_on);
		} else {
			newsButton.setImageResource(R.drawable.bb_news_off);
		}
		if (target instanceof HomePageFragment2 || target instanceof ShopListFragment) {
			cityButton.setImageResource(R.drawable.bb_city_on);
		} else {
			cityButton.setImageResource(R.drawable.bb_city_off);
		}
		if (target instanceof CitywideFragment) {
			couponButton.setImageResource(R.drawable.bb_coupon_on);
		} else {
			couponButton.setImageResource(R.drawable.bb_coupon_off);
		}
		if (target instanceof MeFragment) {
			meButton.setImageResource(R.drawable.bb_me_on);
		} else {
			meButton.setImageResource(R.drawable.bb_me_off);
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a first back press is handled, since repeats are ignored. Other keys go to super.
		boolean ret = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// In landscape, back returns to portrait instead of counting toward exit.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (System.currentTimeMillis() - AppUtils.lastTime < 2000) {
				finish();
			} else {
				AppUtils.lastTime = System.currentTimeMillis();
				AppUtils.showToast(this, "再按一次退出" + getString(R.string.app_name) + "！");
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to meFragment whatever its requestCode.
		meFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.releaseToast();
		// cancelTimers nulls both fields, so running it after onPause has already done so changes
		// nothing.
		cancelTimers();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// 暂停统计数据
		StatService.onPause(this);
		// 暂停统计数据
		com.tencent.stat.StatService.onResume(this);
		// 取消定时器
		cancelTimers();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 恢复统计数据
		StatService.onResume(this);
		// 恢复统计数据
		com.tencent.stat.StatService.onPause(this);
		// 定时刷新未读消息数
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		};
		timer.schedule(timerTask, 0, 60000);
	}

	/**
	 * Codes 1 to 5 follow the bottom buttons from left to right, and 6 selects extraFragment. Any
	 * other value is ignored.
	 */
	public void switchFragment1(int target) {
		switch (target) {
			case 1:
				switchFragment(newsFragment);
				break;
			case 2:
				switchFragment(homeFragment);
				break;
			case 3:
				switchFragment(cityFragment);
				break;
			case 4:
				switchFragment(couponFragment);
				break;
			case 5:
				switchFragment(meFragment);
				break;
			case 6:
				switchFragment(extraFragment);

				break;
		}
	}

	/**
	 * index is ignored; only homeFragment receives b.
	 */
	public void showChildFragment(int index, Boolean b) {
		homeFragment.setTypeChecked(b);
	}

	public void showChildFragment1(int target) {
		switchFragment(couponFragment);
		// new Handler() binds to the calling thread's looper, so this must be called on a looper
		// thread, normally the main one. The runnable runs 300 ms later with target.
		new Handler().postDelayed(new FrameDelayedRunnable(this, target), 300);
	}

	/**
	 * This runs only for configuration changes the activity handles itself, so rotation does not
	 * recreate it. DirectFragment.videoView must be set here, since it is used without a check.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		DirectFragment.videoView.pause();
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			exitFullScreen();
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			enterFullScreen();
		}

		// Super runs after the views have been moved.
		super.onConfigurationChanged(newConfig);

	}

	private void enterFullScreen() {
		MyApplication.isFirst = false;
		// full screen
		DirectFragment.viewHolder.removeView(DirectFragment.videoView);
		DirectFragment.controllerHolder.removeView(DirectFragment.mediaControl);
		mViewHolder.addView(DirectFragment.videoView);
		mControllerHolder.addView(DirectFragment.mediaControl);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Playback resumes only if the controller reports it was playing.
		if (DirectFragment.mediaControl.isPlaying()) {
			DirectFragment.videoView.resume();
		}
	}

	private void exitFullScreen() {
		MyApplication.isFirst = false;
		mViewHolder.removeView(DirectFragment.videoView);
		mControllerHolder.removeView(DirectFragment.mediaControl);
		DirectFragment.viewHolder.addView(DirectFragment.videoView);
		DirectFragment.controllerHolder.addView(DirectFragment.mediaControl);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (DirectFragment.mediaControl.isPlaying()) {
			DirectFragment.videoView.resume();
		}
	}


	/**
	 * notice is created on the UI thread before the background fill and read back on the UI
	 * thread. The "ok" status toggles the badge from msgNum, "no" shows the server message, and
	 * any other status changes nothing.
	 */
	class MessageNoticeTask extends AsyncTask<Object, Object, Void> {

		@Override
		protected void onPreExecute() {
			notice = new NewMessage();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Object... params) {
			String ss = ApiHttpUtil.postEncryptedQuery("http://yao.example/plugin.php?id=app_shake:api_get_my_notice_v2", "cflag=" + UserPrefs.getCflag(FrameActivity.this));
			ApiHttpUtil.fillFromJson(notice, ss);
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			if (notice != null && "ok".equals(notice.Status)) {
				if (notice.msgNum > 0) {
					msgNumView.setText(String.valueOf(notice.msgNum));
					msgNumView.setVisibility(View.VISIBLE);
				} else {
					msgNumView.setVisibility(View.INVISIBLE);
				}
			} else if (notice != null && "no".equals(notice.Status)) {
				AppUtils.showToast(FrameActivity.this, notice.message);
			}

		}
	}
}
