/*
 * Lists on-demand programs under a row of category tabs. onCreate wires the back button and list
 * through initView and then starts DataLoadTask. That task shows a loading dialog and runs
 * loadData off the UI thread. One second after loadData finishes, the task posts a
 * DemandLoadRunnable. onClick moves the highlight between the tabs built by buildCategoryViews,
 * keeping selectedView and selectedCategory in step. CategoryAdapter supplies list rows from the
 * demand_list_item layout.
 */
package com.belvenix.shakeshake;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;

import java.util.ArrayList;

/**
 * 这是节目点播的一个列表，类似电台/电视台。
 *
 */
public class DemandActivity extends Activity implements View.OnClickListener {

	Button leftButton;
	TextView titleView;
	ListView listView;
	CategoryAdapter adapter;
	LinearLayout categoryLayout;
	ArrayList<CategoryItem> categories;
	TextView selectedView;
	/**
	 * Compared by reference in onClick; while it is null, a click on any tab counts as a change.
	 */
	CategoryItem selectedCategory = null;
	/**
	 * While true, onClick ignores tab clicks, so the selection stays put.
	 */
	boolean loading = false;
	
	AdapterView.OnItemClickListener itemClickListener = new DemandItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demand);
		initView();
		new DataLoadTask().execute();
	}

	public void initView() {
		leftButton = (Button) this.findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		
		titleView = (TextView) this.findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_demand);
		listView = (ListView) this.findViewById(R.id.listViewLive);
		listView.setOnItemClickListener(itemClickListener);
		categoryLayout = (LinearLayout) this.findViewById(R.id.ll_category);
	}

	@Override
	public void onClick(View v) {
		// finish does not return early; the tag check below still runs for the same view.
		if (v.getId() == R.id.buttonleft) {
			finish();
		}
		Object tag = v.getTag();
		if (tag instanceof CategoryItem) {
			CategoryItem category = (CategoryItem) tag;
			// A click on the category already selected, or any click while loading, changes
			// nothing. Otherwise the old tab is reset to grey, the new one is highlighted, and
			// both selection fields are updated.
			if ((category != selectedCategory) && (!loading)) {
				unhighlightCategory(selectedView);
				highlightCategory((TextView) v);
				selectedView = (TextView) v;
				selectedCategory = category;
			}
		}
	}

	private void highlightCategory(TextView view) {
		view.setBackgroundResource(R.drawable.bg_catagory_on);
		view.setTextColor(getResources().getColor(R.color.bluecolor));
	}

	private void unhighlightCategory(TextView view) {
		// Clears the background and restores the grey text that buildCategoryViews gives every tab
		// except the first.
		view.setBackgroundDrawable(null);
		view.setTextColor(getResources()
				.getColor(android.R.color.darker_gray));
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

	class CategoryItem {
		String name;
	}
	
	/**
	 * 这个用于加载该Activity的数据
	 *
	 */
	class DataLoadTask extends AsyncTask {
		final DemandActivity activity = DemandActivity.this;

		Dialog progressDialog;

		private DataLoadTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = LoadingDialogs
					.create(DemandActivity.this);
			progressDialog.show();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// loadData's result reaches onPostExecute, which casts it to Void; here loadData
			// returns null.
			return loadData(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onDataLoaded((Void) result);
		}

		protected Void loadData(Object... params) {
			return null;
		}

		/**
		 * 延迟一秒后再处理加载结果
		 */
		protected void onDataLoaded(Void result) {
			Handler handler = new Handler();
			// onPostExecute runs on the UI thread, so the Handler is bound to it and the runnable,
			// which receives this task, runs there after 1000 ms.
			handler.postDelayed(new DemandLoadRunnable(this), 1000);
		}

		/**
		 * 根据categories的数据，自动生成demandActivity的各种分类
		 */
		private void buildCategoryViews() {
			// Clears old tabs so a rebuild does not duplicate them. One tab is added per category,
			// in list order, and each is tagged with its CategoryItem so onClick can recover it.
			categoryLayout.removeAllViews();
			for (int i = 0; i < categories.size(); i++) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				// The 5 dp right margin is converted to pixels for the screen density.
				params.setMargins(0, 0, AppUtils.dpToPx(DemandActivity.this, 5), 0);

				TextView textview = new TextView(DemandActivity.this);
				textview.setClickable(true);
				textview.setGravity(Gravity.CENTER);
				int padding = AppUtils.dpToPx(DemandActivity.this, 5);
				textview.setPadding(padding, padding, padding, padding);
				textview.setSingleLine(true);
				textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				textview.setTextColor(getResources().getColor(
						android.R.color.darker_gray));
				textview.setText(categories.get(i).name);
				textview.setTag(categories.get(i));
				textview.setOnClickListener(DemandActivity.this);
				// The first tab starts highlighted and becomes selectedView, but selectedCategory
				// is not set here, so a click on that tab still passes the change check in
				// onClick.
				if (i == 0) {
					textview.setBackgroundResource(R.drawable.bg_catagory_on);
					textview.setTextColor(getResources().getColor(
							R.color.bluecolor));
					selectedView = textview;
				}

				categoryLayout.addView(textview, params);
			}
		}

	}

	public class CategoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Fixed count: the list always shows two rows.
			return 2;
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
			ItemViewHolder holder;

			// A row is inflated and its child views cached in an ItemViewHolder tag only when
			// convertView is null; recycled rows take the holder back from that tag.
			if (convertView == null) {
				holder = new ItemViewHolder();
				convertView = LayoutInflater.from(DemandActivity.this).inflate(
						R.layout.demand_list_item, null);
				holder.picture = (ImageView) convertView
						.findViewById(R.id.imageViewPic);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.textViewName);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.textViewTime);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			// Every row gets the same fixed name and date, and the picture view is not set here.
			holder.nameView.setText("深圳新闻联播20140321");
			holder.timeView.setText("2014-03-21");

			return convertView;
		}

		public class ItemViewHolder {
			public ImageView picture;
			public TextView nameView;
			public TextView timeView;
		}
	}
}
