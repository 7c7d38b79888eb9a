/*
 * Shows a pull-to-refresh list of posts fetched from a remote endpoint, with a title, author and
 * time on each row. onCreate builds the views and starts LoadListTask, which appends one page to
 * the shared items list. RefreshListTask instead resets page to 1 and swaps in a new list and
 * adapter; it starts when the comment screen returns an "ok" status. Both tasks write the shared
 * response field on the background thread and read it back in onPostExecute. The loading flag
 * stays true from startup until a task's result is shown, so onRefresh does nothing meanwhile. The
 * footer is removed once page reaches response.info.num or a page comes back empty.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.MicroCommunityListData;
import com.belvenix.response.MicroCommunityListResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class HappyShakeActivity extends SwipeBackActivity implements
	SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {

	Button buttonLeft,buttonRight;
	ListView listView;
	TextView titleView;
	/**
	 * ItemAdapter reads this field on every call, so after the list is replaced the adapter reads
	 * the new list.
	 */
	List<MicroCommunityListData> items;
	ItemAdapter adapter;
	View footerView;
	/**
	 * True while a load is in flight or pending; it is set in initView and onRefresh and cleared
	 * only in the tasks' showResult.
	 */
	boolean loading;
	/**
	 * Sent as the page number in each request and compared with response.info.num to decide
	 * whether the footer stays.
	 */
	int page;
	MicroCommunityListResponse response;
	/**
	 * Passed as the "id" extra to CommentActivity; the list queries put their own literal fid=310
	 * in the query string instead of reading this field.
	 */
	String fid;
	SwipeRefreshLayout swipeRefresh;
	
	/**
	 * Field initializers run when the activity is constructed, before onCreate, so this listener
	 * and scrollListener are already set when initView attaches them.
	 */
	AdapterView.OnItemClickListener itemClickListener = new HappyShakeItemClickListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_microcommunitylist);
		initView();
		// The first page loads without a dialog, and onRefresh is ignored until this task's
		// showResult clears loading.
		new LoadListTask().execute();
	}

	public void initView(){
		fid = "310";
		page=1;
		loading = true;
		items = new ArrayList<MicroCommunityListData>();
		buttonLeft = (Button) findViewById(R.id.buttonleft);
		buttonLeft.setVisibility(View.VISIBLE);
		buttonLeft.setOnClickListener(this);
		buttonRight = (Button) findViewById(R.id.buttonright);
		buttonRight.setVisibility(View.VISIBLE);
		buttonRight.setBackgroundResource(R.drawable.comment_btn);
		buttonRight.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText("欢乐摇");
		footerView = LayoutInflater.from(this).inflate(R.layout.message_foot_more, null);

		adapter = new ItemAdapter();
		listView = (ListView) findViewById(R.id.listView);
		// The footer is added as not selectable, so taps on it do not reach the item click
		// listener; the tasks remove it when no further pages remain.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
		
		//下拉刷新
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorScheme(android.R.color.holo_blue_bright, 
				android.R.color.holo_green_light, 
				android.R.color.holo_orange_light, 
				android.R.color.holo_red_light);
	}

	AbsListView.OnScrollListener scrollListener = new HappyShakeScrollListener(this);
		
		//下拉刷新
		@Override
		public void onRefresh() {
			// Pulls made while a load is still running are dropped; otherwise the actual reload is
			// left to HappyShakeRefreshRunnable after 300 ms.
			if(!loading){
				loading = true;
				// The Handler is created on the UI thread, so the delayed runnable also runs on
				// the main looper.
				Handler han = new Handler();
				han.postDelayed(new HappyShakeRefreshRunnable(this), 300);
			}
		}
	
	public class ItemAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The count is null-safe, so the list shows no rows if items is unset.
			return items==null?0:items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than a row object, so code that needs row data
			// has to index items directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder;
			// View holder pattern: the three findViewById lookups happen once per inflated row,
			// and recycled rows reuse the holder stored in the tag.
			if(convertView==null){
				holder = new ItemViewHolder();
				convertView = LayoutInflater.from(HappyShakeActivity.this).inflate(R.layout.microcommunitylist_list_item, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.textViewTitle);
				holder.nameView = (TextView) convertView.findViewById(R.id.textViewName);
				holder.timeView = (TextView) convertView.findViewById(R.id.textViewTime);
				convertView.setTag(holder);
			}else{
				holder = (ItemViewHolder) convertView.getTag();
			}
			//标题
			holder.titleView.setText(items.get(position).title);
			//圈子发表者
			if(items.get(position).nickname!=null){
				holder.nameView.setText(items.get(position).nickname);
			}else{
				holder.nameView.setText(items.get(position).username);
			}
			//圈子发表时间
			holder.timeView.setText(items.get(position).dateline);
			return convertView;
		}

		public class ItemViewHolder{
			public TextView titleView;
			public TextView nameView;
			public TextView timeView;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.buttonleft:
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				break;
			case R.id.buttonright:
				// A negative uid counts as logged out, so the user is sent to LoginActivity
				// instead of the comment screen.
				if(UserPrefs.getUid(this) < 0){
					AppUtils.showToast(this, "请先登录才能发帖！");
					Intent intent = new Intent(this,LoginActivity.class);
					startActivity(intent);
					this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}else{
					Intent intent = new Intent(this,CommentActivity.class);
					intent.putExtra("id", fid);
					// Request code 1 is the one onActivityResult matches to reload the list.
					startActivityForResult(intent, 1);
					this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 0 equals Activity.RESULT_CANCELED, so a cancelled comment screen causes no reload.
		if(resultCode==0){
			return;
		}
		switch(requestCode){
			case 1:
				// Only an "ok" value in the returned status extra triggers a reload from page 1.
				if(data!=null && "ok".equals(data.getExtras().getString("status"))){
					new RefreshListTask().execute();
				}
				break;
		}
	}
	
	//重新加载第一页
	class RefreshListTask extends AsyncTask<Object, Void, Void> {

		Dialog progressDialog;

		@Override
		protected Void doInBackground(Object... params) {
			return fetchList(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			showResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = LoadingDialogs.createLoadingDialog(HappyShakeActivity.this);
			progressDialog.show();
			response = new MicroCommunityListResponse();
			// Resetting page here, on the UI thread before doInBackground runs, makes the request
			// ask for page 1.
			page=1;
		}

		protected Void fetchList(Object... params) {
			String url = "http://yao.belvenix.com/plugin.php?id=cutv_shake:api_get_weiba";
			String queryString = "&source=yaoyiyao&cflag="+UserPrefs.getCflag(HappyShakeActivity.this)+"&page="+page+"&fid=310&op=listthread";
			String jsonStr = ApiHttpUtil.postEncryptedQuery(url, queryString);
			// Fills the fresh response created in onPreExecute, which showResult then reads back
			// on the UI thread.
			ApiHttpUtil.fillFromJson(response, jsonStr);
			return null;
		}

		protected void showResult(Void result) {
			progressDialog.dismiss();
			swipeRefresh.setRefreshing(false);
			loading = false;
			// A new list and adapter drop every row loaded before, even when the request did not
			// return "ok".
			items = new ArrayList<MicroCommunityListData>();
			adapter = new ItemAdapter();
			// Removing and then re-adding leaves exactly one footer, whether or not an earlier
			// load had removed it.
			listView.removeFooterView(footerView);
			listView.addFooterView(footerView, null, false);
			listView.setAdapter(adapter);
			if (response != null
					&& "ok".equals(response.status)) {
				if (response.data != null && response.data.length > 0) {
					// For example, page 1 with info.num 1 removes the footer, while page 1 with
					// info.num 3 keeps it for further pages.
					if (page >= response.info.num) {
						listView.removeFooterView(footerView);
					}
					items.addAll(Arrays.asList(response.data));
					adapter.notifyDataSetChanged();
				} else {
					listView.removeFooterView(footerView);
				}
			} else if(response != null
					&& "no".equals(response.status)){
				// A "no" status shows the server's message; any other status leaves the list empty
				// with no message.
				AppUtils.showToast(HappyShakeActivity.this,  response.message);
			}

		}
	}
	
	class LoadListTask extends AsyncTask<Object, Void, Void> {
		@Override
		protected Void doInBackground(Object... params) {
			return fetchList(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			showResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only the response is replaced; page and items are not reset, so this task's rows are
			// appended to what is already shown.
			response = new MicroCommunityListResponse();
		}

		protected Void fetchList(Object... params) {
			String url = "http://yao.belvenix.com/plugin.php?id=cutv_shake:api_get_weiba";
				String queryString = "&source=yaoyiyao&cflag="+UserPrefs.getCflag(HappyShakeActivity.this)+"&page="+page+"&fid=310&op=listthread";
				String jsonStr = ApiHttpUtil.postEncryptedQuery(url, queryString);
				ApiHttpUtil.fillFromJson(response, jsonStr);
			return null;
		}

		protected void showResult(Void result) {
			// Unlike RefreshListTask, no dialog is dismissed, and the existing adapter is only
			// notified after rows are appended.
			loading = false;
			swipeRefresh.setRefreshing(false);
			if (response != null && "ok".equals(response.status)) {
				if(null!=response.data && response.data.length > 0){
					if (page >= response.info.num) {
						listView.removeFooterView(footerView);
					}
					items.addAll(Arrays.asList(response.data));
					adapter.notifyDataSetChanged();
				}else{
					listView.removeFooterView(footerView);
				}
			} else if(response != null
					&& "no".equals(response.status)){
				AppUtils.showToast(HappyShakeActivity.this,  response.message);
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same pair of analytics calls is made in onResume and onPause, so each resume is
		// matched by a pause.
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

}
