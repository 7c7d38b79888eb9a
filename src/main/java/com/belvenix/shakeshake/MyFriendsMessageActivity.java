/*
 * Shows the signed-in user's friend notifications in a paged list and lets them accept or reject
 * pending friend requests. onCreate sets up the list, its footer and its scroll listener, then
 * starts LoadMessagesTask. That task posts the page request, fills the shared messageResponse and
 * appends the returned rows to messages. Scrolling to the bottom while no load is running
 * increments page and starts another load, with the loading flag preventing overlap. Agree and
 * reject buttons carry their row position as a tag. AddFriendTask and RejectFriendTask send that
 * row's authorid and nid, then update the row's status locally.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.AgreeFriendRespon;
import com.belvenix.response.MyMessageData;
import com.belvenix.response.MyMessageResponse;
import com.belvenix.response.RejectFriendRespon;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 好友消息页面
 * 
 */
public class MyFriendsMessageActivity extends SwipeBackActivity implements
		View.OnClickListener {
	Button leftButton;
	TextView titleView;
	ListView listView;
	/**
	 * Loading footer, added as non-selectable and removed once the last page arrives or a page
	 * comes back empty.
	 */
	View footerView;

	/**
	 * Rows accumulated across all loaded pages. New pages are appended, never replaced, and both
	 * the adapter and the agree/reject tasks index into this list by position.
	 */
	List<MyMessageData> messages;
	MessageAdapter adapter;
	/**
	 * Shared between LoadMessagesTask's background fetch and its main-thread display step. A fresh
	 * instance is created before each load.
	 */
	MyMessageResponse messageResponse;
	/**
	 * One-based page number sent to the server. It is incremented before a scroll-triggered load
	 * and decremented again if that load ends with neither an ok nor a no status.
	 */
	int page;
	/**
	 * Prevents overlapping page loads: it is set true before each scroll-triggered
	 * LoadMessagesTask and cleared when that task's result is shown.
	 */
	boolean loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfriendsmessage);
		initView();
		// Set before the first load so that an idle scroll event during it cannot start a request
		// for the next page.
		loading = true;
		new LoadMessagesTask().execute();
	}

	public void initView() {
		page = 1;
		loading = false;
		messages = new ArrayList<MyMessageData>();
		leftButton = (Button) findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_myfriendsmessage);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.message_foot_more, null);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new MessageAdapter();
		// The footer is added before setAdapter, and passing false keeps it from being selected.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(scrollListener);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonleft) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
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

	/**
	 * 异步获取消息的Task
	 */
	class LoadMessagesTask extends AsyncTask<Object, Integer, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Reset before each request so showMessages never sees fields left over from a
			// previous page.
			messageResponse = new MyMessageResponse();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return fetchMessages(params);
		}

		@SuppressWarnings("unused")
		@Override
		protected void onPostExecute(Object result) {
			showMessages((Void) result);
		}

		/**
		 * Runs on the background thread. It builds the query from the stored cflag, the current
		 * page, a millisecond timestamp and the uid, posts it through ApiHttpUtil and fills
		 * messageResponse in place. It returns null, so the result handed to onPostExecute carries
		 * nothing.
		 */
		protected Void fetchMessages(Object... params) {
			String baseApiUrl = "http://shake.example/plugin.php?id=cutv_shake:api_get_my_notice_detail_v2";
			String suffixParams = "&source=yaoyiyao"
					+ "&type="
					+ "friend"
					+ "&cflag="
					+ UserPrefs.getCflag(MyFriendsMessageActivity.this)
					+ "&page="
					+ page
					+ "&time_str="
					+ Long.toString(System.currentTimeMillis())
					+ "&uid="
					+ Integer.toString(UserPrefs
							.getUid(MyFriendsMessageActivity.this));
			String jsonString = ApiHttpUtil.postEncryptedQuery(baseApiUrl,
					suffixParams);
			ApiHttpUtil.fillFromJson(messageResponse, jsonString);
			return null;
		}

		/**
		 * Dispatches on status. With ok and rows, it appends them and removes the footer once page
		 * has reached info.num, or when info is absent. With ok and no rows, it removes the
		 * footer. With no, it shows the server message; any other outcome rolls page back.
		 * Example: on page 3 with info.num 3, the rows are appended and the footer is removed.
		 */
		protected void showMessages(Void result) {
			loading = false;
			if (messageResponse != null
					&& "ok".equals(messageResponse.status)) {
				if (messageResponse.data != null
						&& messageResponse.data.length > 0) {
					if (messageResponse.info != null) {
						if (page >= messageResponse.info.num) {
							listView.removeFooterView(footerView);
						}
					} else {
						listView.removeFooterView(footerView);
					}
					messages.addAll(Arrays.asList(messageResponse.data));
					adapter.notifyDataSetChanged();
				} else {
					listView.removeFooterView(footerView);
				}
			} else if (messageResponse != null
					&& "no".equals(messageResponse.status)) {
				AppUtils.showToast(MyFriendsMessageActivity.this,
						messageResponse.message);
			} else {
				// Undoes the increment made by the scroll listener, so the next idle scroll
				// requests the same page again.
				page--;
			}
		}
	}

	/**
	 * 列表滚动监听器
	 */
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// The adapter count excludes the footer, so the footer sits at position getCount()
				// and the test passes once the last row or the footer is visible. With an empty
				// list getCount()-1 is -1, so any idle state passes.
				if (view.getLastVisiblePosition() >= (adapter.getCount() - 1)) {
					if (!loading) {
						loading = true;
						page++;
						new LoadMessagesTask().execute();
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

	};

	/**
	 * 列表适配器
	 * 
	 */
	public class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages == null ? 0 : messages.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the row; rows are read from messages directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// The holder is built only for new views. Recycled rows reuse it, so each bind below
			// overwrites the previous row's state.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(MyFriendsMessageActivity.this)
						.inflate(R.layout.mymessage_list_item, null);
				holder.messageLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_message);
				holder.acceptLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_accept);
				holder.messageText = (TextView) convertView
						.findViewById(R.id.textViewMessage);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.textViewTime);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.textViewName);
				holder.rejectButton = (Button) convertView
						.findViewById(R.id.buttonReject);
				holder.agreeButton = (Button) convertView
						.findViewById(R.id.buttonAgree);
				holder.statusText = (TextView) convertView
						.findViewById(R.id.textViewStatus);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.timeText.setText(messages.get(position).dateline);
			// Friend requests show the accept layout with the name line and buttons; txt messages
			// show the plain message layout instead.
			if ("friend_btn_add"
					.equals(messages.get(position).content_type)) {
				holder.messageLayout.setVisibility(View.GONE);
				holder.acceptLayout.setVisibility(View.VISIBLE);
				String note = messages.get(position).note;
				// The highlighted name is the nickname when present, otherwise the author, and its
				// first occurrence in note is coloured. Example: with note "Amy wants to add you"
				// and nickname "Amy", start is 0, length 3 and end 3, so only "Amy" turns orange.
				int length = messages.get(position).nickname != null ? messages
						.get(position).nickname.length() : messages
						.get(position).author.length();
				int start = messages.get(position).nickname != null ? note
						.indexOf(messages.get(position).nickname) : note
						.indexOf(messages.get(position).author);
				int end = start + length;
				// indexOf returns -1 when the name does not occur in note, and the note is then
				// shown uncoloured.
				if (start != -1) {
					SpannableString spannableString = new SpannableString(note);
					ForegroundColorSpan span = new ForegroundColorSpan(
							getResources().getColor(R.color.orangecolor));
					spannableString.setSpan(span, start, end,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					holder.nameText.setText(spannableString);
				} else {
					holder.nameText.setText(note);
				}
				// Status 0 is pending, so both buttons show and are tagged with this position for
				// the click listeners. Status 1 and 2 hide the buttons, detach their listeners and
				// show the agreed or rejected label.
				if ("0".equals(messages.get(position).status)) {
					holder.agreeButton.setVisibility(View.VISIBLE);
					holder.rejectButton.setVisibility(View.VISIBLE);
					holder.agreeButton.setOnClickListener(agreeClickListener);
					// Re-tagged on every bind, because a recycled button would otherwise still
					// carry an older row's position.
					holder.agreeButton.setTag(position);
					holder.rejectButton.setOnClickListener(rejectClickListener);
					holder.rejectButton.setTag(position);
					holder.statusText.setVisibility(View.GONE);
				} else if ("1".equals(messages.get(position).status)) {
					holder.agreeButton.setVisibility(View.INVISIBLE);
					holder.rejectButton.setVisibility(View.INVISIBLE);
					holder.agreeButton.setOnClickListener(null);
					holder.rejectButton.setOnClickListener(null);
					holder.statusText.setText("已同意");
					holder.statusText.setVisibility(View.VISIBLE);
				} else if ("2".equals(messages.get(position).status)) {
					holder.agreeButton.setVisibility(View.INVISIBLE);
					holder.rejectButton.setVisibility(View.INVISIBLE);
					holder.agreeButton.setOnClickListener(null);
					holder.rejectButton.setOnClickListener(null);
					holder.statusText.setText("已拒绝");
					holder.statusText.setVisibility(View.VISIBLE);
				}
			} else if ("txt".equals(messages.get(position).content_type)) {
				holder.messageLayout.setVisibility(View.VISIBLE);
				holder.acceptLayout.setVisibility(View.GONE);
				String note = messages.get(position).note;
				// Applies the same nickname-or-author highlighting rule to the plain message text.
				int length = messages.get(position).nickname != null ? messages
						.get(position).nickname.length() : messages
						.get(position).author.length();
				int start = messages.get(position).nickname != null ? note
						.indexOf(messages.get(position).nickname) : note
						.indexOf(messages.get(position).author);
				int end = start + length;
				if (start != -1) {
					SpannableString spannableString = new SpannableString(note);
					ForegroundColorSpan span = new ForegroundColorSpan(
							getResources().getColor(R.color.orangecolor));
					spannableString.setSpan(span, start, end,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					holder.messageText.setText(spannableString);
				} else {
					holder.messageText.setText(note);
				}
			}
			return convertView;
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

	/**
	 * 同意的监听器
	 */
	View.OnClickListener agreeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the Integer row position set in getView, which AddFriendTask casts back
			// from params[0].
			new AddFriendTask().execute(v.getTag());
		}
	};

	/**
	 * 拒绝的监听器
	 */
	View.OnClickListener rejectClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			new RejectFriendTask().execute(v.getTag());
		}
	};

	/**
	 * 添加好友的Task
	 * 
	 */
	class AddFriendTask extends AsyncTask<Object, Integer, Void> {
		Dialog progressDialog;
		AgreeFriendRespon response;
		/**
		 * Row index taken from the click tag in sendRequest and reused in showResult to update the
		 * same row.
		 */
		int friendIndex = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			response = new AgreeFriendRespon();
			// Loading dialog shown for the whole request and dismissed in showResult whatever the
			// outcome.
			progressDialog = LoadingDialogs
					.create(MyFriendsMessageActivity.this);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Object... params) {
			return sendRequest(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			showResult(result);
		}

		protected Void sendRequest(Object... params) {
			// Reads the tapped row's authorid and nid from messages on the background thread to
			// identify the requester and the notification.
			friendIndex = (Integer) params[0];
			String baseApiUrl = "http://shake.example/plugin.php?id=cutv_shake:api_add_friend";
			String suffixParams = "&source=yaoyiyao" + "&cflag="
					+ UserPrefs.getCflag(MyFriendsMessageActivity.this) + "&fuid="
					+ messages.get(friendIndex).authorid + "&nid="
					+ messages.get(friendIndex).nid + "&uid="
					+ Integer.toString(UserPrefs.getUid(MyFriendsMessageActivity.this));

			String jsonString = ApiHttpUtil.postEncryptedQuery(baseApiUrl,
					suffixParams);
			ApiHttpUtil.fillFromJson(response, jsonString);
			return null;
		}

		protected void showResult(Void params) {
			progressDialog.dismiss();
			if (response != null
					&& "ok".equals(response.status)) {
				// Marks the row as agreed locally instead of reloading the list, so the next
				// getView shows the agreed label without buttons.
				messages.get(friendIndex).status = "1";
				adapter.notifyDataSetChanged();
			} else if (response != null
					&& "no".equals(response.status)) {
				AppUtils.showToast(MyFriendsMessageActivity.this, response.message);
			}
		}
	}

	/**
	 * 消息操作的Task（同意好友请求）
	 */
	class MessageActionTask extends AddFriendTask {
	}

	/**
	 * 拒绝添加好友的Task
	 * 
	 */
	class RejectFriendTask extends AsyncTask<Object, Integer, Void> {
		Dialog progressDialog;
		RejectFriendRespon response;
		int friendIndex = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			response = new RejectFriendRespon();
			progressDialog = LoadingDialogs
					.create(MyFriendsMessageActivity.this);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Object... params) {
			return sendRequest(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			showResult(result);
		}

		protected Void sendRequest(Object... params) {
			// Uses the same tag-to-index path as AddFriendTask, but sends the request to the
			// refuse endpoint.
			friendIndex = (Integer) params[0];
			String baseApiUrl = "http://shake.example/plugin.php?id=cutv_shake:api_refuse_friend";
			String suffixParams = "&source=yaoyiyao" + "&cflag="
					+ UserPrefs.getCflag(MyFriendsMessageActivity.this) + "&fuid="
					+ messages.get(friendIndex).authorid + "&nid="
					+ messages.get(friendIndex).nid + "&uid="
					+ Integer.toString(UserPrefs.getUid(MyFriendsMessageActivity.this));
			String jsonString = ApiHttpUtil.postEncryptedQuery(baseApiUrl,
					suffixParams);
			ApiHttpUtil.fillFromJson(response, jsonString);

			return null;
		}

		protected void showResult(Void params) {
			progressDialog.dismiss();
			if (response != null
					&& "ok".equals(response.status)) {
				// Status 2 makes getView hide both buttons and show the rejected label.
				messages.get(friendIndex).status = "2";
				adapter.notifyDataSetChanged();
			} else if (response != null
					&& "no".equals(response.status)) {
				AppUtils.showToast(MyFriendsMessageActivity.this, response.message);
			}
		}
	}
}
