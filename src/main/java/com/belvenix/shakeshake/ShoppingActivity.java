/*
 * Builds the shopping home screen: a product grid and a coupon grid, both filled from one server
 * reply, plus links to the shop, coupon, lottery, wheel and scratch screens. getLayoutId and init
 * override BaseActivity hooks. init injects the views, binds the adapters to the shared shopList
 * and couponList, and starts LoadShopTask; onResume starts the task again. On an "ok" status the
 * task refills both lists in place and notifies the adapters, so the grids keep the same adapter
 * objects across reloads.
 */
package com.belvenix.shakeshake;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenix.app.MyApplication;
import com.belvenix.base.BaseActivity;
import com.belvenix.mywidgets.NoScrollGridView;
import com.belvenix.ningbo.R;
import com.belvenix.response.CouponListData;
import com.belvenix.response.ShopListData_V1;
import com.belvenix.response.ShoppingResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.IntentUtil;
import com.belvenix.util.UserPrefs;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShoppingActivity extends BaseActivity implements OnClickListener {
	@ViewInject(R.id.tv_more)
	TextView moreView;
	@ViewInject(R.id.tv_more_2)
	TextView secondMoreView;
	@ViewInject(R.id.buttonleft)
	Button backButton;
	@ViewInject(R.id.textviewtitle)
	TextView titleView;

	@ViewInject(R.id.happy_shopping_gridview_1)
	private NoScrollGridView shoppingGridView1;
	@ViewInject(R.id.happy_shopping_gridview_2)
	private NoScrollGridView shoppingGridView2;

	/**
	 * Backing lists shared with shopAdapter and couponAdapter; LoadShopTask clears and refills
	 * them instead of replacing them, so the adapters always see the same list objects.
	 */
	List<ShopListData_V1> shopList;
	List<CouponListData> couponList;

	@ViewInject(R.id.ll_exchange)
	private LinearLayout exchangeLayout;
	@ViewInject(R.id.ll_card)
	private LinearLayout cardLayout;
	@ViewInject(R.id.ll_lottery)
	private LinearLayout lotteryLayout;
	private BannerPagerAdapter pagerAdapter;
	private ShopAdapter shopAdapter;
	private CouponAdapter couponAdapter;
	/**
	 * Passed to fetchWithCache along with the home-list request.
	 */
	String tag = "ShoppingActivity";
	/**
	 * Banner image views that BannerPagerAdapter counts and pages through; null makes the pager
	 * report zero pages.
	 */
	private List<ImageView> bannerViews = null;
	private boolean firstLoad = true;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_shopping;
	}

	@Override
	protected void init() {
		// Injection has to run before initViews, which dereferences the injected views at once.
		ViewUtils.inject(this);
		initViews();
		new LoadShopTask().execute();
	}

	private void initViews() {
		firstLoad = false;
		backButton.setVisibility(View.VISIBLE);
		titleView.setText(R.string.title_activity_shopping);
		
		shopList = new ArrayList<ShopListData_V1>();
		couponList = new ArrayList<CouponListData>();
		pagerAdapter = new BannerPagerAdapter();
		// The activity serves as the context each adapter uses to get its LayoutInflater.
		shopAdapter = new ShopAdapter(activity, shopList);
		couponAdapter = new CouponAdapter(activity, couponList);

		shoppingGridView1.setAdapter(shopAdapter);
		shoppingGridView2.setAdapter(couponAdapter);
		pagerAdapter.notifyDataSetChanged();
		// 初始化滚动广告
		bannerViews = new ArrayList<ImageView>();
		shoppingGridView1.setOnItemClickListener(shopItemClickListener);
		shoppingGridView2.setOnItemClickListener(couponItemClickListener);
		moreView.setOnClickListener(this);
		secondMoreView.setOnClickListener(this);

		exchangeLayout.setOnClickListener(this);
		cardLayout.setOnClickListener(this);
		lotteryLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		findViewById(R.id.ll_wheel).setOnClickListener(this);
		findViewById(R.id.ll_scratch).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		// Starts a fresh load each time the screen resumes, including returns from the screens
		// opened here.
		new LoadShopTask().execute();
		super.onResume();
	}

	/**
	 * Grid item taps are handled by separate listener classes that receive this activity.
	 */
	private OnItemClickListener shopItemClickListener = new ShoppingProductClickListener(
			this);
	private OnItemClickListener couponItemClickListener = new ShoppingCouponClickListener(
			this);

	class LoadShopTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Created in onPreExecute for each run and filled in the background before onHomeResult
		 * reads it.
		 */
		private ShoppingResponse response;

		@Override
		protected Void doInBackground(Void... params) {
			return this.fetchHome(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			this.onHomeResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			response = new ShoppingResponse();
		}

		protected Void fetchHome(Void... params) {

			// The query carries cflag, a fixed source tag and the current time in milliseconds;
			// unlike the exchange requests, it sends no uid.
			String query = "&source=yaoyiyao" + "&cflag="
					+ UserPrefs.getCflag(activity) + "&time_str="
					+ Long.toString(System.currentTimeMillis());
			// fetchWithCache receives the activity and tag along with the URL and query; the reply
			// string is then mapped onto response.
			String value = ApiHttpUtil.fetchWithCache(
					"http://shake.example/plugin.php?id=shake_plugin:api_get_shop_home_list_dknb_v1",
					query, activity, tag);
			ApiHttpUtil.fillFromJson(response, value);
			return null;
		}

		protected void onHomeResult(Void result) {
			super.onPostExecute(result);
			firstLoad = false;
			// Only an "ok" answer carries lpdata and kqdata. An empty array empties the grid.
			if (response != null && "ok".equals(response.status)) {
				shopList.clear();
				shopList.addAll(Arrays.asList(response.lpdata));
				shopAdapter.notifyDataSetChanged();
				couponList.clear();
				couponList.addAll(Arrays.asList(response.kqdata));
				couponAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Taps on views held in fields are matched by identity first; the switch below matches the
		// wheel and scratch rows by id, since they have no fields, so each tap hits at most one
		// branch.
		if (v == backButton) {
			finish();
		} else if (v == exchangeLayout) {
			IntentUtil.startActivity(activity, ShopActivity_V1.class);
		} else if (v == cardLayout) {
			IntentUtil.startActivity(activity,
					CouponListActivity_V1.class);
		} else if (v == lotteryLayout) {
			// 检查是否已登录
			if (UserPrefs.getUid(activity) < 0) {
				AppUtils.showToast(activity, "请先登录才能参与抽奖！");
				IntentUtil.startActivity(activity, LoginActivity.class);
			} else {
				IntentUtil.startActivity(activity, LotteryActivity.class);
			}
		} else if (v == moreView) {
			IntentUtil.startActivity(activity, ShopActivity_V1.class);
		} else if (v == secondMoreView) {
			IntentUtil.startActivity(activity,
					CouponListActivity_V1.class);
		}
		switch (v.getId()) {
		// 刮刮乐
		case R.id.ll_scratch:
			// IntentUtil.navigateByType chooses the destination screen from the type number
			// passed.
			IntentUtil.navigateByType(activity, 3);
			break;
		// 转盘
		case R.id.ll_wheel:
			IntentUtil.navigateByType(activity, 4);
			break;
		default:
			break;
		}
	}

	// 商品列表适配器
	class ShopAdapter extends BaseAdapter {

		private List<ShopListData_V1> shops;
		private LayoutInflater inflater;

		public ShopAdapter(Context ctx, List<ShopListData_V1> items) {
			this.shops = items;
			this.inflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the grid shows no rows instead of failing.
			return (shops == null) ? 0 : shops.size();
		}

		@Override
		public Object getItem(int position) {
			return shops.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShopViewHolder holder;
			// Row reuse: a new row is inflated, and its holder injected and stored as the tag,
			// only when no recycled view is offered; a recycled row gets its holder back from the
			// tag.
			if (convertView == null) {
				holder = new ShopViewHolder();
				convertView = inflater.inflate(
						R.layout.shopping_gridview_item, null);
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ShopViewHolder) convertView.getTag();
			}
			// The image is loaded through the application's shared BitmapUtils from the item's att
			// value.
			MyApplication.getInstance().getBitmapUtils()
					.display(holder.imageView, shops.get(position).att);
			holder.descView.setText(shops.get(position).name);
			holder.storeView.setText(shops.get(position).stock);
			// The price gets the points label as a prefix, e.g. ext_price "100" shows as "积分：100".
			holder.priceView.setText("积分：" + shops.get(position).ext_price);
			holder.sendView.setText(shops.get(position).gettype);

			return convertView;
		}

		class ShopViewHolder {
			@ViewInject(R.id.iv_image)
			ImageView imageView;
			@ViewInject(R.id.tv_desc)
			TextView descView;
			@ViewInject(R.id.tv_price)
			TextView priceView;
			@ViewInject(R.id.tv_store)
			TextView storeView;
			@ViewInject(R.id.tv_send)
			TextView sendView;
		}

	}

	// 优惠券列表适配器
	class CouponAdapter extends BaseAdapter {

		private List<CouponListData> coupons;
		private LayoutInflater inflater;

		public CouponAdapter(Context ctx, List<CouponListData> items) {
			this.coupons = items;
			this.inflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			return (coupons == null) ? 0 : coupons.size();
		}

		@Override
		public Object getItem(int position) {
			return coupons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CouponViewHolder holder;
			if (convertView == null) {
				holder = new CouponViewHolder();
				// Coupon rows reuse the product row layout and its view ids, but hide the send
				// field and take price from credit and image from imgurl.
				convertView = inflater.inflate(
						R.layout.shopping_gridview_item, null);
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (CouponViewHolder) convertView.getTag();
			}
			MyApplication.getInstance().getBitmapUtils()
					.display(holder.imageView, coupons.get(position).imgurl);
			holder.descView.setText(coupons.get(position).name);
			holder.storeView.setText(coupons.get(position).stock);
			holder.priceView.setText("积分：" + coupons.get(position).credit);
			holder.sendView.setVisibility(View.GONE);
			return convertView;
		}

		class CouponViewHolder {
			@ViewInject(R.id.iv_image)
			ImageView imageView;
			@ViewInject(R.id.tv_desc)
			TextView descView;
			@ViewInject(R.id.tv_price)
			TextView priceView;
			@ViewInject(R.id.tv_store)
			TextView storeView;
			@ViewInject(R.id.tv_send)
			TextView sendView;
		}

	}

	public class BannerPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// As with the grids, a null list counts as zero pages.
			return (bannerViews == null) ? 0 : bannerViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the ImageView itself, so identity decides the match.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page's view from the pager, skipping this when the list is null.
			if (bannerViews != null) {
				((ViewPager) container).removeView(bannerViews.get(position));
			}
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// With no list there is no page to add, so null is returned.
			if (bannerViews == null) {
				return null;
			}
			((ViewPager) container).addView(bannerViews.get(position));
			return bannerViews.get(position);
		}

	}

}
