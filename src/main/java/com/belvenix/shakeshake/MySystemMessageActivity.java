/*
 * Shows the user's system notices as a paged list loaded from the server. The first page loads in
 * onCreate, and LoadMessagesTask appends the next page whenever the list comes to rest on its last
 * row. The scroll listener and the task share the loading flag and the page counter. Tapping a
 * notice of type 1 pulls a post id out of its note text and opens that post.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvenix.ningbo.R;
import com.belvenix.response.MyMessageData;
import com.belvenix.response.MyMessageResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class MySystemMessageActivity extends SwipeBackActivity implements View.OnClickListener {
	ListView listView;
	Button backButton;
	MyMessageResponse response;
	List<MyMessageData> messages;
	MessageAdapter adapter;
	TextView titleView;
	View footerView;
	/**
	 * True while a request is pending; the scroll listener starts nothing while it is set.
	 */
	boolean loading;
	/**
	 * One-based page number: raised before each request and lowered again if the request fails.
	 */
	int page;

	OnScrollListener scrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				// Fires only when scrolling stops with the last row visible and no load running;
				// there is no end-of-list flag here, unlike the show list.
				if (view.getLastVisiblePosition() == view.getCount() - 1 && !loading) {
					loading = true;
					page++;
					new LoadMessagesTask().execute();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {

		}
	};

	OnItemClickListener itemClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only type 1 notices navigate. The note is split on ";" and the last "tid=" part
			// wins: for "a=1;tid=42" the tid is "42".
			if (messages.get(position).type == 1) {
				String[] arrStrings = messages.get(position).note.split(";");
				String tid = null;
				for (String s : arrStrings) {
					if (s.startsWith("tid=")) {
						String[] t = s.split("=");
						tid = t[1];
					}
				}
				if (tid != null) {
					Intent intent = new Intent(MySystemMessageActivity.this,
							PostDetailActivity.class);
					intent.putExtra("tid", tid);
					// Empty image and video extras are passed because a notice carries neither.
					intent.putExtra("image", "");
					intent.putExtra("videourl", "");
					startActivity(intent);
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysystemmessage);
		initView();
		// initView cleared the flag, so it is raised again to block a second request during the
		// first load.
		loading = true;
		new LoadMessagesTask().execute();
	}

	public void initView() {
		page = 1;
		loading = false;
		messages = new ArrayList<MyMessageData>();
		backButton = (Button) this.findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_mysystemmessage);
		footerView = LayoutInflater.from(this).inflate(R.layout.message_foot_more, null);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new MessageAdapter();
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(scrollListener);
		listView.setOnItemClickListener(itemClickListener);
	}

	class LoadMessagesTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A fresh response object keeps fields from the previous page's request out of this
			// result.
			response = new MyMessageResponse();
		}

		@Override
		protected Object doInBackground(Object... params) {
			String url = "http://api.example/plugin.php?id=cutv_shake:api_get_my_notice_detail_v2";
			// The query carries the requested page, the current time in milliseconds and the
			// logged-in uid.
			String param = "&source=yaoyiyao&type=system&cflag="
					+ UserPrefs.getCflag(MySystemMessageActivity.this) + "&page=" + page
					+ "&time_str=" + Long.toString(System.currentTimeMillis()) + "&uid="
					+ Integer.toString(UserPrefs.getUid(MySystemMessageActivity.this));
			String result = ApiHttpUtil.postEncryptedQuery(url, param);
			ApiHttpUtil.fillFromJson(response, result);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((Void) result);
		}

		protected void showResult(Void result) {
			loading = false;
			if (response == null || !"ok".equals(response.status)) {
				// Undo the increment so the next scroll retries the same page; only a "no" status
				// shows the server message.
				page--;
				if (response != null && "no".equals(response.status)) {
					AppUtils.showToast(MySystemMessageActivity.this, response.message);
				}
				return;
			}
			if (response.data != null && response.data.length > 0) {
				// Missing paging info is treated as the last page; otherwise the footer goes once
				// page reaches info.num, e.g. page 3 with num 3.
				if (response.info != null) {
					if (page >= response.info.num) {
						listView.removeFooterView(footerView);
					}
				} else {
					listView.removeFooterView(footerView);
				}
				messages.addAll(Arrays.asList(response.data));
				adapter.notifyDataSetChanged();
			} else {
				listView.removeFooterView(footerView);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonleft:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		}
	}

	public class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return messages == null ? 0 : messages.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the message; callers index messages directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MessageViewHolder holder = null;
			if (convertView == null) {
				holder = new MessageViewHolder();
				convertView = LayoutInflater.from(MySystemMessageActivity.this).inflate(
						R.layout.mymessage_list_item, null);
				holder.messageLayout = (RelativeLayout) convertView.findViewById(R.id.rl_message);
				holder.acceptLayout = (RelativeLayout) convertView.findViewById(R.id.rl_accept);
				holder.messageText = (TextView) convertView.findViewById(R.id.textViewMessage);
				holder.timeText = (TextView) convertView.findViewById(R.id.textViewTime);
				holder.nameText = (TextView) convertView.findViewById(R.id.textViewName);
				holder.rejectButton = (Button) convertView.findViewById(R.id.buttonReject);
				holder.agreeButton = (Button) convertView.findViewById(R.id.buttonAgree);
				holder.statusText = (TextView) convertView.findViewById(R.id.textViewStatus);
				convertView.setTag(holder);
			} else {
				holder = (MessageViewHolder) convertView.getTag();
			}
			// Every row shows the message layout and hides the accept layout; the name, status and
			// buttons in the holder are never filled here.
			holder.messageLayout.setVisibility(View.VISIBLE);
			holder.acceptLayout.setVisibility(View.GONE);
			holder.timeText.setText(messages.get(position).dateline);
			holder.messageText.setText(messages.get(position).note);
			return convertView;
		}

		public class MessageViewHolder {
			public RelativeLayout messageLayout;
			public RelativeLayout acceptLayout;
			public TextView messageText;
			public TextView timeText;
			public TextView nameText;
			public Button rejectButton;
			public Button agreeButton;
			public TextView statusText;
		}
	}
}
