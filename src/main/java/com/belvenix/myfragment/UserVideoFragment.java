/*
 * Shows a list of user videos in a ListView. initViews wires a VideoListAdapter and a
 * VideoItemClickListener to videoList and starts LoadVideosTask. That task fills the list in the
 * background, then hides the loading layout and tells the adapter the data changed. The entries
 * come from loadVideoData, which adds five fixed sample items. A tap on a row is handled by
 * VideoItemClickListener, which reads videoList and activity from this fragment.
 */
package com.belvenix.myfragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.mywidgets.CircleImageView;
import com.belvenix.ningbo.R;
import com.belvenix.response.UserVideoData;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class UserVideoFragment extends Fragment implements View.OnClickListener {

	private BitmapUtils bitmapUtils;
	FragmentActivity activity;

	private boolean isLoading;
	private LinearLayout loadingLayout;
	private ListView listView;
	private VideoListAdapter adapter;

	/**
	 * Shared with the adapter and VideoItemClickListener; adapter positions map one to one onto
	 * its indexes.
	 */
	ArrayList<UserVideoData> videoList;// 用户原创视频

	AdapterView.OnItemClickListener itemClickListener = new VideoItemClickListener(
			this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_uservideo, container, false);
		initViews(view);
		return view;
	}

	public void loadVideoData() {
		// Appends five entries per call. A fresh view starts from the new empty list created in
		// initViews, so one task run gives five rows.
		for (int i = 0; i < 5; i++) {
			UserVideoData data = new UserVideoData();
			data.nickname = "测试用户";
			data.time = "5分钟前";
			data.likenum="123";
			data.commentnum="123";
			data.title = "旅游视频";
			data.content = "我旅游时候拍的一段精彩的视频，分享给大家，希望你们喜欢！";
			videoList.add(data);
		}
	}

	private void initViews(View view) {
		// activity is taken here, so it is null until the view is created. showList, the adapter
		// and the click listener all rely on it.
		activity = getActivity();
		bitmapUtils = com.belvenix.util.BitmapUtilsProvider.getBitmapUtils(getActivity()
				.getApplicationContext());
		loadingLayout = (LinearLayout) view.findViewById(R.id.ll_loading);
		listView = (ListView) view.findViewById(R.id.listView);
		// The list must exist before the adapter is attached, because getCount reads its size.
		videoList = new ArrayList<UserVideoData>();
		adapter = new VideoListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		// Started last, so the list, adapter and loading layout are ready by the time
		// onPostExecute runs.
		new LoadVideosTask().execute();
	}

	private void showList() {
		// If the host is gone or finishing, the loading layout stays visible and isLoading stays
		// true.
		if (activity == null || activity.isFinishing())
			return;
		isLoading = false;
		loadingLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {

	}

	class LoadVideosTask extends AsyncTask<Object, Void, Void> {

		@Override
		protected void onPreExecute() {
			isLoading = true;
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Object... params) {
			loadVideoData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			onLoadFinished(result);
		}

		/**
		 * onPostExecute delegates here. The list is shown first and the adapter notified
		 * afterwards, so the five new rows appear.
		 */
		protected void onLoadFinished(Void result) {
			super.onPostExecute(result);
			showList();
			adapter.notifyDataSetChanged();
		}

	}

	class VideoListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return videoList.size();
		}

		@Override
		public Object getItem(int position) {
			return videoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VideoViewHolder holder = null;
			// Rows are inflated once and their child views kept in a VideoViewHolder tag, which a
			// recycled row reuses.
			if (convertView == null) {
				holder = new VideoViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.fragment_videolist, null);
				holder.headImage = (CircleImageView) convertView
						.findViewById(R.id.imageViewUserHead);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.time);
				holder.nicknameView = (TextView) convertView
						.findViewById(R.id.nickName);
				holder.commentView = (TextView) convertView
						.findViewById(R.id.tv_comment_num);
				holder.praiseView = (TextView) convertView
						.findViewById(R.id.tv_praise_num);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.title);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.content);
				holder.picView = (ImageView) convertView
						.findViewById(R.id.imageViewPic);
				holder.playIconView = (ImageView) convertView
						.findViewById(R.id.imageViewPlayIcon);
				convertView.setTag(holder);
			} else {
				holder = (VideoViewHolder) convertView.getTag();

			}
			// Every field is set on each call because a recycled row still shows the previous
			// item. The images are the same fixed placeholders for every row.
			holder.headImage.setBackgroundResource(R.drawable.user_default_head);
			holder.timeView.setText(videoList.get(position).time);
			holder.nicknameView.setText(videoList.get(position).nickname);
			holder.commentView.setText(videoList.get(position).commentnum);
			holder.praiseView.setText(videoList.get(position).likenum);
			holder.titleView.setText(videoList.get(position).title);
			holder.contentView.setText(videoList.get(position).content);
			holder.picView.setBackgroundResource(R.drawable.loading_thumb);
			holder.playIconView.setBackgroundResource(R.drawable.demand_playicon);
			return convertView;
		}

		public class VideoViewHolder {
			public CircleImageView headImage;
			public TextView nicknameView;
			public TextView timeView;
			public TextView praiseView;
			public TextView commentView;
			public TextView titleView;
			public TextView contentView;
			public ImageView picView;
			public ImageView playIconView;
		}

	}

}
