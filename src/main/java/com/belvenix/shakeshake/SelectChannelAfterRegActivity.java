/*
 * Lets a newly registered user pick a channel from a two-level list, then opens
 * InitUserProfileActivity. onCreate starts ChannelLoadTask, which fetches the shared
 * ApiHttpUtil.channelInfo only when it holds no data yet. initView runs only once that data is
 * present, and it reads the registration extras from the intent. Group and child names are copied
 * from channelInfo.data into parallel lists with the same indexes as the data array, and
 * ChannelListAdapter reads from those lists and from channelInfo directly. The expand and collapse
 * listeners keep groupExpanded in step, so group rows draw the matching arrow.
 */
package com.belvenix.shakeshake;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.ningbo.R;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class SelectChannelAfterRegActivity extends Activity{
	TextView titleView;
	ExpandableListView listView;
	LayoutInflater inflater;
	
	List<List<String>> childNames;
	List<String> groupNames;
	
	/**
	 * One flag per group, 1 while expanded and 0 while collapsed; the list listeners set it and
	 * getGroupView reads it.
	 */
	int[] groupExpanded;
	
	String username;
	String pwd;
	int type; //注册类型，分为一般用户注册，微信用户注册，微博用户注册
	String message;
	private ImageLoader imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_channel);
		// All view setup waits for the channel data, so nothing is wired until this task finishes.
		new ChannelLoadTask().execute();
	}

	/** Nothing else loads ApiHttpUtil.channelInfo (from ApiHttpUtil.channelUrl), which this screen lists. */
	class ChannelLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// A non-null data array means an earlier load already succeeded, so the request is
			// skipped and the shared data reused; time_str carries the current time in
			// milliseconds, so each request's query differs.
			if (ApiHttpUtil.channelInfo.data == null)
				ApiHttpUtil.fillFromJson(ApiHttpUtil.channelInfo, ApiHttpUtil.postEncryptedQuery(ApiHttpUtil.channelUrl,
						"source=yaoyiyao&time_str=" + System.currentTimeMillis()));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Without data the list is never built and only a no-network toast appears.
			if (ApiHttpUtil.channelInfo.data != null)
				initView();
			else
				AppUtils.showToastRes(SelectChannelAfterRegActivity.this, R.string.no_network);
		}
	}
	
	public void initView() {
		Intent intent = getIntent();
		// A missing type extra falls back to 1.
		type = intent.getIntExtra("type", 1);
		username = intent.getStringExtra("username");
		pwd = intent.getStringExtra("pwd");
		message = intent.getStringExtra("message");
		
		imageLoader = new ImageLoader();
	
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
		//设置导航栏
		titleView = (TextView)findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_select_channel);
	
		groupNames = new ArrayList<String>();
		// groupNames.get(i) matches channelInfo.data[i], which getGroupView relies on to find the
		// same group's picture.
		for(int i=0; i<ApiHttpUtil.channelInfo.data.length; i++) {
			groupNames.add(ApiHttpUtil.channelInfo.data[i].gname);
		}
		childNames = new ArrayList<List<String>>();
		// groupNames.size() equals data.length, so childNames.get(i) holds the cname values of
		// data[i].child in their order.
		for(int i=0; i<groupNames.size(); i++) {
			List<String> childList = new ArrayList<String>();
			for(int j=0; j<ApiHttpUtil.channelInfo.data[i].child.length; j++) {
				childList.add(ApiHttpUtil.channelInfo.data[i].child[j].cname);
			}
			childNames.add(childList);
		}
	
		// A new int array already holds zeros, so every group starts collapsed; the loop sets the
		// same values again.
		groupExpanded = new int[groupNames.size()];
		for(int i=0; i<groupExpanded.length; i++) {
			groupExpanded[i] = 0;
		}
	
		listView = (ExpandableListView) findViewById(R.id.expandableListView1);
		ChannelListAdapter adapter = new ChannelListAdapter();
		// The adapter is attached only after both name lists exist, since its counts read them.
		listView.setAdapter(adapter);
		
		listView.setOnGroupExpandListener(new OnGroupExpandListener(){
			@Override
			public void onGroupExpand(int groupPosition) {
				groupExpanded[groupPosition] = 1;
			}
		});
	
		listView.setOnGroupCollapseListener(new OnGroupCollapseListener(){
			@Override
			public void onGroupCollapse(int groupPosition) {
				groupExpanded[groupPosition] = 0;
			}
		});
	
		listView.setOnChildClickListener(new OnChildClickListener(){
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
				// Both names are saved before the next screen starts, taken by position from the
				// same lists the adapter shows.
				UserPrefs.saveChannelGroupName(SelectChannelAfterRegActivity.this,groupNames.get(groupPosition));//保存栏目名称父名
				UserPrefs.saveChannelName(SelectChannelAfterRegActivity.this,childNames.get(groupPosition).get(childPosition));//保存栏目名称子名
				
				//显示个人信息页
				if(type == Constant.REG_WEIBO_USER) {
					// Weibo registration passes the access token from ApiHttpUtil.tokenInfo and no
					// username or password.
					Intent userProfileInit = new Intent(SelectChannelAfterRegActivity.this, InitUserProfileActivity.class);
					userProfileInit.putExtra("type",type);
					userProfileInit.putExtra("door", 1);
					userProfileInit.putExtra("token",ApiHttpUtil.tokenInfo.accsessToken);
					userProfileInit.putExtra("message",message);
					startActivity(userProfileInit);
				} else if(type == Constant.REG_WECHAT_USER) {
					// WeChat registration passes only the type, the message and door.
					Intent userProfileInit = new Intent(SelectChannelAfterRegActivity.this, InitUserProfileActivity.class);
					userProfileInit.putExtra("type", type);
					userProfileInit.putExtra("message", message);
					userProfileInit.putExtra("door", 1);
					startActivity(userProfileInit);
				} else {
					// Any other type, including the default 1, forwards the username and password
					// taken from the intent.
					Intent userProfileInit = new Intent(SelectChannelAfterRegActivity.this, InitUserProfileActivity.class);
					userProfileInit.putExtra("type", type);
					userProfileInit.putExtra("username", username);
					userProfileInit.putExtra("pwd", pwd);
					userProfileInit.putExtra("message", message);
					userProfileInit.putExtra("door", 1);
					startActivity(userProfileInit);
				}
				// Returning false leaves the click unconsumed, so the list's default click
				// handling still runs.
				return false;
			}
		});
	}
	
	public class ChannelListAdapter extends BaseExpandableListAdapter {
		/**
		* 一级列表数目
		*/
		public int getGroupCount() {
			return groupNames.size();
		}
		
		/**
		* 二级列表数目
		*/
		@Override
		public int getChildrenCount(int groupPosition) {
			// Child counts come from childNames, so they match the lists built in initView.
			return childNames.get(groupPosition).size();
		}
		
		/***
		* 一级列表对象
		*/
		@Override
		public Object getGroup(int groupPosition) {
			return groupNames.get(groupPosition);
		}
		
		/**
		* 二级列表对象
		*/
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childNames.get(groupPosition).get(childPosition);
		}
		
		/**
		* 一级列表对象Id
		*/
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		
		/**
		* 二级列表对象Id
		*/
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Every child reports id 0, whatever its position.
			return 0;
		}
		
		/***
		* 是否支持项的稳定特性，例如项的增加或删除是不是对其它项也有影响
		* 返回false表示有影响
		* 返回true表示无影响
		*/
		@Override
		public boolean hasStableIds() {
			return false;
		}
		
		/**
		* 产生一级列表视图
		*/
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupViewHolder holder;
			// A recycled row carries its holder in the tag, so the three views are looked up only
			// when a row is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.select_channel_list_parent_item, null);
				
				holder = new GroupViewHolder();
				holder.titleText = (TextView) convertView.findViewById(R.id.textViewStation);
				holder.iconView = (ImageView) convertView.findViewById(R.id.imageViewIcon);
				holder.tagView = (ImageView) convertView.findViewById(R.id.imageViewTag);
				convertView.setTag(holder);		
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}
			// The icon shows only for a non-null, non-empty pic; otherwise it is INVISIBLE, which
			// keeps its space so titles stay aligned.
			if(ApiHttpUtil.channelInfo.data[groupPosition].pic != null 
					&& !"".equals(ApiHttpUtil.channelInfo.data[groupPosition].pic)) {
				imageLoader.displayImageOptional(ApiHttpUtil.channelInfo.data[groupPosition].pic, holder.iconView, false);
				holder.iconView.setVisibility(View.VISIBLE);
			}else {
				holder.iconView.setVisibility(View.INVISIBLE);
			}
			holder.titleText.setText(groupNames.get(groupPosition));
			// The arrow follows groupExpanded: 0 draws the right-pointing image, 1 the
			// down-pointing one.
			if (groupExpanded[groupPosition] == 0) {
				holder.tagView.setImageResource(R.drawable.list_indecator_right);
			} else {
				holder.tagView.setImageResource(R.drawable.list_indecator_down);
			}
			return convertView;
		}
		
		
		class GroupViewHolder{
			TextView titleText;
			ImageView iconView;
			ImageView tagView;
		}
		
		
		/**
		* 产生二级列表视图
		*/
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			
			ChildViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.select_channel_list_child_item, null);			
				holder = new ChildViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.textViewChannel);
				convertView.setTag(holder);
				
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			// The text is set on every call because a recycled row may still show another child's
			// name.
			holder.label.setText(childNames.get(groupPosition)
					.get(childPosition));
			return convertView;
		}
		
		/***
		* 一级项和二级项是否支持选中
		*/
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Returning true makes child rows clickable, which is what lets the child click
			// listener from initView fire.
			return true;
		}
		
		class ChildViewHolder{
			TextView label;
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
