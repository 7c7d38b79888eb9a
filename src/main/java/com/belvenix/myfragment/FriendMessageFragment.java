/*
 * Shows a paged list of friend notices and lets the user accept or refuse friend requests.
 * initViews resets the page, flag and list state and sets up the list, and loadData starts the
 * first LoadMessagesTask. Each task creates its response object in onPreExecute, posts an
 * encrypted query to the shake API in doInBackground, fills the response from the JSON reply, and
 * then, back on the UI thread, updates the shared messages list, page and loading flag and
 * notifies MessageAdapter. Each accept or refuse button carries its row position as a tag, which
 * AgreeClickListener and RejectClickListener pass to AgreeTask or RejectTask. On success the row
 * status becomes "1" or "2", and getView redraws the row as accepted or refused.
 */
package com.belvenix.myfragment;

import android.app.Dialog;
import android.os.AsyncTask;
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

import com.belvenix.base.BaseFragment;
import com.belvenix.ningbo.R;
import com.belvenix.response.AgreeFriendRespon;
import com.belvenix.response.MyMessageData;
import com.belvenix.response.MyMessageResponse;
import com.belvenix.response.RejectFriendRespon;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;
import com.belvenix.mywidgets.LoadingDialogs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 消息-新的朋友
 */
public class FriendMessageFragment extends BaseFragment 
{	
	// 获取消息所用到的Response
	MyMessageResponse messageResponse;
	
	// ListView
	View footerView;
	/**
	 * messageResponse is replaced by each LoadMessagesTask; FooterScrollListener reads its
	 * info.num to decide whether another page exists.
	 */
	ListView listView;
	// 数据集
	List<MyMessageData> messages;
	
	// Data
	int page;
	/**
	 * Set by FooterScrollListener before a further page load and cleared in showMessages, so a
	 * second load cannot start while one is running.
	 */
	boolean loading;
	
	MessageAdapter adapter;
	
	@Override
	protected int getLayoutId() 
	{
		return R.layout.activity_myfriendsmessage;
	}
	
	@Override
	protected void initViews(View parentView)
	{
		// page starts at 1 and is only raised by FooterScrollListener, one step before each
		// further load.
		page = 1;
		loading = false;
		messages = new ArrayList<MyMessageData>();
		
		footerView = LayoutInflater.from(activity).inflate(R.layout.message_foot_more, null);
		
		listView = (ListView) parentView.findViewById(R.id.listView);
		adapter = new MessageAdapter();
		// The footer is added before setAdapter, which older ListView versions require for headers
		// and footers.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(scrollListener);
	}

	@Override
	protected void loadData() 
	{
		new LoadMessagesTask().execute();
	}

	/**
	 * These listeners are created with the fragment and keep a reference to it, so tasks they
	 * start can reach its fields.
	 */
	AbsListView.OnScrollListener scrollListener = new FooterScrollListener(this);
	
	View.OnClickListener agreeClickListener = new AgreeClickListener(this);
	
	View.OnClickListener rejectClickListener = new RejectClickListener(this);
	
	/**
	 * 同意Task
	 */
	class AgreeTask extends AsyncTask 
	{
		Dialog progressDialog;
		int position = 0;
		AgreeFriendRespon response;
		/**
		 * Runs on the background thread: it builds the query from the row's authorid and nid plus
		 * the stored cflag and uid, then fills the response that onPreExecute created.
		 */
		protected Void requestAgree(Object... params)
		{
			position = (Integer) params[0];
			StringBuilder sb = new StringBuilder();
			sb.append("&source=yaoyiyao");
			sb.append("&cflag=").append(UserPrefs.getCflag(activity));
			sb.append("&fuid=").append(messages.get(position).authorid);
			sb.append("&nid=").append(messages.get(position).nid);
			sb.append("&uid=").append(UserPrefs.getUid(activity));
			String result = ApiHttpUtil.postEncryptedQuery("http://api.shake.example/plugin.php?id=app_shake:api_add_friend", sb.toString());
			ApiHttpUtil.fillFromJson(response, result);
			return null;
		}
		protected void showAgreeResult(Void v)
		{
			progressDialog.dismiss();
			// Only "ok" and "no" are acted on; any other status, or a reply that fills nothing,
			// just closes the dialog.
			if (response != null && "ok".equals(response.status)) 
			{
				// "1" is the status that getView draws as accepted, with the buttons hidden.
				messages.get(position).status = "1";
				adapter.notifyDataSetChanged();
			} 
			else if (response != null && "no".equals(response.status)) 
			{
				AppUtils.showToast(activity, response.message);
			}
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The response object must exist before doInBackground, because fillFromJson writes
			// into it instead of returning a new one.
			response = new AgreeFriendRespon();
			progressDialog = LoadingDialogs.create(activity);
			progressDialog.show();
		}
		@Override
		protected Object doInBackground(Object... params)
		{
			return requestAgree(params);
		}
		@Override
		protected void onPostExecute(Object result)
		{
			showAgreeResult((Void) result);
		}
	}
	
	/**
	 * 拒绝Task
	 */
	class RejectTask extends AsyncTask 
	{
		Dialog progressDialog;
		int position = 0;
		RejectFriendRespon response;
		/**
		 * Works like requestAgree but posts to the refuse endpoint; on success showRejectResult
		 * sets the row status to "2".
		 */
		protected Void sendReject(Object... params)
		{
			position = (Integer) params[0];
			StringBuilder sb = new StringBuilder();
			sb.append("&source=yaoyiyao");
			sb.append("&cflag=").append(UserPrefs.getCflag(activity));
			sb.append("&fuid=").append(messages.get(position).authorid);
			sb.append("&nid=").append(messages.get(position).nid);
			sb.append("&uid=").append(UserPrefs.getUid(activity));
			String result = ApiHttpUtil.postEncryptedQuery("http://api.shake.example/plugin.php?id=app_shake:api_refuse_friend", sb.toString());
			ApiHttpUtil.fillFromJson(response, result);
			return null;
		}
		protected void showRejectResult(Void v)
		{
			progressDialog.dismiss();
			if (response != null && "ok".equals(response.status)) 
			{
				messages.get(position).status = "2";
				adapter.notifyDataSetChanged();
			} 
			else if (response != null && "no".equals(response.status)) 
			{
				AppUtils.showToast(activity, response.message);
			}
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			response = new RejectFriendRespon();
			progressDialog = LoadingDialogs.create(activity);
			progressDialog.show();
		}
		@Override
		protected Object doInBackground(Object... params)
		{
			return sendReject(params);
		}
		@Override
		protected void onPostExecute(Object result)
		{
			showRejectResult((Void) result);
		}
	}
	
	/**
	 * 读取数据
	 */
	class LoadMessagesTask extends AsyncTask 
	{
		protected Void fetchMessages(Object... params)
		{
			StringBuilder sb = new StringBuilder();
			sb.append("&source=yaoyiyao");
			sb.append("&type=friend");
			sb.append("&cflag=").append(UserPrefs.getCflag(activity));
			sb.append("&page=").append(page);
			// The current time in milliseconds goes with every page request, so no two requests
			// carry the same query.
			sb.append("&time_str=").append(System.currentTimeMillis());
			sb.append("&uid=").append(UserPrefs.getUid(activity));
			String result = ApiHttpUtil.postEncryptedQuery("http://api.shake.example/plugin.php?id=app_shake:api_get_my_notice_detail_v2", sb.toString());
			ApiHttpUtil.fillFromJson(messageResponse, result);
			return null;
		}
		protected void showMessages(Void v)
		{
			// The flag is cleared before the status is checked, so a failed load does not block
			// the next scroll-triggered load.
			loading = false;
			if (messageResponse != null && "ok".equals(messageResponse.status)) 
			{
				if(messageResponse.data != null && messageResponse.data.length > 0)
				{
					if(messageResponse.info != null)
					{
						// Example: with info.num 3, loading page 3 gives 3 >= 3, so the footer is
						// removed as this is the last page.
						if(page >= messageResponse.info.num)
						{
							listView.removeFooterView(footerView);
						}
					}
					else
					{
						// A reply without info is treated as the last page.
						listView.removeFooterView(footerView);
					}
					// New rows are appended, so the list holds every page loaded so far, in load
					// order.
					messages.addAll(Arrays.asList(messageResponse.data));
					adapter.notifyDataSetChanged();
				}
				else
				{
					// An empty page also removes the footer; FooterScrollListener adds it again
					// only if a later load starts.
					listView.removeFooterView(footerView);
				}
			} 
			else if (messageResponse != null && "no".equals(messageResponse.status)) 
			{
				AppUtils.showToast(activity, messageResponse.message);
			}
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			messageResponse = new MyMessageResponse();
		}
		@Override
		protected Object doInBackground(Object... params)
		{
			return fetchMessages(params);
		}
		@Override
		protected void onPostExecute(Object result)
		{
			showMessages((Void) result);
		}
	}
	
	public class MessageAdapter extends BaseAdapter 
	{
		@Override
		public int getCount() {
			return messages == null ? 0 : messages.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the message; the rows read messages directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) 
		{
			ViewHolder holder;
			// A recycled row reuses the views its holder found, so every field shown must be set
			// again on each bind.
			if (convertView == null) 
			{
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.mymessage_list_item,
						null);
				holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_message);
				holder.acceptLayout = (RelativeLayout) convertView.findViewById(R.id.rl_accept);
				holder.messageText = (TextView) convertView.findViewById(R.id.textViewMessage);
				holder.timeText = (TextView) convertView.findViewById(R.id.textViewTime);
				holder.nameText = (TextView) convertView.findViewById(R.id.textViewName);
				holder.rejectButton = (Button) convertView.findViewById(R.id.buttonReject);
				holder.agreeButton = (Button) convertView.findViewById(R.id.buttonAgree);
				holder.statusText = (TextView) convertView.findViewById(R.id.textViewStatus);
				convertView.setTag(holder);
			} 
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.timeText.setText(messages.get(position).dateline);
			// 交友推荐型消息	
			if ("friend_btn_add".equals(messages.get(position).content_type)) 
			{
				holder.contentLayout.setVisibility(View.GONE);
				holder.acceptLayout.setVisibility(View.VISIBLE);
				String content = messages.get(position).note; 	// 名字部分用特殊颜色显示
				if(messages.get(position).nickname != null)
				{
					// Example: with the note "Amy wants to add you" and the nickname "Amy", start
					// is 0 and end is 3, so characters 0 to 2 turn orange; if the name is not in
					// the note, start is -1 and the text stays plain.
					int start = content.indexOf(messages.get(position).nickname);
					int end = start + messages.get(position).nickname.length();
					if(start != -1)
					{
						SpannableString spanString = new SpannableString(content); 
						ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.orangecolor));
						spanString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						holder.nameText.setText(spanString); 
					}
					else
					{
						holder.nameText.setText(content);
					}
				}
				else
				{
					// With no nickname, the author name is the one searched for and highlighted.
					int start = content.indexOf(messages.get(position).author);
					int end = start + messages.get(position).author.length();
					if(start != -1)
					{
						SpannableString spanString = new SpannableString(content); 
						ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.orangecolor));
						spanString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						holder.nameText.setText(spanString); 
					}
					else
					{
						holder.nameText.setText(content);
					}
				}
				
				// The tag is set again on each bind because a recycled button may still hold
				// another row's position.
				if ("0".equals(messages.get(position).status)) // 未审核，正常显示
				{
					holder.agreeButton.setVisibility(View.VISIBLE);
					holder.rejectButton.setVisibility(View.VISIBLE);
					holder.agreeButton.setOnClickListener(agreeClickListener);
					holder.agreeButton.setTag(position);
					holder.rejectButton.setOnClickListener(rejectClickListener);
					holder.rejectButton.setTag(position);
					holder.statusText.setVisibility(View.GONE);
				} 
				else if ("1".equals(messages.get(position).status)) // 已同意
				{
					// INVISIBLE keeps the space of the hidden buttons, so the status text does not
					// move the layout; the cleared listeners stop clicks on a handled request.
					holder.agreeButton.setVisibility(View.INVISIBLE);
					holder.rejectButton.setVisibility(View.INVISIBLE);
					holder.agreeButton.setOnClickListener(null);
					holder.rejectButton.setOnClickListener(null);
					holder.statusText.setText("已同意");
					holder.statusText.setVisibility(View.VISIBLE);
				}
				else if ("2".equals(messages.get(position).status)) // 已拒绝
				{
					holder.agreeButton.setVisibility(View.INVISIBLE);
					holder.rejectButton.setVisibility(View.INVISIBLE);
					holder.agreeButton.setOnClickListener(null);
					holder.rejectButton.setOnClickListener(null);
					holder.statusText.setText("已拒绝");
					holder.statusText.setVisibility(View.VISIBLE);
				}
			} 
			else if ("txt".equals(messages.get(position).content_type)) // 普通推荐型消息
			{
				// Plain text notices use the content layout, with the same name highlighting but
				// no buttons.
				holder.contentLayout.setVisibility(View.VISIBLE);
				holder.acceptLayout.setVisibility(View.GONE);
				String content = messages.get(position).note; 	// 名字部分用特殊颜色显示
				if(messages.get(position).nickname != null)
				{
					int start = content.indexOf(messages.get(position).nickname);
					int end = start + messages.get(position).nickname.length();
					if(start != -1)
					{
						SpannableString spanString = new SpannableString(content); 
						ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.orangecolor));
						spanString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						holder.messageText.setText(spanString); 
					}
					else
					{
						holder.messageText.setText(content);
					}
				}
				else
				{
					int start = content.indexOf(messages.get(position).author);
					int end = start + messages.get(position).author.length();
					if(start != -1)
					{
						SpannableString spanString = new SpannableString(content); 
						ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.orangecolor));
						spanString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						holder.messageText.setText(spanString); 
					}
					else
					{
						holder.messageText.setText(content);
					}
				}
				
			}
			return convertView;
		}

		/**
		 * The holder is stored as the row's tag, so a recycled row skips the findViewById lookups.
		 */
		public class ViewHolder 
		{
			public RelativeLayout contentLayout;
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
