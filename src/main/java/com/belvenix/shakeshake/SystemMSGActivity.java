/*
 * Pages through notices from the portal API and shows them in a list. LoadNoticeTask builds its
 * query from the current page, fills a fresh response from the JSON reply, and on the main thread
 * appends the entries to items or removes the "more" footer. NoticeAdapter renders each entry's
 * image and title plus a button whose id is the row position, so the shared clickListener can map
 * a press back to an entry. page and loading are shared with the separate scroll and item-click
 * listener objects, which receive this activity.
 */
package com.belvenix.shakeshake;

import android.os.AsyncTask;
import android.os.Bundle;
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

import com.baidu.mobstat.StatService;
import com.belvenix.ningbo.R;
import com.belvenix.response.CompereData;
import com.belvenix.response.ProgramInfoResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * Lists notices fetched one page at a time; page 1 when the activity is created, the next when
 * the list comes to rest at its end.
 */
public class SystemMSGActivity extends SwipeBackActivity implements
		View.OnClickListener {

	Button buttonBack;
	TextView titleView;

	ListView listView;
	/**
	 * Replaced by a new object at the start of every fetch.
	 */
	ProgramInfoResponse response;
	List<CompereData> items;
	NoticeAdapter adapter;
	/**
	 * Not selectable, and removed once the last page has loaded or a page comes back empty.
	 */
	View footerView;
	/**
	 * Cleared whenever a fetch completes, whatever its result.
	 */
	boolean loading;
	int page;

	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sysmsg);
		initView();
		// Runs after initView, so the list, adapter and footer exist when the result arrives.
		new LoadNoticeTask().execute();
	}

	public void initView() {
		page = 1;
		loading = false;
		imageLoader = new ImageLoader();
		items = new ArrayList<CompereData>();
		buttonBack = (Button) findViewById(R.id.buttonleft);
		buttonBack.setVisibility(View.VISIBLE);
		buttonBack.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_sysmsg);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.message_foot_more, null);
		adapter = new NoticeAdapter();
		listView = (ListView) findViewById(R.id.listViewProgram);
		// Added before setAdapter, which older ListView versions require. It is passed as not
		// selectable, and since there is no header, list positions equal indices into items.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.buttonleft:
			this.finish();
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
			break;
		default:
			break;
		}
	}

	/**
	 * Field initializers run when the object is constructed, before onCreate, so these listeners
	 * already exist when initView installs them even though they are declared below it.
	 */
	AdapterView.OnItemClickListener itemClickListener = new SystemMsgItemClickListener(this);

	View.OnClickListener clickListener = new SystemMsgClickListener(this);

	AbsListView.OnScrollListener scrollListener = new SystemMsgScrollListener(this);

	class LoadNoticeTask extends AsyncTask<Object, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			response = new ProgramInfoResponse();
		}

		@Override
		protected Void doInBackground(Object... params) {
			// The query carries source, the stored cflag, the current page and the current time in
			// milliseconds.
			String reponseString = ApiHttpUtil.postEncryptedQuery(
					"http://shake.portal.example/plugin.php?id=cutv_shake:api_get_gonggao",
					"&source=yaoyiyao&cflag="
							+ UserPrefs.getCflag(SystemMSGActivity.this) + "&page="
							+ page + "&time_str="
							+ Long.toString(System.currentTimeMillis()));
			ApiHttpUtil.fillFromJson(response, reponseString);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Cleared first, so a failed or empty response still allows another load to be
			// triggered.
			loading = false;
			if (response != null && "ok".equals(response.status)) {
				if (response.data != null && response.data.length > 0) {
					// For example, with info.num 2 the footer is removed once page 2 has loaded.
					if (page >= response.info.num) {
						listView.removeFooterView(footerView);
					}
					items.addAll(Arrays.asList(response.data));
					adapter.notifyDataSetChanged();
				} else {
					// An empty page also ends paging by dropping the footer.
					listView.removeFooterView(footerView);
				}
			} else if (response != null && "no".equals(response.status)) {
				// Only a "no" status shows the server message; any other status changes nothing.
				AppUtils.showToast(SystemMSGActivity.this, response.message);
			}
		}
	}

	public class NoticeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the entry.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NoticeViewHolder holder = null;
			// Child views are looked up only for a newly inflated row; recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {

				holder = new NoticeViewHolder();

				convertView = LayoutInflater.from(SystemMSGActivity.this).inflate(
						R.layout.compere_list_item, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.imageViewpic);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.textViewName);
				holder.exchangeButton = (Button) convertView
						.findViewById(R.id.buttonexchange);
				convertView.setTag(holder);
			} else {
				holder = (NoticeViewHolder) convertView.getTag();
			}
			imageLoader.displayImage(items.get(position).img, holder.imageView);
			holder.titleView.setText(items.get(position).title);
			// Set on every bind, because a recycled row may now show a different position and the
			// shared listener identifies the entry by this id.
			holder.exchangeButton.setId(position);
			holder.exchangeButton.setOnClickListener(clickListener);
			return convertView;
		}

		public class NoticeViewHolder {
			public ImageView imageView;
			public TextView titleView;
			public Button exchangeButton;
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

}
