/*
 * Lists forums page by page. LoadForumsTask posts a query carrying the current page number, fills
 * the shared response field and appends the returned forums to forumList, which ForumAdapter shows
 * as an image and a title. The footer stays under the list while more pages remain and is removed
 * once the last page or an empty page arrives. Item clicks and scrolling go to separate listener
 * classes that receive this activity. The right title button is shown only when a user id is
 * stored, and it opens the user's content screen.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.ningbo.R;
import com.belvenix.response.MicroCommunityData;
import com.belvenix.response.MicroCommunityResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 微圈
 */
public class MicroCommunityActivity extends SwipeBackActivity implements View.OnClickListener{
	
	Button leftButton, rightButton;
	TextView titleView;
	ListView listView;
	MicroCommunityResponse response;
	List<MicroCommunityData> forumList;
	ForumAdapter forumAdapter;
	View footView;
	/**
	 * Cleared each time a load completes, whatever the result.
	 */
	boolean loading;
	/**
	 * Set to 1 in initView; in this class it is only read when the request query is built.
	 */
	int page;
	private ImageLoader imageLoader;
	AdapterView.OnItemClickListener itemClickListener = new MicroCommunityItemClickListener(this);
	AbsListView.OnScrollListener scrollListener = new MicroCommunityScrollListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_microcommunity);
		initView();
		new LoadForumsTask().execute();
	}
	
	public void initView(){
		page = 1;
		loading = false;
		imageLoader=new ImageLoader();
		forumList = new ArrayList<MicroCommunityData>();
		leftButton=(Button) findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		rightButton=(Button) findViewById(R.id.buttonright);
		rightButton.setBackgroundResource(R.drawable.myugc_btn);
		rightButton.setOnClickListener(this);
		titleView=(TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_microcommunity);
		footView = LayoutInflater.from(this).inflate(
				R.layout.message_foot_more, null);
		forumAdapter= new ForumAdapter();
		listView=(ListView) findViewById(R.id.listView);
		// Added before setAdapter and not selectable; applyForums removes it instead of hiding it.
		listView.addFooterView(footView, null, false);
		listView.setAdapter(forumAdapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
		// A stored uid of 0 or more counts as signed in and shows the right button. onResume
		// repeats the check, so the button follows sign-in changes made on other screens.
		if(UserPrefs.getUid(this)>=0){
			rightButton.setVisibility(View.VISIBLE);
		}else{
			rightButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonleft:
			finish();
			break;
		case R.id.buttonright:
			startActivity(new Intent(this, MyContentActivity.class));
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(UserPrefs.getUid(this)>=0){
			rightButton.setVisibility(View.VISIBLE);
		}else{
			rightButton.setVisibility(View.GONE);
		}
		// Both statistics services are resumed here and paused in onPause, so each resume is
		// paired with a pause.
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
	
	class LoadForumsTask extends AsyncTask<Object, Void, Void> {

		@Override
		protected Void doInBackground(Object... arg0) {
			fetchForums();
			return null;
		}

		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A fresh, empty response is created on the UI thread before each request, so
			// fetchForums only fills it.
			response = new MicroCommunityResponse();
		}

		@Override
		protected void onPostExecute(Void result) {
			applyForums(result);
		}
		
		protected Void fetchForums() {
			StringBuilder query = new StringBuilder();
			// The query starts with "&" and is passed whole, together with the endpoint, to
			// postEncryptedQuery.
			query.append("&source=").append("yaoyiyao");
			query.append("&cflag=").append(UserPrefs.getCflag(MicroCommunityActivity.this));
			query.append("&page=").append(page);
			query.append("&op=listforum");
			String json = ApiHttpUtil.postEncryptedQuery("http://yao.tvshake.example/plugin.php?id=cutv_shake:api_get_weiba", query.toString());
			ApiHttpUtil.fillFromJson(response, json);
			return null;
		}
		
		protected void applyForums(Void result){
			loading = false;
			if (response != null
					&& "ok".equals(response.status)) {
				if (response.data != null && response.data.length > 0) {
					// The footer check comes before the rows are appended, but both steps run.
					// Example: with info.num 3, the response for page 3 appends its rows and drops
					// the footer; on page 2 the footer stays.
					if (page >= response.info.num) {
						listView.removeFooterView(footView);
					}
					forumList.addAll(Arrays.asList(response.data));
					forumAdapter.notifyDataSetChanged();
				} else {
					// An "ok" response with null or empty data is treated as the end of the list.
					listView.removeFooterView(footView);
				}
			} else if(response!=null && ("no".equals(response.status)) ){
				AppUtils.showToast(MicroCommunityActivity.this, response.message);
			}
		}
	}
	
	


	public class ForumAdapter extends BaseAdapter {

		public int getCount() {
			// Returns 0 while forumList is null.
			return forumList == null ? 0 : forumList.size();
		}

		public Object getItem(int item) {
			return item;
		}

		public long getItemId(int id) {
			return id;
		}
		
		public class ForumViewHolder{
			public ImageView picView;
			public TextView nameView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ForumViewHolder holder;
			if (convertView == null) {
				holder = new ForumViewHolder();
				convertView = LayoutInflater.from(MicroCommunityActivity.this).inflate(R.layout.microcommunity_list_item, null);
				holder.picView=(ImageView) convertView.findViewById(R.id.imageViewpic);
				holder.nameView=(TextView) convertView.findViewById(R.id.textViewName);
				convertView.setTag(holder);
            }else {
            	holder = (ForumViewHolder) convertView.getTag();
            }
			// Positions index forumList directly; the footer is not one of the adapter's own rows.
			imageLoader.displayImage(forumList.get(position).image, holder.picView);
			holder.nameView.setText(forumList.get(position).title);
			return convertView;
		}
	}
}
