/*
 * Shows a paged grid of shop items. onCreate registers a broadcast receiver for "resetTotalNum"
 * and runs initView, which resets the paging state and wires a FooterViewAdapter plus scroll and
 * click listeners; it then starts ShopLoadTask to fetch the page named by page. Each load appends
 * to shopItems, the list the adapter shares. While more pages remain, the code here keeps one null
 * entry at the end as the loading-footer placeholder. onDestroy unregisters the receiver that
 * onCreate registered.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.footerview.FooterViewAdapter;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.ShopListItemInfo;
import com.belvenix.response.ShopListResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class ShopActivity extends SwipeBackActivity implements View.OnClickListener {

	Button backButton;
	TextView titleView;
	GridView gridView;
	FooterViewAdapter adapter;

	int page;
	boolean loading;
	List<ShopListItemInfo> shopItems;
	ShopListResponse response;
	private ImageLoader itemHelper;
	/**
	 * Mirrors whether the last successful load reached the final page.
	 */
	boolean noMoreData;
	
	AbsListView.OnScrollListener scrollListener = new ShopScrollListener(this);

	View.OnClickListener clickListener = new ShopItemClickListener(this);
	
	
	AdapterView.OnItemClickListener itemClickListener = new ShopGridItemClickListener(this);
	
	
	BroadcastReceiver resetReceiver = new ShopNumberReceiver(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置基本显示
		setContentView(R.layout.activity_shop);
		registerReceiver(resetReceiver, new IntentFilter("resetTotalNum"));
		initView();
		new ShopLoadTask().execute();
	}

	public void initView() {
		//初始化
		noMoreData = false;
		// Starts true so that only the first ShopLoadTask shows a progress dialog; the task flips
		// it to false, so later loads run without one unless it is set true again.
		loading = true;
		page = 1;
		shopItems = new ArrayList<ShopListItemInfo>();
		itemHelper = new ImageLoader();
		//设置返回按钮
		backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		//标题
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_shop);
		gridView = (GridView) findViewById(R.id.gridView);
        
        // The adapter gets this same list instance, so changes ShopLoadTask makes to shopItems
        // appear after notifyDataSetChanged.
        adapter = new FooterViewAdapter(this, shopItems, itemHelper, clickListener);
		
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(scrollListener);
		gridView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonleft) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(resetReceiver);
		AppUtils.releaseToast();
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
	
	class ShopLoadTask extends AsyncTask<Object, Void, Void> {
		
		Dialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (loading) {
				loading = false;
				progressDialog = LoadingDialogs.create(ShopActivity.this);
				progressDialog.show();
			}
		}

		@Override
		protected Void doInBackground(Object... params) {
			String url = ApiHttpUtil.postEncryptedQuery(
					"http://www.shakepoints.example/plugin.php?id=cutv_shake:api_get_auction",
					"page=" + page + "&source=yaoyiyao" + "&cflag="
							+ UserPrefs.getCflag(ShopActivity.this) + "&time_str="
							+ Long.toString(System.currentTimeMillis()));
			response = new ShopListResponse();
			ApiHttpUtil.fillFromJson(response, url);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A missing or empty data array leaves the items and footer untouched; the dialog is
			// still dismissed and the adapter state still set.
			if (null != response.data && response.data.length > 0) {
				if (adapter.isFooterShown()) {
					// 去掉末尾的底部加载占位项
					shopItems.remove(shopItems.get(shopItems.size() - 1));
				}
				shopItems.addAll(Arrays.asList(response.data));
				// The end is reached when page is at least the page count or fewer than perpage
				// items arrived. With perpage 10 and num 3, page 2 with 10 items adds a
				// placeholder; page 3, or page 2 with only 7 items, ends the list.
				if (response.info.page >= response.info.num || response.data.length < response.info.perpage) {
					//没有数据了，不显示底部加载条
					adapter.setFooterShown(false);
					noMoreData = true;
				} else {
					// null 作为底部加载项的占位
					shopItems.add(null);
					adapter.setFooterShown(true);
					noMoreData = false;
				}
				adapter.notifyDataSetChanged();
			} 
			
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			
			// Runs after every load, successful or not.
			adapter.setState(1);
		}
	}
}
