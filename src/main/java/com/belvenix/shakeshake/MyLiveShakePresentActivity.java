/*
 * Lists the prizes the signed-in user has won, one page at a time, from one of two prize
 * endpoints. The endpoint is chosen by the integer "type" intent extra. onCreate reads type,
 * initView resets page to 1 and builds the list, footer and adapter, and then LoadPresentsTask
 * runs. That task fetches the current page into the shared presentResponse, and showPresents
 * appends the rows to presents and refreshes the adapter. The list's scroll listener is a
 * PresentScrollListener given this activity.
 */
package com.belvenix.shakeshake;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.ningbo.R;
import com.belvenix.response.MyLiveShakePresentData;
import com.belvenix.response.MyLiveShakePresentResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class MyLiveShakePresentActivity extends SwipeBackActivity implements
		View.OnClickListener {
	Button leftButton;
	TextView titleView;
	ListView listView;
	/**
	 * Loading footer, removed when the last page arrives or a page returns no rows.
	 */
	View footerView;

	/**
	 * Accumulates rows from every loaded page; the adapter binds directly from this list.
	 */
	List<MyLiveShakePresentData> presents;
	PresentAdapter adapter;
	MyLiveShakePresentResponse presentResponse;
	/**
	 * One-based page number sent with each request.
	 */
	int page;
	/**
	 * Cleared whenever a page result is shown.
	 */
	boolean loading;
	/**
	 * Endpoint selector: 0, which is also the default when the extra is absent, uses the shake
	 * prize endpoint, and any other value uses the shakegg one.
	 */
	int type;
	/**
	 * Created in initView and used by getView to fill each row's picture from its img value.
	 */
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myliveshakepresent);
		type = this.getIntent().getIntExtra("type", 0);
		initView();
		new LoadPresentsTask().execute();
	}

	public void initView() {
		page = 1;
		loading = false;
		imageLoader = new ImageLoader();
		presents = new ArrayList<MyLiveShakePresentData>();
		leftButton = (Button) findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_myliveshakepresent);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.message_foot_more, null);
		adapter = new PresentAdapter();
		listView = (ListView) findViewById(R.id.listView);
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(scrollListener);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonleft) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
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

	/* 获取直播摇的奖品得任务 */
	class LoadPresentsTask extends AsyncTask<Object, Integer, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Reset before each request so the display step never reads a previous page's fields.
			presentResponse = new MyLiveShakePresentResponse();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return fetchPresents(params);
		}

		@SuppressWarnings("unused")
		@Override
		protected void onPostExecute(Object result) {
			showPresents((Void) result);
		}

		/**
		 * Builds the query from cflag, page, uid and a millisecond timestamp, picks the endpoint
		 * by type, then posts it and fills presentResponse in place. It returns null.
		 */
		protected Void fetchPresents(Object... params) {
			String suffixParams = "&source=yaoyiyao"
					+ "&cflag="
					+ UserPrefs.getCflag(MyLiveShakePresentActivity.this)
					+ "&page="
					+ page
					+ "&uid="
					+ Integer.toString(UserPrefs
							.getUid(MyLiveShakePresentActivity.this)) + "&time_str="
					+ Long.toString(System.currentTimeMillis());

			String baseApiUrl = "http://shake.example/hd/api.php/shake/myprize";
			if (type != 0) {
				baseApiUrl = "http://shake.example/hd/api.php/shakegg/myprize";
			}
			String jsonString = ApiHttpUtil.postEncryptedQuery(baseApiUrl,
					suffixParams);
			ApiHttpUtil.fillFromJson(presentResponse, jsonString);
			return null;
		}

		/**
		 * With ok and rows, it appends them and drops the footer once page reaches info.num. With
		 * ok and no rows, it drops the footer, and with no it shows the server message. Example:
		 * on page 1 with info.num 1, the first page is appended and the footer is removed.
		 */
		protected void showPresents(Void result) {
			loading = false;
			if (presentResponse != null
					&& "ok".equals(presentResponse.status)) {
				if (presentResponse.data != null
						&& presentResponse.data.length > 0) {
					if (page >= presentResponse.info.num) {
						listView.removeFooterView(footerView);
					}
					presents.addAll(Arrays.asList(presentResponse.data));
					adapter.notifyDataSetChanged();
				} else {
					listView.removeFooterView(footerView);
				}
			} else if (presentResponse != null
					&& "no".equals(presentResponse.status)) {
				AppUtils.showToast(MyLiveShakePresentActivity.this,
						presentResponse.message);
			}
		}
	}

	/**
	 * Created during field initialisation with this activity, before onCreate runs.
	 */
	AbsListView.OnScrollListener scrollListener = new PresentScrollListener(this);

	public class PresentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return presents == null ? 0 : presents.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the row; getView reads presents directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The holder is built once per inflated view and reused when the view is recycled.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(
						MyLiveShakePresentActivity.this).inflate(
						R.layout.myliveshakepresent_listitem, null);
				holder.pictureView = (ImageView) convertView
						.findViewById(R.id.imageViewPic);
				holder.functionNameText = (TextView) convertView
						.findViewById(R.id.textViewPresentFuntionName);
				holder.numText = (TextView) convertView
						.findViewById(R.id.textViewPresentNum);
				holder.prizeNameText = (TextView) convertView
						.findViewById(R.id.textViewPresentName);
				holder.sendText = (TextView) convertView
						.findViewById(R.id.textViewPresentSend);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.textViewTime);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every bind rewrites the picture and all five texts, so a recycled row shows only the
			// current prize.
			imageLoader.displayImage(presents.get(position).img,
					holder.pictureView);
			holder.functionNameText.setText(presents.get(position).task_name);
			holder.numText.setText(presents.get(position).level);
			holder.prizeNameText.setText(presents.get(position).prize_name);
			holder.sendText.setText(presents.get(position).delivery_status);
			holder.timeText.setText(presents.get(position).create_time);
			return convertView;
		}

		public class ViewHolder {
			public ImageView pictureView;
			public TextView functionNameText;
			public TextView numText;
			public TextView prizeNameText;
			public TextView sendText;
			public TextView timeText;
		}
	}
}
