/*
 * Shows a paged list of program review entries loaded from the server. onCreate builds the views
 * through initView and starts a LoadProgramsTask. The task requests the page held in `page` in the
 * background, then appends the returned items to the `programs` list that ProgramListAdapter
 * reads. A "load more" footer stays under the list until the last page or an empty page arrives.
 * Item clicks and scrolling are handed to separate listener objects built with this activity, and
 * `page` and `loading` are package-visible fields.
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
import com.belvenix.ningbo.R;
import com.belvenix.response.ProgramSuggestionListData;
import com.belvenix.response.ProgramSuggestionListResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * @描述 ： 节目点评列表Activity
 */


public class ProgramSuggestionListActivity extends SwipeBackActivity
		implements View.OnClickListener {
	Button leftButton;
	TextView titleView;
	ListView listView;

	/**
	 * Replaced by a fresh object in onPreExecute before every request, so each page is parsed into
	 * an empty response.
	 */
	ProgramSuggestionListResponse response;
	/**
	 * Accumulates items from every loaded page in order; the adapter indexes straight into it, so
	 * it is only changed in onPostExecute on the UI thread, followed by notifyDataSetChanged.
	 */
	List<ProgramSuggestionListData> programs;
	ProgramListAdapter adapter;
	View footerView;
	/**
	 * 1-based page number sent with the request and compared with response.info.num to detect the
	 * last page.
	 */
	int page;
	/**
	 * Set back to false when any load finishes, whatever the outcome, so another load can be
	 * started.
	 */
	boolean loading;// 是否正在加载
	private ImageLoader imageLoader;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_programsuggestionlist);
		initView();
		//加载节目点评列表数据
		new LoadProgramsTask().execute();
	}

	public void initView() {
		page = 1;
		loading = false;
		imageLoader = new ImageLoader();
		
		programs = new ArrayList<ProgramSuggestionListData>();
		
		leftButton = (Button) findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_programsuggest);

		// Inflated without a parent, because the ListView owns its layout once it is added as a
		// footer.
		footerView = LayoutInflater.from(this).inflate(R.layout.message_foot_more,null);
		adapter = new ProgramListAdapter();
		listView = (ListView) findViewById(R.id.listView);
		// Added before setAdapter and marked not selectable, so tapping the footer never reaches
		// the item click listener.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.buttonleft) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
	}
	
	/**
	 * 加载节目点评数据异步任务
	 */
	class LoadProgramsTask extends AsyncTask<Object, Object, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			response = new ProgramSuggestionListResponse();
		}

		@Override
		protected Void doInBackground(Object... params) {
			// The query carries the cflag, the current page and the current time in milliseconds.
			// The result is passed to fillFromJson, which fills the fields of `response`.
			String url = ApiHttpUtil.postEncryptedQuery(
					"http://api.shake.example/plugin.php?id=cutv_shake:api_get_dianping",
					"&source=yaoyiyao&cflag="
							+ UserPrefs.getCflag(ProgramSuggestionListActivity.this) + "&page="
							+ page+"&time_str="+Long.toString(System.currentTimeMillis()));
			ApiHttpUtil.fillFromJson(response, url);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			//数据加载完成后，标志重置为false
			loading = false;
			if (response!=null&&"ok".equals(response.status)) {
				if (response.data!=null&&response.data.length>0) {
					// Example: with info.num = 3, pages 1 and 2 keep the footer; when page 3
					// arrives, 3 >= 3 removes it, and that page's items are still appended below.
					if (page>=response.info.num) {//已到最后一页时，去掉加载页脚
						listView.removeFooterView(footerView);
					}
					programs.addAll(Arrays.asList(response.data));
					adapter.notifyDataSetChanged();
				}else{//没查询到数据时，也去掉加载页脚
					// An "ok" status with no items also means there is nothing further to load.
					listView.removeFooterView(footerView);
				}
			} else if (response!=null&&"no".equals(response.status)) {
				// Any status other than "ok" or "no" is ignored without feedback.
				AppUtils.showToast(ProgramSuggestionListActivity.this, response.message);
			}
		}

	}
	
	/**
	 * 加载节目点评列表listview的adapter
	 *
	 */
	public class ProgramListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return programs == null ? 0 : programs.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position as an Integer rather than the data object, so callers must
			// index `programs` themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder = null;

			// Reuses recycled rows through the ViewHolder kept in the view's tag, so findViewById
			// runs only once per inflated row.
			if (convertView == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(ProgramSuggestionListActivity.this).inflate(
						R.layout.programsuggestionlist_list_item, null);
				holder.image = (ImageView) view.findViewById(R.id.imageViewpic);
				holder.name = (TextView) view.findViewById(R.id.textViewName);
				holder.time = (TextView) view.findViewById(R.id.textViewTime);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// Every field is set on each call, so a recycled row never shows data from the item it
			// held before.
			imageLoader.displayImage(programs.get(position).image, holder.image);
			holder.name.setText(programs.get(position).title);
			holder.time.setText(programs.get(position).dateline);
			return view;
		}
		
		public class ViewHolder {
			public ImageView image;
			public TextView name;
			public TextView time;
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
	
	AdapterView.OnItemClickListener itemClickListener = new ProgramSuggestionListItemClickListener(this);
	
	AbsListView.OnScrollListener scrollListener = new ProgramSuggestionListScrollListener(this);

}
