/*
 * Shows a paged list of activities fetched from the server, appending each page to a ListView.
 * onCreate builds the views and starts ActivityListTask for page 1. The item-click and scroll
 * listeners are separate classes constructed with this activity, while page, loading, activities
 * and the footer are package-visible fields here. Each completed request appends its rows to
 * activities and refreshes the adapter, and the footer is removed once no further page is
 * expected.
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

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.AnimationAdapterWrapper;
import com.belvenix.ningbo.R;
import com.belvenix.response.JoinData;
import com.belvenix.response.JoinResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class JoinActivity extends SwipeBackActivity implements View.OnClickListener {

	Button backButton;
	TextView titleView;
	ListView listView;
	/**
	 * Response of the latest list request; each ActivityListTask replaces it in onPreExecute.
	 */
	JoinResponse response;
	/**
	 * All rows loaded so far across pages, in the order received; the adapter reads from it
	 * directly.
	 */
	List<JoinData> activities;
	ActivityListAdapter adapter;
	View footerView;
	/**
	 * Cleared whenever a page request completes, whatever its result.
	 */
	boolean loading;
	/**
	 * Page number sent with the next request; starts at 1 in initView.
	 */
	int page;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join);
		initView();
		new ActivityListTask().execute();
	}

	public void initView() {
		page = 1;
		loading = false;
		imageLoader = new ImageLoader();
		activities = new ArrayList<JoinData>();
		backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_join);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.message_foot_more, null);
		adapter = new ActivityListAdapter();
		listView = (ListView) findViewById(R.id.listView);
		// The footer is added before setAdapter, which older ListView versions require, and is
		// marked not selectable.
		listView.addFooterView(footerView, null, false);
		// The real adapter is wrapped for item animations; the wrapper gets the list view before
		// it is attached as the list's adapter.
		com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter wrapperAdapter = new AnimationAdapterWrapper(adapter);
		wrapperAdapter.setAbsListView(listView);
		listView.setAdapter(wrapperAdapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.buttonleft:
			this.finish();
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
			break;

		default:
			break;
		}

	}

	class ActivityListTask extends
			AsyncTask<Object, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			response = new JoinResponse();
		}

		@Override
		protected Void doInBackground(Object... params) {
			// Requests activities with status=1 for the current page and stored cflag, plus a
			// millisecond timestamp.
			String query = "&source=yaoyiyao&cflag="
					+ UserPrefs.getCflag(JoinActivity.this) + "&status=1&page=" + page
					+ "&time_str=" + Long.toString(System.currentTimeMillis());
			String str = ApiHttpUtil
					.postEncryptedQuery("http://shake-api.example/plugin.php?id=cutv_shake:api_get_activitylist",
							query);
			ApiHttpUtil.fillFromJson(response, str);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			loading = false;
			if (response != null && "ok".equals(response.status)) {
				if ((response.data != null) && (response.data.length > 0)) {
					// info.num is compared with the current page: with num 3, page 3 removes the
					// footer and page 2 keeps it. An ok reply with no rows removes it as well.
					if (page >= response.info.num) {
						listView.removeFooterView(footerView);
					}
					activities.addAll(Arrays.asList(response.data));
					adapter.notifyDataSetChanged();
				} else {
					listView.removeFooterView(footerView);
				}
			} else if (response != null && "no".equals(response.status)) {
				// A "no" status shows the server message and leaves the footer in place.
				AppUtils.showToast(JoinActivity.this, response.message);
			}
		}
	}

	public class ActivityListAdapter extends BaseAdapter {

		/**
		 * Formats start times as date plus hour:minute in the device's default locale and time
		 * zone.
		 */
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		public ActivityListAdapter() {
		}

		@Override
		public int getCount() {
			return activities == null ? 0 : activities.size();
		}

		/**
		 * Returns the position rather than the JoinData row, so callers must index activities
		 * themselves.
		 */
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
			ViewHolder holder;
			// Rows are recycled: a view is inflated and its child views cached in a ViewHolder tag
			// only when convertView is null.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(JoinActivity.this).inflate(
						R.layout.join_listitem, null);
				holder.picView = (ImageView) convertView
						.findViewById(R.id.imageViewpic);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.textViewName);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.textViewTime);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			imageLoader.displayImage(activities.get(position).ImgUrl, holder.picView);
			holder.nameView.setText(activities.get(position).Subject);
			// StartTime 为秒级时间戳，补 "000" 转为毫秒
			holder.timeView.setText(dateFormat
					.format(Long.valueOf(activities.get(position).StartTime
							+ "000")));
			return convertView;
		}

		public class ViewHolder {
			public ImageView picView;
			public TextView nameView;
			public TextView timeView;
		}
	}

	/**
	 * Both listeners are created during field initialization, before onCreate runs, and initView
	 * attaches them to the list.
	 */
	AdapterView.OnItemClickListener itemClickListener = new JoinItemClickListener(this);

	AbsListView.OnScrollListener scrollListener = new JoinScrollListener(this);

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics resume and pause calls are paired with the activity lifecycle, as on the
		// invite screen.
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
		AppUtils.cancelToast();
	}

}
