/*
 * Shows the signed-in user's friend list as a paged list, with entry points for inviting and
 * adding friends. onCreate sets up the views and starts LoadFriendsTask, which posts a fixed
 * source value along with the stored cflag, uid and current page off the main thread. On the UI
 * thread, the task appends results to friends, which FriendAdapter renders. page and loading are
 * shared with the scroll and item listeners created with this activity; the task only reads page
 * and clears loading when it completes. The list footer is removed after the last page or an empty
 * page.
 */
package com.belvenix.shakeshake;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.ningbo.R;
import com.belvenix.response.MyFriendsData;
import com.belvenix.response.MyFriendsResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.BitmapUtilsProvider;
import com.belvenix.util.IntentUtil;
import com.belvenix.util.UserPrefs;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class MyFriendsActivity extends SwipeBackActivity implements View.OnClickListener{
	Button backButton;
	Button inviteButton;
	TextView titleView;
	ListView listView;
	private BitmapUtils bitmapUtils;
	MyFriendsResponse response;
	List<MyFriendsData> friends;
	FriendAdapter adapter;
	View footerView;
	/**
	 * Holds this same activity for IntentUtil.startActivity in onClick.
	 */
	private Activity activity;
	private LinearLayout inviteLayout;
	
	/**
	 * One-based page number sent with each request and compared with the server's page count; it
	 * starts at 1.
	 */
	int page;
	boolean loading;
	
	AdapterView.OnItemClickListener itemClickListener = new MyFriendsItemClickListener(this);
	AbsListView.OnScrollListener scrollListener = new MyFriendsScrollListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfriends);
		activity = this;
		initView();
		new LoadFriendsTask().execute();
	}
	
	public void initView() {
		page = 1;
		loading = false;
		// Bitmap loading goes through a helper obtained with the application context rather than
		// this activity.
		bitmapUtils = BitmapUtilsProvider.getBitmapUtils(getApplicationContext());
		friends = new ArrayList<MyFriendsData>();
		
		backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		inviteButton = (Button) findViewById(R.id.buttonright);
		// Clearing the background leaves only the compound icon visible on the right title button.
		inviteButton.setBackgroundResource(0);

		
		Drawable btn = getResources().getDrawable(R.drawable.btn_add_friend);  
		// setCompoundDrawables draws nothing unless bounds are set, so the icon is given its
		// minimum intrinsic size.
		btn.setBounds(0, 0, btn.getMinimumWidth(),btn.getMinimumHeight());
		inviteButton.setCompoundDrawables(btn, null, null, null); 
		inviteButton.setOnClickListener(this);
		// The title invite button is hidden, so adding friends is reached through inviteLayout.
		inviteButton.setVisibility(View.GONE);

		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_myfriends);
		inviteLayout = (LinearLayout) findViewById(R.id.ll_invite_friend);
		inviteLayout.setOnClickListener(this);
		footerView = LayoutInflater.from(MyFriendsActivity.this).inflate(R.layout.message_foot_more, null);
		
		listView = (ListView)findViewById(R.id.listView);		
		adapter = new FriendAdapter();
		// The footer is unselectable and is added before setAdapter; LoadFriendsTask removes it to
		// show the end of the list.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
	}
	  
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.buttonleft) {//返回
			MyFriendsActivity.this.finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} 
		else if (id == R.id.buttonright) {//好友邀请
			// Opens the invite screen with a slide-in animation that mirrors the back transition.
			MyFriendsActivity.this.startActivity(new Intent(MyFriendsActivity.this,InviteFriendActivity.class));
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
		else if (id == R.id.ll_invite_friend) {//添加好友
			IntentUtil.startActivity(activity, AddFriends.class);
		}
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * 百度统计接口
		 */
		StatService.onResume(this);
		com.tencent.stat.StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		/**
		 * 百度统计接口
		 */
		StatService.onPause(this);
		com.tencent.stat.StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.releaseToast();
	}

	
	class LoadFriendsTask extends AsyncTask<Object, Object, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new response for each run keeps an earlier page's fields out of this result.
			response = new MyFriendsResponse();
		}

		@Override
		protected Void doInBackground(Object... args0) {
			String api,params = "";
			
			// Parameters start with '&' because the api address already has a query string.
			api = "http://yao.example/plugin.php?id=cutv_shake:api_get_myfriendlist";
			params += "&source=yaoyiyao";
			params += "&cflag=" + UserPrefs.getCflag(MyFriendsActivity.this);
			params += "&page=" + page;
			params += "&uid=" + Integer.toString(UserPrefs.getUid(MyFriendsActivity.this));
			
			String json = ApiHttpUtil.postEncryptedQuery(api, params);

			ApiHttpUtil.fillFromJson(response, json);
			
			return null;
		}

		@Override
		protected void onPostExecute(Void asVoid) {
			// Reset first, so every completed request, whatever its status, allows the next load.
			loading = false;
			if (response != null && "ok".equals(response.status) ) {
				if (response.data != null && response.data.length > 0) {
					// For example, page 1 with info.num 1 removes the footer at once, so a
					// one-page friend list never shows the load-more footer.
					if (page >= response.info.num) {
						listView.removeFooterView(footerView);
					}
					friends.addAll(Arrays.asList(response.data));
					adapter.notifyDataSetChanged();
				} else {
					// Unlike the coupon screen, an empty page removes the footer silently without
					// a toast.
					listView.removeFooterView(footerView);
				}

			} else if (response != null && "no".equals(response.status)) {
				// A "no" status shows the server's message; any other status leaves the list
				// unchanged.
				AppUtils.showToast(MyFriendsActivity.this, response.message);
			}
		}
	}

	public class FriendAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return friends == null ? 0 : friends.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row inflates the item layout and caches its four views in a holder stored as
			// the row tag.
			if(convertView==null){
				holder = new ViewHolder();
				
				convertView = LayoutInflater.from(MyFriendsActivity.this).inflate(R.layout.myfriends_list_item,null);
				holder.avatarView = (ImageView)convertView.findViewById(R.id.imageViewUserHead);
				holder.msgNumView = (TextView)convertView.findViewById(R.id.textViewMsgNum);
				holder.nameView = (TextView)convertView.findViewById(R.id.textViewName);
				holder.timeView = (TextView)convertView.findViewById(R.id.textViewTime);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			// Only an exactly empty avatar string falls back to the bundled default head; any
			// other value is handed to bitmapUtils.
			if(!"".equals(friends.get(position).avatar)){
				bitmapUtils.display(holder.avatarView, friends.get(position).avatar);
			} else {
				holder.avatarView.setImageResource(R.drawable.user_default_head);
			}
			
			// The string "0" hides the count; INVISIBLE keeps its space, so names stay aligned
			// across rows.
			if(!"0".equals(friends.get(position).messagenum)){
				holder.msgNumView.setText(friends.get(position).messagenum);
				holder.msgNumView.setVisibility(View.VISIBLE);
			} else {
				holder.msgNumView.setVisibility(View.INVISIBLE);
			}
			
			// When nickname is null, fusername is shown instead; an empty nickname is still shown
			// as is.
			if(friends.get(position).nickname != null){
				holder.nameView.setText(friends.get(position).nickname);	
			} else {
				holder.nameView.setText(friends.get(position).fusername);
			}
			// dateline is shown exactly as the server sent it, with no formatting.
			holder.timeView.setText(friends.get(position).dateline);
			
			return convertView;
		}
		
		public class ViewHolder {
			public ImageView avatarView;
			public TextView msgNumView;
			public TextView nameView;
			public TextView timeView;
		}
	}


	
}
