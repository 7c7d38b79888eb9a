/*
 * Lists the users signed up for one event, paging through results from a remote API. onCreate
 * takes the event id from the "Eid" extra; initView resets the paging state and wires up the list,
 * footer and swipe-refresh; then LoadListTask fetches the current page and appends it to items.
 * The scroll and refresh listeners are separate classes given this activity, and they share page,
 * loading, items, adapter and response with the two tasks. RefreshTask reloads page 1 and replaces
 * the list. The footer is removed once a page reaches response.info.num or comes back empty.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.JoinListData;
import com.belvenix.response.JoinListResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class JoinListActivity extends SwipeBackActivity implements View.OnClickListener {
	Button leftButton;
	TextView titleView;
	String titleText = "已报名用户";
	List<JoinListData> items;
	ListView listView;
	ListAdapter adapter;
	JoinListResponse response;
	View footerView;
	/**
	 * page is the 1-based page being loaded; loading marks a request in flight and is set before
	 * the first load and cleared in both tasks' onPostExecute.
	 */
	int page;
	boolean loading;
	private ImageLoader imageLoader;
	private SwipeRefreshLayout refreshLayout;
	private String eid;
	
	/**
	 * Field initialisers run before onCreate, so both listeners exist, holding this activity,
	 * before initView attaches them.
	 */
	AbsListView.OnScrollListener scrollListener = new JoinListScrollListener(this);
	SwipeRefreshLayout.OnRefreshListener refreshListener = new JoinListRefreshListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i=getIntent();
		eid=i.getStringExtra("Eid");
		setContentView(R.layout.activity_joinlist);
		initView();
		loading = true;
		new LoadListTask().execute();
	}

	public void initView() {
		imageLoader=new ImageLoader();
		// Paging starts at page 1. The loading flag is cleared here, and onCreate sets it for the
		// first load.
		page = 1;
		loading = false;
		items = new ArrayList<JoinListData>();
		leftButton = (Button) findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(titleText);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		refreshLayout.setOnRefreshListener(refreshListener);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		findViewById(R.id.buttonright).setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
		p.addRule(RelativeLayout.LEFT_OF, R.id.buttonright);
		p.addRule(RelativeLayout.RIGHT_OF,R.id.buttonleft);
		titleView.setLayoutParams(p);
		titleView.setGravity(Gravity.CENTER);

		footerView = LayoutInflater.from(this).inflate(R.layout.message_foot_more, null);

		adapter = new ListAdapter();
		listView = (ListView) findViewById(R.id.listViewDemandList);
		// The footer is added before setAdapter and as not selectable, so tapping it does nothing.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(scrollListener);
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		
		if(id ==R.id.buttonleft){
			this.finish();
	    	overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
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

	class LoadListTask extends AsyncTask {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// A new response object per page load, so no fields from the previous page carry over.
			response = new JoinListResponse();
		}

		@Override
		protected Void doInBackground(Object... params) {
			final String url ="http://activity-api.example/index.php?m=Api&c=Activity&a=activityuser";
			final String args ="action=activityuser&Eid="+eid+"&page="+page;
			String json = ApiHttpUtil.postEncryptedQuery(url, args);
			ApiHttpUtil.fillFromJson(response, json);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The loading flag, and the spinner of a pull that it blocked meanwhile, are cleared on
			// every outcome, including a failed request.
			loading = false;
			refreshLayout.setRefreshing(false);
			// A failed request for a later page steps page back, e.g. a failed page 3 leaves page
			// 2, so that page is requested again; page 1 is never lowered.
			if ((response == null || !"ok".equals(response.status)) && page > 1) {
				page--;
			}
			if (response != null && "ok".equals(response.status)) {
				if(response.data != null && response.data.length > 0) {
					// Reaching info.num, e.g. page 3 with num 3, is treated as the last page and
					// drops the footer; the rows are still appended.
					if(page >= response.info.num) {
						listView.removeFooterView(footerView);
					}
					items.addAll(Arrays.asList(response.data));
					adapter.notifyDataSetChanged();
				} else {
					// An empty page also drops the footer.
					listView.removeFooterView(footerView);
				}
			} else if (response != null && "no".equals(response.status)) {
				AppUtils.showToast(JoinListActivity.this, response.message);
			}
		}
	}
	class RefreshTask extends AsyncTask {
		Dialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(response == null) {
				response = new JoinListResponse();
			}
			// The response object is reused here, so its status is cleared to keep a stale "ok"
			// from counting if fillFromJson does not set a new one.
			response.status = null;
			
			progressDialog=LoadingDialogs.create(JoinListActivity.this);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Object... params) {
			final String url ="http://activity-api.example/index.php?m=Api&c=Activity&a=activityuser";
			final String args ="action=activityuser&Eid="+eid+"&page=1";
			String json = ApiHttpUtil.postEncryptedQuery(url, args);
			ApiHttpUtil.fillFromJson(response, json);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			System.out.println("joinListData"+items.size());
			loading = false;
			progressDialog.dismiss();
			
			if (response != null && "ok".equals(response.status)) {
				// A successful refresh restarts from page 1.
				page = 1;
				// ListAdapter reads the outer items field, so after the swap the new adapter shows
				// only the refreshed page 1 rows.
				items = new ArrayList<JoinListData>();
				adapter = new ListAdapter();
				listView.setAdapter(adapter);
				if(response.data != null && response.data.length > 0) {
					if(page >= response.info.num) {
						listView.removeFooterView(footerView);
					}
					items.addAll(Arrays.asList(response.data));
					adapter.notifyDataSetChanged();
				} else {
					listView.removeFooterView(footerView);
				}
			} else if (response != null && "no".equals(response.status)) {
				AppUtils.showToast(JoinListActivity.this, response.message);
			}
			// The pull-to-refresh spinner stops only after the result has been handled, on success
			// or failure.
			refreshLayout.setRefreshing(false);
		}
	}

	
	/**
	 * One row per entry in items, using the position as the row id.
	 */
	public class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row view looks up its children once and keeps them in a ViewHolder tag; a
			// recycled row reuses them.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(JoinListActivity.this).inflate(R.layout.activity_joinlistitem, null);
				holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_header);
				holder.nameView = (TextView) convertView.findViewById(R.id.username);
				holder.timeView = (TextView) convertView.findViewById(R.id.time);
				holder.nameLabel = (TextView) convertView.findViewById(R.id.tv_username);
				holder.timeLabel = (TextView) convertView.findViewById(R.id.tv_time);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			
			// The avatar and texts are bound on every call, so a recycled row shows the current
			// user and not the previous one.
			imageLoader.displayImage(items.get(position).avatar,holder.avatarView); 
			holder.nameView.setText(items.get(position).username);
			holder.timeView.setText(items.get(position).create_time);
	
			return convertView;
		}
		public class ViewHolder {
			public TextView nameView;
			public TextView timeView;
			public TextView nameLabel;
			public TextView timeLabel;
			public ImageView avatarView;


		}

	}
}
