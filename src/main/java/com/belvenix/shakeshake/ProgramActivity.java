/*
 * Base for paged lists of CompereData. onCreate asks createListeners for the item, row-button and
 * scroll listeners, sets the title from titleId, and starts LoadDataTask. LoadDataTask posts to
 * listUrl with the cflag and page number and fills response. Each non-empty "ok" page is appended
 * to items and shown by ProgramAdapter, and the footer is removed once the last page per info.num
 * or an empty page arrives. Subclasses change what is listed by overriding createListeners,
 * titleId and listUrl.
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
 * 节目单: paged list of programmes; a row or its button opens the programme's page. The other lists
 * of CompereData (gifts, hosts, review columns) extend it with their own title, endpoint and
 * listeners.
 */
public class ProgramActivity extends SwipeBackActivity implements
		View.OnClickListener {

	Button buttonBack;
	TextView titleView;

	ListView listView;
	ProgramInfoResponse response;
	List<CompereData> items;
	ProgramAdapter adapter;
	View footerView;
	boolean loading;
	/**
	 * 1-based page number sent with each request; LoadDataTask compares it with info.num to decide
	 * whether more pages remain.
	 */
	int page;

	private ImageLoader imageLoader;

	AdapterView.OnItemClickListener itemClickListener;
	/** The row button's listener; without one the button is hidden. */
	View.OnClickListener clickListener;
	AbsListView.OnScrollListener scrollListener;

	/**
	 * Hook that onCreate calls before any view is wired, so the fields already hold a subclass's
	 * listeners when they are set on the list and rows. Leaving clickListener null hides every row
	 * button.
	 */
	void createListeners() {
		itemClickListener = new ProgramItemClickListener(this);
		clickListener = new ProgramClickListener(this);
		scrollListener = new ProgramScrollListener(this);
	}

	int titleId() {
		return R.string.title_activity_program;
	}

	/**
	 * Endpoint that LoadDataTask posts to; each subclass supplies its own.
	 */
	String listUrl() {
		return "http://shake.portal.example/plugin.php?id=cutv_shake:api_get_jiemudan";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_program_list);
		// Must run before the list setup below, which reads the three listener fields.
		createListeners();
		page = 1;
		loading = false;
		imageLoader = new ImageLoader();
		items = new ArrayList<CompereData>();
		buttonBack = (Button) findViewById(R.id.buttonleft);
		buttonBack.setVisibility(View.VISIBLE);
		buttonBack.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(titleId());
		footerView = LayoutInflater.from(this).inflate(R.layout.message_foot_more, null);
		adapter = new ProgramAdapter();
		listView = (ListView) findViewById(R.id.listViewProgram);
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
		new LoadDataTask().execute();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.buttonleft) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
	}

	class LoadDataTask extends AsyncTask<Object, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Each load starts from an empty response, so fields from the previous page's reply
			// cannot carry over.
			response = new ProgramInfoResponse();
		}

		@Override
		protected Void doInBackground(Object... params) {
			String reponseString = ApiHttpUtil.postEncryptedQuery(listUrl(),
					"&source=yaoyiyao&cflag=" + UserPrefs.getCflag(ProgramActivity.this)
							+ "&page=" + page + "&time_str=" + Long.toString(System.currentTimeMillis()));
			ApiHttpUtil.fillFromJson(response, reponseString);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			loading = false;
			if (response != null && "ok".equals(response.status)) {
				if (response.data != null && response.data.length > 0) {
					// The last page has been reached, or the page count is unknown, so the footer
					// is removed.
					if (response.info == null || page >= response.info.num) {
						listView.removeFooterView(footerView);
					}
					items.addAll(Arrays.asList(response.data));
					adapter.notifyDataSetChanged();
				} else {
					listView.removeFooterView(footerView);
				}
			} else if (response != null && "no".equals(response.status)) {
				AppUtils.showToast(ProgramActivity.this, response.message);
			}
		}
	}

	public class ProgramAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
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
			ProgramViewHolder holder;
			if (convertView == null) {
				holder = new ProgramViewHolder();
				convertView = LayoutInflater.from(ProgramActivity.this).inflate(
						R.layout.compere_list_item, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.imageViewpic);
				holder.titleView = (TextView) convertView.findViewById(R.id.textViewName);
				holder.exchangeButton = (Button) convertView.findViewById(R.id.buttonexchange);
				convertView.setTag(holder);
			} else {
				holder = (ProgramViewHolder) convertView.getTag();
			}
			imageLoader.displayImage(items.get(position).img, holder.imageView);
			holder.titleView.setText(items.get(position).title);
			// Stores the row position as the button's view id. The id and listener are set on
			// every bind because recycled rows still carry the previous row's values.
			holder.exchangeButton.setId(position);
			holder.exchangeButton.setOnClickListener(clickListener);
			holder.exchangeButton.setVisibility(clickListener == null ? View.GONE : View.VISIBLE);
			return convertView;
		}

		public class ProgramViewHolder {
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
