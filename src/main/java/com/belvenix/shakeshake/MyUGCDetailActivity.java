/*
 * Loads and shows one of the user's news tips. onCreate reads the tid, fid and type extras into
 * fields and starts LoadDetailTask. The task shows a loading dialog, posts those values with the
 * stored cflag in the background, and fills the shared response field from the JSON. On an "ok"
 * status with data, it fills the title, time and content views and appends one image view per
 * picture. It reveals the video button only when a video address is present, and that button opens
 * PlayVideoNewActivity with the address.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * One of the user's news tips: text, pictures and the video if it has one. Extras tid, fid, type.
 */
public class MyUGCDetailActivity extends SwipeBackActivity implements View.OnClickListener {

	public static class UGCDetail {
		public String title;
		public String content;
		public String time;
		public String videoaddr;
		public String[] pics;
	}

	public static class UGCDetailResponse {
		public String status;
		public String message;
		public UGCDetail data;
	}

	Button backButton;
	Button videoButton;
	/**
	 * Replaced with an empty object each time LoadDetailTask starts, then filled from the server's
	 * JSON; onClick reads the video address from it.
	 */
	UGCDetailResponse response;
	String topicId, forumId, type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_ugc_detail);
		topicId = getIntent().getStringExtra("tid");
		forumId = getIntent().getStringExtra("fid");
		type = getIntent().getStringExtra("type");
		backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.textviewtitle)).setText(R.string.title_activity_myugc);
		videoButton = (Button) findViewById(R.id.buttonVideo);
		videoButton.setOnClickListener(this);
		new LoadDetailTask().execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonleft) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (v.getId() == R.id.buttonVideo) {
			Intent intent = new Intent(this, PlayVideoNewActivity.class);
			intent.putExtra("url", response.data.videoaddr);
			startActivity(intent);
		}
	}

	class LoadDetailTask extends AsyncTask<Object, Void, Void> {
		Dialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = LoadingDialogs.create(MyUGCDetailActivity.this);
			progressDialog.show();
			response = new UGCDetailResponse();
		}

		@Override
		protected Void doInBackground(Object... params) {
			// Runs off the main thread; the query carries the three extras as received, plus the
			// stored cflag.
			String json = ApiHttpUtil.postEncryptedQuery(
					"http://ugc.example/plugin.php?id=shake_plugin:api_get_baoliao_detail",
					"source=yaoyiyao&cflag=" + UserPrefs.getCflag(MyUGCDetailActivity.this)
							+ "&tid=" + topicId + "&fid=" + forumId + "&type=" + type);
			ApiHttpUtil.fillFromJson(response, json);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The dialog is dismissed first, so it closes whatever status the reply has.
			progressDialog.dismiss();
			if ("ok".equals(response.status) && response.data != null) {
				UGCDetail data = response.data;
				((TextView) findViewById(R.id.textViewTitle)).setText(data.title);
				((TextView) findViewById(R.id.textViewTime)).setText(data.time);
				((TextView) findViewById(R.id.textViewContent)).setText(data.content);
				// Pictures are optional; with none, the picture layout stays empty. Each URL gets
				// its own ImageView, appended in array order, and adjustViewBounds lets the view
				// follow the picture's aspect ratio once the loader sets it.
				if (data.pics != null) {
					LinearLayout picLayout = (LinearLayout) findViewById(R.id.ll_pics);
					ImageLoader imageLoader = new ImageLoader();
					for (String pic : data.pics) {
						ImageView imageView = new ImageView(MyUGCDetailActivity.this);
						imageView.setAdjustViewBounds(true);
						imageLoader.displayImage(pic, imageView);
						picLayout.addView(imageView);
					}
				}
				if (data.videoaddr != null && !"".equals(data.videoaddr)) {
					videoButton.setVisibility(View.VISIBLE);
				}
			} else if ("no".equals(response.status)) {
				AppUtils.showToast(MyUGCDetailActivity.this, response.message);
			}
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
