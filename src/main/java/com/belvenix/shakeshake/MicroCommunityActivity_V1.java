/*
 * Shows a grid of community programs, four to a row, loaded from a forum list fetched in the
 * background. It also has a back button and, when the stored user id is non-negative, a button to
 * the user's own content whose drawable signals new replies. onCreate runs initView first because
 * both tasks' callbacks use the views, list and image loader it sets up, and then starts
 * ForumListTask; initView itself starts ReplyNoticeTask. Each task posts an encrypted query and
 * fills a response object from the JSON on the worker thread, then touches views only in
 * onPostExecute on the main thread.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.MicroCommunityData_V1;
import com.belvenix.response.MicroCommunityResponse_V1;
import com.belvenix.response.MyReplyResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class MicroCommunityActivity_V1 extends SwipeBackActivity implements
		OnClickListener {
	Button leftButton, rightButton;
	TextView titleView;

	/**
	 * Assigned in ForumListTask.doInBackground and read in its onPostExecute; AsyncTask makes the
	 * worker thread's writes visible to that main-thread callback.
	 */
	MicroCommunityResponse_V1 forumResponse;
	/**
	 * Created empty in initView before any task runs and filled with addAll, so it holds whatever
	 * forum entries the server returned; only the entry at index 1 feeds the grid.
	 */
	List<MicroCommunityData_V1> communities;
	LinearLayout gridLayout;
	LayoutInflater inflater;

	int[] titleBackgrounds = { R.drawable.mctitle_bg_green,
			R.drawable.mctitle_bg_blue, R.drawable.mctitle_bg_red,
			R.drawable.mctitle_bg_purple, R.drawable.mctitle_bg_yellow };

	/**
	 * One listener instance is shared by every grid image; the tag set on each view is what tells
	 * one slot from another.
	 */
	OnClickListener itemClickListener = new MicroCommunityProgramClickListener(
			this);

	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initView, because every findViewById there looks
		// inside it.
		setContentView(R.layout.activity_microcommunity_v1);

		initView();
		new ForumListTask().execute();
	}

	public void initView() {
		communities = new ArrayList<MicroCommunityData_V1>();
		imageLoader = new ImageLoader();
		leftButton = (Button) findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		rightButton = (Button) findViewById(R.id.buttonright);
		rightButton.setBackgroundResource(R.drawable.myugc_btn);
		rightButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_lanmuhudong);
		
		gridLayout = (LinearLayout) findViewById(R.id.ll_moredemand);
		inflater = LayoutInflater.from(this);

		// Only a non-negative stored user id shows the right button and starts the reply-notice
		// request; otherwise the button is GONE and no request is sent.
		if (UserPrefs.getUserId(this) >= 0) {
			rightButton.setVisibility(View.VISIBLE);
			new ReplyNoticeTask().execute();
		} else {
			rightButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonleft:
			finish();
			// overridePendingTransition must come right after finish or startActivity to replace
			// that transition, so the order in each case matters.
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
			break;
		case R.id.buttonright:
			Intent intent = new Intent(this, MyContentActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			break;
		// This id belongs to the extra image that ForumListTask makes visible only on the grid's
		// last row and wires to this activity.
		case R.id.imageView1:
			startActivity(new Intent(this, MoreMicrobarActivity.class).putExtra("title",
					getString(R.string.title_more_microbar)));
			break;
		}
	}

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppUtils.releaseToast();
	}

	// 是否显示回复箭头
	private class ReplyNoticeTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Created in onPreExecute, filled in place on the worker thread by fillFromJson, then read
		 * in onPostExecute.
		 */
		MyReplyResponse reply;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			reply = new MyReplyResponse();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The query carries a source tag, the stored cflag, the user id and time_str, the
			// current time in milliseconds.
			String para = "&source=yaoyiyao&cflag="
					+ UserPrefs.getCflag(MicroCommunityActivity_V1.this)
					+ "&uid="
					+ Integer.toString(UserPrefs
							.getUserId(MicroCommunityActivity_V1.this))
					+ "&time_str=" + Long.toString(System.currentTimeMillis());

			String response = ApiHttpUtil.postEncryptedQuery(
					"http://shake.example/plugin.php?id=cutv_shake:api_get_wb_notice_v2",
					para);
			ApiHttpUtil.fillFromJson(reply, response);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Status "ok" with newcomment "0" keeps the plain drawable. Status "ok" with null data
			// or any other newcomment switches to myugc_p_btn. Status "no" shows the server
			// message. Any other status leaves the button as initView set it.
			if ((reply != null) && ("ok".equals(reply.status))) {
				if ((reply.data != null) && ("0".equals(reply.data.newcomment))) {
					rightButton.setBackgroundResource(R.drawable.myugc_btn);
				} else {
					rightButton.setBackgroundResource(R.drawable.myugc_p_btn);
				}
			} else if ((reply != null) && ("no".equals(reply.status))) {
				AppUtils.showToast(MicroCommunityActivity_V1.this,
						reply.message);
			}
		}
	}

	private class ForumListTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Shown before the request and dismissed first thing in onPostExecute, so it closes
		 * whatever status comes back.
		 */
		Dialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = LoadingDialogs
					.createDialog(MicroCommunityActivity_V1.this);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Unlike the reply-notice query, this one sends no uid, so the list does not depend on
			// a stored user.
			String para = "&source=yaoyiyao&op=listforum&cflag="
					+ UserPrefs.getCflag(MicroCommunityActivity_V1.this)
					+ "&time_str=" + Long.toString(System.currentTimeMillis());

			String response = ApiHttpUtil
					.postEncryptedQuery(
							"http://shake.example/plugin.php?id=cutv_shake:api_get_weishequ",
							para);
			forumResponse = new MicroCommunityResponse_V1();
			ApiHttpUtil.fillFromJson(forumResponse, response);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if ((forumResponse != null) && "ok".equals(forumResponse.status)) {
				communities.addAll(Arrays.asList(forumResponse.data));
				int communitySize = communities.size();
				// The grid is sized by the program array of the community at index 1 alone;
				// communitySize is computed but not used below.
				int programSize = communities.get(1).program.length;
				// For 10 programs, rowCount = 9/4 = 2 and itemMod = 10%4 = 2, giving rows 0 to 2
				// with two items on the last. For 8 programs, rowCount = 7/4 = 1 and itemMod = 0,
				// so the last row (items 4 to 7) is full.
				int rowCount = (programSize - 1) / 4;
				int itemMod = programSize % 4;
				for (int row = 0; row <= rowCount; row++) {
					View itemView = inflater.inflate(R.layout.microcommunitygridviewitem, null);
					ImageView imageView1 = (ImageView) itemView.findViewById(R.id.imageViewDemand1);
					TextView textView1 = (TextView) itemView.findViewById(R.id.textViewDemand1);
					// Each tag is "1#" plus the slot's index into program, row*4 plus the column,
					// so slot 2 of row 1 is tagged "1#6".
					imageView1.setTag("1#" + (row * 4 + 0));
					imageView1.setOnClickListener(itemClickListener);
					ImageView imageView2 = (ImageView) itemView.findViewById(R.id.imageViewDemand2);
					TextView textView2 = (TextView) itemView.findViewById(R.id.textViewDemand2);
					imageView2.setTag("1#" + (row * 4 + 1));
					imageView2.setOnClickListener(itemClickListener);
					ImageView imageView3 = (ImageView) itemView.findViewById(R.id.imageViewDemand3);
					TextView textView3 = (TextView) itemView.findViewById(R.id.textViewDemand3);
					imageView3.setTag("1#" + (row * 4 + 2));
					imageView3.setOnClickListener(itemClickListener);
					ImageView imageView4 = (ImageView) itemView.findViewById(R.id.imageViewDemand4);
					TextView textView4 = (TextView) itemView.findViewById(R.id.textViewDemand4);
					imageView4.setTag("1#" + (row * 4 + 3));
					imageView4.setOnClickListener(itemClickListener);
					// Only the last row can be partial. itemMod picks how many trailing cells are
					// hidden: 3 hides one, 2 hides two, 1 hides three, and 0 hides none. INVISIBLE
					// keeps each hidden cell's space, so columns stay aligned with the rows above.
					if (row == rowCount) {
						if (itemMod == 3) {
							imageView4.setVisibility(View.INVISIBLE);
							textView4.setVisibility(View.INVISIBLE);

							textView1.setText(communities.get(1).program[row * 4 + 0].title);
							textView2.setText(communities.get(1).program[row * 4 + 1].title);
							textView3.setText(communities.get(1).program[row * 4 + 2].title);

							imageLoader.displayImage(communities.get(1).program[row * 4 + 0].image, imageView1);
							imageLoader.displayImage(communities.get(1).program[row * 4 + 1].image, imageView2);
							imageLoader.displayImage(communities.get(1).program[row * 4 + 2].image, imageView3);

						} else if (itemMod == 2) {
							imageView4.setVisibility(View.INVISIBLE);
							imageView3.setVisibility(View.INVISIBLE);
							textView4.setVisibility(View.INVISIBLE);
							textView3.setVisibility(View.INVISIBLE);

							textView1.setText(communities.get(1).program[row * 4 + 0].title);
							textView2.setText(communities.get(1).program[row * 4 + 1].title);

							imageLoader.displayImage(communities.get(1).program[row * 4 + 0].image, imageView1);
							imageLoader.displayImage(communities.get(1).program[row * 4 + 1].image, imageView2);

						} else if (itemMod == 1) {
							imageView4.setVisibility(View.INVISIBLE);
							imageView3.setVisibility(View.INVISIBLE);
							imageView2.setVisibility(View.INVISIBLE);

							textView4.setVisibility(View.INVISIBLE);
							textView3.setVisibility(View.INVISIBLE);
							textView2.setVisibility(View.INVISIBLE);

							textView1.setText(communities.get(1).program[row * 4 + 0].title);

							imageLoader.displayImage(communities.get(1).program[row * 4 + 0].image, imageView1);

						} else if (itemMod == 0) {
							textView1.setText(communities.get(1).program[row * 4 + 0].title);
							textView2.setText(communities.get(1).program[row * 4 + 1].title);
							textView3.setText(communities.get(1).program[row * 4 + 2].title);
							textView4.setText(communities.get(1).program[row * 4 + 3].title);

							imageLoader.displayImage(communities.get(1).program[row * 4 + 0].image, imageView1);
							imageLoader.displayImage(communities.get(1).program[row * 4 + 1].image, imageView2);
							imageLoader.displayImage(communities.get(1).program[row * 4 + 2].image, imageView3);
							imageLoader.displayImage(communities.get(1).program[row * 4 + 3].image, imageView4);
						}

						// This is imageView1, not imageViewDemand1, and it is shown only on the
						// last row: it opens the micro-bars.
						ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView1);
						// Routing the tap to the activity sends it to onClick's imageView1 case.
						// On earlier rows this view keeps its layout default.
						imageView.setVisibility(View.VISIBLE);
						imageView.setOnClickListener(MicroCommunityActivity_V1.this);
					} else {
						// Rows before the last always have four items, since rowCount =
						// (programSize-1)/4 leaves every earlier row at least four entries.
						textView1.setText(communities.get(1).program[row * 4 + 0].title);
						textView2.setText(communities.get(1).program[row * 4 + 1].title);
						textView3.setText(communities.get(1).program[row * 4 + 2].title);
						textView4.setText(communities.get(1).program[row * 4 + 3].title);

						imageLoader.displayImage(communities.get(1).program[row * 4 + 0].image, imageView1);
						imageLoader.displayImage(communities.get(1).program[row * 4 + 1].image, imageView2);
						imageLoader.displayImage(communities.get(1).program[row * 4 + 2].image, imageView3);
						imageLoader.displayImage(communities.get(1).program[row * 4 + 3].image, imageView4);
					}
					// Rows are appended in order and nothing clears gridLayout, so each completed
					// run of this task adds its rows after any already present.
					gridLayout.addView(itemView);
				}						
			} else if ((forumResponse != null)
					&& "no".equals(forumResponse.status)) {
				// A "no" status shows the server's message instead of the grid; any other status
				// shows nothing, and the dialog is already closed.
				AppUtils.showToast(MicroCommunityActivity_V1.this,
						forumResponse.message);
			}
		}
	}

}
