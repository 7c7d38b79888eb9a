/*
 * Shows the signed-in user's group-buy orders as a paged list, with per-order cancel, pay and
 * confirm-receipt buttons. onCreate builds the views and starts GrouponMyLoadMoreTask, which posts
 * an "orderslist" request for the current page into the shared orderResponse and appends the
 * returned rows to orders for GrouponMyListAdapter to draw. GrouponMyCancelTask and
 * GrouponMyRefundTask post an order action for one order number and, on an "ok" status, start
 * RefreshOrdersTask. That task resets page to 1 and rebuilds the list, adapter and footer from
 * scratch. The fields page, type, loading, orders, orderResponse and footerView are shared by the
 * tasks and the adapter, and are only touched on the UI thread outside doInBackground.
 */
package com.belvenix.shakeshake;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.belvenix.response.GrouponDelteResponse;
import com.belvenix.response.GrouponMyResponse;
import com.belvenix.response.MyGrouponData;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class GrouponMyActivity extends SwipeBackActivity implements
		View.OnClickListener {
	Button backButton;
	TextView titleView;
	/**
	 * Each list task replaces this in onPreExecute, fills it in doInBackground and reads it in
	 * handleResult.
	 */
	GrouponMyResponse orderResponse;
	List<MyGrouponData> orders;
	GrouponMyListAdapter adapter;
	ListView listView;
	View footerView;
	/**
	 * Page number sent with each list request; initView sets it to 1 and RefreshOrdersTask resets
	 * it to 1.
	 */
	int page;
	/**
	 * Read from the "type" intent extra (default 2) and sent as store_id in every request.
	 */
	int type;
	/**
	 * Both list tasks clear this to false when a request finishes.
	 */
	boolean loading;
	private ImageLoader imageLoader;
	/**
	 * Built during field initialization with the activity passed in; initView attaches it to the
	 * list.
	 */
	AdapterView.OnItemClickListener itemClickListener = new GrouponMyItemClickListener(
			this);
	AbsListView.OnScrollListener scrollListener = new GrouponMyScrollListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mygroupon);
		initView();
		// Started only after initView, because its result handler uses listView, adapter, orders
		// and footerView.
		new GrouponMyLoadMoreTask().execute();
	}

	public void initView() {
		type = getIntent().getIntExtra("type", 2);
		page = 1;
		loading = false;
		imageLoader = new ImageLoader();
		orders = new ArrayList<MyGrouponData>();
		backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_grouponmy);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.message_foot_more, null);
		adapter = new GrouponMyListAdapter();
		listView = (ListView) findViewById(R.id.listViewMy);
		// The footer is added before setAdapter, as older ListView versions require; false keeps
		// the footer row from being selectable.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonleft) {
			finish();
			// Plays a slide-out animation in place of the default finish transition.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
	}

	/**
	 * Reads the activity's orders field on every call, so when RefreshOrdersTask swaps in a new
	 * list, the new adapter sees it.
	 */
	public class GrouponMyListAdapter extends BaseAdapter {
		final GrouponMyActivity activity = GrouponMyActivity.this;
		public class ViewHolder {
			public ImageView picture;
			public TextView titleText;
			public TextView arrivalText;
			public TextView dateText;
			public TextView countText;
			public TextView costText;
			public TextView sendStatusText;
			public Button confirmButton;
			public Button buyButton;
		}

		SimpleDateFormat dateFormat = null;

		public GrouponMyListAdapter() {
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return orders == null ? 0 : orders.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the order; callers must look rows up in orders
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * One listener instance serves every row; it finds its row through the Integer position
		 * tag set below.
		 */
		View.OnClickListener confirmClickListener = new GrouponMyOrderClickListener(this);

		View.OnClickListener payClickListener = new GrouponMyPayClickListener(this);

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches child views only for a new row; recycled rows reuse the
			// ViewHolder stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(GrouponMyActivity.this)
						.inflate(R.layout.mygroupon_list_item, null);
				holder.picture = ((ImageView) convertView
						.findViewById(R.id.imageViewPic));
				holder.titleText = ((TextView) convertView
						.findViewById(R.id.textViewTitle));
				holder.arrivalText = ((TextView) convertView
						.findViewById(R.id.textViewArr));
				holder.dateText = ((TextView) convertView
						.findViewById(R.id.textViewDate));
				holder.countText = ((TextView) convertView
						.findViewById(R.id.textViewCount));
				holder.costText = ((TextView) convertView
						.findViewById(R.id.textViewCost));
				holder.sendStatusText = ((TextView) convertView
						.findViewById(R.id.textViewSendStatus));
				holder.confirmButton = ((Button) convertView
						.findViewById(R.id.buttonConfirm));
				holder.buyButton = ((Button) convertView
						.findViewById(R.id.buttonbuy));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			imageLoader.displayImage(orders.get(position).default_image,
					holder.picture);
			holder.titleText.setText(orders.get(position).goods_name);
			// Shows only the first spec entry, so each order needs at least one spec_quantity
			// element, or this throws ArrayIndexOutOfBoundsException.
			holder.arrivalText.setText(orders.get(position).spec_quantity[0].spec);
			// add_time is in seconds; appending "000" turns it into milliseconds
			holder.dateText.setText(dateFormat.format(Long.valueOf(orders
					.get(position).add_time + "000")));
			holder.countText.setText(orders.get(position).spec_quantity[0].qty);
			holder.costText.setText(orders.get(position).totalprice);
			holder.sendStatusText.setText(orders.get(position).statedesc);
			String orderstate = orders.get(position).orderstate;
			// A null or empty state draws grey text, hides both buttons and returns before the
			// tags and listeners are set, so hidden buttons on a recycled row may still hold an
			// older position.
			if ((orderstate == null) || ("".equals(orderstate))) {
				holder.sendStatusText.setTextColor(getResources().getColor(
							R.color.mgraycolor));
				holder.confirmButton.setVisibility(View.INVISIBLE);
				holder.buyButton.setVisibility(View.INVISIBLE);
				return convertView;
			}
			// State "5" gets red status text; every other state gets grey.
			if (orderstate.equals("5")) {
				holder.sendStatusText.setTextColor(Color.parseColor("#FF0000"));
			} else {
				holder.sendStatusText.setTextColor(getResources().getColor(
							R.color.mgraycolor));
			}
			// States "1" and "2" show the confirm button in the cancel style, and only "2" also
			// shows the pay button. For example, "2" shows both buttons and "1" shows just the
			// confirm button.
			if (orderstate.equals("1") || orderstate.equals("2")) {
				holder.confirmButton.setBackgroundResource(R.drawable.mygroupon_dellist_btn);
				holder.confirmButton.setText("取消订单");
				holder.confirmButton.setTextColor(getResources().getColor(R.color.blackcolor));
				holder.confirmButton.setVisibility(View.VISIBLE);
				holder.buyButton.setVisibility(View.INVISIBLE);
				if (orderstate.equals("2")) {
				holder.buyButton.setText("立即支付");
				holder.buyButton.setBackgroundResource(R.drawable.mygroupon_dellist_btn);
				holder.buyButton.setTextColor(getResources().getColor(R.color.blackcolor));
				holder.buyButton.setVisibility(View.VISIBLE);
				}
			} else if (orderstate.equals("4")) {
				// State "4" turns the same confirm button into the confirm-receipt style with red
				// text.
				holder.confirmButton.setBackgroundResource(R.drawable.mygroupon_confirmlist_btn);
				holder.confirmButton.setText("确认收货");
				holder.confirmButton.setTextColor(Color.parseColor("#FF0000"));
				holder.confirmButton.setVisibility(View.VISIBLE);
				holder.buyButton.setVisibility(View.INVISIBLE);
			} else {
				// Any other state hides both buttons.
				holder.confirmButton.setVisibility(View.INVISIBLE);
				holder.buyButton.setVisibility(View.INVISIBLE);
			}
			// The position tag lets the shared click listeners map a button back to its order.
			holder.confirmButton.setTag(Integer.valueOf(position));
			holder.confirmButton.setOnClickListener(confirmClickListener);
			holder.buyButton.setTag(Integer.valueOf(position));
			holder.buyButton.setOnClickListener(payClickListener);
			return convertView;
		}
	}

	/**
	 * Picks the dialog title and message by state; for states other than "1", "2" or "4" neither
	 * is set. The positive button passes both the state and the order number on to
	 * GrouponMyDialogListener.
	 */
	final void showOrderActionDialog(String orderNo, String orderState) {
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		if (orderState.equals("1") || orderState.equals("2")) {
			dlg.setTitle(R.string.deletebuy_title);
			dlg.setMessage("确定取消此商品订单？");
		} else if (orderState.equals("4")) {
			dlg.setTitle(R.string.confirmbuy_title);
			dlg.setMessage("确认收货,可返还积分！");
		}
		dlg.setPositiveButton(R.string.exchange_yes, new GrouponMyDialogListener(this,
				orderState, orderNo));
		dlg.setNegativeButton(R.string.exchange_no, new GrouponMyDismissListener(this));
		dlg.create().show();
	}

	/**
	 * Posts the "ordersok" action for the order number in params[0] behind a loading dialog, then
	 * refreshes the list on success.
	 */
	class GrouponMyRefundTask extends
			AsyncTask<Object, Void, Void> {
		GrouponDelteResponse response;
		Dialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A fresh response each run gives fillFromJson an empty object to fill, so no status
			// is left over from an earlier run.
			response = new GrouponDelteResponse();
			progressDialog = LoadingDialogs.createLoadingDialog(
					GrouponMyActivity.this);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Object... params) {
			return sendRequest(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			handleResult(result);
		}

		protected Void sendRequest(Object... params) {
			String url = "http://shop.example/groupbuy/plugin.php?app=cutv_groupbuy";
			// params[0] must be the order number; uid comes from UserPrefs at the time of the
			// request.
			String body = "&store_id=" + type + "&action=ordersok" + "&device=android" + "&order_no=" + params[0] + "&uid="
					+ Integer.toString(UserPrefs.getUid(GrouponMyActivity.this));
			String result = ApiHttpUtil.postEncryptedQuery(url, body);
			ApiHttpUtil.fillFromJson(response, result);
			return null;
		}

		protected void handleResult(Void result) {
			// The dialog is dismissed before the status check, so it closes on every outcome.
			progressDialog.dismiss();
			// Status "ok" starts a full refresh and shows the server message; "no" shows only the
			// message; any other status does nothing more.
			if ((response != null) && ("ok".equals(response.status))) {
				new RefreshOrdersTask().execute();
				AppUtils.showToast(GrouponMyActivity.this, response.message);
			} else if ((response != null) && ("no".equals(response.status)))
				AppUtils.showToast(GrouponMyActivity.this, response.message);
		}
	}

	/**
	 * Same flow as GrouponMyRefundTask, but it posts the "ordersdelete" action.
	 */
	class GrouponMyCancelTask extends
			AsyncTask<Object, Void, Void> {
		GrouponDelteResponse response;
		Dialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			response = new GrouponDelteResponse();
			progressDialog = LoadingDialogs.createLoadingDialog(
					GrouponMyActivity.this);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Object... params) {
			return sendRequest(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			handleResult(result);
		}

		protected Void sendRequest(Object... params) {
			String url = "http://shop.example/groupbuy/plugin.php?app=cutv_groupbuy";
			String body = "&store_id=" + type + "&action=ordersdelete" + "&device=android" + "&order_no=" + params[0] + "&uid="
					+ Integer.toString(UserPrefs.getUid(GrouponMyActivity.this));
			String result = ApiHttpUtil.postEncryptedQuery(url, body);
			ApiHttpUtil.fillFromJson(response, result);
			return null;
		}

		protected void handleResult(Void result) {
			progressDialog.dismiss();
			if ((response != null) && ("ok".equals(response.status))) {
				new RefreshOrdersTask().execute();
				AppUtils.showToast(GrouponMyActivity.this, response.message);
			} else if ((response != null) && ("no".equals(response.status)))
				AppUtils.showToast(GrouponMyActivity.this, response.message);
		}
	}

	/**
	 * Reloads the first page and replaces everything shown, used after an order action succeeds.
	 */
	private class RefreshOrdersTask extends
			AsyncTask<Object, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			orderResponse = new GrouponMyResponse();
			// Reset before the background request so that the request asks for page 1.
			page = 1;
		}

		@Override
		protected Void doInBackground(Object... params) {
			return sendRequest(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			handleResult(result);
		}

		protected Void sendRequest(Object... params) {
			String url = "http://shop.example/groupbuy/plugin.php?app=cutv_groupbuy";
			String body = "&store_id=" + type + "&action=orderslist" + "&device=android" + "&page=" + page + "&uid="
					+ Integer.toString(UserPrefs.getUid(GrouponMyActivity.this));
			String result = ApiHttpUtil.postEncryptedQuery(url, body);
			ApiHttpUtil.fillFromJson(orderResponse, result);
			return null;
		}

		protected void handleResult(Void result) {
			loading = false;
			// A new list and adapter drop all old rows. The footer is removed and re-added so it
			// appears once, even if an earlier load had removed it.
			orders = new ArrayList<MyGrouponData>();
			adapter = new GrouponMyListAdapter();
			listView.removeFooterView(footerView);
			listView.addFooterView(footerView, null, false);
			listView.setAdapter(adapter);
			if ((orderResponse == null)
					|| (!("ok".equals(orderResponse.status)))) {
				// Any non-"ok" result hides the whole list; only a "no" status also shows a
				// message.
				listView.setVisibility(View.GONE);
				if ((orderResponse != null)
						&& ("no".equals(orderResponse.status))) {
					AppUtils.showToast(GrouponMyActivity.this,
							orderResponse.message);
				}
			} else {
					if ((orderResponse.data == null) || (orderResponse.data.length <= 0)) {
						listView.removeFooterView(footerView);
					} else {
						// Drops the footer once page reaches info.num: with num 3, page 3 removes
						// it, while page 1 keeps it.
						if (page >= orderResponse.info.num)
							listView.removeFooterView(footerView);
						orders.addAll(Arrays
								.asList(orderResponse.data));
						adapter.notifyDataSetChanged();
					}
			}
		}
	}

	/**
	 * Appends the current page to the existing orders without resetting page or replacing the
	 * adapter.
	 */
	class GrouponMyLoadMoreTask extends
			AsyncTask<Object, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			orderResponse = new GrouponMyResponse();
		}

		@Override
		protected Void doInBackground(Object... params) {
			return sendRequest(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			handleResult(result);
		}

		protected Void sendRequest(Object... params) {
			String url = "http://shop.example/groupbuy/plugin.php?app=cutv_groupbuy";
			String body = "&store_id=" + type + "&action=orderslist" + "&device=android" + "&page=" + page + "&uid="
					+ Integer.toString(UserPrefs.getUid(GrouponMyActivity.this));
			String result = ApiHttpUtil.postEncryptedQuery(url, body);
			ApiHttpUtil.fillFromJson(orderResponse, result);
			return null;
		}

		protected void handleResult(Void result) {
			loading = false;
			if ((orderResponse == null)
					|| (!("ok".equals(orderResponse.status)))) {
				// A failed load hides the list even if earlier pages are already shown.
				listView.setVisibility(View.GONE);
				if ((orderResponse != null)
						&& ("no".equals(orderResponse.status))) {
					AppUtils.showToast(GrouponMyActivity.this,
							orderResponse.message);
				}
			} else if ((orderResponse.data != null)
					&& (orderResponse.data.length > 0)) {
					if (page >= orderResponse.info.num)
						listView.removeFooterView(footerView);
					orders.addAll(Arrays
							.asList(orderResponse.data));
					adapter.notifyDataSetChanged();
			} else {
				// An "ok" reply with no data means there is nothing more to load, so the footer is
				// removed.
				listView.removeFooterView(footerView);
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each of the two analytics StatService classes gets matching onResume and onPause calls.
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
		// Releases the toast held by AppUtils when the activity is destroyed.
		AppUtils.releaseToast();
	}
}
