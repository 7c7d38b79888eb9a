/*
 * Shows the logged-in user's news tips as a paged list. LoadListTask fetches the page named by the
 * page field, identifying the user by username when a non-negative uid is stored and by phone
 * number otherwise. It appends the results to articles, which ArticleAdapter renders as title and
 * time rows. The scroll listener starts the next page when the list rests on its last row and
 * info.num says more pages exist. The footer "more" row is removed once the last page, an empty
 * page or a non-"ok" reply arrives, and tapping a row opens MyUGCDetailActivity for that tip with
 * type "0".
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.belvenix.ningbo.R;
import com.belvenix.response.ArticleListData;
import com.belvenix.response.UserArticleResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 我的报料: the user's own news tips, paged; a row opens the tip (MyUGCDetailActivity).
 */
public class MyUGCListActivity extends SwipeBackActivity implements View.OnClickListener {

	Button backButton;
	TextView titleView;
	ListView listView;
	View footerView;
	/**
	 * Reset to an empty object when each load starts; both the scroll check and onPostExecute read
	 * info.num as the total page count.
	 */
	UserArticleResponse response;
	List<ArticleListData> articles = new ArrayList<ArticleListData>();
	ArticleAdapter adapter;
	/**
	 * 1-based number of the most recently requested page.
	 */
	int page;
	/**
	 * True while a page request is in flight; onCreate sets it before the first load so a scroll
	 * cannot start a second request before page 1 has arrived.
	 */
	boolean loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_program_list);
		page = 1;
		loading = true;
		backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_myugc);
		footerView = LayoutInflater.from(this).inflate(R.layout.message_foot_more, null);
		adapter = new ArticleAdapter();
		listView = (ListView) findViewById(R.id.listViewProgram);
		// The footer is added as non-selectable and there is no header, so item click positions
		// index articles directly.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
		new LoadListTask().execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonleft) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(MyUGCListActivity.this, MyUGCDetailActivity.class);
			// position indexes articles directly, since the only extra row is the unselectable
			// footer.
			intent.putExtra("tid", articles.get(position).Eid);
			intent.putExtra("fid", articles.get(position).fid);
			intent.putExtra("type", "0");
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
	};

	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Example: with page 2 and info.num 3, coming to rest on the last row (the footer)
			// requests page 3; once page reaches 3 the check fails and no further loads start.
			if (view.getLastVisiblePosition() == view.getCount() - 1
					&& scrollState == SCROLL_STATE_IDLE && !loading
					&& response != null && response.info != null
					&& page < response.info.num) {
				page++;
				loading = true;
				new LoadListTask().execute();
			}
		}
	};

	class LoadListTask extends AsyncTask<Object, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			response = new UserArticleResponse();
		}

		@Override
		protected Void doInBackground(Object... params) {
			String q = "source=yaoyiyao&cflag=" + UserPrefs.getCflag(MyUGCListActivity.this)
					+ "&page=" + page + "&time_str=" + Long.toString(System.currentTimeMillis());
			// A non-negative uid selects the username as the identifier; otherwise the stored
			// phone number is sent.
			if (UserPrefs.getUid(MyUGCListActivity.this) >= 0) {
				q = q + "&username=" + UserPrefs.getUsername(MyUGCListActivity.this);
			} else {
				q = q + "&tel=" + UserPrefs.getPhone(MyUGCListActivity.this);
			}
			String json = ApiHttpUtil.postEncryptedQuery(
					"http://ugc.example/plugin.php?id=shake_plugin:api_get_baoliao_list", q);
			ApiHttpUtil.fillFromJson(response, json);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			loading = false;
			if ("ok".equals(response.status)) {
				if (response.data != null && response.data.length > 0) {
					// The footer is dropped when this page is the last one, or when info is
					// missing so the page count is unknown; the scroll listener also stops then,
					// since it requires info.
					if (response.info == null || page >= response.info.num) {
						listView.removeFooterView(footerView);
					}
					articles.addAll(Arrays.asList(response.data));
					adapter.notifyDataSetChanged();
				} else {
					listView.removeFooterView(footerView);
				}
			} else {
				listView.removeFooterView(footerView);
				if ("no".equals(response.status)) {
					AppUtils.showToast(MyUGCListActivity.this, response.message);
				}
			}
		}
	}

	class ArticleAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return articles.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the article; the click listener reads articles directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(MyUGCListActivity.this).inflate(
						R.layout.fragment_baoliao_list_item, null);
			}
			((TextView) convertView.findViewById(R.id.tv_title)).setText(articles.get(position).title);
			((TextView) convertView.findViewById(R.id.time)).setText(articles.get(position).time);
			return convertView;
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
}
