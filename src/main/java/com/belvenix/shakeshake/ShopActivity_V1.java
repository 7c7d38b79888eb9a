/*
 * Shows shop items as a list with a load-more footer and pull-to-refresh. initView wires
 * ShopItemAdapter over shopItems along with the footer and the item, scroll and refresh listeners,
 * then ShopV1LoadTask fetches the page named by page. Page 1 replaces the list and later pages
 * append to it; the footer is removed once the last page or an empty page arrives. ShopBuyTask
 * posts one item's tid as an order. Depending on the reply, it opens the exchange screen with the
 * returned detail, shows the server's message, or opens the address screen.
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
import android.view.animation.AnimationUtils;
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
import com.belvenix.response.ShopDetailBuyResponse;
import com.belvenix.response.ShopListData_V1;
import com.belvenix.response.ShopListResponse_V1;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class ShopActivity_V1 extends SwipeBackActivity implements View.OnClickListener {

	Button backButton;
	TextView titleView;
	ListView listView;
	ShopListResponse_V1 response;
	List<ShopListData_V1> shopItems;
	ShopItemAdapter adapter;
	View footerView;
	/**
	 * Starts false and is cleared again whenever a load finishes.
	 */
	boolean loading;
	int page;
	SwipeRefreshLayout.OnRefreshListener refreshListener = new ShopRefreshListener(this);
	
	SwipeRefreshLayout swipeRefresh;
	AdapterView.OnItemClickListener itemClickListener = new ShopV1ItemClickListener(this);
	AbsListView.OnScrollListener scrollListener = new ShopV1ScrollListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_v1);
		initView();
		new ShopV1LoadTask().execute();
	}

	public void initView() {
		page = 1;
		loading = false;
		shopItems = new ArrayList<ShopListData_V1>();

		backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.textviewtitle);
		// Two global flags pick the title, with isShowAd checked first: if it is set, the shop
		// title; if only isVip is set, the v2 title; if neither, the v1 title.
		if (AppUtils.isShowAd) {
			titleView.setText(R.string.title_activity_shop);
		} else if (AppUtils.isVip) {
			titleView.setText(R.string.title_activity_shop_v2);
		} else {
			titleView.setText(R.string.title_activity_shop_v1);
		}
		
		
		// Inflated with a null parent, so the layout params of the XML root are not applied to the
		// footer.
		View footer = LayoutInflater.from(this).inflate(R.layout.message_foot_more, null);
		
		footerView = footer;
		adapter = new ShopItemAdapter(shopItems, ShopActivity_V1.this, R.layout.shop_list_item_v1);
		
		listView = (ListView) findViewById(R.id.listView);
		// false makes the footer unselectable, so taps on it never reach itemClickListener; it is
		// added before setAdapter, which older platform versions require.
		listView.addFooterView(footerView, null, false);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
		
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		swipeRefresh.setOnRefreshListener(refreshListener);
		// The refresh spinner cycles through these four colors.
		swipeRefresh.setColorScheme(android.R.color.holo_blue_bright, 
                android.R.color.holo_green_light, 
                android.R.color.holo_orange_light, 
                android.R.color.holo_red_light);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonleft) {
			finish();
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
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
	
	class ShopV1LoadTask extends AsyncTask<Object, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Each run gets a fresh response, so fields from an earlier page cannot carry into
			// this one.
			response = new ShopListResponse_V1();
		}

		@Override
		protected Void doInBackground(Object... params) {

			// The page value is read on the background thread at the moment the query is built.
			String url = ApiHttpUtil.postEncryptedQuery(
					"http://www.shakepoints.example/plugin.php?id=cutv_shake:api_get_auction_v2",
					"&source=yaoyiyao" + "&cflag="
							+ UserPrefs.getCflag(ShopActivity_V1.this) 
							+ "&page=" + page
							+ "&time_str="
							+ Long.toString(System.currentTimeMillis()));
			
			ApiHttpUtil.fillFromJson(response, url);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Stopping the spinner and clearing loading happen on every result, failures included,
			// so the user can refresh or scroll again.
			swipeRefresh.setRefreshing(false);
			loading = false;
			if (null != response && "ok".equals(response.status)) {
				if (null != response.data && response.data.length > 0) {
					// With num 4, the footer stays for pages 1 to 3 and is removed when page 4
					// loads; removing a footer that is already gone simply returns false.
					if (page >= response.info.num) {
						//最后一页，去掉底部加载更多布局
						listView.removeFooterView(footerView);
					}
					// Clearing on page 1 makes a reload of the first page replace the items rather
					// than duplicate them.
					if (page == 1) {
						shopItems.clear();
					}
					shopItems.addAll(Arrays.asList(response.data));
					adapter.notifyDataSetChanged();
				} else {
					//没有数据，去掉底部加载更多布局
					listView.removeFooterView(footerView);
				}
			} 
			else if (response != null && "no".equals(response.status)) {
				AppUtils.showToast(ShopActivity_V1.this, response.message);
			}
		}
	}
	
	public class ShopItemAdapter extends ListAdapterBase<ShopListData_V1> {
		/**
		 * Gives the per-row listeners access to the outer activity.
		 */
		final ShopActivity_V1 activity = ShopActivity_V1.this;

		public ShopItemAdapter(List list, Context context, int itemViewLayoutId) {
			super(list, context, itemViewLayoutId);
		}

		@Override
		public void bindView(ListItemHolder holder, ShopListData_V1 data) {
			// Chained setters fill the row with the picture from att, the name, the price, the
			// stock and the delivery-type text.
			holder.setImage(R.id.imageViewpic, data.att)
					.setText(R.id.textViewName, data.name)
					.setText(R.id.textViewScore, data.ext_price)
					.setText(R.id.textViewStore, data.stock)
					.setText(R.id.textViewSend, data.gettype);
			
			View ivExchange = holder.findView(R.id.imageViewEnd);
			Button btnExchange = (Button) holder.findView(R.id.buttonExchange);
			// A new listener carrying this row's data is made on every bind, so a recycled row
			// acts on the item it currently shows.
			btnExchange.setOnClickListener(new ShopExchangeClickListener(this, data));
			// Only the exact string "1" enables exchange; any other value, null included, shows
			// the sold-out mark and disables the button.
			if ("1".equals(data.isok)) {
				// 1 表示可以兑换
				ivExchange.setVisibility(View.GONE);
				btnExchange.setText("兑换");
				btnExchange.setEnabled(true);
			} else {
				ivExchange.setVisibility(View.VISIBLE);
				btnExchange.setText("已兑完");
				btnExchange.setEnabled(false);
			}
		}
	}
	
	class ShopBuyTask extends AsyncTask<Object, Void, Void> {
		
		ShopDetailBuyResponse buyResponse;
		
		Dialog progressDialog;
		String tid;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			buyResponse = new ShopDetailBuyResponse();
			progressDialog = LoadingDialogs.create(ShopActivity_V1.this);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Object... params) {
			// params[0] must be the item's tid as a String; it is kept so onPostExecute can pass
			// it on.
			tid = (String) params[0];
			String source = "yaoyiyao";
			String url = ApiHttpUtil.postEncryptedQuery(
					"http://www.shakepoints.example/plugin.php?id=cutv_shake:api_auction_order_car_v2",
					"&source=" + source + "&cflag=" + UserPrefs.getCflag(ShopActivity_V1.this) + "&uid="
							+ UserPrefs.getUserId(ShopActivity_V1.this) + "&tid=" + tid + "&time_str="
							+ Long.toString(System.currentTimeMillis()));
			
			ApiHttpUtil.fillFromJson(buyResponse, url);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			// On "ok", ShopExchangeActivity opens with the returned detail and the tid, sliding in
			// from the right.
			if (buyResponse != null && "ok".equals(buyResponse.status)) {
				// 购买成功的处理
				Intent intent = new Intent(ShopActivity_V1.this, ShopExchangeActivity.class);
				intent.putExtra("detail", buyResponse.data);
				intent.putExtra("tid", tid);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			} else {
				// On "no", the message is shown and the whole list plays the shake animation. The
				// "no_bind_addr" code is checked separately from status, so it can open
				// AddressActivity in addition to that.
				if (buyResponse != null && "no".equals(buyResponse.status)) {
					AppUtils.showToast(ShopActivity_V1.this, buyResponse.message);
					listView.startAnimation(AnimationUtils.loadAnimation(ShopActivity_V1.this, R.anim.shake));
				}
				if ("no_bind_addr".equals(buyResponse.code)) {
					Intent intent = new Intent(ShopActivity_V1.this, AddressActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_left_out);
				}
			}
		}
	}
}
