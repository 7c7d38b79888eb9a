/*
 * Lists coupons for the category id passed in the intent and loads the next page when the user
 * scrolls to the bottom. It runs in one of two modes set by the "type" extra. In browse mode (0)
 * it fetches page 1 on start and shows a search box; pull-to-refresh only stops the spinner. In
 * search mode (1) the first page arrives already fetched in the intent, and pull-to-refresh
 * reloads page 1. The fields page, loading, response, coupons and footerView are shared between
 * the scroll listener and the async tasks. Each task fills a fresh response in the background,
 * then applies it to the list on the UI thread.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.CouponListData;
import com.belvenix.response.CouponListResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class CouponTypeListActivity extends SwipeBackActivity implements View.OnClickListener {
	Button leftButton, rightButton;

	TextView titleView;
	ListView listView;
	CouponListResponse response;
	List<CouponListData> coupons;
	CouponAdapter adapter;
	View footerView;
	/**
	 * Set true by the scroll listener when it starts a page load and cleared in onPostExecute, so
	 * scrolling back to the bottom does not start a second request for the same page.
	 */
	boolean loading;
	/**
	 * One-based page number sent with each request. initView and RefreshCouponsTask reset it to 1,
	 * and the scroll listener increments it before each load.
	 */
	int page;
	private ImageLoader imageLoader;
	SwipeRefreshLayout swipeRefresh;
	EditText searchEdit;
	InputMethodManager inputMethodManager;
	/**
	 * Category id added to every request and passed on to search results and the location screen.
	 */
	String cid;
	RelativeLayout searchLayout;
	/**
	 * 0 is browse mode and 1 is search-result mode; getIntExtra falls back to 0 when the extra is
	 * absent.
	 */
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_couponlist_v1);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		cid = intent.getStringExtra("cid");
		initView();

		// In search mode the first page comes from the intent, so no request is made. initView
		// must run first because initData uses listView, adapter and coupons.
		if (type == 1) {
			response = (CouponListResponse) intent.getSerializableExtra("searchListResponse");
			searchString = intent.getStringExtra("searchString");
			initData();
		} else {
			new LoadCouponsTask().execute();
		}

	}

	/**
	 * Resets paging state, binds the views and chooses which header is visible for the current
	 * mode.
	 */
	public void initView() {
		page = 1;
		loading = false;
		imageLoader = new ImageLoader();
		coupons = new ArrayList<CouponListData>();
		leftButton = (Button) findViewById(R.id.buttonleft);
		leftButton.setOnClickListener(this);
		rightButton = (Button) findViewById(R.id.buttonright);
		rightButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		footerView = LayoutInflater.from(CouponTypeListActivity.this).inflate(R.layout.message_foot_more, null);
		adapter = new CouponAdapter();
		listView = (ListView) findViewById(R.id.listView);
		// The footer is not selectable. It is added before setAdapter because older platform
		// versions reject addFooterView after an adapter is set.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
		swipeRefresh = (SwipeRefreshLayout) this.findViewById(R.id.swipe_refresh);
		swipeRefresh.setOnRefreshListener(refreshListener);
		// 设置下拉圆圈上的颜色，蓝色、绿色、橙色、红色
		swipeRefresh.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		searchEdit = (EditText) findViewById(R.id.et_search);
		searchEdit.setOnEditorActionListener(editorActionListener);
		searchLayout = (RelativeLayout) findViewById(R.id.rl_search);

		if (type == 1) {
			titleView.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.INVISIBLE);
		} else {
			titleView.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
		}

	}

	SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {

			// Refresh only reloads in search mode; in browse mode the spinner is simply turned
			// off.
			if (type == 1) {
				// 刷新数据
				new RefreshCouponsTask().execute();
			} else {
				swipeRefresh.setRefreshing(false);
			}

		}

	};

	
	/**
	 * Uses the same rules as the tasks' onPostExecute. When the status is "ok" and there are rows,
	 * they are appended and the footer is dropped once page reaches info.num. An empty page also
	 * drops the footer, and status "no" shows the server message. Any other status, or a null
	 * response, changes nothing.
	 */
	public void initData() {
		if (response != null && "ok".equals(response.status)) {
			if (response.data != null && response.data.length > 0) {
				if (page >= response.info.num) {
					listView.removeFooterView(footerView);
				}
				coupons.addAll(Arrays.asList(response.data));
				adapter.notifyDataSetChanged();
			} else {
				listView.removeFooterView(footerView);
			}
		} else if (response != null && "no".equals(response.status)) {
			AppUtils.showToast(CouponTypeListActivity.this, response.message);
		}
	}


	/**
	 * Fetches page number "page" and appends its rows to the existing list; used for the first
	 * browse load and for every scroll-triggered load.
	 */
	class LoadCouponsTask extends AsyncTask<Object, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new object each run, so the background fill never mixes with fields left over from
			// an earlier page.
			response = new CouponListResponse();
		}

		@Override
		protected Void doInBackground(Object... params) {

			// fetch JSON data
			String url = "http://yao.belvenix.com/plugin.php?id=cutv_shake:api_get_coupons";
			String query = "";
			// Search mode adds the search category and the encoded term so that later pages stay
			// inside the same search.
			if (type == 1) {
				query = "&action=list&cflag=" + UserPrefs.getCflag(CouponTypeListActivity.this) + "&page=" + page + "&cid=" + cid + "&cate=search&name="
						+ encodeParam(searchString);
			} else {
				query = "&action=list&cflag=" + UserPrefs.getCflag(CouponTypeListActivity.this) + "&page=" + page + "&cid=" + cid;
			}
			String data = ApiHttpUtil.postEncryptedQuery(url, query);
			ApiHttpUtil.fillFromJson(response, data);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// update UI
			swipeRefresh.setRefreshing(false);
			// Cleared before the result is checked, so a failed or empty response still allows the
			// next bottom scroll to retry.
			loading = false;
			if (response != null && "ok".equals(response.status)) {
				if (response.data != null && response.data.length > 0) {
					// For example, page 2 with info.num 2 appends the rows and then removes the
					// footer, since no later page exists.
					if (page >= response.info.num) {
						listView.removeFooterView(footerView);
					}
					coupons.addAll(Arrays.asList(response.data));
					adapter.notifyDataSetChanged();
				} else {
					listView.removeFooterView(footerView);
				}
			} else if (response != null && "no".equals(response.status)) {
				AppUtils.showToast(CouponTypeListActivity.this, response.message);
			}
		}
	}

	/**
	 * Reloads search results from page 1 behind a loading dialog and throws away everything
	 * already shown.
	 */
	class RefreshCouponsTask extends AsyncTask<Object, Void, Void> {
		Dialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			response = new CouponListResponse();
			progressDialog = LoadingDialogs.create(CouponTypeListActivity.this);
			progressDialog.show();
			// onPreExecute runs on the UI thread before doInBackground, so the request built below
			// asks for page 1.
			page = 1;
		}

		@Override
		protected Void doInBackground(Object... params) {

			// fetch JSON data
			String url = "http://yao.belvenix.com/plugin.php?id=cutv_shake:api_get_coupons";
			String query = "";
			if (type == 1) {
				query = "&action=list&cflag=" + UserPrefs.getCflag(CouponTypeListActivity.this) + "&page=" + page + "&cid=" + cid + "&cate=search&name="
						+ encodeParam(searchString);
			} else {
				query = "&action=list&cflag=" + UserPrefs.getCflag(CouponTypeListActivity.this) + "&page=" + page + "&cid=" + cid;
			}
			String data = ApiHttpUtil.postEncryptedQuery(url, query);
			ApiHttpUtil.fillFromJson(response, data);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// update UI
			swipeRefresh.setRefreshing(false);
			loading = false;
			progressDialog.dismiss();
			// init data
			coupons = new ArrayList<CouponListData>();
			adapter = new CouponAdapter();
			listView.removeFooterView(footerView);
			listView.addFooterView(footerView, null, false);
			listView.setAdapter(adapter);
			imageLoader = new ImageLoader();
			if (response != null && "ok".equals(response.status)) {
				if (response.data != null && response.data.length > 0) {
					if (page >= response.info.num) {
						listView.removeFooterView(footerView);
					}
					coupons.addAll(Arrays.asList(response.data));
					adapter.notifyDataSetChanged();
				} else {
					listView.removeFooterView(footerView);
				}
			} else if (response != null && "no".equals(response.status)) {
				AppUtils.showToast(CouponTypeListActivity.this, response.message);
			}
		}
	}

	String searchString;

	/**
	 * URL-encodes the value with UTF-8 form encoding, which turns spaces into "+". If the charset
	 * is reported unsupported, the raw value is returned.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Fetches page 1 of a search into its own response object, leaving the visible list untouched.
	 * A non-empty result opens a new instance of this activity in search mode, carrying the
	 * response and the term.
	 */
	class SearchCouponsTask extends AsyncTask<Object, Void, Void> {
		CouponListResponse searchResponse;
		Dialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			searchResponse = new CouponListResponse();
			progressDialog = LoadingDialogs.create(CouponTypeListActivity.this);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Object... params) {

			// fetch JSON data
			String url = "http://yao.belvenix.com/plugin.php?id=cutv_shake:api_get_coupons";
			String query = "&action=list&cflag=" + UserPrefs.getCflag(CouponTypeListActivity.this) + "&page=" + 1 + "&cate=" + "search" + "&name="
					+ encodeParam(searchString) + "&cid=" + cid;
			String data = ApiHttpUtil.postEncryptedQuery(url, query);
			ApiHttpUtil.fillFromJson(searchResponse, data);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// update UI
			progressDialog.dismiss();
			if (searchResponse != null && "ok".equals(searchResponse.status)) {
				if (searchResponse.data != null && searchResponse.data.length > 0) {
					// Cleared so the box is empty when the user comes back from the results
					// screen.
					searchEdit.setText("");
					Intent intent = new Intent(CouponTypeListActivity.this, CouponTypeListActivity.class);
					intent.putExtra("cid", cid);
					// Type 1 makes the new instance render the passed response through initData
					// instead of fetching.
					intent.putExtra("type", 1);
					intent.putExtra("searchListResponse", searchResponse);
					intent.putExtra("searchString", searchString);
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				} else {
					AppUtils.showToast(CouponTypeListActivity.this, "没有相关搜索！");
				}
			} else if (searchResponse != null && "no".equals(searchResponse.status)) {
				AppUtils.showToast(CouponTypeListActivity.this, searchResponse.message);
			}

		}
	}

	TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Fires on an Enter key event or on the keyboard's search action. The event is null
			// for plain IME actions, which is why it is null-checked.
			if ((event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) || actionId == EditorInfo.IME_ACTION_SEARCH) {
				// hide keyboard
				inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
				// search
				if ("".equals(searchEdit.getText().toString().trim())) {
					AppUtils.showToast(CouponTypeListActivity.this, "请输入搜索内容！");
				} else {
					searchString = searchEdit.getText().toString().trim();
					new SearchCouponsTask().execute();
				}
			}
			// Returning false leaves the editor's default handling of the action in place.
			return false;
		}
	};

	OnItemClickListener itemClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// The position indexes coupons directly. The footer sits after every row and is not
			// selectable, so each click maps to a coupon.
			String couponId = coupons.get(position).id;
			Intent intent = new Intent(CouponTypeListActivity.this, CouponDetailActivity.class);
			intent.putExtra("id", couponId);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
	};

	OnScrollListener scrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView arg0, int scrollState) {
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				// getCount includes the footer, so the last visible position equal to count minus
				// one means the bottom of the list is showing.
				if (arg0.getLastVisiblePosition() == arg0.getCount() - 1) {
					if (!loading) {
						loading = true;
						// The page is incremented before the task starts so that the request
						// carries the next page number.
						page = page + 1;

						if (type == 1) {
							new LoadCouponsTask().execute();
						} else {
							new LoadCouponsTask().execute();
						}

					}

				}

				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;
			case OnScrollListener.SCROLL_STATE_FLING:
				break;

			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

		}
	};

	public class CouponAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Counts only coupons; the ListView wraps this adapter to add the footer row.
			return coupons == null ? 0 : coupons.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycled rows keep their child views in a ViewHolder tag, so findViewById runs only when
		 * a row is first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(CouponTypeListActivity.this).inflate(R.layout.coupon_list_item_v1, null);
				viewHolder.picture = (ImageView) convertView.findViewById(R.id.imageViewpic);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.textViewName);
				viewHolder.scoreView = (TextView) convertView.findViewById(R.id.textViewScore);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Reads the imageLoader field at bind time, so rows use the loader that
			// RefreshCouponsTask installs after a refresh.
			imageLoader.displayImage(coupons.get(position).imgurl, viewHolder.picture);
			viewHolder.nameView.setText(coupons.get(position).name);
			viewHolder.scoreView.setText(coupons.get(position).credit);
			return convertView;
		}

		public class ViewHolder {
			public ImageView picture;
			public TextView nameView;
			public TextView scoreView;
		}

	}

	@Override
	public void onClick(View v) {
		// The left button closes the screen with the reverse slide animation; the right button
		// opens the location screen for the same category.
		switch (v.getId()) {
		case R.id.buttonleft:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.buttonright:
			Intent intent = new Intent(CouponTypeListActivity.this, MyLocationActivity.class);
			intent.putExtra("cid", cid);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume is paired with the pause calls in onPause, so both analytics libraries see
		// matching page start and end events.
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
		// Releases the toast helper so it does not outlive this activity.
		AppUtils.releaseToast();
	}

}
