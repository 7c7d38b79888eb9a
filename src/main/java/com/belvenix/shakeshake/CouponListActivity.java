/*
 * Shows a paged list of coupons fetched from a remote API, with a back button, pull-to-refresh and
 * a footer row that signals more pages. onCreate wires the views in initView and then starts
 * LoadCouponsTask. That task posts the cflag from UserPrefs and the current page, fills the shared
 * couponResponse from the JSON reply, and appends the returned data to coupons on the UI thread.
 * RefreshCouponsTask resets page to 1 and rebuilds the list, adapter, footer and image loader
 * before adding the first page. The tasks, the adapter and the listeners all share the page,
 * loading, coupons and couponResponse fields of the activity.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class CouponListActivity extends SwipeBackActivity implements View.OnClickListener {


	Button backButton;
	TextView titleView;
	ListView listView;
	SwipeRefreshLayout swipeRefresh;
	CouponListResponse couponResponse;
	List<CouponListData> coupons;
	CouponAdapter adapter;

	View footerView;
	/**
	 * Page number sent with each list request; it starts at 1, and RefreshCouponsTask sets it back
	 * to 1.
	 */
	int page;
	/**
	 * Reset to false by both tasks as soon as a result arrives.
	 */
	boolean loading;
	private ImageLoader imageLoader;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_couponlist);
		initView();
		// Must run after initView, because the task's result handler uses listView, footerView,
		// adapter and swipeRefresh.
		new LoadCouponsTask().execute();
	}

	public void initView() {
		page = 1;
		loading = false;
		imageLoader = new ImageLoader();
		coupons = new ArrayList<CouponListData>();
		
		backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_coupon);
		
		footerView = LayoutInflater.from(this).inflate(R.layout.message_foot_more, null);
		adapter = new CouponAdapter();
		listView = (ListView) findViewById(R.id.listView);
		// The footer is added with isSelectable false so it never acts as an item; the result
		// handlers remove it once no further page is expected.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
		
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		swipeRefresh.setOnRefreshListener(refreshListener);
		swipeRefresh.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		
	}
	
	
	
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonleft) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		// Both analytics services get the same resume and pause calls so their session timing
		// matches the activity's visible period.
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
	
	public class CouponAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the activity's coupons field on every call, so the count follows the new list
			// after RefreshCouponsTask replaces it; an empty or null list gives 0 rows.
			return coupons==null ? 0 : coupons.size();
		}

		@Override
		public Object getItem(int pos) {
			// Returns the position itself, not the coupon; code that needs the data must index
			// coupons directly.
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View view, ViewGroup vgroup) {
			ViewHolder holder;
			
			// A null view means no recycled row, so a new row is inflated and its child views are
			// cached in a ViewHolder tag; otherwise the cached holder is reused and no lookups are
			// repeated.
			if (view==null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(CouponListActivity.this).inflate(
						R.layout.coupon_list_item, null);
				holder.imageView = (ImageView) view.findViewById(R.id.imageViewpic);
				holder.nameView = (TextView) view.findViewById(R.id.textViewName);
				holder.scoreView = (TextView) view.findViewById(R.id.textViewScore);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			} 
			
			// Each bind overwrites the image, name and credit, so a recycled row never shows the
			// previous coupon's values.
			imageLoader.displayImage(coupons.get(pos).imgurl,
					holder.imageView);
			holder.nameView.setText(coupons.get(pos).name);
			holder.scoreView.setText(coupons.get(pos).credit);
			
			return view;
		}

	

		public class ViewHolder {
			public ImageView imageView;
			public TextView nameView;
			public TextView scoreView;
		}
	}
	
	
	/**
	 * Field initializers run while the activity is constructed, before onCreate, so these
	 * listeners already exist when initView registers them.
	 */
	SwipeRefreshLayout.OnRefreshListener refreshListener = new CouponListRefreshListener(this);
	
	
	AdapterView.OnItemClickListener itemClickListener = new CouponListItemClickListener(this);
	
	AbsListView.OnScrollListener scrollListener = new CouponListScrollListener(this);
	
	
	
	/**
	 * Loads one page and appends it; doInBackground runs off the UI thread, while onPreExecute and
	 * onPostExecute run on it.
	 */
	class LoadCouponsTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return this.requestPage(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// The result is always null, because requestPage fills couponResponse instead of
			// returning data.
			this.handleResult((Void) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// A new response object for each run keeps fields from a previous reply from leaking
			// into this one.
			couponResponse = new CouponListResponse();
		}

		protected Void requestPage(Object... params) {
			
			// With cflag "abc" and page 2, this yields "&action=list&cflag=abc&page=2".
			String postData = "&action=list&cflag="
					+ UserPrefs.getCflag(CouponListActivity.this) + "&page="
					+ page;
			
			String response = ApiHttpUtil.postEncryptedQuery("http://shake.example/plugin.php?id=cutv_shake:api_get_coupons", postData);
			ApiHttpUtil.fillFromJson(couponResponse, response);
			return null;
		}

		protected void handleResult(Void result) {
			// Stops the pull-to-refresh spinner whatever the outcome, including a failed or
			// unparsed reply.
			swipeRefresh.setRefreshing(false);
			loading = false;

			if (couponResponse != null && "ok".equals(couponResponse.status)) {

				// An empty or missing data array means there is nothing more to load: the footer
				// goes and the list is left as it was.
				if (couponResponse.data == null
						|| couponResponse.data.length <= 0) {
					listView.removeFooterView(footerView);
				} else {
					// When page is 3 and info.num is 3, the footer is removed, but this last
					// page's data is still appended below.
					if (page >= couponResponse.info.num) {
						listView.removeFooterView(footerView);
					}
					coupons.addAll(Arrays.asList(couponResponse.data));
					adapter.notifyDataSetChanged();
				}

			} else if (couponResponse != null
					&& "no".equals(couponResponse.status)) {
				// A "no" status shows the server's message; any other or missing status changes
				// nothing except stopping the spinner.
				AppUtils.showToast(CouponListActivity.this,
							couponResponse.message);
			} 

		}
	}
	
	
	
	/**
	 * Reloads from page 1, showing a blocking loading dialog while the request runs, then replaces
	 * all existing rows with the first page.
	 */
	class RefreshCouponsTask extends AsyncTask {

		Dialog loadingDialog;
		
		@Override
		protected Object doInBackground(Object... params) {
			return this.requestPage(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			this.handleResult((Void) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			couponResponse = new CouponListResponse();
			loadingDialog = LoadingDialogs.create(CouponListActivity.this);
			loadingDialog.show();
			// Set here on the UI thread so that requestPage, running afterwards in the background,
			// always asks for page 1.
			page = 1;
		}

		protected Void requestPage(Object... params) {
			
			String postData = "&action=list&cflag="
					+ UserPrefs.getCflag(CouponListActivity.this) + "&page="
					+ page;
			
			String response = ApiHttpUtil.postEncryptedQuery("http://shake.example/plugin.php?id=cutv_shake:api_get_coupons", postData);
			ApiHttpUtil.fillFromJson(couponResponse, response);
			return null;
		}

		protected void handleResult(Void result) {
			swipeRefresh.setRefreshing(false);
			loading = false;
			// The dialog shown in onPreExecute is closed before the list is rebuilt, on success
			// and failure alike.
			loadingDialog.dismiss();

			// Start over with a fresh list, adapter and footer
			coupons = new ArrayList<CouponListData>();
			adapter = new CouponAdapter();
			
			// Removing before adding keeps exactly one footer, whether or not an earlier load had
			// already removed it.
			listView.removeFooterView(footerView);
			listView.addFooterView(footerView, null, false);
			listView.setAdapter(adapter);
			imageLoader = new ImageLoader();
						
			
			// Applies the same status and last-page rules as LoadCouponsTask, now to the freshly
			// reset list.
			if (couponResponse != null && "ok".equals(couponResponse.status)) {

				if (couponResponse.data == null
						|| couponResponse.data.length <= 0) {
					listView.removeFooterView(footerView);
				} else {
					if (page >= couponResponse.info.num) {
						listView.removeFooterView(footerView);
					}
					coupons.addAll(Arrays.asList(couponResponse.data));
					adapter.notifyDataSetChanged();
				}

			} else if (couponResponse != null
					&& "no".equals(couponResponse.status)) {
				AppUtils.showToast(CouponListActivity.this,
							couponResponse.message);
			} 

		}
	}


	
	
}
