/*
 * Shows the user's exchanged prizes as a list, filled one server page at a time. LoadRecordsTask
 * posts the uid, the current page and a timestamp, appends the returned records to records, and
 * refreshes ExchangeRecordAdapter, which draws each entry through a recycled view holder. The
 * footer view marks that more pages exist; it is removed when the reply reaches the last page or
 * returns no records. The page and loading fields are shared with the scroll and item-click
 * listeners, which are built from this activity.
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
import com.belvenix.response.ExchangeRecordData_V1;
import com.belvenix.response.ExchangeRecordResponse_V1;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 兑换记录页面
 * 
 */
public class ExchangeRecordActivity extends SwipeBackActivity implements View.OnClickListener {
	Button backButton;
	TextView titleView;
	ExchangeRecordResponse_V1 response;
	View footerView;
	ListView listView;
	ExchangeRecordAdapter adapter;
	/**
	 * 1-based page number sent to the server; it is compared with response.info.num to decide
	 * whether the footer stays.
	 */
	int page;
	/**
	 * Holds every page loaded so far; the adapter reads it directly.
	 */
	List<ExchangeRecordData_V1> records;
	/**
	 * Cleared whenever a reply is handled.
	 */
	boolean loading;
	// item点击事件
	AdapterView.OnItemClickListener itemClickListener = new ExchangeRecordItemClickListener(this);
	View.OnClickListener clickListener = new ExchangeRecordClickListener(this);
	// 滚动监听事件
	AbsListView.OnScrollListener scrollListener = new ExchangeRecordScrollListener(this);

	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_record);
		initView();
		// Loads page 1 once the views and the records list exist.
		new LoadRecordsTask().execute();
	}

	/**
	 * 初始化View
	 */
	public void initView() {
		page = 1;
		loading = false;
		records = new ArrayList<ExchangeRecordData_V1>();
		imageLoader = new ImageLoader();

		backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_exchange_record);
		footerView = LayoutInflater.from(this).inflate(R.layout.message_foot_more, null);
		adapter = new ExchangeRecordAdapter();
		listView = (ListView) findViewById(R.id.listViewExchangeRecord);
		// Added before setAdapter, as older platform versions require; with isSelectable false,
		// taps on the footer do not reach itemClickListener.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(scrollListener);
		listView.setOnItemClickListener(itemClickListener);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonleft:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		}
	}

	class LoadRecordsTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new response object for each request, so values from the previous page do not
			// carry over.
			response = new ExchangeRecordResponse_V1();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return loadRecords(params);
		}

		protected Void loadRecords(Object... params) {
			// time_str is the current time in milliseconds, so every request string differs.
			String postParams = new StringBuilder("uid=").append(Integer.toString(UserPrefs.getUid(ExchangeRecordActivity.this))).append("&page=").append(page).append("&source=yaoyiyao").append("&cflag=").append(UserPrefs.getCflag(ExchangeRecordActivity.this)).append("&time_str=").append(Long.toString(System.currentTimeMillis())).toString();
			String result = ApiHttpUtil.postEncryptedQuery("http://api.shake.example/plugin.php?id=cutv_shake:api_auction_my_gift_v2", postParams);
			ApiHttpUtil.fillFromJson(response, result);
			return null;
		}

		protected void handleRecordsResult(Void result) {
			// Reset for every reply, whatever its status.
			loading = false;
			if (response != null && "ok".equals(response.status)) {
				if (response.data != null && response.data.length > 0) {
					// Example: with info.num 3, pages 1 and 2 keep the footer and page 3 removes
					// it.
					if (page >= response.info.num) {
						listView.removeFooterView(footerView);
					}
					// New records are appended after earlier pages and never replace them.
					records.addAll(Arrays.asList(response.data));
					adapter.notifyDataSetChanged();
				} else {
					// An empty data array removes the footer and shows the nothing-exchanged
					// toast.
					listView.removeFooterView(footerView);
					Toast.makeText(ExchangeRecordActivity.this, "目前您还没有兑换任何奖品哦！", Toast.LENGTH_SHORT).show();
				}
			} else if (response != null && "no".equals(response.status)) {
				AppUtils.showToast(ExchangeRecordActivity.this, response.message);
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			handleRecordsResult((Void) result);
		}

	}

	/**
	 * Adapter
	 * 
	 */
	public class ExchangeRecordAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Counts records only; ListView accounts for the footer itself.
			return records == null ? 0 : records.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the record; callers read the data with
			// records.get(position).
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ExchangeRecordViewHolder holder;
			// A holder is built only for a newly inflated row; a recycled row reuses the holder
			// stored in its tag.
			if (convertView == null) {
				holder = new ExchangeRecordViewHolder();
				convertView = LayoutInflater.from(ExchangeRecordActivity.this).inflate(
						R.layout.exchangerecord_list_item, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.imageViewpic);
				holder.name = (TextView) convertView.findViewById(R.id.textViewName);
				holder.score = (TextView) convertView.findViewById(R.id.textViewScore);
				holder.postStatus = (TextView) convertView.findViewById(R.id.textViewPostStatus);
				convertView.setTag(holder);
			} else {
				holder = (ExchangeRecordViewHolder) convertView.getTag();
			}
			// imageLoader puts the record's image into the icon view, and cur_price fills the
			// score text.
			imageLoader.displayImage(records.get(position).image, holder.icon);
			holder.name.setText(records.get(position).name);
			holder.score.setText(records.get(position).cur_price);
			// The post status is written only when the record has one.
			if (records.get(position).poststatus != null) {
				holder.postStatus.setText(records.get(position).poststatus);
			}
			return convertView;
		}

		public class ExchangeRecordViewHolder {
			public ImageView icon;
			public TextView name;
			public TextView score;
			public TextView postStatus;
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
		// Releases the toast held by AppUtils.
		AppUtils.releaseToast();
	}

}
