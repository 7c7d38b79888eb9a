/*
 * Home screen fragment that shows a banner pager, a rotating notice line, four local-function
 * icons, three activity tiles and a hot-news list. LoadHomeDataTask fetches the home JSON into
 * homePageResponse in the background, and bindData then fills every section from it. Taps on news,
 * notices or banners first store the chosen item in selectedNews, currentNotice or currentBanner,
 * then query the article; the callbacks read that stored item. A Timer sends message 1 every 8
 * seconds to BannerHandler, which steps the pager and calls rotateNotice. bindData relies on the
 * views looked up in initView.
 */
package com.belvenix.myfragment;

import android.annotation.SuppressLint;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.belvenix.app.MyApplication;
import com.belvenix.base.BaseFragment;
import com.belvenix.mywidgets.NoScrollListView;
import com.belvenix.mywidgets.ShakeMenuPopup;
import com.belvenix.ningbo.R;
import com.belvenix.response.FirstGongGaoData;
import com.belvenix.response.FirstHomePageData;
import com.belvenix.response.FirstPageResponse;
import com.belvenix.response.HotNews;
import com.belvenix.shakeshake.JoinDetailActivity;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.BitmapUtilsProvider;
import com.belvenix.util.IntentUtil;
import com.belvenix.util.ScreenUtils;
import com.lidroid.xutils.BitmapUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class HomePageFragment extends BaseFragment implements View.OnClickListener{
	
	
		private ShakeMenuPopup popupWindow;
		private ImageButton expandButton;
		
		
		ArrayList<HotNews> newsList = new ArrayList<HotNews>();//热点新闻
		ArrayList<ImageView> activityImages = new ArrayList<ImageView>();//活动图片
		ArrayList<TextView> activityTexts = new ArrayList<TextView>();//文字
		
		private NewsAdapter newsAdapter;
		private LinearLayout activityLayout1,activityLayout2,activityLayout3;
		private ImageView activityImage1,activityImage2,activityImage3;
		private NoScrollListView newsListView;
		
		
		private BitmapUtils imageLoader;
		
		/**
		 * Stays null until the first load. LoadHomeDataTask.onPreExecute replaces it with an empty
		 * object that the background step then fills.
		 */
		FirstPageResponse homePageResponse ;//首页返回内容
		
		private RelativeLayout picContainer;
		private LinearLayout loadingLayout;
		
		RadioGroup radioGroup;
		LinearLayout noticeLayout;
		TextSwitcher noticeSwitcher;
		RelativeLayout mainLayout;
		/**
		 * Set by NewsItemClickListener before queryArticle; ArticleQueryCallback reads it when the
		 * response arrives.
		 */
		HotNews selectedNews;//选中的新闻
		
		ViewPager bannerPager;
		BannerAdapter bannerAdapter;//幻灯片适配器
		List<ImageView> bannerViews;//幻灯片图片列表
		TextView bannerTitle;	
		Timer bannerTimer;//幻灯片定时器
		BannerTimerTask bannerTask;
		
		String packageName;
		
		List<ImageView> localFuncViews;//四大本地功能入口
		/**
		 * Holds the navigation type for each local-function icon by index. It is -1 until bindData
		 * matches an entry; only indices 0..3 are read, by openLocalFunc.
		 */
		int[] localFuncTargets = new int[]{-1, -1, -1, -1,-1, -1, -1,-1, -1, -1, -1,-1, -1, -1, -1,-1, -1, -1, -1,-1};//四大本地功能跳转目标
		
		
		/**
		 * 1000*60*60 = 3,600,000 ms.
		 */
		private final int noticeIntervalMs = 1000*60*60;//通告间隔，一个小时
		private final int bannerIntervalMs = 8000;//幻灯片播放间隔(毫秒)
		/**
		 * Page 1 maps to index 0, which bindData checks in the radio group and uses for the
		 * initial caption.
		 */
		private final int defaultPage = 1;//幻灯片初始写的默认值
		/**
		 * BannerHandler toggles this at either end of the pager, so playback bounces instead of
		 * wrapping.
		 */
		boolean bannerReverse = false;//是否反向播放幻灯片
		long lastNoticeTime;//最后一次更新通告的时间
		int noticeIndex = 0;//滚动通告索引
		
		/**
		 * The Timer thread only sends messages to this handler. The pager and switcher updates run
		 * in BannerHandler.handleMessage on the looper the handler was created with.
		 */
		Handler timerHandler = new BannerHandler(this);
		
		View.OnClickListener bannerClickListener = new BannerClickListener(this);
		FirstGongGaoData currentNotice;
		FirstHomePageData currentBanner;
			
			
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Turns off HTTP keep-alive for URL connections in the whole process, not only this
			// fragment.
			System.setProperty("http.keepAlive", "false");
		}		
		
		@Override
		protected int getLayoutResId() {
			return R.layout.fragment_firstfragment;
		}
		
		@Override
		protected void initView(View view) {
			imageLoader = BitmapUtilsProvider.getBitmapUtils(getActivity().getApplicationContext());
			expandButton = (ImageButton)view.findViewById(R.id.buttonright);
			expandButton.setVisibility(View.VISIBLE);
			expandButton.setBackgroundResource(R.drawable.zhankai);
			expandButton.setOnClickListener(this);
			
			scrollView = (ScrollView) view.findViewById(R.id.scrollView1);
			
			TextView news_more=(TextView)view.findViewById(R.id.news_more);
			news_more.setOnClickListener(this);
			TextView huodong_more=(TextView)view.findViewById(R.id.huodong_more);
			huodong_more.setOnClickListener(this);
			
			
			activityLayout1 = (LinearLayout)view.findViewById(R.id.ll_huodong1);
			activityLayout1.setOnClickListener(this);
			activityLayout2 = (LinearLayout)view.findViewById(R.id.ll_huodong2);
			activityLayout2.setOnClickListener(this);
			activityLayout3 = (LinearLayout)view.findViewById(R.id.ll_huodong3);
			activityLayout3.setOnClickListener(this);
			
			activityImage1 = (ImageView)view.findViewById(R.id.hudong_img1);
			activityImage2 = (ImageView)view.findViewById(R.id.hudong_img2);
			activityImage3 = (ImageView)view.findViewById(R.id.hudong_img3);
			
			// Three square tiles share the screen width minus 40dp. For example, 1080 px minus 120
			// px (40dp at 3x density) divided by 3 gives 320 px per side.
			int width = ScreenUtils.getWidth(activity);
			int margin = ScreenUtils.dpToPx(activity, 40.0F);
			int imageWidth = (width-margin)/3;
			activityImage1.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageWidth));
			activityImage2.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageWidth));
			activityImage3.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageWidth));
			

			// The banner container is kept at a 16:9 ratio. A 1080 px width gives 9*1080/16 = 607
			// px by integer division.
			int w = ScreenUtils.getWidth(activity);
			int h = 9*w/16;
			picContainer = (RelativeLayout)view.findViewById(R.id.rl_pic);
			LinearLayout.LayoutParams paramsContainer = (LinearLayout.LayoutParams)picContainer.getLayoutParams();
			paramsContainer.height=h;
			picContainer.setLayoutParams(paramsContainer);
			
			loadingLayout = (LinearLayout)view.findViewById(R.id.ll_loading);
			
			mainLayout = (RelativeLayout)view.findViewById(R.id.main);
			packageName= activity.getPackageName();
			
			bannerTitle = (TextView)view.findViewById(R.id.textViewRecommend);
			radioGroup= (RadioGroup)view.findViewById(R.id.radioGroup);
			
			
			bannerViews = new ArrayList<ImageView>();
			bannerPager= (ViewPager)view.findViewById(R.id.viewpagegallery);
			bannerAdapter = new BannerAdapter(bannerViews);
			bannerPager.setAdapter(bannerAdapter);
			// bannerPageListener is a field initialised when the fragment is constructed, so it
			// already exists here.
			bannerPager.setOnPageChangeListener(bannerPageListener);
			
			// Looks up imageViewNum1..imageViewNum4 by reflection on R.id. The tag stores the
			// 1-based number, which onClick turns back into openLocalFunc(i-1). If a lookup
			// throws, the loop stops and later icons are not added.
			int i=1;
			localFuncViews = new ArrayList<ImageView>();
			try {		
				
				for(;i<5;++i){
					Field idField = R.id.class.getDeclaredField("imageViewNum"+i);
					ImageView iv = (ImageView)view.findViewById(idField.getInt(null));
					iv.setOnClickListener(this);
					iv.setTag(i);
					localFuncViews.add(iv);
					if(!localFuncViews.contains(iv))
					localFuncViews.add(iv);
				}
			}
			
			catch(Exception e){
				e.printStackTrace();
			}
			
			i=1;
			try {				
				// Cleared first so that running initView again does not append a second set of
				// views.
				activityImages.clear();
				activityTexts.clear();
				// Pairs hudong_img1..3 with huodong_txt1..3 by index, so huodong[i] in bindData
				// fills image i and text i together.
				for(;i<4;++i){
					Field idFieldImage = R.id.class.getDeclaredField("hudong_img"+i);
					
					ImageView ivImage = (ImageView)view.findViewById(idFieldImage.getInt(null));
					ivImage.setTag(i);
					activityImages.add(ivImage);
					if(!activityImages.contains(ivImage))
					activityImages.add(ivImage);
					
					Field idFieldText = R.id.class.getDeclaredField("huodong_txt"+i);
					TextView tvText= (TextView)view.findViewById(idFieldText.getInt(null));
					tvText.setTag(i);
					activityTexts.add(tvText);
					if(!activityTexts.contains(tvText))
					activityTexts.add(tvText);
					
				}
			}
			
			catch(Exception e){
				e.printStackTrace();
			}
					
			noticeLayout = (LinearLayout)view.findViewById(R.id.ll_notice);
			noticeLayout.setOnClickListener(this);
			
			
			noticeSwitcher = (TextSwitcher)view.findViewById(R.id.textSwitcher);
			// The factory creates the switcher's child views during setFactory, so setText can
			// only be used after this line.
			noticeSwitcher.setFactory(noticeViewFactory);
			
			
			newsListView= (NoScrollListView)view.findViewById(R.id.news_listView);
			newsListView.setOnItemClickListener(newsItemClickListener);
			
		
		}
				
		@Override
		protected void loadData() {
			// A response already held from an earlier load is rebound without a new network
			// request.
			if(homePageResponse!=null)
			{	
				bindData(true);
			}
			else
			{	
				new LoadHomeDataTask().execute(true);
			}
			// A new popup is built on every loadData call and replaces the previous one.
			initPopupWindow();
		}
		

		AdapterView.OnItemClickListener newsItemClickListener = new NewsItemClickListener(this);
			

			
			/**
			 * Starts the article query for a tapped news item; the result is handled by
			 * ArticleQueryCallback using selectedNews.
			 */
			void queryArticle(String articleId)
			{
				MyApplication.getInstance().getHttp().querySingleArticles(articleId+"", new ArticleQueryCallback(this,articleId));
			}
					
			
			
			
			private void initPopupWindow() {
				View menuView = LayoutInflater.from(activity)
						.inflate(R.layout.popwindow_group, null);
				popupWindow = new ShakeMenuPopup(activity, menuView,
						ScreenUtils.getWidth(activity), ScreenUtils.getHeight(activity));
				popupWindow.setFocusable(true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setOutsideTouchable(true);
			}

			private void showPopupWindow() {
				popupWindow.showAsDropDown(expandButton);
			}

			private void hidePopupWindow() {
				popupWindow.dismiss();
			}    
			
			
			public void openLocalFunc(int i)
			{
				// Only indices 0..3 are valid, matching the four icons whose tags 1..4 onClick
				// reduces by one.
				if(i<0||i>=4)
				{
					Log.i("HomePageFragment", "主页按键index异常！ index = "+i);
					return;
				}
				// A target still at -1 means bindData found no local_func entry for that icon.
				IntentUtil.navigateByType(activity, localFuncTargets[i]);
			}
			
			/**
			 * Rebuilds every section from homePageResponse, but only when status is "ok". A "no"
			 * status logs the server message, and any other status leaves the screen unchanged.
			 */
			private void bindData(boolean isRefresh)
			{
				if(homePageResponse!=null && "ok".equals(homePageResponse.status))
				{
					// Stops the running timer before the pager and adapter are replaced. The timer
					// is restarted below only if there is more than one slide.
					stopTimers();
					
					//幻灯片
					bannerTitle.setText("");
					radioGroup.removeAllViews();
					// A new list and adapter are created on every bind, so pages from an earlier
					// response are dropped, not merged.
					bannerViews = new ArrayList<ImageView>();
					bannerAdapter = new BannerAdapter(bannerViews);
					bannerPager.setAdapter(bannerAdapter);
					
					if(homePageResponse.lunbo!=null && homePageResponse.lunbo.length>0)
					{
						int radioButtonWidth = AppUtils.dpToPx(activity, 13);
						int radioButtonHeight = AppUtils.dpToPx(activity, 8);
						RadioGroup.LayoutParams params_bt = new RadioGroup.LayoutParams(radioButtonWidth,radioButtonHeight);//设置宽高
						// Each dot's id is its slide index. BannerPageChangeListener checks by
						// position and BannerClickListener reads the id, both relying on this
						// mapping.
						for(int i=0;i<homePageResponse.lunbo.length;++i)
						{	
							RadioButton radioButtonNew = (RadioButton)LayoutInflater.from(activity).inflate(R.layout.radiobutton, null);
							radioButtonNew.setLayoutParams(params_bt);
						    radioButtonNew.setId(i);
						    radioGroup.addView(radioButtonNew);
						}
						radioGroup.clearCheck();
						radioGroup.check(defaultPage-1);
						bannerTitle.setText(homePageResponse.lunbo[defaultPage-1].title);
						
						for(int i=0;i<homePageResponse.lunbo.length;++i)
						{
							ImageView item = new ImageView(activity);
							item.setScaleType(ImageView.ScaleType.FIT_XY);//无论图片大小，拉伸铺满
							// Each slide's view id is set to its index, so BannerClickListener can
							// look up lunbo[index] from the clicked view.
							imageLoader.display(item, homePageResponse.lunbo[i].index_img);
							System.out.println(homePageResponse.lunbo[i].index_img);
							item.setId(i);
							item.setOnClickListener(bannerClickListener);
							bannerViews.add(item);
						}
						
						//播放幻灯片
						if(homePageResponse.lunbo.length > 1)
						{
							startBannerTimer();
						}
					}
					bannerAdapter.notifyDataSetChanged();
					
					
					//为计算是否通告滚动
					lastNoticeTime = System.currentTimeMillis();
					//滚动通告
					if(homePageResponse.gonggao!=null && homePageResponse.gonggao.length>0)
					{
						// The first notice is shown and noticeIndex set to match, because onClick
						// opens gonggao[noticeIndex].
						noticeIndex = 0;
						noticeSwitcher.setText(homePageResponse.gonggao[0].title);
						noticeLayout.setVisibility(View.VISIBLE);
					}
					else
					{
						noticeSwitcher.setText("");
						noticeLayout.setVisibility(View.GONE);
					}
					
					//在设置了内容后施加动画
					Animation in = AnimationUtils.loadAnimation(activity,R.anim.push_right_in);
					Animation out = AnimationUtils.loadAnimation(activity, R.anim.push_left_out);
					noticeSwitcher.setInAnimation(in); 
			        noticeSwitcher.setOutAnimation(out); 
			        
			        
			        //4大本地功能
			        if(homePageResponse.local_func!=null && homePageResponse.local_func.length>0)
					{
						// Icon i is matched to the local_func entry whose area equals i+1. For
						// example, area 3 fills icon index 2, whose tag 3 later calls
						// openLocalFunc(2). Icons with no matching entry keep their earlier image,
						// target and visibility.
						for(int i=0;i<localFuncViews.size();++i)
						{
							boolean getViewData =false;
							for(int j=0;j<homePageResponse.local_func.length;++j)
							{
								if(i+1==homePageResponse.local_func[j].area){
									localFuncTargets[i] = homePageResponse.local_func[j].func;
									imageLoader.display(localFuncViews.get(i), homePageResponse.local_func[j].img);
									getViewData = true;
									break;
								}
							}
							if(getViewData){localFuncViews.get(i).setVisibility(View.VISIBLE);}
						}
					}
			        
			        if(homePageResponse.huodong!=null && homePageResponse.huodong.length>0)
					{
						// Bounded by all three lists, so extra huodong entries beyond the three
						// tiles are ignored.
						for(int i=0;i<homePageResponse.huodong.length && i<activityImages.size() && i<activityTexts.size();++i)
						{
							imageLoader.display(activityImages.get(i),homePageResponse.huodong[i].imgUrl);
							activityTexts.get(i).setText(homePageResponse.huodong[i].txtTitle);
						}
					}
					

					//热点新闻
			        	if(homePageResponse.news!=null && homePageResponse.news.length>0)
					{
						newsList.clear();
						newsList.addAll(Arrays.asList(homePageResponse.news));
						newsAdapter = new NewsAdapter(newsList);
						newsListView.setAdapter(newsAdapter);
						newsAdapter.notifyDataSetChanged();
						scrollView.smoothScrollTo(0, 20);
					}					
			        
				}
				else if(homePageResponse!=null && "no".equals(homePageResponse.status))
				{
					Log.e("HomePageFragment", homePageResponse.message);
				}
			}

			/**
			 * Dispatches all clicks registered with this fragment: the notice bar, the four icons
			 * (recognised by list membership, not id), the menu button, the two "more" links and
			 * the three activity tiles.
			 */
			@Override
			public void onClick(View v) {
				int vId = v.getId();
				
				if(vId == R.id.ll_notice)
				{
					if(homePageResponse.gonggao!=null && homePageResponse.gonggao.length>0)
					{
						// noticeIndex always names the notice currently on screen, because
						// rotateNotice and bindData update both together. It is stored in
						// currentNotice for NoticeQueryCallback.
						currentNotice =homePageResponse.gonggao[noticeIndex];
						queryNoticeArticle(homePageResponse.gonggao[noticeIndex].id);
					}
				}
				else if(localFuncViews.contains(v)){
					int i = (Integer)v.getTag();
					openLocalFunc(i-1);
				}	
				else if (vId == R.id.buttonright) {
					if (!popupWindow.isShowing()) {
						
						showPopupWindow();
					} else {
						
						hidePopupWindow();
					}
				}
				else if (vId == R.id.huodong_more) {
					((FrameActivity) activity).switchFragment1(4);
				}
				else if (vId == R.id.news_more) {
					((FrameActivity) activity).switchFragment1(1);
				}
				else if (vId == R.id.ll_huodong1 && hasHuodong(0)) {
					Bundle bundle1=new Bundle();
					bundle1.putString("imgurl", homePageResponse.huodong[0].imgUrl);
					bundle1.putString("id", homePageResponse.huodong[0].huodongId);
					IntentUtil.startActivityWithExtras(activity,JoinDetailActivity.class, bundle1);
				}
				else if (vId == R.id.ll_huodong2 && hasHuodong(1)) {
					Bundle bundle1=new Bundle();
					bundle1.putString("imgurl", homePageResponse.huodong[1].imgUrl);
					bundle1.putString("id", homePageResponse.huodong[1].huodongId);
					IntentUtil.startActivityWithExtras(activity,JoinDetailActivity.class, bundle1);
				}
				else if (vId == R.id.ll_huodong3 && hasHuodong(2)) {
					Bundle bundle1=new Bundle();
					bundle1.putString("imgurl", homePageResponse.huodong[2].imgUrl);
					bundle1.putString("id", homePageResponse.huodong[2].huodongId);
					IntentUtil.startActivityWithExtras(activity,JoinDetailActivity.class, bundle1);
				}


			}
		
		private boolean hasHuodong(int i)
		{
			// True only when the response and its huodong array exist and the index is within its
			// length.
			return homePageResponse!=null && homePageResponse.huodong!=null && i<homePageResponse.huodong.length;
		}
		
		private void queryNoticeArticle(String articleId)
		{
			MyApplication.getInstance().getHttp().querySingleArticles(articleId+"", new NoticeQueryCallback(this,articleId));
			
			
		}
		
		/**
		 * Called by BannerClickListener after it sets currentBanner.
		 */
		final void queryBannerArticle(String articleId)
		{
			MyApplication.getInstance().getHttp().querySingleArticles(articleId+"", new ArticleOpenCallback(this,articleId));	
		}
			
		//幻灯片适配器
		public class BannerAdapter extends PagerAdapter 
		{
			List<ImageView> images;//内容
			public BannerAdapter(List<ImageView> imgs)
			{
				images = imgs;
			}
			
			@Override
			public int getCount() {
				// A null list reports zero pages, so the pager shows nothing instead of failing.
				return images==null? 0 : images.size();
			}

			@Override
			public boolean isViewFromObject(View v, Object obj) {
				// The page key returned by instantiateItem is the ImageView itself, so identity
				// comparison is enough.
				return v==obj;
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				 if(images!=null){
					 ((ViewPager) container).removeView(images.get(position));
				 }
			}

			@Override
			public Object instantiateItem(View container, int position) {
				if(images==null)
				{
					return null;
				}
				else
				{
					((ViewPager) container).addView(images.get(position));
					return images.get(position);
				}
			}
		}
		
		
		
		
		ViewPager.OnPageChangeListener bannerPageListener = new BannerPageChangeListener(this);
		
		
		

		public class NewsAdapter extends BaseAdapter {
			private List<HotNews> newsItems ;
			public NewsAdapter(List<HotNews> slist)
			{
				newsItems = slist;
			}
			
			@Override
			public int getCount() { 
				// A null list reports zero rows.
				return newsItems==null? 0 : newsItems.size(); 
			}
			
			@Override
			public Object getItem(int position) { 
				return newsItems.get(position);
			}
			
			@Override
			public long getItemId(int position) { 
				return position;
			}
			
			public class ViewHolder
			{
				public ImageView coverImage;//封面图片
				public ImageView videoIcon;//是否是视频（maid）的表现
				public TextView titleView;//标题
				public TextView descView;//描述
			}
			
			/**
			 * Reuses the row view through its ViewHolder tag, so findViewById runs only when a row
			 * is first inflated.
			 */
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if(convertView == null)
				{
					holder= new ViewHolder();
					convertView = LayoutInflater.from(activity).inflate(R.layout.home_news_layout, null);
					
					holder.coverImage = (ImageView)convertView.findViewById(R.id.news_img);
					
					holder.titleView = (TextView)convertView.findViewById(R.id.news_title);
					
					holder.descView= (TextView)convertView.findViewById(R.id.news_desc);
					
					holder.videoIcon = (ImageView)convertView.findViewById(R.id.video_icon);
					
					convertView.setTag(holder);
				}
				else
				{
					holder = (ViewHolder)convertView.getTag();
				}
			
				imageLoader.display(holder.coverImage,newsItems.get(position).index_img);
				holder.titleView.setText(newsItems.get(position).title);
				holder.descView.setText(newsItems.get(position).description);
				
				// Visibility is set in both branches because recycled rows would otherwise keep
				// the previous item's icon state. Only maid "2" shows it.
				if("2".equals(newsItems.get(position).maid))
				{
					holder.videoIcon.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.videoIcon.setVisibility(View.GONE);
				}
				
				return convertView;
			}
			
		}
		
		
		
		
		
		
		
		/**
		 * Fetches the home JSON off the UI thread. onPreExecute and onPostExecute run on the UI
		 * thread, so the view and field changes in them do not race with drawing.
		 */
		private class LoadHomeDataTask extends AsyncTask<Object, Void, Void> {
			boolean isRefresh;
			
			@Override
			protected Void doInBackground(Object... params) {

				isRefresh = (Boolean)params[0];
				
				String url = "http://app.example/peopleservice/ningbo_server/json/home.json";
				String data = ApiHttpUtil.httpGet(url);
				// Fills the object created in onPreExecute in place. homePageResponse is therefore
				// non-null after a failed fetch, and bindData's status check decides what is
				// shown.
				ApiHttpUtil.fillFromJson(homePageResponse, data);
				
				return null;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				loadingLayout.setVisibility(View.VISIBLE);
				// A fresh object is assigned before the background step starts, so fields from an
				// earlier response are not mixed into the new one.
				homePageResponse = new FirstPageResponse();
			}
			
			@Override
			protected void onPostExecute(Void result) {
				
				// Runs after doInBackground has filled homePageResponse. The loading overlay is
				// hidden whether or not the status was "ok".
				bindData(isRefresh);
				loadingLayout.setVisibility(View.GONE);
			}
		}
		
		
		
	
		
		

		/**
		 * Runs on the Timer's own thread and only sends a message. The what value 1 is the code
		 * BannerHandler checks for.
		 */
		public class BannerTimerTask extends TimerTask
		{
			@Override
			public void run() {
				Message msg = timerHandler.obtainMessage(1);
				timerHandler.sendMessage(msg);				
			}
		}
		
		//开启计时器
		public void startBannerTimer()
		{
			// A TimerTask can be scheduled only once, and a cancelled Timer cannot take new tasks.
			// stopTimers therefore nulls both, so this method creates fresh ones after a stop.
			if(bannerTimer==null){
				bannerTimer = new Timer();
			}
			if(bannerTask == null){
				bannerTask = new BannerTimerTask();
			}
			// The first slide change comes 8 seconds after start, then repeats every 8 seconds.
			bannerTimer.schedule(bannerTask, bannerIntervalMs, bannerIntervalMs);
		}
		
		//停止计时器
		public void stopTimers()
		{
			if(bannerTimer!=null)
			{
				bannerTimer.cancel();
				bannerTimer = null;
			}
			if(bannerTask!=null)
			{
				bannerTask.cancel();
				bannerTask = null;
			}
		}
		
		//若距上次更新通告已超过设定间隔，则重置时间并返回true；否则轮换到下一条通告并返回false
		public boolean rotateNotice()
		{
			boolean rotated = true;
			if(System.currentTimeMillis()  - lastNoticeTime> noticeIntervalMs)
			{
				lastNoticeTime = System.currentTimeMillis();
				Log.i("HomePageFragment", "homepagefragment -- isTime2UpdateNotice---true");
			}
			else
			{
				rotated = false;
				if(homePageResponse!=null && homePageResponse.gonggao!=null && homePageResponse.gonggao.length>1){
					noticeIndex++;
					if(noticeIndex > homePageResponse.gonggao.length-1){
						noticeIndex =0;
					}
					noticeSwitcher.setText(homePageResponse.gonggao[noticeIndex].title);
				}
			}
			return rotated;
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			
			// Without this, the Timer thread would keep sending banner messages after the fragment
			// is gone.
			stopTimers();			
			AppUtils.releaseToast();
		}
		
		
		
		/**
		 * Initialised with the fragment, before initView passes it to setFactory.
		 */
		ViewSwitcher.ViewFactory noticeViewFactory = new NoticeViewFactory(this);
		
		 /**
		  * Assigned in initView; bindData uses it to scroll after filling the news list.
		  */
		 private ScrollView scrollView;

}
