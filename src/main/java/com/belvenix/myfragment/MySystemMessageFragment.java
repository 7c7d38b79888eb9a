/*
 * Shows the user's system messages as a paged list. initViews sets page to 1 and builds the list
 * with a loading footer and the scroll and click listeners. loadData then starts the first
 * LoadMessagesTask. Each task posts the page and user values in the background, parses the JSON
 * into a fresh response, and on the UI thread appends that page's messages. It removes the footer
 * once no more pages remain. MessageScrollListener raises page and sets loading before each later
 * task, and the task clears loading when it finishes.
 */
package com.belvenix.myfragment;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvenix.base.BaseFragment;
import com.belvenix.ningbo.R;
import com.belvenix.response.MyMessageData;
import com.belvenix.response.MyMessageResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MySystemMessageFragment extends BaseFragment {
	ListView listView;
	MyMessageResponse response;
	List<MyMessageData> messages;
	MessageAdapter adapter;
	View footerView;
	boolean loading;
	/**
	 * This page number is sent with the next request and compared against response.info.num to
	 * decide whether more pages follow.
	 */
	int page;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mysystemmessage;
	}

	@Override
	protected void initViews(View view) {
		page = 1;
		loading = false;
		messages = new ArrayList<MyMessageData>();
		footerView = LayoutInflater.from(activity).inflate(R.layout.message_foot_more, null);
		listView = (ListView) view.findViewById(R.id.listView);
		adapter = new MessageAdapter();
		// The footer is added before setAdapter, is not selectable, and stays visible while more
		// pages may follow.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(scrollListener);
		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected void loadData() {
		new LoadMessagesTask().execute();
	}

	/**
	 * Field initializers run when the fragment is constructed, so both listeners exist before
	 * initViews attaches them.
	 */
	AbsListView.OnScrollListener scrollListener = new MessageScrollListener(this);

	class LoadMessagesTask extends AsyncTask<Object, Object, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Each load gets a fresh response, so values from an earlier page cannot carry into
			// this one.
			response = new MyMessageResponse();
		}

		@Override
		protected Void doInBackground(Object... arg0) {
			String results = null;
			// Runs on a background thread. It sends page, the saved cflag and uid, and a
			// millisecond timestamp.
			results = ApiHttpUtil.postEncryptedQuery("http://shake.example/plugin.php?id=cutv_shake:api_get_my_notice_detail_v2",
					"&source=yaoyiyao" + "&type=system" + "&cflag=" + UserPrefs.getCflag(activity) + "&page=" + page
							+ "&time_str=" + Long.toString(System.currentTimeMillis()) + "&uid="
							+ Integer.toString(UserPrefs.getUid(activity)));
			ApiHttpUtil.fillFromJson(response, results);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Cleared first so a later scroll can request again, even when the status is neither
			// ok nor no.
			loading = false;
			if (response != null && "ok".equals(response.status)) {
				if (response.data != null && response.data.length > 0) {
					if (response.info != null) {
						// The footer stays only while page is below info.num. For example, page 2
						// of 3 keeps it and page 3 of 3 removes it.
						if (page >= response.info.num) {
							listView.removeFooterView(footerView);
						}
					} else {
						listView.removeFooterView(footerView);
					}
					messages.addAll(Arrays.asList(response.data));
					adapter.notifyDataSetChanged();
				} else {
					// An empty or missing data array ends paging by removing the footer.
					listView.removeFooterView(footerView);
				}
			} else if (response != null && "no".equals(response.status)) {
				// A no status shows the server's message as a toast and leaves the list unchanged.
				AppUtils.showToast(activity, response.message);
			}
		}
	}

	public class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages == null ? 0 : messages.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the message; click handling reads fragment.messages
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View rowView, final ViewGroup parent) {
			ViewHolder viewHolder;
			if (rowView == null) {
				viewHolder = new ViewHolder();
				rowView = LayoutInflater.from(activity).inflate(R.layout.mymessage_list_item, null);
				viewHolder.messageLayout = (RelativeLayout) rowView.findViewById(R.id.rl_message);
				viewHolder.acceptLayout = (RelativeLayout) rowView.findViewById(R.id.rl_accept);
				viewHolder.messageText = (TextView) rowView.findViewById(R.id.textViewMessage);
				viewHolder.timeText = (TextView) rowView.findViewById(R.id.textViewTime);
				viewHolder.nameText = (TextView) rowView.findViewById(R.id.textViewName);
				viewHolder.rejectButton = (Button) rowView.findViewById(R.id.buttonReject);
				viewHolder.agreeButton = (Button) rowView.findViewById(R.id.buttonAgree);
				viewHolder.statusText = (TextView) rowView.findViewById(R.id.textViewStatus);
				rowView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) rowView.getTag();
			}
			viewHolder.messageLayout.setVisibility(View.VISIBLE);
			// Every row shows the message layout and hides the accept layout; only the time and
			// note texts are filled.
			viewHolder.acceptLayout.setVisibility(View.GONE);
			viewHolder.timeText.setText(messages.get(position).dateline);
			viewHolder.messageText.setText(messages.get(position).note);
			return rowView;
		}

		public class ViewHolder {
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

	AdapterView.OnItemClickListener itemClickListener = new MessageItemClickListener(this);

}
