/*
 * Displays one forum board's detail screen. A single request keyed by the fid extra fills a header
 * (board picture, name, abstract and post count), a short non-scrolling list of pinned posts
 * inside that header, and the main list of ordinary posts. RefreshTask reloads page 1 and replaces
 * both lists, while LoadMoreTask appends the ordinary posts of the current page. Both tasks share
 * the response field: each creates a fresh object in onPreExecute on the UI thread, fills it in
 * the background and reads it in onPostExecute. Scrolling, refreshing, clicks and the two
 * title-bar buttons are handled by separate listener classes that receive this activity.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.mywidgets.NoScrollListView;
import com.belvenix.ningbo.R;
import com.belvenix.response.MicroBarDetailResponce;
import com.belvenix.response.MicroBarDetailtiezi;
import com.belvenix.response.MicroBarDetailzhiding;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.BitmapUtilsProvider;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Arrays;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 微吧主题详情
 */
public class MicroBarDetailActivity extends SwipeBackActivity {
	
	/**
	 * Both are read from the launching intent; only fid goes into the request query.
	 */
	String fid, gid;
	/**
	 * Each task replaces this with a new, empty object in onPreExecute, fills it from the JSON in
	 * doInBackground, and reads it back in onPostExecute.
	 */
	MicroBarDetailResponce response;
	private TextView titleView;
	private Button leftButton, rightButton, followButton;
	Context context;
	BitmapUtils imageLoader;
	SwipeRefreshLayout swipeRefresh;
	/**
	 * 置顶贴列表
	 */
	ArrayList<MicroBarDetailzhiding> zhidingList = new ArrayList<MicroBarDetailzhiding>();
	/**
	 * 普通帖列表
	 */
	ArrayList<MicroBarDetailtiezi> tieziList = new ArrayList<MicroBarDetailtiezi>();
	/**
	 * Both adapters read zhidingList and tieziList directly, so the lists are changed only in
	 * onPostExecute on the UI thread, and each change is followed by notifyDataSetChanged.
	 */
	ZhidingAdapter zhidingAdapter;
	TieziAdapter tieziAdapter;
	View loadMoreFooter;
	private View headerView;
	/**
	 * 置顶帖listview
	 */
	private NoScrollListView topListView;
	/**
	 * 普通帖listview
	 */
	ListView listView;
	
	private ImageView picView;
	private TextView nameView;
	private TextView abstractView;
	private TextView postCountView;
	/**
	 * page is the page number sent with each request; RefreshTask resets it to 1 and LoadMoreTask
	 * lowers it after a failed load. totalNum holds response.info.num from the last successful
	 * load.
	 */
	int page=1, totalNum = 1;
	/**
	 * Both listeners are built during field initialisation with a reference to this activity,
	 * before onCreate runs; initViews attaches them to their views.
	 */
	AbsListView.OnScrollListener scrollListener = new MicroBarDetailScrollListener(this);
	SwipeRefreshLayout.OnRefreshListener refreshListener = new MicroBarDetailRefreshListener(this);

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_microbar_detail);
		context = this;
		initViews();
		// The first load starts as soon as the views exist; the header stays invisible until that
		// load succeeds.
		new RefreshTask().execute();
	}
	
	private void initViews(){
		leftButton = (Button) findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		rightButton = (Button) findViewById(R.id.buttonright);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.bt_fatie);

		Intent intent = getIntent();
		fid = intent.getStringExtra("fid");
		gid = intent.getStringExtra("gid");
		imageLoader = BitmapUtilsProvider.getBitmapUtils(getApplicationContext());
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(intent.getStringExtra("title"));
		
		loadMoreFooter = LayoutInflater.from(context).inflate(
				R.layout.message_foot_more, null);

		//设置刷新
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		// A pull gesture goes to the separate refresh listener; each task's onPostExecute stops
		// the spinner again.
		swipeRefresh.setOnRefreshListener(refreshListener);
		swipeRefresh.setColorScheme(android.R.color.holo_blue_bright, 
		            android.R.color.holo_green_light, 
		            android.R.color.holo_orange_light, 
		            android.R.color.holo_red_light);
		
		// Inflated without a parent and made visible only after a successful refresh has filled
		// it.
		headerView = LayoutInflater.from(context).inflate(R.layout.microbar_detail_head, null);
		headerView.setVisibility(View.INVISIBLE);
		
		listView = (ListView) findViewById(R.id.lv_microbar_detail);
		topListView = (NoScrollListView) headerView
				.findViewById(R.id.nslv_top);
		followButton=(Button) headerView.findViewById(R.id.bt_guangzhu);
		postCountView=(TextView) headerView.findViewById(R.id.tv_tiezicount);
		picView=(ImageView) headerView.findViewById(R.id.iv_bar_pic);
		nameView=(TextView) headerView.findViewById(R.id.tv_name);
		abstractView=(TextView) headerView.findViewById(R.id.tv_abstract);
		
		
		// Added before setAdapter, which older ListView versions require. With isSelectable false
		// it cannot be clicked, but the positions given to listView's item listener still count
		// this header as position 0.
		listView.addHeaderView(headerView, null, false);

		zhidingAdapter = new ZhidingAdapter();
		tieziAdapter = new TieziAdapter();
		topListView.setAdapter(zhidingAdapter);
		
		listView.setAdapter(tieziAdapter);
		listView.setOnScrollListener(scrollListener);
		// Both item listeners get the launching intent as well as this activity.
		topListView.setOnItemClickListener(new MicroBarDetailZhidingClickListener(this, intent));
		listView.setOnItemClickListener(new MicroBarDetailPostItemClickListener(this, intent));

		leftButton.setOnClickListener(new MicroBarDetailCloseListener(this));
		rightButton.setOnClickListener(new MicroBarDetailPostButtonListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// result code 1 means the list has to be reloaded
		if(resultCode==1){
			new RefreshTask().execute();
		}
	}
	
	/**
	 * Reloads from page 1 behind a loading dialog and, on an "ok" status, replaces the header text
	 * and both lists.
	 */
	class RefreshTask extends AsyncTask<Object, Void, Void> {
		Dialog loadingDialog;
		@Override
		protected Void doInBackground(Object... arg0) {
			// page is reset here, on the background thread, before the query string is built from
			// it.
			page = 1;
			String json = ApiHttpUtil.fetchWithCache("http://api.tvstation.example/index.php?m=Api&c=Weiba&a=Weiba_tieba",
					"action=Weiba_tieba&fid=" + fid + "&page=" + page,
					MicroBarDetailActivity.this, null);
			ApiHttpUtil.fillFromJson(response, json);
			return null;
		}
		
		// 请求前
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Creating the object here on the UI thread means doInBackground only fills it; if
			// nothing sets status, onPostExecute shows the generic failure toast.
			response = new MicroBarDetailResponce();
			loadingDialog=LoadingDialogs.createLoadingDialog(context);
			loadingDialog.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Stops the pull-to-refresh spinner in every outcome, including refreshes started from
			// onCreate or onActivityResult.
			swipeRefresh.setRefreshing(false);
			if(loadingDialog!=null)
				loadingDialog.dismiss();
			if (response == null || response.status == null) {
				AppUtils.showToast(MicroBarDetailActivity.this,
						"获取信息失败");
				return;
			}
			if (response.status.equals("ok")) {
				imageLoader.display(picView, response.data.imgUrl);
				postCountView.setText(response.data.tiezicon);
				nameView.setText(response.data.title);
				abstractView.setText(response.data.abstract1);
				
				totalNum = response.info.num;
				// Calling removeAll with the list itself empties it; clearing before addAll makes
				// a refresh replace the rows instead of adding to them. Example: 10 old posts plus
				// a page-1 response of 10 gives 10 rows, not 20.
				tieziList.removeAll(tieziList);
				zhidingList.removeAll(zhidingList);
				tieziList.addAll(Arrays.asList(response.Weiba_tiezi));
				zhidingList.addAll(Arrays.asList(response.Weiba_zhidin));
				zhidingAdapter.notifyDataSetChanged();
				tieziAdapter.notifyDataSetChanged();
				headerView.setVisibility(View.VISIBLE);
				
			} else {
				AppUtils.showToast(MicroBarDetailActivity.this,
						response.message);
			}
		}
	}
	
	/**
	 * Appends the ordinary posts for the current value of page, with no dialog; the pinned posts
	 * and the header are left as they are.
	 */
	class LoadMoreTask extends AsyncTask<Object, Void, Void> {

		@Override
		protected Void doInBackground(Object... arg0) {
			String json = ApiHttpUtil.fetchWithCache("http://api.tvstation.example/index.php?m=Api&c=Weiba&a=Weiba_tieba",
					"action=Weiba_tieba&fid=" + fid + "&page=" + page,
					MicroBarDetailActivity.this, null);
			ApiHttpUtil.fillFromJson(response, json);
			return null;
		}
		
		// 请求前
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			response = new MicroBarDetailResponce();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			swipeRefresh.setRefreshing(false);
			// Any status other than "ok", including a null status, lowers page by one before the
			// failure is reported.
			if (response == null || !"ok".equals(response.status)) {
				page--;
			}
			if (response == null || response.status == null) {
				AppUtils.showToast(MicroBarDetailActivity.this,
						"获取信息失败");
				return;
			}
			if (response.status.equals("ok")) {
				// Rows are appended without clearing, and totalNum is taken from this page's
				// response.
				tieziList.addAll(Arrays.asList(response.Weiba_tiezi));
				tieziAdapter.notifyDataSetChanged();
				totalNum = response.info.num;
			} else {
				AppUtils.showToast(MicroBarDetailActivity.this,
						response.message);
			}
		}
	}
	
	/**
	 * Each row shows only the pinned post's title. getItem and getItemId return the position
	 * itself, not the post.
	 */
	private class ZhidingAdapter extends BaseAdapter {
	
		@Override
		public int getCount() {
			return zhidingList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call instead of reusing convertView.
			convertView = LayoutInflater.from(context).inflate(R.layout.microbar_detail_item, null);
			((TextView) convertView.findViewById(R.id.tv_zhidingtiezi)).setText(zhidingList.get(position).title);
			return convertView;
		}
	
	}

	private class TieziAdapter extends BaseAdapter {
	
		@Override
		public int getCount() {
			return tieziList.size();
		}
		
		@Override
		public int getViewTypeCount() {
			// Every row reports view type 1 out of the 3 declared types, so each recycled view is
			// the same with-picture layout.
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TieziViewHolder holder;
			// The holder caches the child views once per inflated row, and later calls with a
			// recycled row read them back from the tag.
			if(convertView==null){
				convertView = LayoutInflater.from(context).inflate(R.layout.microbar_detail_post_item_withpic, null);
				holder = new TieziViewHolder();
				holder.timeView=(TextView) convertView.findViewById(R.id.tv_fatietime);
				holder.replyCountView=(TextView) convertView.findViewById(R.id.tv_huifucount);
				holder.userNameView=(TextView) convertView.findViewById(R.id.tv_username);
				holder.postTitleView=(TextView) convertView.findViewById(R.id.tv_itemtitle);
				holder.messageView=(TextView) convertView.findViewById(R.id.tv_itemmessage);
				holder.headView=(ImageView) convertView.findViewById(R.id.iv_head);
				holder.picGroup=(LinearLayout) convertView.findViewById(R.id.ll_ivgroup);
				holder.image1View=(ImageView) convertView.findViewById(R.id.imageView1);
				holder.image2View=(ImageView) convertView.findViewById(R.id.imageView2);
				holder.image3View=(ImageView) convertView.findViewById(R.id.imageView3);
				convertView.setTag(holder);
			}else{
				holder = (TieziViewHolder) convertView.getTag();
			}
			imageLoader.display(holder.headView,
					tieziList.get(position).userUrl);
			holder.timeView.setText(tieziList.get(position).time);
			holder.replyCountView.setText(tieziList.get(position).pinlun);
			
			// The nickname is shown unless it is null or empty; in that case the username is used.
			if(tieziList.get(position).nickname!=null&&!tieziList.get(position).nickname.equals("")){
				holder.userNameView.setText(tieziList.get(position).nickname);
			}else {
				holder.userNameView.setText(tieziList.get(position).username);
			}
			holder.postTitleView.setText(tieziList.get(position).title);
			holder.messageView.setText(tieziList.get(position).message);
			// All three slots are reset to the transparent drawable first because rows are
			// recycled. Without this, a post with one picture would still show the second and
			// third pictures of the post the row displayed before.
			holder.image1View.setImageResource(R.drawable.transparent);
			holder.image2View.setImageResource(R.drawable.transparent);
			holder.image3View.setImageResource(R.drawable.transparent);
			// Up to three pictures are shown in order, and any further URLs are ignored. Example:
			// 5 URLs fill image1 to image3 with the first three; 2 URLs fill image1 and image2 and
			// leave image3 transparent.
			if(tieziList.get(position).imgUrl!=null&&tieziList.get(position).imgUrl.length>0){
				holder.picGroup.setVisibility(View.VISIBLE);
				if(tieziList.get(position).imgUrl.length==1){
					imageLoader.display(holder.image1View,
							tieziList.get(position).imgUrl[0]);
				}else if(tieziList.get(position).imgUrl.length==2){
					imageLoader.display(holder.image1View,
							tieziList.get(position).imgUrl[0]);
					imageLoader.display(holder.image2View,
							tieziList.get(position).imgUrl[1]);
				}else if(tieziList.get(position).imgUrl.length>=3){
					imageLoader.display(holder.image1View,
							tieziList.get(position).imgUrl[0]);
					imageLoader.display(holder.image2View,
							tieziList.get(position).imgUrl[1]);
					imageLoader.display(holder.image3View,
							tieziList.get(position).imgUrl[2]);
				}
			}else{
				// With a null or empty URL array, the whole picture row is collapsed.
				holder.picGroup.setVisibility(View.GONE);
			}
			
			return convertView;
		}
	
		class TieziViewHolder {
			TextView timeView;
			TextView replyCountView;
			TextView userNameView;
			TextView postTitleView;
			TextView messageView;
			ImageView headView;
			LinearLayout picGroup;
			ImageView image1View;
			ImageView image2View;
			ImageView image3View;
		}
	
	}

}
