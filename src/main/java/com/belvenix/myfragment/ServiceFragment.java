/*
 * Shows a grid of service entries loaded from the server, with pull-to-refresh. ServiceLoadTask
 * fills response and the services list that ServiceAdapter draws. ServiceItemClickListener reads
 * the tapped entry from response, and ServiceRefreshListener starts reloads. A refresh hides the
 * grid and sets loading, and the task's onPostExecute shows the grid and clears loading whatever
 * the result. The activity stored in onAttach, which the lifecycle calls before onCreateView, is
 * used for requests and for inflating cells.
 */
package com.belvenix.myfragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.ningbo.R;
import com.belvenix.response.ServiceData;
import com.belvenix.response.ServiceResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;

public class ServiceFragment extends Fragment {
	private ArrayList<ServiceData> services;
	private ServiceAdapter adapter;
	private ImageLoader imageLoader;
	private SwipeRefreshLayout swipeRefresh;
	GridView gridView;
	Activity activity = null;
	ServiceResponse response = null;
	/**
	 * True while a reload started by pull-to-refresh is running. The first load in onCreateView
	 * does not set it.
	 */
	boolean loading = false;

  SwipeRefreshLayout.OnRefreshListener refreshListener = new ServiceRefreshListener(this);
  AdapterView.OnItemClickListener itemClickListener = new ServiceItemClickListener(this);
  
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_service_layout, null);
		initViews(view);
		new ServiceLoadTask().execute();
		return view;
	}

	private void initViews(View view) {
		imageLoader = new ImageLoader();
		swipeRefresh = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_refresh);
		swipeRefresh.setOnRefreshListener(refreshListener);
		swipeRefresh.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		gridView = (GridView) view.findViewById(R.id.service_gridview);
		services = new ArrayList<ServiceData>();
		adapter = new ServiceAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
	}

	public class ServiceAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return services.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the ServiceData itself, unlike JoinAdapter.
			return services.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ServiceViewHolder holder;

			// Cells are inflated once and then reused, with the holder sparing the two view
			// lookups on each reuse.
			if (convertView == null) {
				holder = new ServiceViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.fragment_serviceitem, null);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.imgService);
				holder.label = (TextView) convertView
						.findViewById(R.id.txtService);
				convertView.setTag(holder);
			} else {
				holder = (ServiceViewHolder) convertView.getTag();
			}

			// Both image and label are set on every call, because a reused cell still shows its
			// previous entry.
			imageLoader.displayImage(services.get(position).img, holder.icon);
			holder.label.setText(services.get(position).name);

			return convertView;
		}

		public class ServiceViewHolder {
			public ImageView icon;
			public TextView label;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports this fragment's pause to the statistics library, paired with the call in
		// onResume.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppUtils.releaseToast();
	}

	public class ServiceLoadTask extends AsyncTask<Object, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The click listener reads entries from whichever response object is current.
			response = new ServiceResponse();
		}

		@Override
		protected Void doInBackground(Object... params) {
			String url = "http://app-api.example/plugin.php?id=cutv_shake:api_get_peopleservice";
			String paramstr = "&source=yaoyiyao&cflag="
					+ UserPrefs.getCflag(activity) + "&time_str="
					+ Long.toString(System.currentTimeMillis());
			// No cache name is passed here, unlike the "JoinActivity" name used for the activity
			// list.
			String json = ApiHttpUtil.fetchWithCache(url, paramstr, activity,
					null);
			ApiHttpUtil.fillFromJson(response, json);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			swipeRefresh.setRefreshing(false);
			loading = false;
			// Undoes the INVISIBLE set by a refresh, even when the load failed.
			gridView.setVisibility(View.VISIBLE);
			if (response != null && "ok".equals(response.status)) {
				// An empty or missing data array keeps the previous entries on screen.
				if (response.data != null && response.data.length > 0) {
					services.clear();
					services.addAll(Arrays.asList(response.data));
					adapter.notifyDataSetChanged();
				}
			} else if (response != null && "no".equals(response.status)) {
				AppUtils.showToast(activity, response.message);
			}
		}
	}
}
