/*
 * The form is filled either from an AddressResponse handed in as an extra or from an "&op=get"
 * request, and edits go back with "&op=save". One list view serves every region level: pickFrom
 * records the level, hides the form and animates the list, and the shared animation listener
 * completes the change. AddressTask runs both requests off the main thread behind a loading
 * dialog, and its save flag decides whether the answer refills the form or ends the screen.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.AddressResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * The user's shipping address: consignee, mobile, region (picked province, city, zone) and street.
 * It starts from the "addressResponse" extra or the saved address; saving returns RESULT_OK.
 */
public class AddressActivity extends SwipeBackActivity implements View.OnClickListener {

	/**
	 * Every request of this screen posts here; AddressTask appends the operation to a query
	 * carrying uid and source.
	 */
	static final String API_URL = "http://shake.example/plugin.php?id=shake_plugin:api_auction_mail_addr";

	/**
	 * selectedLevel is 0 after a province or zone click and 1 after a city click; it is set before
	 * the hide animation starts.
	 */
	int selectedLevel, provinceId, cityId;
	String[] provinceNames, cityNames, zoneNames;
	int[] provinceItemIds = { R.array.address_cities_zj };
	/**
	 * One row per provinceItemIds entry; the single row lists 11 zone array ids.
	 */
	int[][] cityItemIds = { { R.array.address_zones_hz, R.array.address_zones_nb, R.array.address_zones_wz,
			R.array.address_zones_jx, R.array.address_zones_huz, R.array.address_zones_sx, R.array.address_zones_jh,
			R.array.address_zones_qz, R.array.address_zones_zs, R.array.address_zones_tz, R.array.address_zones_ls } };
	ListView listView;
	AddressAdapter adapter;
	Button provinceButton, cityButton;
	TextView zoneTextView;
	View saveButton, addressLayout;
	EditText nameInput, mobileInput, streetInput;
	/**
	 * The two hide animations are separate instances that share one listener; slide-in gets no
	 * listener here.
	 */
	Animation provinceHideAnimation, cityHideAnimation, slideInAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		Button backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.textviewtitle)).setText(R.string.title_address);
		Button rightButton = (Button) findViewById(R.id.buttonright);
		rightButton.setText(R.string.save);
		rightButton.setOnClickListener(this);
		saveButton = rightButton;

		provinceButton = (Button) findViewById(R.id.buttonProvince);
		provinceButton.setOnClickListener(this);
		cityButton = (Button) findViewById(R.id.buttonCity);
		cityButton.setOnClickListener(this);
		zoneTextView = (TextView) findViewById(R.id.textViewZone);
		zoneTextView.setOnClickListener(this);
		addressLayout = findViewById(R.id.layout_address);
		nameInput = (EditText) findViewById(R.id.editTextName);
		mobileInput = (EditText) findViewById(R.id.editTextPhone);
		// Prefilled from the saved mobile; showAddress overwrites it when an address arrives.
		mobileInput.setText(UserPrefs.getMobile(this));
		streetInput = (EditText) findViewById(R.id.editTextStreet);

		provinceHideAnimation = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
		cityHideAnimation = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
		slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
		AddressAnimationListener animationListener = new AddressAnimationListener(this);
		provinceHideAnimation.setAnimationListener(animationListener);
		cityHideAnimation.setAnimationListener(animationListener);

		provinceNames = getResources().getStringArray(R.array.address_provinces);
		adapter = new AddressAdapter(provinceNames);
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AddressItemClickListener(this));

		// An address passed in skips the network read; otherwise a get request loads it.
		AddressResponse response = (AddressResponse) getIntent().getSerializableExtra("addressResponse");
		if (response != null) {
			showAddress(response);
		} else {
			new AddressTask().execute("&op=get");
		}
	}

	void showAddress(AddressResponse response) {
		// Only the first record is shown, and only when status is "ok" with at least one record;
		// otherwise the views keep their current visibility.
		if ("ok".equals(response.status) && response.data != null && response.data.length > 0) {
			nameInput.setText(response.data[0].realname);
			mobileInput.setText(response.data[0].mobile);
			zoneTextView.setText(response.data[0].zone);
			streetInput.setText(response.data[0].street);
			listView.setVisibility(View.GONE);
			addressLayout.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.VISIBLE);
		}
	}

	/** Back to a level of the region list; the hide animation's end rebuilds the list. */
	private void pickFrom(int level, Animation hideAnimation) {
		selectedLevel = level;
		addressLayout.setVisibility(View.GONE);
		// INVISIBLE rather than GONE keeps the button's space in the layout.
		saveButton.setVisibility(View.INVISIBLE);
		listView.setVisibility(View.VISIBLE);
		listView.startAnimation(hideAnimation);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.buttonleft) {
			finish();
			// The transition must follow finish to apply to this exit.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (id == R.id.buttonProvince || id == R.id.textViewZone) {
			pickFrom(0, provinceHideAnimation);
		} else if (id == R.id.buttonCity) {
			pickFrom(1, cityHideAnimation);
		} else if (id == R.id.buttonright) {
			String name = nameInput.getText().toString().trim();
			String mobile = mobileInput.getText().toString().trim();
			String street = streetInput.getText().toString().trim();
			// Zone is not checked; a name, mobile or street that trims to empty, e.g. "  ", shows
			// a hint and shakes the button.
			if (name.length() == 0 || mobile.length() == 0 || street.length() == 0) {
				AppUtils.showToastRes(this, R.string.enter_address);
				v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
				return;
			}
			// Each value goes through MicroCommunityDetailActivity_V1.encode before joining; zone
			// is sent untrimmed.
			new AddressTask().execute("&op=save&realname=" + MicroCommunityDetailActivity_V1.encode(name)
					+ "&mobile=" + MicroCommunityDetailActivity_V1.encode(mobile)
					+ "&zone=" + MicroCommunityDetailActivity_V1.encode(zoneTextView.getText().toString())
					+ "&street=" + MicroCommunityDetailActivity_V1.encode(street));
		}
	}

	class AddressAdapter extends ArrayAdapter<String> {
		AddressAdapter(String[] names) {
			super(AddressActivity.this, android.R.layout.simple_list_item_1, names);
		}
	}

	/** Reads ("&op=get") or saves the address; a save that succeeds closes the screen. */
	class AddressTask extends AsyncTask<String, Void, AddressResponse> {
		/**
		 * Created in onPreExecute and dismissed first in onPostExecute, both on the main thread.
		 */
		Dialog dialog;
		/**
		 * Written in doInBackground and read in onPostExecute, which AsyncTask runs after it.
		 */
		boolean save;

		@Override
		protected void onPreExecute() {
			dialog = LoadingDialogs.create(AddressActivity.this);
			dialog.show();
		}

		@Override
		protected AddressResponse doInBackground(String... params) {
			// Any parameter other than exactly "&op=get" counts as a save.
			save = !"&op=get".equals(params[0]);
			// Starts empty, so any field fillFromJson does not set stays null.
			AddressResponse response = new AddressResponse();
			// For a read the query is uid=<uid>&source=yaoyiyao&op=get&time_str=<current millis>.
			String query = "uid=" + UserPrefs.getUid(AddressActivity.this) + "&source=yaoyiyao" + params[0]
					+ "&time_str=" + System.currentTimeMillis();
			ApiHttpUtil.fillFromJson(response, ApiHttpUtil.postEncryptedQuery(API_URL, query));
			return response;
		}

		@Override
		protected void onPostExecute(AddressResponse response) {
			dialog.dismiss();
			// A read only refills the form; showAddress ignores a failed answer.
			if (!save) {
				showAddress(response);
				return;
			}
			// A null message, as when nothing was filled in, falls back to the no-network text.
			AppUtils.showToast(AddressActivity.this,
					response.message != null ? response.message : getString(R.string.no_network));
			// Only status "ok" reports RESULT_OK and closes; otherwise the form stays for another
			// try.
			if ("ok".equals(response.status)) {
				setResult(RESULT_OK);
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both statistics services are told of each resume and pause.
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
		// Called after super.onDestroy, so the toast is released as the screen ends.
		AppUtils.releaseToast();
	}
}
