/*
 * Shows one news channel as a pull-to-refresh article list under a header that holds a banner
 * pager, its indicator buttons, a title and a rotating activity headline. loadData sends three
 * separate queries whose callbacks write back into this fragment's package-private fields.
 * ActivityCallBack fills activities, and ArticlesCallBack appends articles and calls showContent.
 * Two Timers post what 1 and what 2 to carouselHandler, which moves the banner and cycles the
 * headlines. startTimers runs from onResume and showBanners, stopTimers from onPause and
 * onDestroy.
 */
package com.belvenix.myfragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.belvenix.adapter.ImagePagerAdapter;
import com.belvenix.adapter.NewsAdapter;
import com.belvenix.app.MyApplication;
import com.belvenix.base.BaseFragment;
import com.belvenix.net.dto.ActivityDto;
import com.belvenix.net.dto.ArticlesDto;
import com.belvenix.net.dto.NewsChannelDto;
import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;
import com.belvenix.util.BitmapUtilsProvider;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment for a given category
 */
@SuppressLint("ValidFragment")
public class NewsChannelFragment2 extends BaseFragment {
	private BitmapUtils imageLoader;
	NewsChannelDto channel;
	PullToRefreshListView refreshList;
	ListView contentList;
	private LinearLayout loadingLayout;
	private TextView recommendText;
	private RelativeLayout bannerContainer;
	NewsAdapter articleAdapter;
	/**
	 * Starts true, so gestures made before the first article reply start no request; showContent
	 * clears it.
	 */
	boolean isLoading = true;
	/**
	 * The article page is 1-based, and loadArticles turns it into an offset of (page - 1) * 5.
	 */
	int page = 1;
	private Timer bannerTimer;
	private Timer headlineTimer;
	private BannerTask bannerTask;
	private HeadlineTask headlineTask;
	private View headerView;
	RadioGroup indicatorGroup;
	List<ImageView> bannerViews;
	ViewPager bannerPager;
	private ImagePagerAdapter pagerAdapter;
	View noDataFooter;
	/**
	 * These what codes match the 0x01 and 0x02 branches of CarouselHandler.
	 */
	private final int bannerWhat = 1;
	private final int headlineWhat = 2;
	/**
	 * The periods, in ms, are also the first delays: the first banner move comes 5 s after
	 * scheduling and the first headline change after 8 s.
	 */
	private final int bannerPeriod = 5000;
	private final int headlinePeriod = 8000;
	private int screenWidth;
	/**
	 * Banner articles shown so far, with up to three added per showBanners call.
	 */
	ArrayList<ArticlesDto> bannerArticles = new ArrayList<ArticlesDto>();
	ArrayList<ArticlesDto> articles = new ArrayList<ArticlesDto>();
	/**
	 * Headline source: showHeadline and CarouselHandler index into this list.
	 */
	ArrayList<ActivityDto> activities = new ArrayList<ActivityDto>();
	TextSwitcher activitySwitcher;
	TextView titleText;
	private View activityView;
	/**
	 * These listeners are built at field initialisation and hold this fragment; initViews attaches
	 * them to the views.
	 */
	ViewSwitcher.ViewFactory switcherFactory = new MarqueeTextViewFactory(this);
	PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new RefreshListener2(this);
	View.OnClickListener bannerClickListener = new BannerClickListener3(this);
	AdapterView.OnItemClickListener itemClickListener = new ArticleItemClickListener(this);
	ViewPager.OnPageChangeListener pageChangeListener = new BannerPageChangeListener3(this);

	public NewsChannelFragment2() {
	}

	/**
	 * The channel must come through this constructor, which keeps it in the arguments for a
	 * fragment that the system creates again. Without it the banner query is skipped, but article
	 * loading and clicks read it directly.
	 */
	@SuppressLint("ValidFragment")
	public NewsChannelFragment2(NewsChannelDto channelDto) {
		channel = channelDto;
		Bundle args = new Bundle();
		args.putSerializable("channel", channelDto);
		setArguments(args);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_sub_news;
	}

	@Override
	protected void initViews(View v) {
		channel = (NewsChannelDto) getArguments().getSerializable("channel");
		imageLoader = BitmapUtilsProvider.getBitmapUtils(activity.getApplicationContext());
		// The display width in pixels sets the banner height below.
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		noDataFooter = LayoutInflater.from(activity).inflate(R.layout.no_data_footer_view, null);
		// The header carries the banner, indicators, title and activity switcher, and is added to
		// the list as a header row.
		headerView = LayoutInflater.from(activity).inflate(R.layout.fragment_activity_head, null);
		indicatorGroup = (RadioGroup) headerView.findViewById(R.id.radioGroup_head);
		recommendText = (TextView) headerView.findViewById(R.id.textViewRecommend);
		bannerContainer = (RelativeLayout) headerView.findViewById(R.id.rl_pic);

		activityView = headerView.findViewById(R.id.view_activity);
		activitySwitcher = (TextSwitcher) activityView.findViewById(R.id.textSwitcher);
		// The factory must be set before any setText call, since the switcher builds its two
		// TextViews from it.
		activitySwitcher.setFactory(switcherFactory);
		Animation in = AnimationUtils.loadAnimation(activity, R.anim.push_right_in);
		Animation out = AnimationUtils.loadAnimation(activity, R.anim.push_left_out);
		activitySwitcher.setInAnimation(in);
		activitySwitcher.setOutAnimation(out);
		activityView.setOnClickListener(new ArticleClickListener(this));
		
		titleText = (TextView) headerView.findViewById(R.id.title_text);

		ViewGroup.LayoutParams lp = bannerContainer.getLayoutParams();
		// The banner area is 16:9 of the screen width: 1080 px wide gives 1080 * 9 / 16 = 607 px
		// with integer division.
		lp.height = screenWidth * 9 / 16;
		bannerContainer.setLayoutParams(lp);
		bannerPager = (ViewPager) headerView.findViewById(R.id.viewpagegallery);
		pagerAdapter = new ImagePagerAdapter();
		// This keeps up to three pages alive on each side, so with at most three banners no page
		// view is torn down while paging.
		bannerPager.setOffscreenPageLimit(3);
		bannerPager.setAdapter(pagerAdapter);
		bannerPager.setOnPageChangeListener(pageChangeListener);
		loadingLayout = (LinearLayout) v.findViewById(R.id.ll_loading);
		refreshList = (PullToRefreshListView) v.findViewById(R.id.listView);
		refreshList.setOnRefreshListener(refreshListener);
		contentList = refreshList.getRefreshableView();
		contentList.setHeaderDividersEnabled(false);
		// The header is added before setAdapter and is not selectable; it takes list position 0,
		// which ArticleItemClickListener skips.
		contentList.addHeaderView(headerView, null, false);
		refreshList.setMode(PullToRefreshBase.Mode.BOTH);
		articleAdapter = new NewsAdapter(activity);
		contentList.setAdapter(articleAdapter);
		contentList.setOnItemClickListener(itemClickListener);

		bannerPager.setCurrentItem(0);
	}

	/**
	 * position must be inside activities; ActivityCallBack passes 0 only after adding, and
	 * CarouselHandler wraps headlineIndex.
	 */
	void showHeadline(int position) {
		activitySwitcher.setText(activities.get(position).title);
	}

	@Override
	protected void loadData() {
		// Nothing here orders the three replies; each callback updates only its own part of the
		// screen.
		loadActivities();
		loadBannerArticles();
		loadArticles(false);
	}

	/**
	 * Clearing isLoading lets the next pull gesture start a load.
	 */
	final void showContent() {
		loadingLayout.setVisibility(View.GONE);
		isLoading = false;
		contentList.setVisibility(View.VISIBLE);
	}

	/**
	 * Null or empty input only posts message 0x1234 after 300 ms. Pages and indicators are built
	 * only on the first call, from up to the first three entries. Later calls reattach the adapter,
	 * append up to three more entries to bannerArticles and start any missing timer.
	 */
	void showBanners(ArrayList<ArticlesDto> datas) {
		if (datas == null || datas.size() == 0) {
			messageHandler.sendEmptyMessageDelayed(0x1234, 300);
			return;
		}
		if (bannerViews == null) {
			bannerViews = new ArrayList<ImageView>();
			// At most three pages are made: 5 articles give 3 pages and 2 give 2.
			for (int i = 0; i < Math.min(3, datas.size()); ++i) {
				ImageView imgv = new ImageView(activity);
				imgv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imgv.setTag(datas.get(i));
				imgv.setOnClickListener(bannerClickListener);
				imageLoader.display(imgv, datas.get(i).getIndex_img());
				bannerViews.add(imgv);
			}

			pagerAdapter.setImages(bannerViews);
			// Each indicator button is 13 by 8 dp.
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(AppUtils.dpToPx(activity, 13.0F), AppUtils.dpToPx(activity, 8.0F));
			for (int i = 0; i < Math.min(3, datas.size()); ++i) {
				RadioButton rb = (RadioButton) LayoutInflater.from(activity).inflate(R.layout.radiobutton, null);
				rb.setLayoutParams(lp);
				// The ids equal the page indexes, so check(0) here and check(position) on page
				// change pick the matching button.
				rb.setId(i);
				indicatorGroup.addView(rb);
			}
			indicatorGroup.clearCheck();
			indicatorGroup.check(0);
		}
		bannerPager.setAdapter(pagerAdapter);
		bannerArticles.addAll(datas.subList(0, Math.min(3, datas.size())));

		// The title follows the first banner, which matches the indicator checked above.
		titleText.setText(datas.get(0).getTitle());
		// startTimers creates only what is missing, so calling it here after onResume has already
		// run schedules nothing twice.
		startTimers();
	}

	/**
	 * Each Timer and task is created only when its field is null, so repeated calls never schedule
	 * a second task.
	 */
	private void startTimers() {
		if (bannerTimer == null) {
			bannerTimer = new Timer();
		}
		if (headlineTimer == null) {
			headlineTimer = new Timer();
		}
		if (headlineTask == null) {
			headlineTask = new HeadlineTask();
			headlineTimer.schedule(headlineTask, headlinePeriod, headlinePeriod);
		}
		if (bannerTask == null) {
			bannerTask = new BannerTask();
			bannerTimer.schedule(bannerTask, bannerPeriod, bannerPeriod);
		}
	}

	/**
	 * A cancelled Timer cannot take new tasks, so the fields are nulled and startTimers builds
	 * fresh ones on the next resume.
	 */
	private void stopTimers() {
		if (bannerTimer != null) {
			bannerTimer.cancel();
			bannerTimer = null;
		}
		if (bannerTask != null) {
			bannerTask.cancel();
			bannerTask = null;
		}
		if (headlineTimer != null) {
			headlineTimer.cancel();
			headlineTimer = null;
		}
		if (headlineTask != null) {
			headlineTask.cancel();
			headlineTask = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		startTimers();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopTimers();
		AppUtils.releaseToast();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopTimers();
	}

	private void loadBannerArticles() {
		if (this.channel != null) {
			// id of the category that feeds this channel's banner
			String cId = "";
			// Ids are compared as strings; seven channel ids have a banner category here, and a
			// null channel skips the query.
			if ("11672".equals(String.valueOf(channel.getId()))) {
				cId = "11684";
			}else if ("11886".equals(String.valueOf(channel.getId()))) {
				cId = "11887";
			}else if ("11250".equals(String.valueOf(channel.getId()))) {
				cId = "11683";
			}else if ("11247".equals(String.valueOf(channel.getId()))) {
				cId = "11680";
			}else if ("11249".equals(String.valueOf(channel.getId()))) {
				cId = "11682";
			}else if ("11246".equals(String.valueOf(channel.getId()))) {
				cId = "11679";
			}else if ("11248".equals(String.valueOf(channel.getId()))) {
				cId = "11681";
			}

			// Asks for three articles from offset 0, as showBanners uses at most three.
			MyApplication.getInstance().getHttp().queryArticles(cId, "3", "0", new ArticlesCallback(this));
		}
	}

	void loadArticles(boolean refresh) {
		// A refresh resets to page 1 and empties the adapter before the request, so the reply
		// fills a clean list.
		if (refresh) {
			this.page = 1;
			articleAdapter.clear();
		}
		// Pages are five articles apart: page 3 asks for 5 articles starting at offset 10.
		int offset = (page - 1) * 5;
		MyApplication.getInstance().getHttp().queryArticles(String.valueOf(channel.getId()), "5", String.valueOf(offset),
				new ArticlesCallBack(this));
	}

	private void loadActivities() {
		MyApplication.getInstance().getHttp().queryActivityURLs(new ActivityCallBack(this));
	}

	/**
	 * The Timer runs this on its own thread, so it only posts what 2 and leaves the view change to
	 * carouselHandler.
	 */
	class HeadlineTask extends TimerTask {
		@Override
		public void run() {
			Message msg = carouselHandler.obtainMessage(headlineWhat);
			carouselHandler.sendMessage(msg);
		}
	}
	
	/**
	 * This also runs on the Timer's thread and only posts what 1; the pager is moved by
	 * carouselHandler.
	 */
	class BannerTask extends TimerTask {
		
		@Override
		public void run() {
			Message msg = carouselHandler.obtainMessage(bannerWhat);
			carouselHandler.sendMessage(msg);
		}
	}

	/**
	 * Banner direction for CarouselHandler: true while stepping toward page 0.
	 */
	boolean reversing;
	/**
	 * Index into activities of the headline on screen, which CarouselHandler advances and wraps.
	 */
	int headlineIndex = 0;
	Handler carouselHandler = new CarouselHandler(this);;
	/**
	 * Receives the status codes that the article callback and refresh listener post, such as 0x123
	 * and 0x12345.
	 */
	Handler messageHandler = new ArticleMessageHandler(this);

}
