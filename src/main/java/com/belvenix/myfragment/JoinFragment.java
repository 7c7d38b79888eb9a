/*
 * Shows a paged list of activities from the server, with pull-to-refresh and loading of further
 * pages when the list is scrolled to its end. page, loading, response and joinList are shared with
 * the scroll, refresh and item-click helper classes. Every start path sets loading first, and
 * JoinLoadTask clears it when done. Page 1 replaces the list, later pages append to it, and the
 * footer row is dropped once the last page or an empty page arrives.
 */
package com.belvenix.myfragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

public class JoinFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	JoinResponse response;
	ListView listView;
	JoinAdapter adapter;
	List<JoinData> joinList;
	/**
	 * One-based page number sent with each request. The scroll listener raises it and a refresh
	 * resets it to 1.
	 */
	int page;
	/**
	 * True while a JoinLoadTask is pending or running. It stops refresh and scroll from starting a
	 * second load.
	 */
	boolean loading = false;
	View footerView;
	private ImageLoader imageLoader;
	FragmentActivity activity;
	private Context context;
	private SwipeRefreshLayout swipeRefresh;
  /**
   * Held so the listener classes can start activities for result through this fragment.
   */
  Fragment self = this;
  
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		context = getActivity();
		view = inflater.inflate(R.layout.activity_join2, container,
				false);
		initViews(view);
		// Set after initViews, which resets it to false, so a pull or scroll during the first load
		// does not start another.
		loading = true;
		new JoinLoadTask().execute();
		return view;
	}

	/*
	 * 初始化控件
	 */
	public void initViews(View view) {
		page = 1;
		loading = false;
		imageLoader = new ImageLoader();
		joinList = new ArrayList<JoinData>();
		activity = getActivity();
		swipeRefresh = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_refresh);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
    footerView = LayoutInflater.from(activity).inflate(
        R.layout.message_foot_more, null);
		adapter = new JoinAdapter();
		listView = (ListView) view.findViewById(R.id.listView);
		// The footer is not selectable and sits after the items, so item positions match joinList
		// indices.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
	}

	AdapterView.OnItemClickListener itemClickListener = new JoinItemClickListener(this);

	AbsListView.OnScrollListener scrollListener = new JoinScrollListener(this);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every request code, including the 1 used by the item click listener, falls to the empty
		// default.
		switch (requestCode) {
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppUtils.releaseToast();
	}

	/*
	 * 获取数据
	 */
	class JoinLoadTask extends AsyncTask<Object, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Each load fills a new response object. The scroll listener reads its info.num to
			// decide whether another page exists.
			response = new JoinResponse();
		}

		@Override
		protected Void doInBackground(Object... params) {
			String url = "http://app-api.example/plugin.php?id=cutv_shake:api_get_activitylist";
			// The current time is added to every request, so no two parameter strings are the
			// same.
			String paramstr = "&source=yaoyiyao&cflag="
					+ UserPrefs.getCflag(activity) + "&status=1" + "&page=" + page
					+ "&time_str=" + Long.toString(System.currentTimeMillis());
			String json = ApiHttpUtil.fetchWithCache(url, paramstr, activity,
					"JoinActivity");
			ApiHttpUtil.fillFromJson(response, json);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			loading = false;
			swipeRefresh.setRefreshing(false);
			if (response != null && "ok".equals(response.status)) {
				if (response.data != null && response.data.length > 0) {
					// info.num acts as the last page number. With num 3, pages 1 and 2 keep the
					// footer and page 3 removes it, after which the scroll listener stops asking
					// for more.
					if (page >= response.info.num) {
						listView.removeFooterView(footerView);
					}
					// A refresh sets page back to 1, so its result replaces the list instead of
					// being appended to it.
					if (page == 1) {
						joinList.clear();
					}
					joinList.addAll(Arrays.asList(response.data));
					adapter.notifyDataSetChanged();
				} else {
					listView.removeFooterView(footerView);
				}
			} else if (response != null && "no".equals(response.status)) {
				AppUtils.showToast(activity, response.message);
			}
		}
	}

	/*
	 * 活动列表 adapter
	 */
	public class JoinAdapter extends BaseAdapter {
		// 时间
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		@Override
		public int getCount() {
			return null == joinList ? 0 : joinList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the JoinData. Callers read joinList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			JoinViewHolder holder = null;
			if (convertView == null) {
				holder = new JoinViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.join_listitem, null);
				holder.image = (ImageView) convertView
						.findViewById(R.id.imageViewpic);
				holder.name = (TextView) convertView
						.findViewById(R.id.textViewName);
				holder.time = (TextView) convertView
						.findViewById(R.id.textViewTime);
				holder.posIcon = (ImageView) convertView
						.findViewById(R.id.posIcon);
				holder.address = (TextView) convertView
						.findViewById(R.id.address);
				holder.renqiValue = (TextView) convertView
						.findViewById(R.id.renqiValue);
				holder.renqi = (TextView) convertView.findViewById(R.id.renqi);
				holder.baoming = (TextView) convertView
						.findViewById(R.id.baoming);
				// The layout's original label and background are saved once per inflated row. This
				// lets a recycled row that was greyed out for another status be restored.
				holder.baomingText = holder.baoming.getText();
				holder.baomingBg = holder.baoming.getBackground() == null ? null
						: holder.baoming.getBackground().getConstantState();

				convertView.setTag(holder);
			} else {
				holder = (JoinViewHolder) convertView.getTag();
			}
			imageLoader.displayImage(joinList.get(position).ImgUrl,
					holder.image);
			holder.name.setText(joinList.get(position).Subject);
			// 秒级时间戳补成毫秒
			String timeValue = String
					.valueOf(joinList.get(position).StartTime)
					+ "000";

			// For example, a StartTime of 12345 becomes 12345000, parsed as a long count of
			// milliseconds.
			holder.time.setText(time.format(Long.valueOf(timeValue)));
			holder.address.setText(joinList.get(position).Addr);
			holder.renqiValue.setText(joinList.get(position).readnum);
			// Status "0" and "-1" get a grey background and a fixed label. Any other value
			// restores the saved label and background.
			if ("0".equals(joinList.get(position).Status)) {
				holder.baoming.setText("活动结束");
				holder.baoming.setBackgroundColor(getResources().getColor(
						R.color.bg_grey_3));
			}
			else if ("-1".equals(joinList.get(position).Status)) {
				holder.baoming.setText("即将开始");
				holder.baoming.setBackgroundColor(getResources().getColor(
						R.color.bg_grey_3));
			} else {
				holder.baoming.setText(holder.baomingText);
				holder.baoming.setBackgroundDrawable(holder.baomingBg == null ? null
						: holder.baomingBg.newDrawable(getResources()));
			}
			return convertView;
		}

		public class JoinViewHolder {
			public ImageView image;
			public TextView name;
			public TextView renqi;
			public TextView renqiValue;
			public TextView time;
			public ImageView posIcon;
			public TextView address;
			public TextView baoming;
			public CharSequence baomingText;
			public Drawable.ConstantState baomingBg;
		}
	}

	@Override
	public void onRefresh() {
		// Ignored while a load is running. The spinner then waits for that load's onPostExecute to
		// stop it.
		if (!loading) {
			page = 1;
			loading = true;
			// The load starts 500 ms later on this thread's Handler, through RefreshRunnable.
			new Handler().postDelayed(new RefreshRunnable(this), 500);
		}
	}
	
}
