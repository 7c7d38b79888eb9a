/*
 * Builds a home screen from a HomePageInfoResponse: a 16:9 banner pager with radio-button dots and
 * a caption, a grid of themes, a rotating one-line notice, an optional ad image and a popup menu.
 * The data comes either from the host activity's intent or, failing that, from an HTTP fetch in
 * HomeLoadTask; both paths end in bindHomePage, which fills every section. A Timer task posts a
 * message every eight seconds to AutoScrollHandler, which moves the pager and then calls
 * advanceNotice to rotate the notice. Banner and notice taps go through openArticle, which looks
 * the article up before NoticeQueryCallback2 opens it.
 */
package com.belvenix.myfragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.belvenix.app.MyApplication;
import com.belvenix.base.BaseFragment;
import com.belvenix.base.ListAdapterBase;
import com.belvenix.base.ListItemHolder;
import com.belvenix.mywidgets.NoScrollGridView;
import com.belvenix.mywidgets.ShakeMenuPopup;
import com.belvenix.ningbo.R;
import com.belvenix.response.GongGaoData;
import com.belvenix.response.HomePageInfoResponse;
import com.belvenix.response.HomePageTheme;
import com.belvenix.shakeshake.WebViewActivity;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ScreenUtils;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomePageFragment2 extends BaseFragment implements
		View.OnClickListener {

	private Button rightButton;
	private ShakeMenuPopup popupWindow;

	/**
	 * Binds each theme's image URL and title into one grid cell.
	 */
	class ThemeAdapter extends ListAdapterBase<HomePageTheme> {
		public ThemeAdapter(List list, Context context, int layoutId) {
			super(list, context, layoutId);
		}

		@Override
		public void bindItem(ListItemHolder holder, HomePageTheme t) {
			holder.setImageUrl(R.id.iv_hudong_element, t.img);
			holder.setText(R.id.tv_hudong_element, t.title);
		}
	}

	private NoScrollGridView gridView;

	private ImageView adsImage;
	private ImageView closeImage;

	/**
	 * Shared with ThemeItemClickListener, which reads an entry by grid position, so it must hold
	 * exactly what themeAdapter displays.
	 */
	List<HomePageTheme> themes;
	private ThemeAdapter themeAdapter;

	/**
	 * Titles rotated in noticeSwitcher; noticeIndex points into this list and onClick opens that
	 * entry.
	 */
	private List<GongGaoData> notices;

	RadioGroup radioGroup;
	LinearLayout noticeLayout;
	TextSwitcher noticeSwitcher;

	RelativeLayout mainLayout;

	/**
	 * bannerPager, bannerAdapter and bannerViews are replaced together in bindHomePage; the i-th
	 * view shows homePageInfo.data[i] and has id i.
	 */
	ViewPager bannerPager;
	BannerAdapter bannerAdapter;
	HomePageInfoResponse homePageInfo;
	List<ImageView> bannerViews;

	TextView recommendText;

	/**
	 * Created lazily by startAutoScroll and nulled by stopAutoScroll, because a cancelled Timer or
	 * TimerTask cannot be scheduled again.
	 */
	Timer scrollTimer;
	AutoScrollTask scrollTask;

	String packageName;

	private RelativeLayout picLayout;

	private LinearLayout loadingLayout;

	/**
	 * Fetches the home data when none came with the intent; onPreExecute and onPostExecute run on
	 * the main thread, doInBackground on a worker thread.
	 */
	private class HomeLoadTask extends AsyncTask<Object, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			loadingLayout.setVisibility(View.VISIBLE);
			// The response object is created before the background step, which fills its fields in
			// place, so bindHomePage afterwards sees the parsed data.
			homePageInfo = new HomePageInfoResponse();
		}

		@Override
		protected Void doInBackground(Object... params) {
			String resultString = ApiHttpUtil
					.httpGet("https://content.example/peopleservice/app_server/json/hudong.json");

			ApiHttpUtil.fillFromJson(homePageInfo, resultString);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// If the reply did not parse to status "ok", bindHomePage leaves the views untouched,
			// yet the loading layout is still hidden.
			bindHomePage();
			loadingLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Milliseconds before the first auto-scroll and between later ones.
	 */
	private final int scrollInterval = 8000;
	private final int scrollWhat = 1;
	/**
	 * Direction flag read and flipped by AutoScrollHandler as the pager bounces between its first
	 * and last page.
	 */
	boolean scrollingBackward = false;

	// interval after which the notices are refreshed: one hour
	private final int noticeInterval = 1000 * 60 * 60;
	int noticeIndex = 0;
	/**
	 * Set when notices are bound and again when an hour passes in advanceNotice; the hour is
	 * measured from this time.
	 */
	long lastNoticeTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turns off persistent HTTP connections for HttpURLConnection in the whole process, not
		// just for this fragment.
		System.setProperty("http.keepAlive", "false");
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_hudong;
	}

	@Override
	protected void initView(View view) {

		TextView tv = (TextView) view.findViewById(R.id.textviewtitle);
		tv.setText("互动");

		view.findViewById(R.id.buttonleft).setOnClickListener(
				new LeftButtonClickListener(this));

		// right button, show option popupwindow
		rightButton = (Button) view.findViewById(R.id.buttonright);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.zhankai);
		rightButton.setOnClickListener(this);

		int screenWidth = ScreenUtils.getScreenWidth(hostActivity);
		picLayout = (RelativeLayout) view.findViewById(R.id.rl_pic);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) picLayout
				.getLayoutParams();
		// Keeps the banner area at 16:9: a 1080 px wide screen gives 1080 * 9 / 16 = 607 px, the
		// fraction dropped by integer division.
		linearParams.height = screenWidth * 9 / 16;
		picLayout.setLayoutParams(linearParams);

		loadingLayout = (LinearLayout) view.findViewById(R.id.ll_loading);

		mainLayout = (RelativeLayout) view.findViewById(R.id.main);

		packageName = hostActivity.getPackageName();
		gridView = (NoScrollGridView) view.findViewById(R.id.gv_hudong);

		adsImage = (ImageView) view.findViewById(R.id.iv_ads);

		recommendText = (TextView) view.findViewById(R.id.textViewRecommend);

		radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);

		bannerViews = new ArrayList<ImageView>();
		bannerPager = (ViewPager) view.findViewById(R.id.viewpagegallery);
		bannerAdapter = new BannerAdapter(bannerViews);
		bannerPager.setAdapter(bannerAdapter);
		// The listener fields are field initializers, so they already exist when initView runs.
		bannerPager.setOnPageChangeListener(pageChangeListener);

		noticeLayout = (LinearLayout) view.findViewById(R.id.ll_notice);
		noticeLayout.setOnClickListener(this);
		noticeSwitcher = (TextSwitcher) view.findViewById(R.id.textSwitcher);
		// The factory has to be set before any setText call, since TextSwitcher needs its child
		// views to exist.
		noticeSwitcher.setFactory(noticeViewFactory);
		Animation in = AnimationUtils.loadAnimation(hostActivity, R.anim.push_right_in);
		Animation out = AnimationUtils.loadAnimation(hostActivity, R.anim.push_left_out);
		noticeSwitcher.setInAnimation(in);
		noticeSwitcher.setOutAnimation(out);

		closeImage = (ImageView) view.findViewById(R.id.iv_close);

	}

	@Override
	protected void loadData() {

		// Needs initView to have run, since it uses gridView and, through bindHomePage, the other
		// views; a response passed by the previous screen is bound at once, otherwise HomeLoadTask
		// fetches one.
		homePageInfo = (HomePageInfoResponse) hostActivity.getIntent()
				.getSerializableExtra("homePageInfoResponse");

		notices = new ArrayList<GongGaoData>();

		themes = new ArrayList<HomePageTheme>();
		themeAdapter = new ThemeAdapter(themes, hostActivity,
				R.layout.gridview_item_hudong);
		gridView.setAdapter(themeAdapter);
		gridView.setOnItemClickListener(new ThemeItemClickListener(this));

		if (homePageInfo != null) {
			bindHomePage();
		} else {
			new HomeLoadTask().execute(true);
		}

		initPopupWindow();
	}

	private void initPopupWindow() {
		View contentView = LayoutInflater.from(hostActivity).inflate(
				R.layout.popwindow_group, null);
		popupWindow = new ShakeMenuPopup(hostActivity, contentView,
				ScreenUtils.getScreenWidth(hostActivity),
				ScreenUtils.getScreenHeight(hostActivity));
		// Focusable, with a background drawable and outside touch enabled, so the menu can be
		// closed by touching outside it.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
	}

	private void showPopupWindow() {
		popupWindow.showAsDropDown(rightButton);
	}

	private void hidePopupWindow() {
		popupWindow.dismiss();
	}

	private void bindHomePage() {
		// Rebuilds the banner section from scratch and appends themes and notices; does nothing
		// unless homePageInfo exists and its status is "ok".
		if (homePageInfo != null && "ok".equals(homePageInfo.status)) {

			// Stopped first so the timer cannot move the pager while its pages are replaced; it is
			// restarted below only when there are at least two banners.
			stopAutoScroll();
			recommendText.setText("");

			radioGroup.removeAllViews();

			// A new list and adapter are installed, so the pager drops every page it had built for
			// the old data.
			bannerViews = new ArrayList<ImageView>();
			bannerAdapter = new BannerAdapter(bannerViews);
			bannerPager.setAdapter(bannerAdapter);

			// ---- banners ----

			if (homePageInfo.data != null && homePageInfo.data.length > 0) {

				// Each dot is 13 by 8 dp, converted to pixels for this screen.
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
						AppUtils.dpToPx(hostActivity, 13.0F), AppUtils.dpToPx(hostActivity, 8.0F));

				for (int i = 0; i < homePageInfo.data.length; i++) {
					RadioButton radioButton = (RadioButton) LayoutInflater.from(
							hostActivity).inflate(R.layout.radiobutton, null);
					radioButton.setLayoutParams(layoutParams);

					// The id equals the banner index, which BannerPageChangeListener2 relies on
					// when it checks the page position.
					radioButton.setId(i);
					radioGroup.addView(radioButton);
				}
				radioGroup.clearCheck();
				// Selects the first dot and caption, matching page 0 where the fresh adapter
				// starts.
				radioGroup.check(0);
				recommendText.setText(homePageInfo.data[0].title);

				for (int i = 0; i < homePageInfo.data.length; i++) {

					ImageView item = new ImageView(hostActivity);
					item.setScaleType(ImageView.ScaleType.FIT_XY);
					MyApplication.getInstance().getBitmapUtils()
							.display(item, homePageInfo.data[i].img);
					// BannerClickListener2 uses this id as the index into homePageInfo.data.
					item.setId(i);
					item.setOnClickListener(bannerClickListener);

					bannerViews.add(item);

				}

				// With a single banner there is nothing to scroll, so no timer is started.
				if (homePageInfo.data.length > 1) {
					startAutoScroll();
				}
			}
			bannerAdapter.notifyDataSetChanged();

			// ---- theme ----

			if (homePageInfo.theme != null && homePageInfo.theme.length > 0) {
				themes.addAll(Arrays.asList(homePageInfo.theme));
				themeAdapter.notifyDataSetChanged();
			}

			// ---- notices ----

			lastNoticeTime = System.currentTimeMillis();

			// The clock for the hourly notice refresh starts here; with no notices the strip is
			// hidden and its text cleared.
			if (homePageInfo.gonggao != null && homePageInfo.gonggao.length > 0) {
				noticeIndex = 0;
				noticeSwitcher.setText(homePageInfo.gonggao[0].title);
				noticeLayout.setVisibility(View.VISIBLE);

				notices.addAll(Arrays.asList(homePageInfo.gonggao));
			} else {
				noticeSwitcher.setText("");
				noticeLayout.setVisibility(View.GONE);
			}

			// *************ads*************//

			// ad image path for the current user, currently unused
			String id = String.valueOf(UserPrefs.getUserId(hostActivity));
			String fileUrl = AppUtils.adImageDir + "/" + id;

			// The ad and its close button are shown, and get click listeners, only when at least
			// one ad exists, so the ads branch of onClick runs only when ad[0] exists.
			if (homePageInfo.ad != null && homePageInfo.ad.length > 0) {
				adsImage.setVisibility(View.VISIBLE);
				adsImage.setOnClickListener(this);
				closeImage.setVisibility(View.VISIBLE);
				closeImage.setOnClickListener(this);
				MyApplication
						.getInstance()
						.getBitmapUtils()
						.display(adsImage,
								homePageInfo.ad[0].image);
			}

		}
	}

	/**
	 * Runs on the Timer's background thread, so it only posts a message; the pager is moved by
	 * scrollHandler on the thread that created it.
	 */
	public class AutoScrollTask extends TimerTask {
		@Override
		public void run() {
			Message message = scrollHandler.obtainMessage(scrollWhat);
			scrollHandler.sendMessage(message);
		}
	}

	/**
	 * Serves the prebuilt banner ImageViews; each view is also the page key returned by
	 * instantiateItem, which isViewFromObject compares by identity.
	 */
	public class BannerAdapter extends PagerAdapter {

		List<ImageView> views;

		public BannerAdapter(List<ImageView> views) {
			this.views = views;
		}

		public int getCount() {
			return views == null ? 0 : views.size();
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			if (views != null) {
				((ViewPager) container).removeView(views.get(position));
			}
		}

		public Object instantiateItem(View container, int position) {
			if (views == null) {
				return null;
			} else {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}
		}

	}

	/**
	 * Asks the app's HTTP client for the article first; NoticeQueryCallback2 navigates only after
	 * the lookup succeeds, choosing the native screen or a web view by outUrl.
	 */
	final void openArticle(String id, String outUrl) {

		MyApplication
				.getInstance()
				.getHttp()
				.querySingleArticles(id + "",
						new NoticeQueryCallback2(this, outUrl, id));
	}

	@Override
	public void onClick(View v) {
		int currentId = v.getId();
		if (currentId == R.id.ll_notice) {
			// Opens whichever notice is currently shown, because noticeIndex follows the
			// switcher's text.
			if (notices != null && notices.size() > 0) {
				openArticle(notices.get(noticeIndex).id,
						notices.get(noticeIndex).out_url);
			}
		}else if (currentId == R.id.buttonright) {
		if (!popupWindow.isShowing()) {
			showPopupWindow();
		} else {
			hidePopupWindow();
		}
	} else if (currentId == R.id.iv_ads) {
		 // Opens the first ad's URL in a web view without the share option, sliding in from the
		 // right.
		 Intent intent3= new Intent(hostActivity,WebViewActivity.class);
		intent3.putExtra("url", homePageInfo.ad[0].url);
		intent3.putExtra("isShare", false);
		startActivity(intent3);
		 hostActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}	else if (currentId == R.id.iv_close) {
			// Hides the ad only until bindHomePage next runs with ads present.
			adsImage.setVisibility(View.GONE);
			closeImage.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Schedules auto-scroll after scrollInterval and every scrollInterval after that; calling it
	 * twice without stopAutoScroll in between throws IllegalStateException, since the same task is
	 * already scheduled.
	 */
	public void startAutoScroll() {

		if (scrollTimer == null) {
			scrollTimer = new Timer();
		}
		if (scrollTask == null) {
			scrollTask = new AutoScrollTask();
		}

		scrollTimer.schedule(scrollTask, scrollInterval, scrollInterval);
	}

	/**
	 * Cancels both and drops the references so the next start builds new ones; does nothing when
	 * nothing is running.
	 */
	public void stopAutoScroll() {

		if (scrollTimer != null) {
			scrollTimer.cancel();
			scrollTimer = null;
		}

		if (scrollTask != null) {
			scrollTask.cancel();
			scrollTask = null;
		}
	}

	/**
	 * Created while the fragment is constructed, so it is bound to that thread's Looper.
	 */
	Handler scrollHandler = new AutoScrollHandler(this);

	/**
	 * Called on every auto-scroll tick. Once more than an hour has passed since lastNoticeTime, it
	 * resets the clock, calls onNoticeRefresh and returns true; otherwise, with two or more
	 * notices, it shows the next one, wrapping around: with three notices index 2 becomes 3, which
	 * exceeds 2, so it returns to 0.
	 */
	public boolean advanceNotice() {
		boolean isTime2UpdateNotice = false;
		if (System.currentTimeMillis() - lastNoticeTime > noticeInterval) {
			isTime2UpdateNotice = true;
			lastNoticeTime = System.currentTimeMillis();
			onNoticeRefresh();

			Log.i("HomePageFragment",
					"homepagefragment -- isTime2UpdateNotice---"
							+ (isTime2UpdateNotice ? "true" : "false"));
		} else {
			if (notices != null && notices.size() > 1) {
				noticeIndex += 1;
				if (noticeIndex > notices.size() - 1) {
					noticeIndex = 0;
				}
				noticeSwitcher.setText(notices.get(noticeIndex).title);
			}
		}
		return isTime2UpdateNotice;
	}

	private void onNoticeRefresh() {
	}

	ViewSwitcher.ViewFactory noticeViewFactory = new MarqueeViewFactory(this);

	View.OnClickListener bannerClickListener = new BannerClickListener2(
			this);

	ViewPager.OnPageChangeListener pageChangeListener = new BannerPageChangeListener2(
			this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the timer so no more scroll messages reach a destroyed fragment.
		stopAutoScroll();
		AppUtils.releaseToast();
	}

}
