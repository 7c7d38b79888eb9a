/*
 * Lists the current user's threads page by page, with a "load more" footer. initView sets page to
 * 1, adds the footer, binds ContentAdapter to items, and installs click and scroll listeners built
 * with this activity. ContentLoadTask posts a request for the current page and appends the
 * returned threads. It removes the footer when a page comes back empty or page reaches info.num.
 * The loading flag is cleared by every finished load, and page and loading are package-visible
 * fields. onResume and onPause report to the Baidu and Tencent statistics services.
 */
package com.belvenix.shakeshake;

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
import com.belvenix.response.MicroCommunityListData;
import com.belvenix.response.MicroCommunityListResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class MyContentActivity extends SwipeBackActivity implements View.OnClickListener {
	
	Button leftButton;
	TextView titleView;
	ListView listView;
	
	MicroCommunityListResponse response;
	
	List<MicroCommunityListData> items;
	ContentAdapter adapter;
	
	View footerView;
	
	/**
	 * Cleared at the start of every onPostExecute, whether or not the load succeeded.
	 */
	boolean loading;
	/**
	 * One-based. Its value is sent as the page parameter of each request.
	 */
	int page;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycontent);
		initView();
		new ContentLoadTask().execute();
	}
	
    public void initView(){
    	page = 1;
    	loading = false;
    	items = new ArrayList<MicroCommunityListData>();
    	leftButton = (Button) findViewById(R.id.buttonleft);
    	leftButton.setVisibility(View.VISIBLE);
    	leftButton.setOnClickListener(this);
    	titleView = (TextView) findViewById(R.id.textviewtitle);
    	titleView.setText(R.string.title_activity_mycontent);
		footerView = LayoutInflater.from(this).inflate(R.layout.message_foot_more, null);
    	adapter = new ContentAdapter();
    	listView = (ListView) findViewById(R.id.listView);
    	// The footer is added before setAdapter, which older Android versions require. The null
    	// data and false isSelectable stop the footer from being clicked as an item.
    	listView.addFooterView(footerView,null,false);
    	listView.setAdapter(adapter);
    	listView.setOnItemClickListener(itemClickListener);
    	listView.setOnScrollListener(scrollListener);
    }
	
	 /**
	  * Field initializers run before onCreate, so both listeners are built with this activity
	  * before any view exists.
	  */
	 AdapterView.OnItemClickListener itemClickListener = new MyContentItemClickListener(this);

	 AbsListView.OnScrollListener scrollListener = new MyContentScrollListener(this);

	  class ContentLoadTask extends AsyncTask<Object, Void, Void> {   

          @Override
          protected Void doInBackground(Object... params) {
              // The query below starts with "&" and carries the source tag, cflag, page, the
              // current time in milliseconds, and the stored username.
              String url = "http://shake.portal.example/plugin.php?id=cutv_shake:api_get_mythread_v2";
              StringBuilder sb = new StringBuilder();
              sb.append("&source=yaoyiyao");
              sb.append("&cflag=" + UserPrefs.getCflag(MyContentActivity.this));
              sb.append("&page=" + page);
              sb.append("&time_str=" + Long.toString(System.currentTimeMillis()));
              sb.append("&username=" + UserPrefs.getUsername(MyContentActivity.this));

              String jsonRes = ApiHttpUtil.postEncryptedQuery(url, sb.toString());
              // The reply is parsed into the response object created in onPreExecute, which
              // onPostExecute then reads.
              ApiHttpUtil.fillFromJson(response, jsonRes);
              return null;
          }

          @Override
          protected void onPreExecute() {
              super.onPreExecute();
              response = new MicroCommunityListResponse();
          }

          @Override
          protected void onPostExecute(Void result) {
            loading = false;
            if (response != null && "ok".equals(response.status)) {
            	// An "ok" reply with no data ends paging. The footer is removed and items is left
            	// unchanged; for example, an empty page 3 drops the footer.
            	if(response == null || response.data == null || response.data.length<=0){
            		listView.removeFooterView(footerView);
            		return;
            	}
            	// Compares the page just fetched with the total in info.num. With num 3, loading
            	// page 3 removes the footer, but that page's data is still appended below.
            	if(page >=response.info.num){
            		listView.removeFooterView(footerView);
            	}
        		items.addAll(Arrays.asList(response.data));
        		adapter.notifyDataSetChanged();
            }else if (response != null && "no".equals(response.status)) {
                AppUtils.showToast(MyContentActivity.this, response.message);
            }
          }
    }
	  public class ContentAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			// Guards against a null list, so the ListView sees zero rows.
			return items == null ? 0 : items.size();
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
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(MyContentActivity.this).inflate(R.layout.microcommunitylist_list_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.textViewTitle);
				holder.nickname = (TextView) convertView.findViewById(R.id.textViewName);
				holder.time = (TextView) convertView.findViewById(R.id.textViewTime);
				holder.newCount = (TextView) convertView.findViewById(R.id.textViewNew);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(items.get(position).title);
			// Falls back to username when nickname is null.
			if(items.get(position).nickname !=null)
				holder.nickname.setText(items.get(position).nickname);
			else
				holder.nickname.setText(items.get(position).username);
			holder.time.setText(items.get(position).dateline);
			// Only "0" hides the badge. Any other value, including null, shows it with that text.
			if("0".equals(items.get(position).newcomment)){
				holder.newCount.setVisibility(View.GONE);
			}else{
				holder.newCount.setVisibility(View.VISIBLE);
				holder.newCount.setText(items.get(position).newcomment);
			}
			return convertView;
		}
		
		public class ViewHolder {
		    public TextView title;
		    public TextView nickname;
		    public TextView time;
		    public TextView newCount;
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.buttonleft){
			finish();
			// The transition is overridden right after finish so the closing animation slides in
			// from the left.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        // Both statistics services get paired onResume and onPause calls for this activity.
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
