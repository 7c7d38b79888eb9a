/*
 * Shows a screen of program tiles under the customer service title, loaded from a remote API.
 * onCreate sets up the title bar through initView and then starts CommunityLoadTask. That task
 * posts a query off the UI thread and fills communityResponse. Back on the UI thread, it inflates
 * one four-slot row per group of programs from the fourth community entry into demandLayout. When
 * UserPrefs holds a non-negative uid, initView also shows the right button and starts
 * NoticeLoadTask, which swaps that button's background depending on whether the reply reports new
 * comments. Both tasks show a toast with the server message when the status is "no".
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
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

public class CustomerServiceActivity extends SwipeBackActivity implements
		View.OnClickListener {

	TextView titleView;
	Button leftButton, rightButton;
	/**
	 * Written by CommunityLoadTask.doInBackground on a worker thread and read in its onPostExecute
	 * on the UI thread; AsyncTask runs those two steps in that order.
	 */
	MicroCommunityResponse_V1 communityResponse;
	/**
	 * Created empty in initView; onPostExecute appends the response's data array to it, and every
	 * tile reads element 3 of it.
	 */
	List<MicroCommunityData_V1> communityList;
	LinearLayout demandLayout;
	private ImageLoader imageLoader;
	LayoutInflater inflater;
	int[] gridImageIds = { R.drawable.mctitle_bg_green,
			R.drawable.mctitle_bg_blue, R.drawable.mctitle_bg_red,
			R.drawable.mctitle_bg_purple, R.drawable.mctitle_bg_yellow };
	/**
	 * One listener instance is attached to every tile image; each image carries a tag of "3#"
	 * followed by its program index.
	 */
	View.OnClickListener itemClickListener = new CustomerServiceItemClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_microcommunity_v1);
		
		// initView must run before the load task starts so that communityList, imageLoader,
		// inflater and demandLayout exist when onPostExecute uses them.
		initView();
		new CommunityLoadTask().execute();
	}

	public void initView() {
		communityList = new ArrayList<MicroCommunityData_V1>();
		imageLoader = new ImageLoader();
		leftButton = (Button) this.findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		rightButton = (Button) this.findViewById(R.id.buttonright);
		// Default background; NoticeLoadTask may replace it once its reply arrives.
		rightButton.setBackgroundResource(R.drawable.myugc_btn);
		rightButton.setOnClickListener(this);
		
		titleView = (TextView) this.findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_kefu);
		demandLayout = (LinearLayout) this.findViewById(R.id.ll_moredemand);
		inflater = LayoutInflater.from(this);
		
		// A uid of 0 or more opens the notice path: only then is the right button shown and the
		// notice check started; otherwise the button is set to GONE and takes no space.
		int uid = UserPrefs.getUid(this);
		if (uid >= 0) {
			rightButton.setVisibility(View.VISIBLE);
			new NoticeLoadTask().execute();
		} else {
			rightButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonleft:
			finish();
			// Leaving slides out with push_left_in/push_right_out, the reverse of the pair used
			// when the right button opens MyContentActivity.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.buttonright:
			Intent intent = new Intent(this, MyContentActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.releaseToast();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each StatService.onResume call here is matched by the same class's onPause call in
		// onPause.
		StatService.onResume(this);
		com.tencent.stat.StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		com.tencent.stat.StatService.onPause(this);
	}
	
	private class CommunityLoadTask extends AsyncTask {

		/**
		 * Shown in onPreExecute and dismissed at the start of onPostExecute, whatever status the
		 * reply has.
		 */
		Dialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 进入时，显示载入的对话框
			progressDialog = LoadingDialogs.create(CustomerServiceActivity.this);
			progressDialog.show();
		}

		@Override
		protected Object doInBackground(Object... params) {
			String urlString = "http://api.shakeapp.example/plugin.php?id=cutv_shake:api_get_weishequ";
			// The query carries the user's cflag and the current time in milliseconds as time_str.
			// ApiHttpUtil.postEncryptedQuery sends it and returns the reply text, which
			// fillFromJson copies into a fresh response object.
			String query = "&source=yaoyiyao&op=listforum&cflag="
					+ UserPrefs.getCflag(CustomerServiceActivity.this)
					+ "&time_str="
					+ Long.toString(System.currentTimeMillis());
			String response = ApiHttpUtil.postEncryptedQuery(urlString,
					query);
			
			communityResponse = new MicroCommunityResponse_V1();
			ApiHttpUtil.fillFromJson(communityResponse, response);
			// No result is passed on; onPostExecute reads the communityResponse field instead.
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Only an "ok" status builds tiles and only "no" shows the server message; any other
			// status adds nothing after the dialog is dismissed.
			if ((communityResponse != null)
					&& ("ok".equals(communityResponse.status))) {
				communityList.addAll(Arrays.asList(communityResponse.data));
				int count = communityList.size();
				// Tiles come from the programs of the fourth community entry, and amount is how
				// many there are.
				int amount = communityList.get(3).program.length;
				// numOfRows is the index of the last row, and remainder is how many tiles fill it,
				// with 0 meaning a full row. For amount 10: numOfRows = 9 / 4 = 2, so rows 0 to 2
				// are built, and remainder 2 leaves the last row with programs 8 and 9. For amount
				// 8: numOfRows = 1 and remainder 0, so the last row holds programs 4 to 7.
				int numOfRows = (amount - 1) / 4;
				int remainder = amount % 4;
				for (int i = 0; i <= numOfRows; i++) {
					// Each row is a fresh inflation with four image/title slots, and slot k of row
					// i shows program 4 * i + k.
					View gridviewItem = inflater.inflate(
							R.layout.microcommunitygridviewitem, null);
					ImageView pic1 = (ImageView) gridviewItem
							.findViewById(R.id.imageViewDemand1);
					TextView title1 = (TextView) gridviewItem
							.findViewById(R.id.textViewDemand1);
					pic1.setTag("3#" + 4 * i);
					pic1.setOnClickListener(itemClickListener);
					ImageView pic2 = (ImageView) gridviewItem
							.findViewById(R.id.imageViewDemand2);
					TextView title2 = (TextView) gridviewItem
							.findViewById(R.id.textViewDemand2);
					pic2.setTag("3#" + (4 * i + 1));
					pic2.setOnClickListener(itemClickListener);
					ImageView pic3 = (ImageView) gridviewItem
							.findViewById(R.id.imageViewDemand3);
					TextView title3 = (TextView) gridviewItem
							.findViewById(R.id.textViewDemand3);
					pic3.setTag("3#" + (4 * i + 2));
					pic3.setOnClickListener(itemClickListener);
					ImageView pic4 = (ImageView) gridviewItem
							.findViewById(R.id.imageViewDemand4);
					pic4.setTag("3#" + (4 * i + 3));
					pic4.setOnClickListener(itemClickListener);
					TextView title4 = (TextView) gridviewItem
							.findViewById(R.id.textViewDemand4);
					// Only the last row can be partial. Slots beyond remainder are made INVISIBLE
					// rather than GONE, so the filled slots keep their grid positions.
					if (i == numOfRows) {
						if (remainder == 3) {
							pic4.setVisibility(View.INVISIBLE);
							title4.setVisibility(View.INVISIBLE);
							title1.setText(communityList.get(3).program[4 * i].title);
							title2.setText(communityList.get(3).program[4 * i + 1].title);
							title3.setText(communityList.get(3).program[4 * i + 2].title);
							imageLoader.displayImage(
									communityList.get(3).program[4 * i].image, pic1);
							imageLoader.displayImage(
									communityList.get(3).program[4 * i + 1].image,
									pic2);
							imageLoader.displayImage(
									communityList.get(3).program[4 * i + 2].image,
									pic3);
						} else if (remainder == 2) {
							pic4.setVisibility(View.INVISIBLE);
							pic3.setVisibility(View.INVISIBLE);
							title4.setVisibility(View.INVISIBLE);
							title3.setVisibility(View.INVISIBLE);
							title1.setText(communityList.get(3).program[4 * i].title);
							title2.setText(communityList.get(3).program[4 * i + 1].title);
							imageLoader.displayImage(
									communityList.get(3).program[4 * i].image, pic1);
							imageLoader.displayImage(
									communityList.get(3).program[4 * i + 1].image,
									pic2);
						} else if (remainder == 1) {
							pic4.setVisibility(View.INVISIBLE);
							pic3.setVisibility(View.INVISIBLE);
							pic2.setVisibility(View.INVISIBLE);
							title4.setVisibility(View.INVISIBLE);
							title3.setVisibility(View.INVISIBLE);
							title2.setVisibility(View.INVISIBLE);
							title1.setText(communityList.get(3).program[4 * i].title);
							imageLoader.displayImage(
									communityList.get(3).program[4 * i].image, pic1);
						} else if (remainder == 0) {
							title1.setText(communityList.get(3).program[4 * i].title);
							title2.setText(communityList.get(3).program[4 * i + 1].title);
							title3.setText(communityList.get(3).program[4 * i + 2].title);
							title4.setText(communityList.get(3).program[4 * i + 3].title);
							imageLoader.displayImage(
									communityList.get(3).program[4 * i].image, pic1);
							imageLoader.displayImage(
									communityList.get(3).program[4 * i + 1].image,
									pic2);
							imageLoader.displayImage(
									communityList.get(3).program[4 * i + 2].image,
									pic3);
							imageLoader.displayImage(
									communityList.get(3).program[4 * i + 3].image,
									pic4);
						}
						// The last row, full or partial, also reveals its imageView1 view.
						ImageView vLogo = (ImageView) gridviewItem.findViewById(R.id.imageView1);
						vLogo.setVisibility(View.VISIBLE);
					} else {
						title1.setText(communityList.get(3).program[4 * i].title);
						title2.setText(communityList.get(3).program[4 * i + 1].title);
						title3.setText(communityList.get(3).program[4 * i + 2].title);
						title4.setText(communityList.get(3).program[4 * i + 3].title);
						imageLoader.displayImage(
								communityList.get(3).program[4 * i].image, pic1);
						imageLoader.displayImage(
								communityList.get(3).program[4 * i + 1].image,
								pic2);
						imageLoader.displayImage(
								communityList.get(3).program[4 * i + 2].image,
								pic3);
						imageLoader.displayImage(
								communityList.get(3).program[4 * i + 3].image,
								pic4);
					}

					// Rows are appended in order, so program order runs top to bottom, left to
					// right.
					demandLayout.addView(gridviewItem);
				}

			} else if ((communityResponse != null)
					&& ("no".equals(communityResponse.status))) {
				AppUtils.showToast(CustomerServiceActivity.this,
						communityResponse.message);
			}
		}
	}
	
	private class NoticeLoadTask extends AsyncTask {
		
		/**
		 * Assigned only in onPreExecute, before the background step fills it, so onPostExecute
		 * always sees an object here.
		 */
		MyReplyResponse reply;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			reply = new MyReplyResponse();
		}

		@Override
		protected Object doInBackground(Object... params) {
			String urlString = "http://api.shakeapp.example/plugin.php?id=cutv_shake:api_get_wb_notice_v2";
			// Same parameters as the community query, plus the signed-in uid.
			String query = "&"
					+ "source=yaoyiyao"
					+ "&cflag="
					+ UserPrefs.getCflag(CustomerServiceActivity.this)
					+ "&uid="
					+ Integer.toString(UserPrefs.getUid(CustomerServiceActivity.this))
					+ "&time_str="
					+ Long.toString(System.currentTimeMillis());

			String responseString = ApiHttpUtil.postEncryptedQuery(urlString,
					query);
			ApiHttpUtil.fillFromJson(reply, responseString);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			
			if ((reply != null) && ("ok".equals(reply.status))) {
				// A newcomment of "0" keeps the plain button; any other value, or missing data,
				// switches to the myugc_p_btn background.
				if (reply.data != null && "0".equals(reply.data.newcomment)) {
					rightButton.setBackgroundResource(R.drawable.myugc_btn);
				} else {
					rightButton.setBackgroundResource(R.drawable.myugc_p_btn);
				}
			} else if ((reply != null) && ("no".equals(reply.status))) {
				AppUtils.showToast(CustomerServiceActivity.this,
						reply.message);
			}
		}
		
	}
}
