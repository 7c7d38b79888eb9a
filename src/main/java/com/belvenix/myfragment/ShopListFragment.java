/*
 * Paged shop list with pull-to-refresh and load-more on scroll. Loaded pages are cached in static
 * fields of ApiHttpUtil (response, accumulated list and page index), so a recreated fragment shows
 * the cached list instead of fetching again. ShopLoadTask appends the next page, and
 * ShopRefreshTask rebuilds the list from page one. Both clear isLoading, which the refresh and
 * scroll listeners set before starting them so they do not start a load while another runs. The
 * footer view marks that more pages remain and is removed once page reaches info.num.
 */
package com.belvenix.myfragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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

import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.ShopListData_V1;
import com.belvenix.response.ShopListResponse_V1;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopListFragment extends Fragment implements
		View.OnClickListener {

	Activity activity = null;
	Button leftButton;
	private ImageLoader imageLoader;
	SwipeRefreshLayout refreshLayout;
	ListView listView;
	View footerView;
	/**
	 * Last page requested, 1-based; it is compared against info.num from the response as the page
	 * count.
	 */
	int page;
	/**
	 * Set by the refresh and scroll listeners before a task starts, and cleared in each task's
	 * onPostExecute.
	 */
	boolean isLoading;
	/**
	 * Items of all pages loaded so far. After a successful load it is the same object as
	 * ApiHttpUtil.shopListData.
	 */
	List<ShopListData_V1> shopList;
	ShopListResponse_V1 shopResponse;
	ShopAdapter adapter;
	TextView titleView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_shop_v1, container, false);
		initViews(view);
		// A cached response means an earlier instance loaded data, so its page index and list are
		// reused instead of fetching.
		if(ApiHttpUtil.shopListResponseV1 == null){
			new ShopLoadTask().execute();
		}else{
			// Overrides the page 1 set by initViews, which therefore has to run first.
			page = ApiHttpUtil.pageIndex;
			shopResponse = ApiHttpUtil.shopListResponseV1;
			updateList();
		}
		return view;
	}

	/**
	 * Shows cached data: it refreshes the adapter and drops the footer when no pages remain. For
	 * example, page 3 with info.num 3 drops it, and so does an empty cached page.
	 */
	public void updateList(){
		if (shopResponse.data != null && shopResponse.data.length > 0) {
			if (page >= shopResponse.info.num) {
				listView.removeFooterView(footerView);
			}
			adapter.notifyDataSetChanged();
		} else {
			listView.removeFooterView(footerView);
		}
	}

	public void initViews(View view) {
		activity = getActivity();
		page = 1;
		isLoading = false;
		imageLoader = new ImageLoader();
		// Takes the cached list only when a cached response exists, the same test onCreateView
		// uses.
		if(ApiHttpUtil.shopListResponseV1 != null){
			shopList = ApiHttpUtil.shopListData;
		}else{
			shopList = new ArrayList<ShopListData_V1>();
		}
		
        leftButton = (Button) view.findViewById(R.id.buttonleft);
        leftButton.setVisibility(View.INVISIBLE);
        leftButton.setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.textviewtitle);
        // The title depends on two global flags: ad mode is checked first, then VIP.
        if(AppUtils.isShowAd){
        	 titleView.setText(R.string.title_activity_shop);
        }else{
        	if(AppUtils.isVip){
        		 titleView.setText(R.string.title_activity_shop_v2);
        	}else{
        		 titleView.setText(R.string.title_activity_shop_v1);
        	}
        }
       
        footerView = LayoutInflater.from(activity).inflate(
				R.layout.message_foot_more, null);

		adapter = new ShopAdapter();

		listView = (ListView) view.findViewById(R.id.listView);
		// The footer is added before setAdapter and as non-selectable, so taps on it reach no item
		// listener.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
		refreshLayout.setOnRefreshListener(refreshListener);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
	}

	SwipeRefreshLayout.OnRefreshListener refreshListener = new RefreshListener(this);
	
	AdapterView.OnItemClickListener itemClickListener = new ShopItemClickListener(this);
	
	AbsListView.OnScrollListener scrollListener = new ShopScrollListener(this);

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public  void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		AppUtils.releaseToast();
	}
	
	/**
	 * Fetches the page numbered by page and appends its items to shopList.
	 */
	class ShopLoadTask extends
			AsyncTask<Object, Object, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A fresh response object on each run, so fields from the previous page cannot carry
			// over.
			shopResponse = new ShopListResponse_V1();
		}

		@Override
		protected Void doInBackground(Object... arg0) {
			String result = ApiHttpUtil.postEncryptedQuery("http://shake.example/plugin.php?id=cutv_shake:api_get_auction_v2",
					"&source=yaoyiyao&cflag=" + UserPrefs.getCflag(activity) + "&page=" + page
							+ "&time_str=" + Long.toString(System.currentTimeMillis()));
			ApiHttpUtil.fillFromJson(shopResponse, result);
			return null;
		}

		@Override
		protected void onPostExecute(Void arg0) {
			refreshLayout.setRefreshing(false);
			isLoading = false;
			// Only a non-empty "ok" page updates the cache. An empty one just removes the footer,
			// and "no" shows the server's message.
			if (shopResponse != null&& "ok".equals(shopResponse.status)) {
				if (shopResponse.data != null && shopResponse.data.length > 0) {
					// For example, page 2 with info.num 2 is the last page, so the footer goes.
					if(page >= shopResponse.info.num){
						listView.removeFooterView(footerView);
					}
					// Appending in place keeps the cached list current, since it is the same
					// object after the first load.
					shopList.addAll(Arrays.asList(shopResponse.data));
					adapter.notifyDataSetChanged();
					ApiHttpUtil.shopListResponseV1 = shopResponse;
					ApiHttpUtil.shopListData = shopList;
					ApiHttpUtil.pageIndex = page;
				} else {
					
					listView.removeFooterView(footerView);
				}
			}else if(shopResponse != null && "no".equals(shopResponse.status)){
				AppUtils.showToast(activity, shopResponse.message);
			}
		}

	}


	/**
	 * Reloads from page one and replaces the list, adapter and image loader.
	 */
	class ShopRefreshTask extends AsyncTask<Object, Object, Void> {
		Dialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			shopResponse = new ShopListResponse_V1();
			progressDialog = LoadingDialogs.create(activity);
			progressDialog.show();
			// Reset here, before doInBackground reads it into the query.
			page = 1;
		}
	
		@Override
		protected Void doInBackground(Object... arg0) {
			String result = ApiHttpUtil.postEncryptedQuery("http://shake.example/plugin.php?id=cutv_shake:api_get_auction_v2",
					"&source=yaoyiyao&cflag=" + UserPrefs.getCflag(activity) + "&page=" + page
							+ "&time_str=" + Long.toString(System.currentTimeMillis()));
			ApiHttpUtil.fillFromJson(shopResponse, result);
			return null;
		}

		@Override
		protected void onPostExecute(Void arg0) {
			
			refreshLayout.setRefreshing(false);
			isLoading = false;
			progressDialog.dismiss();
			// A new list, so the old one stays the cached ApiHttpUtil.shopListData if this refresh
			// fails or comes back empty.
			shopList = new ArrayList<ShopListData_V1>();
			adapter = new ShopAdapter();
			// Removing and then adding leaves exactly one footer whether or not it had been
			// removed, and it goes in before setAdapter.
			listView.removeFooterView(footerView);
			listView.addFooterView(footerView, null, false);
			listView.setAdapter(adapter);
			imageLoader = new ImageLoader();
			if (shopResponse != null&& "ok".equals(shopResponse.status)) {
				if (shopResponse.data != null && shopResponse.data.length > 0) {
					// Same handling as a page load, except that the list starts empty.
					if(page >= shopResponse.info.num){
						listView.removeFooterView(footerView);
					}
					shopList.addAll(Arrays.asList(shopResponse.data));
					adapter.notifyDataSetChanged();
					ApiHttpUtil.shopListResponseV1 = shopResponse;
					ApiHttpUtil.shopListData = shopList;
					ApiHttpUtil.pageIndex = page;
				} else {
					listView.removeFooterView(footerView);
				}
			}else if(shopResponse != null && "no".equals(shopResponse.status)){
				AppUtils.showToast(activity, shopResponse.message);
			}
		}
	}

	/**
	 * Renders shopList. getItem and getItemId return the position itself, so the click listener
	 * reads shopList rather than the adapter.
	 */
	public class ShopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return shopList == null ? 0 : shopList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		public class ViewHolder {
			public ImageView picView;
			public TextView nameText;
            public TextView storeText;
            public TextView scoreText;
			public TextView sendText;
			public ImageView endImage;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated only when no recycled view is given, and their child views are
			// cached in a ViewHolder tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.shop_list_item_v1, null);
				holder.picView = (ImageView) convertView
						.findViewById(R.id.imageViewpic);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.textViewName);
				holder.storeText = (TextView) convertView
						.findViewById(R.id.textViewStore);
				holder.scoreText = (TextView) convertView.findViewById(R.id.textViewScore);
				holder.sendText = (TextView) convertView
						.findViewById(R.id.textViewSend);
				holder.endImage = (ImageView) convertView.findViewById(R.id.imageViewEnd);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			imageLoader.displayImage(shopList.get(position).att, holder.picView);
			holder.nameText.setText(shopList.get(position).name);
			holder.storeText.setText(shopList.get(position).stock);
			holder.scoreText.setText(shopList.get(position).ext_price);
			holder.sendText.setText(shopList.get(position).gettype);
			// An isok of "1" hides the end marker; any other value, null included, shows it.
			if("1".equals(shopList.get(position).isok)){
				holder.endImage.setVisibility(View.GONE);
			}else{
				holder.endImage.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

	}
	

}
