/*
 * Shows a list of categories, each with up to three preview items, fetched from the server in the
 * background. initData builds the views first and then loadData, which attaches an empty adapter
 * and starts LoadShowsTask. The task creates the shared response field on the UI thread, fills it
 * off that thread, and then copies its data into the list the adapter was given before notifying
 * it. ShowAdapter draws each category's preview slots, and tapping a slot opens the detail screen
 * with that preview's fields as extras.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.base.BaseActivity;
import com.belvenix.base.ListAdapterBase;
import com.belvenix.base.ListItemHolder;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.MyShowListData;
import com.belvenix.response.MyShowsData;
import com.belvenix.response.MyShowsResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PeopleShowActivity extends BaseActivity {

	private ListView listView;
	private LinearLayout contentLayout;
	private ShowAdapter adapter;
	/**
	 * Same list instance handed to the adapter in loadData; showResult refills it in place and
	 * then notifies the adapter, so it must not be swapped for a new list.
	 */
	private List<MyShowsData> shows;
	/**
	 * Created fresh in onPreExecute, filled in doInBackground and read in showResult; only one
	 * load task should use it at a time.
	 */
	MyShowsResponse response;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_people_show;
	}

	@Override
	protected void initData() {
		// Must run before loadData, which sets the adapter on the ListView looked up here.
		initViews();
		loadData();
	}

	private void initViews() {
		Button leftButton = (Button) findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new PeopleShowCloseListener(this));
		TextView title = (TextView) findViewById(R.id.textviewtitle);
		title.setText(R.string.title_activity_peopleshow);
		listView = (ListView) findViewById(R.id.lv_content);
		listView.setOnItemClickListener(new PeopleShowItemClickListener(this));
		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
	}

	private void loadData() {
		shows = new ArrayList<MyShowsData>();
		adapter = new ShowAdapter(shows, this, R.layout.listview_item_people_show);
		listView.setAdapter(adapter);
		// Started after the adapter is attached, so the list shows empty until the result arrives.
		new LoadShowsTask().execute();
	}

	private class LoadShowsTask extends AsyncTask<Object, Object, Void> {
		Dialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = LoadingDialogs.create(activity);
			progressDialog.show();
			response = new MyShowsResponse();
		}

		@Override
		protected Void doInBackground(Object... params) {
			String u = "http://yao.shaketv.example/plugin.php?id=cutv_shake:api_get_myshows_dknb";
			String q = "&action=category&cflag=" + UserPrefs.getCflag(activity);
			String json = ApiHttpUtil.postEncryptedQuery(u, q);

			// Fills the shared response; its status, message and data are read back on the UI
			// thread in showResult.
			ApiHttpUtil.fillFromJson(response, json);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			showResult(result);
		}

		protected void showResult(Void result) {
			// Dismissed before the status is checked, so the dialog closes whatever the outcome.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// "ok" replaces the list with response.data in server order, "no" shows the server's
			// message, and any other status (including null when nothing was parsed) leaves the
			// list unchanged.
			if (response != null && "ok".equals(response.status)) {
				shows.clear();
				shows.addAll(Arrays.asList(response.data));
				adapter.notifyDataSetChanged();
			} else if (response != null && "no".equals(response.status)) {
				AppUtils.showToast(activity, response.message);
			}
		}
	}

	class ShowAdapter extends ListAdapterBase<MyShowsData> {

		public ShowAdapter(List<MyShowsData> list, Context activity, int resLayout) {
			super(list, activity, resLayout);
		}

		@Override
		public void bindView(ListItemHolder holder, MyShowsData data) {
			holder.setImage(R.id.iv_title_icon, data.icon);
			holder.setText(R.id.tv_title, data.name);
			MyShowListData[] arr = data.top3_video_list;
			// With no previews the whole strip is hidden. Otherwise all three slots are first made
			// INVISIBLE and only those with data are shown again, so a reused row never keeps a
			// stale slot. For example, with two previews slots 1 and 2 are shown and slot 3 stays
			// invisible but keeps its space.
			if (arr.length == 0) {
				holder.getView(R.id.ll_content).setVisibility(View.GONE);
			} else {
				holder.getView(R.id.ll_content).setVisibility(View.VISIBLE);
				holder.getView(R.id.rl_01).setVisibility(View.INVISIBLE);
				holder.getView(R.id.rl_02).setVisibility(View.INVISIBLE);
				holder.getView(R.id.rl_03).setVisibility(View.INVISIBLE);
				if (arr.length > 0) {
					holder.setImage(R.id.iv_pic01, arr[0].image);
					holder.setText(R.id.tv_01, arr[0].subject);
					holder.getView(R.id.rl_01).setOnClickListener(new ShowClickListener(arr[0]));
					holder.getView(R.id.rl_01).setVisibility(View.VISIBLE);
				}
				if (arr.length > 1) {
					holder.setImage(R.id.iv_pic02, arr[1].image);
					holder.setText(R.id.tv_02, arr[1].subject);
					holder.getView(R.id.rl_02).setOnClickListener(new ShowClickListener(arr[1]));
					holder.getView(R.id.rl_02).setVisibility(View.VISIBLE);
				}
				if (arr.length > 2) {
					holder.setImage(R.id.iv_pic03, arr[2].image);
					holder.setText(R.id.tv_03, arr[2].subject);
					holder.getView(R.id.rl_03).setOnClickListener(new ShowClickListener(arr[2]));
					holder.getView(R.id.rl_03).setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Holds one preview item and opens its detail screen when the slot is tapped.
	 */
	class ShowClickListener implements View.OnClickListener {
		MyShowListData show;

		public ShowClickListener(MyShowListData sh) {
			show = sh;
		}

		@Override
		public void onClick(View v) {
			Intent detailIntent = new Intent(activity, MyShowDetailActivity_V1.class);
			detailIntent.putExtra("tid", show.tid);
			detailIntent.putExtra("fid", show.fid);
			detailIntent.putExtra("message", show.message);
			detailIntent.putExtra("subject", show.subject);
			// Nickname is preferred and username is used only when nickname is null; an empty
			// nickname is still sent.
			if (show.nickname != null) {
				detailIntent.putExtra("username", show.nickname);
			} else {
				detailIntent.putExtra("username", show.username);
			}
			detailIntent.putExtra("dateline", show.dateline);
			detailIntent.putExtra("video", show.video);
			detailIntent.putExtra("image", show.image);
			detailIntent.putExtra("uid", show.uid);
			detailIntent.putExtra("headerimg", show.headerimg);
			detailIntent.putExtra("likecount", show.likecount);
			detailIntent.putExtra("commentcount", show.commentcount);

			startActivity(detailIntent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}

	}
}
