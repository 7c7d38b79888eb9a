/*
 * Displays a paged grid of posts fetched from the server for the id and list type passed in the
 * launching intent. The first page loads in onCreate, and LoadMyShowsTask appends the next page
 * when the grid comes to rest on its last item. A pull-to-refresh, or a successful return from the
 * upload screen, runs RefreshMyShowsTask, which refetches page 1 and replaces everything loaded so
 * far. Both tasks share the loading flag, the page counter, the noMore flag and the response
 * field. Each task resets the response field before its request and reads it back on the UI
 * thread.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.app.MyApplication;
import com.belvenix.mywidgets.CircleImageView;
import com.belvenix.mywidgets.GridViewWithHeaderAndFooter;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.MyShowListData;
import com.belvenix.response.MyShowListResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class MyShowListActivity extends SwipeBackActivity implements OnRefreshListener,
		View.OnClickListener {
	Button backButton;
	Button uploadButton;
	MyShowListResponse response;
	List<MyShowListData> shows;
	MyShowAdapter adapter;
	GridViewWithHeaderAndFooter gridView;
	String showId;
	TextView titleView;
	View footerView;
	SwipeRefreshLayout swipeRefresh;
	/**
	 * Read from the "listtype" extra, defaulting to 0; 0 shows the upload button, and the value is
	 * also sent to the server as the uid parameter.
	 */
	int listType;

	/**
	 * One-based page number: raised before each append request and lowered again if that request
	 * fails.
	 */
	int page;
	/**
	 * True while a request is pending; scroll paging and pull-to-refresh start nothing while it is
	 * set.
	 */
	boolean loading;
	/**
	 * Set once the server reports the last page or returns an empty one, which stops scroll
	 * paging; only a successful refresh clears it.
	 */
	boolean noMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_microcommunitylist);

		initView();
		// initView cleared the flag, so it is raised again here to keep a scroll during the first
		// load from starting a second request.
		loading = true;
		new LoadMyShowsTask().execute();

	}

	public void initView() {
		showId = getIntent().getStringExtra("id");
		listType = getIntent().getIntExtra("listtype", 0);
		page = 1;
		loading = false;
		shows = new ArrayList<MyShowListData>();
		backButton = (Button) this.findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		// The upload button is found and wired only for list type 0; for other types uploadButton
		// stays null.
		if (listType == 0) {
			uploadButton = (Button) this.findViewById(R.id.buttonright);
			uploadButton.setVisibility(View.VISIBLE);
			uploadButton.setText("上传");
			uploadButton.setOnClickListener(this);
		}

		titleView = (TextView) findViewById(R.id.textviewtitle);
		String title = getIntent().getStringExtra("title");
		titleView.setText(title);

		footerView = LayoutInflater.from(this).inflate(R.layout.message_foot_more, null);
		adapter = new MyShowAdapter();
		gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.gridview);
		// The non-selectable footer serves as the "load more" row and is removed once no more
		// pages remain.
		gridView.addFooterView(footerView, null, false);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener); // 设置GridView的点击事件
		gridView.setOnScrollListener(scrollListener); // 设置GridView的滚动监听器

		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
	}

	OnItemClickListener itemClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent i = new Intent(MyShowListActivity.this, PostDetailActivity.class);
			// The tapped position indexes shows directly for the post id, image and video address.
			i.putExtra("tid", shows.get(position).tid);
			i.putExtra("image", shows.get(position).image);
			i.putExtra("videourl", shows.get(position).flvurl);
			startActivity(i);
		};
	};

	OnScrollListener scrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				// All three must hold: the last row is visible, nothing is loading, and more pages
				// exist. For example, after page 1 loads and the user scrolls to the end, page
				// becomes 2 and the task requests page=2.
				if (view.getLastVisiblePosition() == view.getCount() - 1 && !loading && !noMore) {
					loading = true;
					page++;
					new LoadMyShowsTask().execute();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {

		}
	};

	@Override
	public void onRefresh() {
		// If a load is already running the pull is ignored; the spinner stops when that load's
		// showResult calls setRefreshing(false).
		if (!loading) {
			loading = true;
			// loading is raised at once, so scroll paging stays blocked during the 300 ms delay
			// before the refresh request starts.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					new RefreshMyShowsTask().execute();
				}
			}, 300);
		}
	}

	/**
	 * Always requests page 1 behind a modal loading dialog, and on success discards all loaded
	 * pages.
	 */
	class RefreshMyShowsTask extends AsyncTask<Object, Object, Object> {

		Dialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = LoadingDialogs.createLoadingDialog(MyShowListActivity.this);
			progressDialog.show();
			// A fresh response object keeps fields from an earlier request from leaking into this
			// result.
			response = new MyShowListResponse();
		}

		@Override
		protected Object doInBackground(Object... params) {
			String url = "http://api.example/plugin.php?id=cutv_shake:api_get_myshows_dknb";
			String param = "&action=videolist&uid=" + Integer.toString(listType) + "&page=1&cflag="
					+ UserPrefs.getCflag(MyShowListActivity.this) + "&fid=" + showId;
			String result = ApiHttpUtil.postEncryptedQuery(url, param);
			// fillFromJson populates status, message, data and info, which showResult reads back
			// on the UI thread.
			ApiHttpUtil.fillFromJson(response, result);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((Void) result);
		}

		protected void showResult(Void result) {
			progressDialog.dismiss();
			swipeRefresh.setRefreshing(false);
			loading = false;
			// On failure the grid is left as it was; only a "no" status shows the server's
			// message.
			if (response == null || !"ok".equals(response.status)) {
				if (response != null && "no".equals(response.status)) {
					AppUtils.showToast(MyShowListActivity.this, response.message);
				}
				return;
			}
			// Resetting page, the list and the adapter drops every appended page, so paging
			// resumes from page 2.
			page = 1;
			shows = new ArrayList<MyShowListData>();
			adapter = new MyShowAdapter();
			gridView.setAdapter(adapter);
			noMore = false;
			if (response.data != null && response.data.length > 0) {
				// info.num is compared with page as the total number of pages: with num 1 and page
				// 1, the footer is removed and noMore is set.
				if (page >= response.info.num) {
					gridView.removeFooterView(footerView);
					noMore = true;
				}
				shows.addAll(Arrays.asList(response.data));
				adapter.notifyDataSetChanged();
			} else {
				gridView.removeFooterView(footerView);
				noMore = true;
			}
		}
	}

	class LoadMyShowsTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			response = new MyShowListResponse();
		}

		@Override
		protected Object doInBackground(Object... params) {
			String url = "http://api.example/plugin.php?id=cutv_shake:api_get_myshows_dknb";
			// page was already advanced by the scroll listener before execute, so this reads the
			// page being requested.
			String param = "&action=videolist&uid=" + listType + "&page=" + page + "&cflag="
					+ UserPrefs.getCflag(MyShowListActivity.this) + "&fid=" + showId;
			String result = ApiHttpUtil.postEncryptedQuery(url, param);
			ApiHttpUtil.fillFromJson(response, result);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((Void) result);
		}

		protected void showResult(Void result) {
			loading = false;
			swipeRefresh.setRefreshing(false);
			if (response == null || !"ok".equals(response.status)) {
				// Undo the increment so the next scroll retries the same page; a failed first load
				// leaves page at 0, and the next scroll asks for page 1 again.
				page--;
				if (response != null && "no".equals(response.status)) {
					AppUtils.showToast(MyShowListActivity.this, response.message);
				}
				return;
			}
			if (response.data != null && response.data.length > 0) {
				// Same end-of-list rule as the refresh, but the new rows are appended to shows
				// instead of replacing them.
				if (page >= response.info.num) {
					gridView.removeFooterView(footerView);
					noMore = true;
				}
				shows.addAll(Arrays.asList(response.data));
				adapter.notifyDataSetChanged();
			} else {
				gridView.removeFooterView(footerView);
				noMore = true;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonleft:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.buttonright:
			// A negative uid sends the user to the login screen instead of the upload screen.
			if (UserPrefs.getUid(this) < 0) {
				AppUtils.showToast(this, "请先登录才能发帖！");
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				return;
			}
			Intent intent = new Intent(this, UploadMyShowActivity.class);
			intent.putExtra("id", showId);
			// Request code 1 is the one onActivityResult matches to trigger a refresh.
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_CANCELED is 0, so a cancelled upload screen causes no refresh; a refresh needs a
		// "status" extra equal to "ok".
		if (resultCode != 0) {
			switch (requestCode) {
			case 1:
				if (data != null) {
					Bundle bundle = data.getExtras();
					String status = bundle.getString("status");
					if ("ok".equals(status)) {
						// 上传成功，进行刷新
						new RefreshMyShowsTask().execute();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Baidu statistic
		StatService.onResume(this);
		// Tencent statistic
		com.tencent.stat.StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Baidu statistic
		StatService.onPause(this);
		// Tencent statistic
		com.tencent.stat.StatService.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Releases the shared toast held by AppUtils when the screen is destroyed.
		AppUtils.releaseToast();
	}

	/**
	 * Reads the activity's shows field on every call, so the list that field currently holds is
	 * what is shown.
	 */
	public class MyShowAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return shows == null ? 0 : shows.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the data item; callers index shows themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyShowViewHolder holder = null;
			// Recycled views reuse the holder stored in their tag, so findViewById runs only when
			// a cell is first inflated.
			if (convertView == null) {
				holder = new MyShowViewHolder();
				convertView = LayoutInflater.from(MyShowListActivity.this).inflate(
						R.layout.gridview_item_myshow, null);
				holder.avatarView = (CircleImageView) convertView.findViewById(R.id.iv_head);
				holder.titleView = (TextView) convertView.findViewById(R.id.textViewTitle);
				holder.nameView = (TextView) convertView.findViewById(R.id.textViewName);
				holder.timeView = (TextView) convertView.findViewById(R.id.textViewTime);
				holder.likeCountView = (TextView) convertView.findViewById(R.id.textViewLikeCount);
				holder.commentCountView = (TextView) convertView
						.findViewById(R.id.textViewCommentCount);
				holder.picView = (ImageView) convertView.findViewById(R.id.imageViewPic);
				convertView.setTag(holder);
			} else {
				holder = (MyShowViewHolder) convertView.getTag();
			}
			holder.titleView.setText(shows.get(position).subject);
			// The nickname is shown when present, otherwise the username.
			if (shows.get(position).nickname != null) {
				holder.nameView.setText(shows.get(position).nickname);
			} else {
				holder.nameView.setText(shows.get(position).username);
			}
			MyApplication.getInstance().getBitmapUtils()
					.display(holder.avatarView, shows.get(position).headerimg);
			holder.timeView.setText(shows.get(position).dateline);
			holder.likeCountView.setText(shows.get(position).likecount);
			holder.commentCountView.setText(shows.get(position).commentcount);
			MyApplication.getInstance().getBitmapUtils()
					.display(holder.picView, shows.get(position).image);
			return convertView;
		}

		public class MyShowViewHolder {
			public CircleImageView avatarView;
			public TextView titleView;
			public TextView nameView;
			public TextView timeView;
			public TextView likeCountView;
			public TextView commentCountView;
			public ImageView picView;
		}
	}
}
