/*
 * Shows the signed-in user's coupon records as a paged list. onCreate builds the views and starts
 * LoadCouponsTask, which posts the stored cflag, uid and current page off the main thread. Back on
 * the UI thread, the task appends the returned records to the shared coupons list, which
 * CouponAdapter renders row by row. The task only reads page and clears loading each time it
 * finishes, so advancing page and starting later loads happen outside these methods. The list
 * footer means more can be loaded, and it is removed once the last page or an empty result
 * arrives.
 */
package com.belvenix.shakeshake;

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
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.belvenix.ningbo.R;
import com.belvenix.response.MyCouponRecordData;
import com.belvenix.response.MyCouponRecordResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class MyCouponRecordActivity extends SwipeBackActivity implements View.OnClickListener{

	Button backButton;
	TextView titleView;
	ListView listView;

	MyCouponRecordResponse response;
	List<MyCouponRecordData> coupons;
	CouponAdapter adapter;
	View footerView;
	
	/**
	 * One-based page number sent with each request; initView sets it to 1 and onPostExecute
	 * compares it with the server's page count.
	 */
	int page;
	/**
	 * Marks a request in flight; initView sets it to false and each completed load sets it back to
	 * false.
	 */
	boolean loading;
	private ImageLoader imageLoader;


	
	/**
	 * These listeners are built during field initialization, so they already exist when initView
	 * attaches them to the list.
	 */
	AdapterView.OnItemClickListener itemClickListener = new MyCouponRecordItemClickListener(this);
	AbsListView.OnScrollListener scrollListener = new MyCouponRecordScrollListener(this);
	View.OnClickListener clickListener = new MyCouponRecordTagClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycouponrecord);
		initView();
		// initView must run first, because the task reads page and writes into coupons, adapter
		// and footerView.
		new LoadCouponsTask().execute();
	}

	public void initView() {
		page = 1;
		loading = false;
		imageLoader = new ImageLoader();
		coupons = new ArrayList<MyCouponRecordData>();
		
		backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_mycouponrecord);

		// The footer is inflated without a parent; later, removing it is how the screen shows that
		// paging has ended.
		footerView = LayoutInflater.from(MyCouponRecordActivity.this).inflate(R.layout.message_foot_more, null);
		adapter = new CouponAdapter();
		listView = (ListView) findViewById(R.id.listView);
		// Passing false makes the footer unselectable as a list item, and it is added before
		// setAdapter so the list wraps the adapter with footer support.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.buttonleft) {//返回
			MyCouponRecordActivity.this.finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);

		}
	}
	
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * 百度统计接口
		 */
		StatService.onResume(this);
		com.tencent.stat.StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		/**
		 * 百度统计接口
		 */
		StatService.onPause(this);
		com.tencent.stat.StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.releaseToast();
	}

	/**
	 * 会员登录查看卡券记录
	 * @param	cflag		string	cflag
	 * @param	uid			int		用户uid
	 * @param	page		int		页码
	 */
	class LoadCouponsTask extends AsyncTask<Object, Object, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A fresh response object for every run keeps fields from an earlier page out of this
			// result; it is filled on the worker thread and read in onPostExecute.
			response = new MyCouponRecordResponse();
		}

		@Override
		protected Void doInBackground(Object... args0) {
			// Every parameter starts with '&' because the api address already carries a query
			// string.
			String api,params = "";
			
			api = "http://yao.example/plugin.php?id=cutv_shake:api_get_coupons";
			params += "&action=couponslist";
			params += "&cflag=" + UserPrefs.getCflag(MyCouponRecordActivity.this);
			params += "&page=" + page;
			params += "&uid=" + Integer.toString(UserPrefs.getUid(MyCouponRecordActivity.this));
			
			// The blocking network request runs here on the background thread; the JSON text is
			// then parsed into response.
			String json = ApiHttpUtil.postEncryptedQuery(api, params);

			ApiHttpUtil.fillFromJson(response, json);
			
			return null;
		}

		@Override
		protected void onPostExecute(Void asVoid) {
			// loading is cleared before the status is checked, so an error or failed response
			// still permits another load.
			loading = false;
			if (response != null && "ok".equals(response.status) ) {
				if (response.data != null && response.data.length > 0) {
					// For example, page 3 with info.num 3 removes the footer, while page 2 of 3
					// keeps it; the check relies on info being present whenever data is non-empty.
					if (page >= response.info.num) {
						listView.removeFooterView(footerView);
					}
					coupons.addAll(Arrays.asList(response.data));
					adapter.notifyDataSetChanged();
				} else {
					// An empty page ends paging and tells the user that no coupons have been
					// redeemed yet.
					listView.removeFooterView(footerView);
					Toast.makeText(MyCouponRecordActivity.this, "目前您还没有兑换卡券哦！", Toast.LENGTH_SHORT).show();
				}

			} else if (response != null && "no".equals(response.status)) {
				// Any other status leaves the list unchanged; only loading has been reset.
				AppUtils.showToast(MyCouponRecordActivity.this, response.message);
			}
		}
	}
	
	public class CouponAdapter extends BaseAdapter {
		/**
		 * One formatter per adapter, used only from getView on the UI thread; it formats in the
		 * device's default time zone.
		 */
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

		@Override
		public int getCount() {
			return coupons == null ? 0 : coupons.size();
		}

		@Override
		public Object getItem(int position) {
			// This returns the position itself rather than the record; the row data is read from
			// coupons directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows recycled by the ListView reuse their cached holder, which skips the
			// findViewById lookups.
			if(convertView==null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(MyCouponRecordActivity.this).inflate(R.layout.mycoupon_list_item,null);
				holder.icon = (ImageView)convertView.findViewById(R.id.imageViewCouponIMG);
				holder.nameView = (TextView)convertView.findViewById(R.id.textViewName);
				holder.deadlineView = (TextView)convertView.findViewById(R.id.textViewDeadline);
				holder.qrCodeView = (ImageView)convertView.findViewById(R.id.imageViewQRCode);
				holder.codeView = (TextView)convertView.findViewById(R.id.textViewCode);
				holder.statusView = (TextView)convertView.findViewById(R.id.textViewStatus);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			imageLoader.displayImage(coupons.get(position).imgurl, holder.icon);
			holder.nameView.setText(coupons.get(position).name);
			// end_time is in seconds; append "000" to get milliseconds
			holder.deadlineView.setText(dateFormat.format((long)Long.valueOf(coupons.get(position).end_time +"000")));			
			// The tag carries this row's coupon code to the shared clickListener, so one listener
			// can serve every QR image.
			holder.qrCodeView.setTag(coupons.get(position).code);
			holder.qrCodeView.setOnClickListener(clickListener);
			holder.codeView.setText(coupons.get(position).code);
			holder.statusView.setText(coupons.get(position).status);
			
			// Only the exact status text meaning "not used" is shown in orange; any other status,
			// including null, is shown in gray.
			if("未使用".equals(coupons.get(position).status)){
				holder.statusView.setTextColor(getResources().getColor(R.color.orangecolor));
			}else{
				holder.statusView.setTextColor(getResources().getColor(R.color.sgraycolor));
			}
			
			return convertView;
		}
		
		public class ViewHolder {
			public ImageView icon;
			public TextView nameView;
			public TextView deadlineView;
			public ImageView qrCodeView;
			public TextView codeView;
			public TextView statusView;
		}
	}
}
