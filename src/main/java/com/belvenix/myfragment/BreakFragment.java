/*
 * Shows a pull-to-refresh list of placeholder posts whose rows are lists of zero to three random
 * drawable ids, filled by AsyncTasks whose background work only sleeps. onCreateView wires the
 * views and starts a LoadTask. Each task sets isLoading on the UI thread, sleeps three seconds,
 * then on the UI thread rebuilds or appends ten rows and calls showItems, which notifies the
 * adapter, hides the loading layout, ends the pull animation and clears isLoading. PostListAdapter
 * reads the shared items list on every getView, so items must change only on the UI thread before
 * the adapter is notified.
 */
package com.belvenix.myfragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;
import com.belvenix.util.BitmapUtilsProvider;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class BreakFragment extends Fragment {
	Activity activity;
	PullToRefreshListView refreshList;
	private ListView listView;
	private LinearLayout loadingLayout;
	private PostListAdapter adapter;
	private BitmapUtils imageLoader;
	/**
	 * Starts true because onCreateView launches a LoadTask at once; showItems is where it goes
	 * back to false.
	 */
	boolean isLoading = true;
	/**
	 * LoadTask raises it after appending rows, and RefreshTask puts it back to 1.
	 */
	int page = 1;
	/**
	 * One entry per list row; each inner list holds the drawable resource ids for that row's
	 * pictures.
	 */
	private List<List<Integer>> items = new ArrayList<List<Integer>>();
	/**
	 * These objects receive this fragment during field initialisation, before onCreateView has set
	 * any view.
	 */
	PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new MicrobarRefreshListener(this);
	AdapterView.OnItemClickListener itemClickListener = new MicrobarItemClickListener(this);
	Handler handler = new MicrobarHandler(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_break, container, false);
		initViews(view);
		// The empty Void array only fills the raw varargs; neither task reads its parameters.
		new LoadTask().execute(new Void[0]);
		return view;
	}

	@SuppressLint("InlinedApi")
	private void initViews(View view) {
		// activity must be set here, because getView inflates every row from it.
		this.activity = getActivity();
		imageLoader = BitmapUtilsProvider.getBitmapUtils(activity.getApplicationContext());

		loadingLayout = (LinearLayout) view.findViewById(R.id.ll_loading);
		refreshList = (PullToRefreshListView) view.findViewById(R.id.listView);
		refreshList.setOnRefreshListener(refreshListener);
		listView = refreshList.getRefreshableView();
		// BOTH turns on the pull-down and pull-up gestures, and both are delivered to
		// refreshListener.
		refreshList.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new PostListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * The adapter is notified before the list is made visible, and onRefreshComplete ends the
	 * animation of whichever gesture started the load.
	 */
	private void showItems() {
		adapter.notifyDataSetChanged();
		loadingLayout.setVisibility(View.GONE);
		refreshList.onRefreshComplete();
		isLoading = false;
		listView.setVisibility(View.VISIBLE);
	}

	private void generateItems() {
		// Each call appends ten rows: after the first LoadTask there are 10 rows and each further
		// LoadTask adds 10 more.
		for (int i = 0; i < 10; ++i) {
			items.add(createRandomIcons());
		}
	}

	private List<Integer> createRandomIcons() {
		List<Integer> res = new ArrayList<Integer>();
		// the bound is drawn again on every pass
		for (int i = 0; i < (int) (Math.random() * 4); ++i) {
			// The loop stops when i reaches a fresh draw in 0..3, so a row gets at most three
			// icons: it stays empty with chance 1/4, reaches two icons with chance 3/4 × 1/2 = 3/8
			// and three with chance 3/32.
			int p = (int) (Math.random() * 3);
			switch (p) {
			case 0:
				res.add(R.drawable.bb_city_off);
				break;
			case 1:
				res.add(R.drawable.bb_coupon_off);
				break;
			case 2:
				res.add(R.drawable.bb_me_on);
				break;
			default:
				break;
			}
		}
		return res;
	}
	
	/**
	 * Clears the items and fills them again after a delay
	 */
	class RefreshTask extends AsyncTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the background work: page restarts at 1.
			isLoading = true;
			page = 1;
		}

		/**
		 * This runs on a worker thread and only sleeps, so no shared field is touched off the UI
		 * thread.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			return loadData();
		}

		@Override
		protected void onPostExecute(Object result) {
			// The null result is cast back to Void and handed to the finish step, which runs on
			// the UI thread.
			onRefreshFinished((Void) result);
		}

		protected Void loadData(Void... params) {
			try {
				// The three-second sleep is the whole background work; an interrupt only prints
				// the trace and the task still returns null.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		// The rows change on the UI thread, right before the adapter is told.
		protected void onRefreshFinished(Void result) {
			super.onPostExecute(result);
			items.clear();
			generateItems();
			showItems();
		}
	}

	/**
	 * Fills the items after a delay
	 */
	class LoadTask extends AsyncTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isLoading = true;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return loadData();
		}

		@Override
		protected void onPostExecute(Object result) {
			onLoadFinished((Void) result);
		}

		protected Void loadData(Void... params) {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onLoadFinished(Void result) {
			super.onPostExecute(result);
			// Unlike RefreshTask the rows are appended to what is there, and page rises only after
			// the data has landed.
			generateItems();
			page++;
			showItems();
		}
	}

	class PostListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return BreakFragment.this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they change meaning when a refresh rebuilds items.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row view is inflated only when no recycled view is given; the holder kept in the
			// view's tag spares recycled rows the findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.microbar_detail_post_item_withpic, null);
				holder.time = (TextView) convertView.findViewById(R.id.tv_fatietime);
				holder.replyCount = (TextView) convertView.findViewById(R.id.tv_huifucount);
				holder.userName = (TextView) convertView.findViewById(R.id.tv_username);
				holder.title = (TextView) convertView.findViewById(R.id.tv_itemtitle);
				holder.content = (TextView) convertView.findViewById(R.id.tv_itemmessage);
				holder.avatar = (ImageView) convertView.findViewById(R.id.iv_head);
				holder.picGroup = (LinearLayout) convertView.findViewById(R.id.ll_ivgroup);
				holder.pic1 = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.pic2 = (ImageView) convertView.findViewById(R.id.imageView2);
				holder.pic3 = (ImageView) convertView.findViewById(R.id.imageView3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The group is reset to visible because a recycled view may have been hidden by a row
			// without pictures.
			holder.picGroup.setVisibility(View.VISIBLE);
			// Three ImageViews exist, so the count is capped at 3; a row holding [a, b] takes case
			// 2 and shows a, b and the red placeholder.
			int pics = items.get(position).size() > 3 ? 3 : items.get(position).size();
			switch (pics) {
			case 0:
				// Every case writes all three images so that a recycled row never keeps icons from
				// an earlier position.
				holder.pic1.setImageResource(R.drawable.aaaared);
				holder.pic2.setImageResource(R.drawable.aaaared);
				holder.pic3.setImageResource(R.drawable.aaaared);
				holder.picGroup.setVisibility(View.GONE);
				break;
			case 1:
				holder.pic1.setImageResource(items.get(position).get(0));
				holder.pic2.setImageResource(R.drawable.aaaared);
				holder.pic3.setImageResource(R.drawable.aaaared);
				break;
			case 2:
				holder.pic1.setImageResource(items.get(position).get(0));
				holder.pic2.setImageResource(items.get(position).get(1));
				holder.pic3.setImageResource(R.drawable.aaaared);
				break;
			case 3:
				holder.pic1.setImageResource(items.get(position).get(0));
				holder.pic2.setImageResource(items.get(position).get(1));
				holder.pic3.setImageResource(items.get(position).get(2));
				break;
			default:
				break;
			}
			return convertView;
		}

		class ViewHolder {
			/**
			 * getView writes only the picture views and picGroup; the text views and the avatar
			 * are looked up but keep their layout content.
			 */
			TextView time;
			TextView replyCount;
			TextView userName;
			TextView title;
			TextView content;
			ImageView avatar;
			ImageView pic1;
			ImageView pic2;
			ImageView pic3;
			LinearLayout picGroup;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppUtils.releaseToast();
	}
}
