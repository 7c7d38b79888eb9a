/*
 * Shows one conversation thread, identified by the "fid" intent extra, as a chat list that pages
 * backwards into older messages. Three AsyncTasks share the activity's messages list, adapter,
 * page counter and response fields: LoadMessagesTask fetches page 1 at start and older pages when
 * the list is pulled down, RefreshMessagesTask resets everything to page 1, and SendMessageTask
 * posts a message and rebuilds the list from the server's reply. The loading flag keeps the
 * refresh button and pull-down from starting a second load while one runs, and noMoreData stops
 * pulls once the last page has arrived.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.ChatResponse;
import com.belvenix.response.ChatSendResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;
import com.belvenix.xlistview.ChatMessage;
import com.belvenix.xlistview.MsgListAdapter;
import com.belvenix.xlistview.MsgListView;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class ChatActivity extends SwipeBackActivity implements View.OnClickListener, MsgListView.PullListener{
	Button backButton;
	Button refreshButton;
	TextView titleView;
	MsgListView msgListView;
	MsgListAdapter messageAdapter;
	List<ChatMessage> messages;
	EditText commentInput;	//评论编辑框
	Button commitButton;	//发送评论
	String commentText;
	String threadId;
	InputMethodManager inputMethodManager;
	
	/**
	 * Shared by LoadMessagesTask and RefreshMessagesTask; each replaces it in onPreExecute and
	 * fills it in the background.
	 */
	ChatResponse chatResponse;
	int page;	//要请求的页数
	/**
	 * True from the moment a load or refresh is started until its onPostExecute runs; set before
	 * execute so a second tap or pull in between is ignored.
	 */
	boolean loading;
	boolean noMoreData;	//标识当前页是否最后一页
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initView();
        // Set here rather than in initView because initView resets it to false; the first load
        // must block the refresh button until it finishes.
        loading = true;
        new LoadMessagesTask().execute();	//加载第一页评论
    }
    
    public void initView(){
    	threadId = getIntent().getStringExtra("fid");
    	page = 1;
    	loading = false;
    	noMoreData = false;
    	inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
    	
    	backButton = (Button)findViewById(R.id.buttonleft);
    	backButton.setVisibility(View.VISIBLE);
    	backButton.setOnClickListener(this);
    	refreshButton = (Button)findViewById(R.id.buttonright);
    	refreshButton.setBackgroundResource(R.drawable.refresh_chat_btn);
    	refreshButton.setOnClickListener(this);
    	refreshButton.setVisibility(View.VISIBLE);
    	titleView = (TextView)findViewById(R.id.textviewtitle);
    	titleView.setText(getIntent().getStringExtra("title"));
    	
    	commentInput = (EditText)findViewById(R.id.editTextComment);
    	commitButton = (Button)findViewById(R.id.buttonCommit);
    	commitButton.setOnClickListener(this);
    	
    	messages = new ArrayList<ChatMessage>();
    	
    	msgListView = (MsgListView)findViewById(R.id.msg_listView);
    	msgListView.setXListViewListener(this);
    	// Only pull-down paging is used here; pull-up loading is turned off.
    	msgListView.setPullLoadEnable(false);
    	messageAdapter = new MsgListAdapter(this, messages);
    	msgListView.setAdapter(messageAdapter);
    	// With the list still empty this computes 0 - 1 = -1; the scroll to the newest messages
    	// comes after the first load.
    	msgListView.setSelection(messageAdapter.getCount() - 1);	//显示最后一条聊天数据
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		//标题栏按钮
		case R.id.buttonleft:{
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			
		}
		break;
		
		case R.id.buttonCommit:{	//发送评论
			// Whitespace-only text counts as empty: a toast, a shake of the send button, and no
			// request.
			commentText = commentInput.getText().toString().trim();
			if(null==commentText || "".equals(commentText)){
				AppUtils.showToastRes(this, R.string.entercontent);
				
				Animation shake = AnimationUtils.loadAnimation(ChatActivity.this, R.anim.shake);
		    	commitButton.startAnimation(shake);
		    	
				return ;
			}
			// SendMessageTask reads commentText in the background, so it is stored before execute.
			new SendMessageTask().execute();
		}
		break;
		
		case R.id.buttonright:{	//刷新评论
			// Ignored while a load is running, so a refresh does not overlap a page load writing
			// the same list.
			if(!loading){
				loading = true;
				new RefreshMessagesTask().execute();
			}
		}
		break;
		
		default:{
		}
		}
	}
    
	@Override
	public void onRefresh() {
		// A pull while loading does nothing; at the last page the header is stopped at once with a
		// toast. Otherwise page is advanced before the load: after page 1 a pull requests page 2,
		// and a failed request moves it back to 1.
		if(!loading){
			if(noMoreData){
				msgListView.stopRefresh();
				AppUtils.showToast(this, "没有更多数据！");
			} else {
				loading = true;
				page++;
				(new Handler()).postDelayed(new Runnable(){

					@Override
					public void run() {
						new LoadMessagesTask().execute();
					}
					
				}, 400);
			}
		}
	}
	
	@Override
	public void onLoadMore() {
		Log.e("ChatActivity", "刷新--------------------onLoadMore---------------------");
        (new Handler()).postDelayed(new Runnable(){
			@Override
			public void run() {
			}
        }, 1000);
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
	
	//评论列表
	class LoadMessagesTask extends AsyncTask<Object, Void, Void>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			chatResponse = new ChatResponse();
		}

		@Override
		protected Void doInBackground(Object... params) {
			String url = "http://shake.example/plugin.php?id=cutv_shake:api_get_my_news";
			// The current page is read at request time, so the page++ in onRefresh must happen
			// before execute; time_str carries the current milliseconds with each request.
			String urlParas = "&source=yaoyiyao&cflag=" + UserPrefs.getCflag(ChatActivity.this) + 
					"&page=" + page + 
					"&uid=" + Integer.toString(UserPrefs.getUid(ChatActivity.this)) + 
					"&fid=" + threadId + 
					"&time_str=" + Long.toString(System.currentTimeMillis());
			String result = ApiHttpUtil.postEncryptedQuery(url, urlParas);
			
			ApiHttpUtil.fillFromJson(chatResponse, result);
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Cleared first, so even a failed load lets the next pull or refresh start.
			loading = false;
			
			if(null!=chatResponse && "ok".equals(chatResponse.status)){
				if(null!=chatResponse.data && chatResponse.data.length > 0){
					// When the requested page reaches info.num, e.g. page 3 with num 3, noMoreData
					// is set and later pulls only show the toast.
					if(page >= chatResponse.info.num)
						noMoreData = true;
					
					int hasItems = messages.size();
					String myuid = Integer.toString(UserPrefs.getUid(ChatActivity.this));
					for(int i=0; i<chatResponse.data.length; i++){
						String nickName = chatResponse.data[i].fromusername;
						String avatarId = chatResponse.data[i].avatar;
						String timeStamp = chatResponse.data[i].dateline;
						// A message counts as received unless its fromuid equals the user's own
						// uid.
						boolean received = !myuid.equals(chatResponse.data[i].fromuid);
						String msgContent = chatResponse.data[i].message;
						String avatarURI = avatarId;
						ChatMessage aMessage = new ChatMessage(1, nickName, timeStamp, 
								msgContent, avatarURI, received, 0);
						// Page 1 is appended in server order; later pages are inserted at index i,
						// so a batch of 5 fills positions 0 to 4 in its own order ahead of the
						// messages already shown.
						if(page == 1){
							messages.add(aMessage);
						} else {
							messages.add(i+0, aMessage);
						}
					}
					
					messageAdapter.notifyDataSetChanged();
					// Keeps the reader's place: with 10 messages shown and 5 older ones added, 15
					// minus 10 selects index 5, the first message that was on screen before. On
					// page 1 hasItems is 0, so the selection is the count itself, at the end of
					// the list.
					msgListView.setSelection(messageAdapter.getCount() - hasItems);	//显示最后/最后新加载一组数据（第一条）
					
					msgListView.stopRefresh();
					
				} else {
					// An ok status with no data is treated as the end of the history.
					noMoreData = true;
					msgListView.stopRefresh();
				}
			} else {
				// Rolls back the page advanced by onRefresh so the next pull asks for the same
				// page again; page 1 is not taken below 1.
				if(page > 1)
					page--;
				msgListView.stopRefresh();
				if(null!=chatResponse && "no".equals(chatResponse.status)){
					AppUtils.showToast(ChatActivity.this, chatResponse.message);
				}
			}
		}
	}
	
	//刷新评论
	private class RefreshMessagesTask extends AsyncTask<Object, Void, Void>{
		Dialog progressDialog = null;
		@Override
		protected Void doInBackground(Object ... params) {
			String urlRequest="http://shake.example/plugin.php?id=cutv_shake:api_get_my_news";
			String urlRequestParameters="&source=yaoyiyao&cflag=" + UserPrefs.getCflag(ChatActivity.this) + 
					"&page=" + page + 
					"&uid=" + Integer.toString(UserPrefs.getUid(ChatActivity.this)) + 
					"&fid=" + threadId + 
					"&time_str=" + Long.toString(System.currentTimeMillis());
			
			String result = ApiHttpUtil.postEncryptedQuery(urlRequest, urlRequestParameters);
			
			ApiHttpUtil.fillFromJson(chatResponse, result);			
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			chatResponse = new ChatResponse();
			// Starts the history over at page 1 and allows pulls again.
			page = 1;
			noMoreData = false;
			
			// The old list is emptied and replaced with a fresh one under a new adapter, so
			// nothing from earlier pages survives the refresh.
			messages.clear();
	    	messages = new ArrayList<ChatMessage>();
	    	messageAdapter = new MsgListAdapter(ChatActivity.this, messages);
        	msgListView.setAdapter(messageAdapter);
        	messageAdapter.notifyDataSetChanged();
			
			progressDialog = LoadingDialogs.createLoadingDialog(ChatActivity.this);
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			loading = false;
			
			if(progressDialog!=null)
				progressDialog.dismiss();
			
			if(null!=chatResponse && "ok".equals(chatResponse.status)){
				if(null!=chatResponse.data && chatResponse.data.length > 0){
					if(page >= chatResponse.info.num)
						noMoreData = true;
					
					// messages was just replaced, so hasItems is 0 and the page-1 branch below
					// appends in server order.
					int hasItems = messages.size();
					String myuid = Integer.toString(UserPrefs.getUid(ChatActivity.this));
					for(int i=0; i<chatResponse.data.length; i++){
						String nickName = chatResponse.data[i].fromusername;
						String avatarId = chatResponse.data[i].avatar;
						String timeStamp = chatResponse.data[i].dateline;
						boolean received = !myuid.equals(chatResponse.data[i].fromuid);
						String msgContent = chatResponse.data[i].message;
						String avatarURI = avatarId;
						ChatMessage aMessage = new ChatMessage(1, nickName, timeStamp, 
								msgContent, avatarURI, received, 0);
						if(page == 1){
							messages.add(aMessage);
						} else {
							messages.add(i+0, aMessage);
						}
					}
					
					messageAdapter.notifyDataSetChanged();
					msgListView.setSelection(messageAdapter.getCount() - hasItems);	//显示最后/最后新加载一组数据（第一条）
					
					msgListView.stopRefresh();
					
				} else {
					noMoreData = true;
					msgListView.stopRefresh();
				}
			} else if(null!=chatResponse && "no".equals(chatResponse.status)){
				AppUtils.showToast(ChatActivity.this, chatResponse.message);
			}
		}
	}
	
	//发送评论
	private class SendMessageTask extends AsyncTask<Object, Void, Void>{
		ChatSendResponse response = null;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			response = new ChatSendResponse();
		}

		@Override
		protected Void doInBackground(Object... params) {
			String urlRequest="http://shake.example/plugin.php?id=cutv_shake:api_get_my_news_post";
			// Uri.encode keeps spaces, & and non-ASCII characters from breaking the query; e.g. "a
			// b&c" becomes "a%20b%26c".
			String urlRequestParameters="&source=yaoyiyao&cflag=" + UserPrefs.getCflag(ChatActivity.this) + 
					"&message=" + Uri.encode(commentText) + 
					"&uid=" + Integer.toString(UserPrefs.getUid(ChatActivity.this)) + 
					"&fid=" + threadId + 
					"&time_str=" + Long.toString(System.currentTimeMillis());
			
			String result = ApiHttpUtil.postEncryptedQuery(urlRequest, urlRequestParameters);
			
			ApiHttpUtil.fillFromJson(response, result);
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// On ok, the server's reply becomes the thread's first page: page and noMoreData are
			// reset, and a new list and adapter are built from response.data, replacing whatever
			// was loaded before.
			if(null!=response && "ok".equals(response.status)){
				noMoreData = false;
				page = 1;
				// A new list rather than a clear, so the adapter on screen keeps its rows until
				// setAdapter below swaps it in.
				messages = new ArrayList<ChatMessage>();
				messageAdapter = new MsgListAdapter(ChatActivity.this, messages);
				
				if(null!=response.data && response.data.length > 0){
					String myuid = Integer.toString(UserPrefs.getUid(ChatActivity.this));
					
					for(int i=0; i<response.data.length; i++){
						String nickName = response.data[i].fromusername;
						String avatarId = response.data[i].avatar;
						String timeStamp = response.data[i].dateline;
						boolean received = !myuid.equals(response.data[i].fromuid);
						String msgContent = response.data[i].message;
						String avatarURI = avatarId;
						ChatMessage aMessage = new ChatMessage(1, nickName, timeStamp, 
								msgContent, avatarURI, received, 0);
						
						messages.add(aMessage);
					}
				}
				
				// The input is emptied and the keyboard hidden only after success, so a failed
				// send keeps the typed text for another try.
				commentInput.setText("");
				inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
				msgListView.stopRefresh();
				msgListView.setAdapter(messageAdapter);
				msgListView.setSelection(messageAdapter.getCount() - 1);	//显示最后一条聊天数据
				
			} else if(null!=response && "no".equals(response.status)){
				AppUtils.showToast(ChatActivity.this, response.message);
			}
		}
	}
}
