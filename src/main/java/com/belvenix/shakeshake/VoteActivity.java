/*
 * Lists votes fetched page by page from a server and opens a tapped vote in WebViewActivity.
 * LoadVotesTask builds a query with the page number and posts it through ApiHttpUtil on a
 * background thread. The response fills the shared voteInfo field, and on the main thread
 * handleResult appends its rows to voteList and refreshes the adapter. The scroll listener asks
 * for the next page when the last row shows, with the loading flag guarding against repeats. The
 * footer is removed once the last page or an empty page arrives.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import com.belvenix.des.DesCipher;
import com.belvenix.ningbo.R;
import com.belvenix.response.VoteData;
import com.belvenix.response.VoteInfoResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class VoteActivity extends SwipeBackActivity implements View.OnClickListener {
	Button backButton;
	TextView titleView;
	ListView listView;
	VoteInfoResponse voteInfo;
	List<VoteData> voteList;
	VoteAdapter listAdapter;

	View footerView;
	/**
	 * The page number is 1-based; the scroll listener raises it before each later request, and the
	 * request sends it as the page parameter.
	 */
	int page;
	/**
	 * The scroll listener sets this flag and handleResult clears it, so no second request starts
	 * while one is still running.
	 */
	boolean loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote);
		initView();
		new LoadVotesTask().execute();
	}

	public void initView() {
		page = 1;
		loading = false;
		voteList = new ArrayList<VoteData>();
		
		backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_vote);
		
		footerView = LayoutInflater.from(this).inflate(R.layout.message_foot_more, null);
		listAdapter = new VoteAdapter();
		listView = (ListView) findViewById(R.id.listViewVote);
		// Passing false makes the footer unselectable, so a tap on it never reaches
		// itemClickListener.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
	}

	public class VoteAdapter extends BaseAdapter {
		public class ViewHolder {
			public TextView titleText;
		}

		@Override
		public int getCount() {
			// Counts only vote rows; the ListView adds the footer on its own, outside this
			// adapter.
			return (voteList == null ? 0 : voteList.size());
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the VoteData; callers read voteList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row keeps its ViewHolder in the tag, so the title TextView is looked up
			// only when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(VoteActivity.this);
				convertView = inflater.inflate(R.layout.vote_list_item, null);
				holder.titleText = (TextView) convertView.findViewById(R.id.textViewTitle);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.titleText.setText(voteList.get(position).title);
			return convertView;
		}
	}

	class LoadVotesTask extends AsyncTask<Object, Integer, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new response object is made for each run and shared with handleResult through the
			// field.
			voteInfo = new VoteInfoResponse();
		}

		@Override
		protected Void doInBackground(Object... params) {
			String urlString = "http://yao.shake.example/plugin.php?id=cutv_shake:api_get_vote";
			// time_str carries the current time in milliseconds, so each request's query differs
			// even for the same page.
			StringBuilder sb = new StringBuilder("&source=yaoyiyao");
			sb.append("&cflag=").append(UserPrefs.getCflag(VoteActivity.this));
			sb.append("&page=").append(page);
			sb.append("&time_str=" + Long.toString(System.currentTimeMillis()));

			String result = ApiHttpUtil.postEncryptedQuery(urlString, sb.toString());
			ApiHttpUtil.fillFromJson(voteInfo, result);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			handleResult(result);
		}

		protected void handleResult(Void result) {
			// The flag is cleared before the status check, so another scroll can trigger a load
			// even after an error response.
			loading = false;
			if (voteInfo != null && "ok".equals(voteInfo.status)) {
				if (voteInfo.data != null && voteInfo.data.length > 0) {
					// The page is compared against info.num as the last page; for example, with
					// num 3 the footer goes away when page 3 arrives, and that page's rows are
					// still appended.
					if (page >= voteInfo.info.num) {
						listView.removeFooterView(footerView);
					}
					voteList.addAll(Arrays.asList(voteInfo.data));
					listAdapter.notifyDataSetChanged();
				} else {
					// An empty or missing data array adds nothing and removes the footer, which
					// ends paging.
					listView.removeFooterView(footerView);
				}
			} else if (voteInfo != null && "no".equals(voteInfo.status)) {
				AppUtils.showToast(VoteActivity.this, voteInfo.message);
			}
		}
	}
	
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			startVoteDetail(position);
		}
	};
	
	public void startVoteDetail(int position) {
		Intent intent = new Intent(this, WebViewActivity.class);
		String urlString = voteList.get(position).link_content;
		// A user id of 0 or more counts as signed in; only then are the encrypted user parameters
		// appended, and otherwise the plain link is opened.
		if (UserPrefs.getUserId(this) >= 0) {
			String urlParam = "source=yaoyiyao&cflag=" + UserPrefs.getCflag(this);
			urlParam += "&username=" + UserPrefs.getUsername(this) + "&time_str=" + Long.toString(System.currentTimeMillis());
			DesCipher dc = new DesCipher("DES_KEY_PLACEHOLDER"); 
			String encString = null;
			try {
				encString = dc.encrypt(urlParam);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (encString != null) {
				// Each '+' in the ciphertext becomes the literal text _cutv_ before it goes into
				// the URL; if encryption threw, the URL is left unchanged.
				encString = encString.replace("+", "_cutv_");
				urlString += "&q=" + encString;
			}
			Log.i("VoteActivity", "urlString == " + urlString + "\n 加密前 == " + urlParam);
		}
		// Every newline in the final URL is removed, including any inside the appended ciphertext.
		intent.putExtra("url", urlString.replace("\n", ""));
		intent.putExtra("title", "调查投票详情");
		intent.putExtra("description", voteList.get(position).title);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {

			if (!loading) {
				// For example, with 10 votes plus the footer, totalItemCount is 11, and the check
				// passes when position 10, the footer, is visible.
				if (view.getLastVisiblePosition() == (totalItemCount - 1)) {
					// This skips loading when every row fits on screen at once, for example 11 of
					// 11 visible, because onScroll also fires without any user scrolling.
					if (totalItemCount != visibleItemCount) {
						loading = true;
						page++;
						new LoadVotesTask().execute();
					}
				}
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonleft:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		}
	};
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			default: break;
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics services are told of each resume here and of each pause in onPause, so
		// both lifecycle calls must stay paired.
		StatService.onResume(this);
		com.tencent.stat.StatService.onResume(this);
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		com.tencent.stat.StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the shared toast held by AppUtils when the screen is destroyed.
		AppUtils.releaseToast();
	}
}
