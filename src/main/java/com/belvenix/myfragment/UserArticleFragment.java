/*
 * Shows a user's articles in a ListView that has a footer row. onCreateView inflates the layout,
 * and initViews wires up the list, adapter and scroll listener, then starts SampleLoadTask. On the
 * UI thread that task hides the loading view, appends ten placeholder articles and refreshes the
 * adapter. RemoteLoadTask instead posts a query through ApiHttpUtil on a background thread and
 * fills the shared response. It then appends that response's data and removes the footer once the
 * last page is reached. Both tasks share the fragment's articles list, page counter, response and
 * loading state.
 */
package com.belvenix.myfragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.ningbo.R;
import com.belvenix.response.ArticleListData;
import com.belvenix.response.UserArticleResponse;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.BitmapUtilsProvider;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserArticleFragment extends Fragment implements View.OnClickListener {
	private BitmapUtils bitmapUtils = null;
	public List<ArticleListData> articles;
    FragmentActivity activity;
	private ArticleAdapter adapter;
	ListView listView;
	/**
	 * This is compared with response.info.num: once page >= num, the footer is removed because no
	 * further page exists.
	 */
	int page = 1;
	private UserArticleResponse response;
	/**
	 * Set to true in SampleLoadTask.onPreExecute and cleared in showListView.
	 */
	boolean isLoading;
	private LinearLayout loadingLayout;
	View footerView ;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_userarticle, container, false);
		initViews(view);
		return view;
	}
	
	//假数据
	public void loadSampleData() {
		// Every call appends ten identical entries. articles must already exist, as initViews
		// creates it, or this throws NullPointerException.
		for (int i=0; i < 10; i++) {
			ArticleListData data = new ArticleListData();
			data.title = "快来看报料！新人第一次报料，求关注";
			data.time = "2015-5-21 20:23";
			data.praise_num = "20";
			data.comment_num = "10";
			articles.add(data);
		}
	}
	
	private void initViews(View view) {
		activity = getActivity();
		bitmapUtils = BitmapUtilsProvider.getBitmapUtils(getActivity().getApplicationContext());
		articles = new ArrayList<ArticleListData>();
		loadingLayout = (LinearLayout) view.findViewById(R.id.ll_loading);
		// Inflating with a null parent means layout params from the footer's root XML are not
		// applied.
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.message_foot_more, null);
		listView = (ListView) view.findViewById(R.id.listView);

		// The footer is added before setAdapter because older Android versions require that order.
		listView.addFooterView(footerView);

		listView.setOnScrollListener(scrollListener);
		listView.setOnItemClickListener(itemClickListener);
		adapter = new ArticleAdapter();
		listView.setAdapter(adapter);
		new SampleLoadTask().execute();
	}

	
	private void showListView() {
		// If the activity is gone or finishing, the views are left untouched and isLoading stays
		// true.
		if (activity != null && !activity.isFinishing()) {
			isLoading = false;
			loadingLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppUtils.releaseToast();
	}

	@Override
	public void onClick(View v) {
		
	}
	
	
	
//Adapter
public class ArticleAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		// Only articles are counted; ListView adds the footer row itself.
		return articles == null ? 0 : articles.size();
	}

	@Override
	public Object getItem(int position) {
		// The Integer position is returned instead of the ArticleListData, so callers must index
		// articles themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated only when there is no recycled view. Recycled rows reuse the
		// ViewHolder stored in their tag, which avoids repeated findViewById calls.
		if ( convertView == null ) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.fragment_baoliao_list_item, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.timeView.setText(articles.get(position).time);
		holder.titleView.setText(articles.get(position).title);
		return convertView;
	}
	
	public class ViewHolder {
		TextView titleView,timeView;
	}
}

	
//	setOnItmeClickListener	
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};
	
	//滚动监听器
	AbsListView.OnScrollListener scrollListener = new LoadMoreScrollListener(this);
	
	//网络模拟数据
	public class SampleLoadTask extends AsyncTask<Object, Object, Void> {
		@Override
		protected void onPreExecute() {
			// Each run starts from a new response object, so nothing from an earlier load carries
			// over.
			response = new UserArticleResponse();
			isLoading = true;
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Object... params) {
			// Placeholder items are appended to articles on the UI thread in onPostExecute.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			showListView();
			// The placeholder rows are added right after the list becomes visible. The checks
			// below then append whatever data the response holds.
			loadSampleData();
			adapter.notifyDataSetChanged();
			if (response == null || response == null) {
				return;
			}
			if ("ok".equals(response.status)) {
				if (response.data != null && response.data.length > 0) {
					// For example, with page 1 and info.num 1, the footer is removed because 1 >=
					// 1.
					if (page >= response.info.num) {
						listView.removeFooterView(footerView);
					}
					// Arrays.asList wraps the response array, and addAll copies its element
					// references into articles.
					articles.addAll(Arrays.asList(response.data));
					adapter.notifyDataSetChanged();
				} else {
					listView.removeFooterView(footerView);
				}
			}
			else if ("no".equals(response.status)) {
				// A "no" status shows the server's message as a toast.
				AppUtils.showToast(activity, response.message);
			}
			
		}
	}
	//网络实际数据
		public class RemoteLoadTask extends AsyncTask<Object, Object, Void> {
			@Override
			protected void onPreExecute() {
				response = new UserArticleResponse();
				super.onPreExecute();
			}
			
			protected Void doInBackground(Object... params) {
				String url = "http://api.tv.example/index.php?m=Api&c=Activity&a=activitylist";
				// The query always asks for page 1, whatever the page field holds.
				String query = "&action=activitylist"
						+ "&page=1"
						+ "&cflag=dspd";
				String json = ApiHttpUtil.postEncryptedQuery(url, query);
				// This runs off the UI thread, so it only fills the response created in
				// onPreExecute, and views are updated later in onPostExecute.
				ApiHttpUtil.fillFromJson(response, json);
				
				return null;
			}
			
			protected void onPostExecute(Void arg){
				super.onPostExecute(arg);
				showListView();
				if (response == null) {
					return;
				}
				if ("ok".equals(response.status)) {
					if (response.data != null && response.data.length > 0) {
						// A missing info block counts as the last page, so the footer is removed.
						if (response.info == null || page >= response.info.num) {
							listView.removeFooterView(footerView);
						}
						articles.addAll(Arrays.asList(response.data));
						adapter.notifyDataSetChanged();
					} else {
						listView.removeFooterView(footerView);
					}
				}else if ("no".equals(response.status)) {
					AppUtils.showToast(activity, response.message);
				}

			}
}
}
