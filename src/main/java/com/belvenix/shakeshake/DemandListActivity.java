/*
 * Shows one category's on-demand video list in pages and plays the entry the user taps.
 * LoadListTask posts the category id and current page number, fills the shared response, then
 * appends its data to items and refreshes DemandListAdapter. The scroll listener starts the next
 * page when the list is flung or dragged to its last row while the footer is shown, and the
 * loading flag keeps it to one request at a time. A tap runs PlayUrlTask, which fetches the item's
 * playlist text, cuts out the higher-bandwidth stream address and hands it to the player.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.DemandListData;
import com.belvenix.response.DemandListResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class DemandListActivity extends SwipeBackActivity implements View.OnClickListener {

	Button leftButton;
	TextView titleView;
	ListView listView;
	View footerView;
	DemandListAdapter adapter;
	List<DemandListData> items;
	String title;
	String categoryId; // 请求点播列表的时候带的fid
	/**
	 * One-based page number sent with each list request; it is raised before a request and lowered
	 * again if that request does not come back "ok", so a failed page is asked for again on the
	 * next scroll.
	 */
	int page;
	/**
	 * Guards against overlapping list requests: set before a request starts, cleared in showResult
	 * whether or not it succeeded.
	 */
	boolean loading;
	private ImageLoader imageLoader;
	/**
	 * Shared between LoadListTask's three phases; each task replaces it in onPreExecute, fills it
	 * off the UI thread and reads it back in showResult.
	 */
	DemandListResponse response;
	
	/**
	 * HLS variant-stream tags: the address wanted is the text between the first tag and the second
	 * one that follows it in the returned playlist.
	 */
	String highBitrateTag = "#EXT-X-STREAM-INF:PROGRAM-ID=1, BANDWIDTH=524000";
	String lowBitrateTag = "#EXT-X-STREAM-INF:PROGRAM-ID=1, BANDWIDTH=64000";

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only rows backed by items start playback; the footer would sit at position
			// items.size() and is excluded.
			if (position >= 0 && position <= items.size() - 1) {
				new PlayUrlTask().execute(position);
			}
		}

	};

	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScroll(AbsListView view, int first, int visible, int total) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			int scrollPosition = view.getLastVisiblePosition(); // 最后显示的item位置
			boolean scrollState2 = (scrollState == SCROLL_STATE_FLING // 飞速滚动
					|| scrollState == SCROLL_STATE_TOUCH_SCROLL);
			if (scrollState2) {
				// adapter is the raw adapter, so its count leaves out the footer; with 20 items
				// the load fires when the last visible position is 19 (last item) or 20 (footer).
				if (scrollPosition >= (adapter.getCount() - 1)
						&& footerView.getVisibility() == View.VISIBLE) {
					if (!loading) {
						loading = true;
						page++;
						new LoadListTask().execute();
					}
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demandlist);
		initView();
		new LoadListTask().execute();
	}

	public void initView() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		categoryId = intent.getStringExtra("tid");

		page = 1;
		// Starts as true because onCreate launches the first page right after this, so a scroll
		// before it returns cannot start a second request.
		loading = true;
		imageLoader = new ImageLoader();

		items = new ArrayList<DemandListData>();

		leftButton = (Button) findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(title);
		findViewById(R.id.buttonright).setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView
				.getLayoutParams();
		params.addRule(RelativeLayout.LEFT_OF, R.id.buttonright);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.buttonleft);
		titleView.setLayoutParams(params);
		titleView.setGravity(Gravity.CENTER); // 居中显示

		footerView = LayoutInflater.from(this).inflate(R.layout.message_foot_more, null);

		adapter = new DemandListAdapter();
		listView = (ListView) findViewById(R.id.listViewDemandList);
		// Added before setAdapter and as not selectable, so it shows as a "more" row that does not
		// report clicks.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonleft) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
	}

	class LoadListTask extends AsyncTask<Object, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			response = new DemandListResponse();
		}

		protected Void doInBackground(Object... params) {
			String url = "http://yao.demo-tv.example/plugin.php?id=demo_shake:api_get_tv";
			// Query passed to postEncryptedQuery; the timestamp differs on each call, and page is
			// read here on the background thread after the scroll listener has already raised it.
			String relateUrl = "&source=yaoyiyao&op=tvlist" + "&cflag="
					+ UserPrefs.getCflag(DemandListActivity.this) + "&fid=" + categoryId + "&page="
					+ page + "&time_str=" + Long.toString(System.currentTimeMillis());
			String content = ApiHttpUtil.postEncryptedQuery(url, relateUrl);
			ApiHttpUtil.fillFromJson(response, content);
			return null;
		}

		protected void onPostExecute(Void result) {
			showResult(result);
		}

		protected void showResult(Void result) {
			loading = false;
			// A missing or non-"ok" response undoes the page++ made by the scroll listener, e.g.
			// page 3 failing goes back to 2.
			if (response == null || !"ok".equals(response.status)) {
				page--;
			}
			if (response == null) {
				return;
			}
			if ("ok".equals(response.status)) {
				if (response.data != null && response.data.length > 0) {
					// info.num is taken as the page count: once the page just loaded reaches it,
					// the "more" footer is removed; an "ok" reply with no data removes it as well.
					if (page >= response.info.num) {
						listView.removeFooterView(footerView);
					}
					items.addAll(Arrays.asList(response.data));
					adapter.notifyDataSetChanged();
				} else {
					listView.removeFooterView(footerView);
				}
			} else if ("no".equals(response.status)) {
				// Only a "no" status shows the server's message; any other status is dropped
				// without notice.
				AppUtils.showToast(DemandListActivity.this, response.message);
			}
		}

	}

	class PlayUrlTask extends AsyncTask<Object, Void, Void> {

		String url = null;
		Dialog dialog = null;
		int index = -1;

		protected void onPreExecute() {
			super.onPreExecute();
			dialog = LoadingDialogs.create(DemandListActivity.this);
			dialog.show();
		}

		protected Void doInBackground(Object... params) {
			// Position of the tapped row, passed from onItemClick.
			index = (Integer) params[0];
			url = ApiHttpUtil.postWithLongTimeout(items.get(index).video_info.v);
			return null;
		}

		protected void onPostExecute(Void result) {
			handleUrlResult(result);
		}

		protected void handleUrlResult(Void result) {
			if (dialog != null) {
				dialog.dismiss();
			}
			// Worked case: if the playlist holds the high tag at index 0 and the low tag at index
			// 120, the address is the text from 48 (the tag's length) to 120, trimmed of the line
			// breaks around it; if either tag is absent an error toast is shown instead.
			if (url != null && !"".equals(url) && index != -1) {
				int start = url.indexOf(highBitrateTag);
				int end = url.indexOf(lowBitrateTag, start); 
				if (start != -1 && end != -1) {
					url = url.substring(start + highBitrateTag.length(), end).trim();
					AppUtils.playVideoWithInfo(DemandListActivity.this, url, title, categoryId,
							items.get(index).tid);
				} else {
					AppUtils.showToast(DemandListActivity.this, "视频地址获取失败！");
				}
			} else {
				AppUtils.showToast(DemandListActivity.this, "获取服务器数据错误！");
			}
		}

	}

	public class DemandListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the data object; rows read items directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row keeps its ViewHolder in the tag, so inflation and findViewById only
			// happen for new rows.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(DemandListActivity.this).inflate(
						R.layout.demandlist_item, null);
				holder.picture = (ImageView) convertView.findViewById(R.id.imageViewPic);
				holder.titleView = (TextView) convertView.findViewById(R.id.textViewTitle);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.titleView.setText(items.get(position).subject);
			imageLoader.displayImage(items.get(position).video_info.i, holder.picture);

			return convertView;
		}

		public class ViewHolder {
			public ImageView picture;
			public TextView titleView;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this); // 百度数据统计
		com.tencent.stat.StatService.onResume(this); // 腾讯数据统计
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

}
