/*
 * Shows a paged list of group-buy goods loaded from the server for the store type given in the
 * launch intent, with a title-bar button that opens the user's own orders. onCreate calls initView
 * to reset the paging state and wire up the list, then starts GrouponListTask. That task posts the
 * store type and current page in the background; back on the UI thread it appends the returned
 * items to groupList and refreshes GrouponAdapter. The "more" footer stays attached while pages
 * remain and is removed after the last page or an empty page. Item clicks and scroll events go to
 * separate listener objects built with this activity.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.graphics.Paint;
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
import com.belvenix.ningbo.R;
import com.belvenix.response.GrouponListData;
import com.belvenix.response.GrouponListResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class GrouponActivity extends SwipeBackActivity implements View.OnClickListener {
	Button leftButton;
	Button rightButton;
	TextView titleView;

	ListView listView;
	GrouponListResponse response;
	List<GrouponListData> groupList;
	GrouponAdapter adapter;
	View footerView;

	/**
	 * These listeners are built during field initialisation, before onCreate runs, and each is
	 * given this activity.
	 */
	AdapterView.OnItemClickListener itemClickListener = new GrouponItemClickListener(
			GrouponActivity.this);
	AbsListView.OnScrollListener scrollListener = new GrouponScrollListener(
			GrouponActivity.this);

	/**
	 * loading is cleared whenever a page response is handled. page is the 1-based page number sent
	 * with the next request. type is the store id sent to the server and also passed on to the
	 * orders screen.
	 */
	boolean loading;
	int page;
	int type;

	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupon);
		initView();
		GrouponListTask task = new GrouponListTask();
		task.execute();
	}

	public void initView() {
		// A missing extra falls back to 2. Only 2 and 4 pick a title string; any other value keeps
		// the layout's own title.
		type = getIntent().getIntExtra("type", 2);
		page = 1;
		loading = false;
		imageLoader = new ImageLoader();
		groupList = new ArrayList<GrouponListData>();

		leftButton = (Button) findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);

		rightButton = (Button) findViewById(R.id.buttonright);
		rightButton.setBackgroundResource(R.drawable.myugc_btn);
		rightButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.textviewtitle);
		if (type == 2) {
			titleView.setText(R.string.title_activity_groupon);
		} else if (type == 4) {
			titleView.setText(R.string.title_activity_groupon_first);
		}
		// The footer is inflated without a parent. It is added as non-selectable (false), so taps
		// on it never reach the item click listener, and it is added before setAdapter, which
		// older platform versions require.
		footerView = LayoutInflater.from(this).inflate(
				R.layout.message_foot_more, null);

		adapter = new GrouponAdapter();
		listView = (ListView) findViewById(R.id.listViewGroupon);
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);

		// The orders button is shown only when a stored user id is 0 or more. onResume repeats
		// this check, so logging in elsewhere shows the button when the user returns.
		if (UserPrefs.getUserId(GrouponActivity.this) >= 0) {
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.buttonleft) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (id == R.id.buttonright) {
			// 跳转到我的团购
			Intent launchIntent = new Intent(this, GrouponMyActivity.class);
			// The same store type is forwarded so the orders screen queries the same store.
			launchIntent.putExtra("type", type);
			startActivity(launchIntent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
	}

	class GrouponListTask extends AsyncTask<Object, Object, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A fresh response object is created on each run, so fields from an earlier page
			// cannot carry over into this one.
			response = new GrouponListResponse();
		}

		@Override
		protected Void doInBackground(Object... params) {
			String url = "http://yao.belvenix.com/groupbuy/plugin.php?app=cutv_groupbuy";
			// For example, type 2 and page 1 give "&store_id=2&action=goodslist&page=1", which is
			// posted together with the base URL.
			String query = "&store_id=" + type + "&action=goodslist&page=" + page;
			String json = ApiHttpUtil.postEncryptedQuery(url, query);
			ApiHttpUtil.fillFromJson(response, json);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// 处理服务器返回,数据为空时删除Footer
			loading = false;
			if (response != null && "ok".equals(response.status)) {
				if ((response.data != null) && (response.data.length > 0)) {
					// info.num is compared with the current page: on page 3 with num 3, the footer
					// is removed and the items are still appended.
					if (page >= response.info.num) {
						listView.removeFooterView(footerView);
					}
					// Items are appended rather than replaced, so earlier pages stay in the list.
					groupList.addAll(Arrays.asList(response.data));
					adapter.notifyDataSetChanged();
				} else {
					listView.removeFooterView(footerView);
				}
			} else if (response != null && "no".equals(response.status)) {
				AppUtils.showToast(GrouponActivity.this, response.message);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (UserPrefs.getUserId(GrouponActivity.this) >= 0) {
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.GONE);
		}

		// Both analytics services must get matching onResume/onPause calls for session timing.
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

	public class GrouponAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return groupList == null ? 0 : groupList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position itself rather than the data item.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			// Recycled rows reuse the ViewHolder stored in the view tag, which saves repeating the
			// findViewById lookups.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(GrouponActivity.this).inflate(
						R.layout.groupon_listitem, null);
				viewHolder.image = (ImageView) convertView
						.findViewById(R.id.imageViewPic);
				viewHolder.titleView = (TextView) convertView
						.findViewById(R.id.textViewTitle);
				viewHolder.specView = (TextView) convertView
						.findViewById(R.id.textViewSpec);
				viewHolder.priceView = (TextView) convertView
						.findViewById(R.id.textViewPrice);
				viewHolder.salesView = (TextView) convertView
						.findViewById(R.id.textViewSale);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			imageLoader.displayImage(groupList.get(position).default_image,
					viewHolder.image);
			viewHolder.titleView.setText(groupList.get(position).goods_name);
			viewHolder.specView.setText(groupList.get(position).group_price);
			viewHolder.priceView.setText(groupList.get(position).price);
			// The strike-through flag is OR'd into the existing paint flags, so other flags are
			// kept. It is set on every bind because recycled rows reach this code too.
			viewHolder.priceView.getPaint().setFlags(viewHolder.priceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.salesView.setText("已售" + groupList.get(position).ordercount);

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
			public TextView titleView;
			public TextView specView;
			public TextView priceView;
			public TextView salesView;
		}
	}

}
