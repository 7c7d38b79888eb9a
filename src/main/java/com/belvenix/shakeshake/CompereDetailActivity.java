/*
 * Shows one host. A loading task fetches the host record; the introduction then fills a text view,
 * and each picture URL becomes an ImageView page in the ViewPager. The pager's adapter reads the
 * shared pageViews list directly, so pages appear only after the list is filled and
 * notifyDataSetChanged runs. With two or more pictures, a Timer sends message 1 to the handler
 * every four seconds. onDestroy sets destroyed and cancels that timer. The forum button forwards
 * fid and title to CompereTieListActivity.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * One host: photos paging by themselves, the host's introduction and a way into the host's forum
 * (CompereTieListActivity). Extras fid (the host's forum) and title (the host's name).
 */
public class CompereDetailActivity extends SwipeBackActivity implements View.OnClickListener {

	public static class HostInfo {
		public String name;
		public String intro;
		public String[] pics;
	}

	/**
	 * Filled from the host-info reply. Status "ok" with data shows the host; "no" shows message as
	 * a toast.
	 */
	public static class HostResponse {
		public String status;
		public String message;
		public HostInfo data;
	}

	Button buttonBack;
	TextView titleView;
	TextView introView;
	Button tieButton;
	ViewPager viewPager;
	/**
	 * Backs the pager adapter, one prebuilt ImageView per picture. Entries are added only in
	 * onPostExecute, on the UI thread.
	 */
	List<ImageView> pageViews = new ArrayList<ImageView>();
	boolean reverse;
	HostResponse response;
	String forumId;
	String title;

	/**
	 * Receives message 1 from the timer every four seconds once startTimer has run.
	 */
	Handler handler = new CompereDetailScrollHandler(this);
	Timer timer;
	/**
	 * Set in onDestroy so that a load finishing after the screen has closed does not start a
	 * timer.
	 */
	boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compere_detail);
		forumId = getIntent().getStringExtra("fid");
		title = getIntent().getStringExtra("title");
		buttonBack = (Button) findViewById(R.id.buttonleft);
		buttonBack.setVisibility(View.VISIBLE);
		buttonBack.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(title);
		introView = (TextView) findViewById(R.id.textViewIntro);
		tieButton = (Button) findViewById(R.id.buttonTie);
		tieButton.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.viewPagerCompere);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			// The pages are prebuilt views, so instantiating one only attaches it and returns the
			// view as its own key, which is what isViewFromObject compares.
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pageViews.get(position));
				return pageViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		new LoadHostTask().execute();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.buttonleft) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (id == R.id.buttonTie) {
			Intent intent = new Intent(this, CompereTieListActivity.class);
			intent.putExtra("fid", forumId);
			intent.putExtra("title", title);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
	}

	class LoadHostTask extends AsyncTask<Object, Void, Void> {
		Dialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = LoadingDialogs.create(CompereDetailActivity.this);
			progressDialog.show();
			// A fresh response for each run, so doInBackground fills an empty object.
			response = new HostResponse();
		}

		@Override
		protected Void doInBackground(Object... params) {
			String result = ApiHttpUtil.postEncryptedQuery(
					"http://shake.portal.example/plugin.php?id=cutv_shake:api_get_zhuchiren_info",
					"&source=yaoyiyao&cflag=" + UserPrefs.getCflag(CompereDetailActivity.this)
							+ "&fid=" + forumId + "&time_str=" + Long.toString(System.currentTimeMillis()));
			ApiHttpUtil.fillFromJson(response, result);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			// Requires status "ok" and non-null data. A reply of "ok" with no data leaves the
			// screen showing only its title.
			if (response != null && "ok".equals(response.status) && response.data != null) {
				introView.setText(response.data.intro);
				if (response.data.pics != null) {
					ImageLoader imageLoader = new ImageLoader();
					for (String pic : response.data.pics) {
						ImageView imageView = new ImageView(CompereDetailActivity.this);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						imageLoader.displayImage(pic, imageView);
						pageViews.add(imageView);
					}
					// Without this call the pager would keep its old count of zero pages.
					viewPager.getAdapter().notifyDataSetChanged();
					// A single picture has nothing to page to. For example, three pictures start
					// the timer and one picture does not; a load that finishes after onDestroy
					// does not start it either.
					if (pageViews.size() > 1 && !destroyed) {
						startTimer();
					}
				}
			} else if (response != null && "no".equals(response.status)) {
				AppUtils.showToast(CompereDetailActivity.this, response.message);
			}
		}
	}

	/**
	 * The first tick and every later one come 4000 ms apart. The TimerTask runs on the timer's own
	 * thread, so it only sends a message and never touches views.
	 */
	void startTimer() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		}, 4000, 4000);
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
		// Set before the timer is cancelled, so a load that completes later sees it and skips
		// startTimer.
		destroyed = true;
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
		AppUtils.releaseToast();
	}
}
