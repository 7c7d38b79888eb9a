/*
 * Paged list of articles for one column, shown as a list when the query type is "fm" and as a grid
 * for any other type. onCreate reads the column and query type from the intent, wires the title
 * bar and the matching pull-to-refresh view, requests the channel name, then loads page 0 behind a
 * loading dialog. Results arrive through callback objects built with this activity. The articles
 * list, page counter, channelName, loadArticles and updateRefreshTime are package-visible. Tapping
 * an item opens TVPlayerActivity with that article's id, title and image plus the channel name.
 */
package com.belvenix.shakeshake;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.adapter.ArticlesAdapter;
import com.belvenix.adapter.FmAdapter;
import com.belvenix.app.MyApplication;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.mywidgets.PullToRefreshView;
import com.belvenix.net.dto.ArticlesDto;
import com.belvenix.net.dto.ColumnsDto;
import com.belvenix.ningbo.R;
import com.belvenix.util.IntentUtil;

import java.util.ArrayList;
import java.util.Date;

public class TVListActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	final String TAG = TVListActivity.class.getSimpleName();
	
	PullToRefreshView refreshView;
	private GridView gridView;
	private ListView listView;
	private TextView titleView;
	private Button backButton;
	
	/**
	 * Intent key under which the caller passes a serialized ColumnsDto; the query type travels
	 * separately under "EXTRA_QUERY_TYPE".
	 */
	public static final String EXTRA_QUERY_DTO_FROM_MAIN = "EXTRA_QUERY_TYPE_FROM_MAIN";
	BaseAdapter adapter;
	private ColumnsDto columns;
	private String title;
	Dialog progressDialog;
	private String queryType;
	/**
	 * Number of articles requested per page; it is sent to the server as a string together with
	 * the page index.
	 */
	private final int pageSize = 14;
	/**
	 * Stays empty when no ColumnsDto is passed, so the channel-name and article queries then go
	 * out with an empty column id.
	 */
	private String columnId = "";
	String channelName = "";
	
	ArrayList<ArticlesDto> articles = new ArrayList<ArticlesDto>();
	/**
	 * Index of the page being loaded; it starts at 0, which updateRefreshTime treats as a header
	 * refresh.
	 */
	int page = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_video_gridview);
		Log.e(TAG, "--- onCreate ---" + TAG);
		if (getIntent() == null) {
			finish();
		}else {
			 loadIntentExtras();
			 initTitleBar();
			 initList();
			 loadChannelName();
			 loadArticles(page);
		}		
	}
	
	private void loadIntentExtras() {
		// Either extra may be absent; a missing ColumnsDto leaves title null and columnId empty.
		columns = (ColumnsDto) getIntent().getSerializableExtra(EXTRA_QUERY_DTO_FROM_MAIN);
		queryType = getIntent().getStringExtra("EXTRA_QUERY_TYPE");
		if (columns != null) {
			title = columns.getName();
			columnId = columns.getId();
		}			
	}
	
	@SuppressLint("NewApi") 
	private void initTitleBar() {
		titleView = (TextView) findViewById(R.id.textviewtitle);
		backButton = (Button) findViewById(R.id.buttonleft);
		titleView.setText(title);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
	}

	private void initList() {
		// Each mode uses its own refresh view and its own list or grid from the layout, and only
		// the chosen refresh view is made visible; adapter holds whichever adapter is in use.
		if (queryType.equals("fm")) {
			refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
			listView = (ListView) findViewById(R.id.view_fm);
			listView.setOnItemClickListener(this);
			adapter =  new FmAdapter(this);
			listView.setAdapter(adapter);
			refreshView.setVisibility(View.VISIBLE);
			refreshView.setOnHeaderRefreshListener(this);
			refreshView.setOnFooterRefreshListener(this);
			refreshView.setLastUpdated(new Date().toLocaleString());
		} else {
			refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_tv);
			gridView = (GridView) findViewById(R.id.view_tv);
			gridView.setOnItemClickListener(this);
			adapter =  new ArticlesAdapter(this);
			gridView.setAdapter(adapter);
			refreshView.setVisibility(View.VISIBLE);
			refreshView.setOnHeaderRefreshListener(this);
			refreshView.setOnFooterRefreshListener(this);
			refreshView.setLastUpdated(new Date().toLocaleString());
		}		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		bundle.putString("EXTRA_QUERY_TYPE", queryType);
		// position indexes articles directly, so articles must hold the items in the same order as
		// the adapter's rows.
		bundle.putLong(TVPlayerActivity.EXTRA_TITLE_ID, articles.get(position).getId());
		bundle.putCharSequence(TVPlayerActivity.EXTRA_LIVE_NAME,articles.get(position).getTitle());
		bundle.putCharSequence(TVPlayerActivity.EXTRA_IMAGE_URL,articles.get(position).getIndex_img());
		bundle.putCharSequence(TVPlayerActivity.EXTRA_FM_CHANNE_NAME, channelName);
		IntentUtil.startActivityWithExtras(this, TVPlayerActivity.class, bundle);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonleft:
			this.finish();
			break;
		default:
			break;
		}
		
	}
	
	final void loadArticles(int page) {
		// A new dialog is created for every page request; the callback is given this activity and
		// the page number being requested.
		progressDialog = LoadingDialogs.create(this);
    	progressDialog.show();
    	MyApplication.getInstance().getHttp()
    			.queryArticles(columnId, String.valueOf(pageSize), String.valueOf(page),
    					new TVListArticlesCallback(this, page));
	}
	
	private void loadChannelName() {
		MyApplication.getInstance().getHttp()
				.queryChanneName(columnId, new TVListTitleCallback(this));	
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Both pull gestures post a runnable holding this activity to run one second later through
		// the refresh view.
		refreshView.postDelayed(new TVListLoadRunnable(this), 1000);
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new TVListRefreshRunnable(this), 1000);
	}

	/**
	 * Page 0 ends a header pull and stamps the current time as the last update; any other page
	 * ends a footer pull.
	 */
	final void updateRefreshTime(int page) {
		if (page == 0) {
			refreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
		} else {
			refreshView.onFooterRefreshComplete();
		} 
	}
}
