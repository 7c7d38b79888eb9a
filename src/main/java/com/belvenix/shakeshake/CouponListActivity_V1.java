/*
 * Shows a paged coupon list whose rows each carry an exchange button, and sends a coupon purchase
 * to the same API. initView builds the views and adapter and then starts ListCouponsTask. That
 * task fetches the current page using the stored cflag and appends the rows, replacing them when
 * the page is 1. An exchange asks for confirmation in showExchangeDialog. ExchangeCouponTask posts
 * the coupon id, cflag and user id, then shows the server's message. The tasks, adapter and
 * listeners share the activity's page, loading, coupons and response fields.
 */
package com.belvenix.shakeshake;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.base.ListAdapterBase;
import com.belvenix.base.ListItemHolder;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.CouponListData;
import com.belvenix.response.CouponListResponse;
import com.belvenix.response.ExchangeCouponResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class CouponListActivity_V1 extends SwipeBackActivity implements View.OnClickListener {


	Button backButton;
	ListView listView;
	SwipeRefreshLayout swipeRefresh;
	CouponListResponse response;
	List<CouponListData> coupons;
	CouponV1Adapter adapter;

	View footerView;
	int page;
	boolean loading;
	InputMethodManager inputMethodManager;
	LayoutInflater layoutInflater;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_couponlist_v1);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		initView();
	}

	public void initView() {
		layoutInflater = LayoutInflater.from(this);
		
		// Paging state is reset before the first load, so ListCouponsTask requests page 1.
		page = 1;
		loading = false;
		coupons = new ArrayList<CouponListData>();
		
		backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_coupon);
		
		footerView = LayoutInflater.from(this).inflate(R.layout.message_foot_more, null);
		// The adapter is handed the coupons list that ListCouponsTask later clears and fills,
		// along with the row layout used for each coupon.
		adapter = new CouponV1Adapter(coupons, this, R.layout.coupon_list_item_v1);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
		// A non-selectable footer shows that more rows may follow; it is removed once the last
		// page arrives or a page comes back empty.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		
		
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		swipeRefresh.setOnRefreshListener(refreshListener);
		swipeRefresh.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		
		// The first load starts only after every view it touches has been assigned above.
		new ListCouponsTask().execute();
	}
	
	
	/**
	 * Builds a confirmation dialog for one coupon; the positive button's listener is given both
	 * this activity and the coupon, and the negative button gets a separate cancel listener.
	 */
	final void showExchangeDialog(CouponListData coupon) {
		AlertDialog.Builder adb = new AlertDialog.Builder(CouponListActivity_V1.this);
		adb.setTitle(R.string.exchangecoupon_title);
		// The message embeds the coupon's credit value, so the user sees the cost before
		// confirming.
		adb.setMessage("本次兑换将消费"+ coupon.credit +"积分！");
		adb.setPositiveButton(R.string.exchange_yes, new CouponListV1ExchangeConfirmListener(this, coupon));
		adb.setNegativeButton(R.string.exchange_no, new CouponListV1CancelListener(this));
		adb.create().show();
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
	
	
	/**
	 * Initialized during construction, before onCreate, so initView can register these listeners.
	 */
	SwipeRefreshLayout.OnRefreshListener refreshListener = new CouponListV1RefreshListener(this);
	
	
	AdapterView.OnItemClickListener itemClickListener = new CouponListV1ItemClickListener(this);
	
	AbsListView.OnScrollListener scrollListener = new CouponListV1ScrollListener(this);
	
	/**
	 * Fetches the current page in the background, then updates the list on the UI thread; the
	 * result is always null because the data lands in the shared response field.
	 */
	class ListCouponsTask extends AsyncTask {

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

			// A new response object for each run keeps stale status or data from an earlier reply
			// from being read.
			response = new CouponListResponse();
		}

		protected Void requestPage(Object... params) {
			
			String postData = "&action=list&cflag="
					+ UserPrefs.getCflag(CouponListActivity_V1.this) + "&page="
					+ page;
			
			String rtnString = ApiHttpUtil.postEncryptedQuery("http://shake.example/plugin.php?id=cutv_shake:api_get_coupons", postData);
			ApiHttpUtil.fillFromJson(response, rtnString);
			return null;
		}

		protected void handleResult(Void result) {
			swipeRefresh.setRefreshing(false);
			loading = false;

			if (response != null && "ok".equals(response.status)) {

				if (response.data == null || response.data.length <= 0) {
					listView.removeFooterView(footerView);
				} else {
					// With page 2 and info.num 2, the footer is removed, yet the page's rows are
					// still added.
					if (page >= response.info.num) {
						listView.removeFooterView(footerView);
					}
					// Clearing on page 1 makes a reload from the first page replace the rows
					// instead of duplicating them.
					if (page==1) coupons.clear();
					coupons.addAll(Arrays.asList(response.data));
					adapter.notifyDataSetChanged();
				}

			} else if (response != null && "no".equals(response.status)) {
				// Any status other than "ok" or "no", including a missing one, leaves the list
				// unchanged apart from stopping the spinner.
				AppUtils.showToast(CouponListActivity_V1.this, response.message);
			} 

		}
	}
	
	/**
	 * Posts one coupon purchase while a blocking loading dialog is shown; the caller must pass the
	 * coupon id as a String in the first execute argument.
	 */
	class ExchangeCouponTask extends AsyncTask {

		ExchangeCouponResponse exchangeResponse;
		Dialog loadingDialog;
		
		@Override
		protected Object doInBackground(Object... params) {
			return this.requestExchange(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			this.handleExchangeResult((Void) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			exchangeResponse = new ExchangeCouponResponse();
			loadingDialog = LoadingDialogs.create(CouponListActivity_V1.this);
			loadingDialog.show();
		}

		protected Void requestExchange(Object... params) {
			
			// With id "42" and uid 7, this yields "&action=couponsbuy&id=42&cflag=<cflag>&uid=7";
			// a non-String first argument fails the cast, and no arguments fail the index.
			String postData = "&action=couponsbuy"
					+ "&id=" + (String)params[0]
					+ "&cflag=" + UserPrefs.getCflag(CouponListActivity_V1.this)
					+ "&uid=" + Integer.toString(UserPrefs.getUid(CouponListActivity_V1.this));
			
			 
			// Uses the same endpoint as the list request; only the action value in postData tells
			// the two apart.
			String rtnString = ApiHttpUtil.postEncryptedQuery("http://shake.example/plugin.php?id=cutv_shake:api_get_coupons", postData);
			ApiHttpUtil.fillFromJson(exchangeResponse, rtnString);
			return null;
		}

		protected void handleExchangeResult(Void result) {
			
			// The dialog closes first, so it never stays open, whatever the reply.
			loadingDialog.dismiss();
			
			// Both "ok" and "no" show the server's message unchanged; the list is not reloaded
			// here, so stock and availability stay as last fetched.
			if (exchangeResponse != null && "ok".equals(exchangeResponse.status)) {

				AppUtils.showToast(CouponListActivity_V1.this, exchangeResponse.message);
				
			} else if (exchangeResponse != null && "no".equals(exchangeResponse.status)) {
				AppUtils.showToast(CouponListActivity_V1.this, exchangeResponse.message);
			}

		}
	}
	
	
	public class CouponV1Adapter extends ListAdapterBase<CouponListData> {
		final CouponListActivity_V1 activity = CouponListActivity_V1.this;

		public CouponV1Adapter(List list, Context mContext, int layoutId) {
			super(list, mContext, layoutId);
		}
		
		@Override
		public void bindItem(ListItemHolder viewHolder, CouponListData coupon) {
			// Chained setters fill the image, name, credit cost and stock of one row from the
			// coupon being bound.
			viewHolder.setImageUrl(R.id.imageViewpic, coupon.imgurl)
				.setText(R.id.textViewName, coupon.name)
				.setText(R.id.textViewScore, coupon.credit)
				.setText(R.id.textViewStore, coupon.stock);
			
			View tipView = viewHolder.getView(R.id.imageViewEnd);
			Button btn = (Button) viewHolder.getView(R.id.buttonExchange);
			// Each bind replaces the button's listener, so it always carries the coupon now shown
			// in this row.
			btn.setOnClickListener(new CouponListV1ExchangeClickListener(this, coupon));
			
			// Only an isok of exactly "1" enables the exchange; any other value, including null,
			// hides nothing, shows the tip view and disables the button. Both branches set
			// visibility, text and enabled state, so nothing carries over from an earlier bind.
			if ("1".equals(coupon.isok)) {
				tipView.setVisibility(View.GONE);
				btn.setText("兑换");
				btn.setEnabled(true);
			} else {
				tipView.setVisibility(View.VISIBLE);
				btn.setText("已兑完");
				btn.setEnabled(false);
			}
		}
		
	}
	
	
}
