/*
 * Confirms a group-buy order. Goods and spec details come from the launch intent, while the
 * delivery address and available credits are loaded from the server. onCreate stores the intent
 * extras and calls initView, then starts AddressLoadTask, which fills in the screen and reveals it
 * through setAddrVisibility. If the server reports no address, the task can open AddressActivity,
 * and onActivityResult reruns the load without jumping again. The quantity buttons, text watchers
 * and editor listeners update quantity and call ChangePrice to recompute the total. The buy button
 * opens a confirmation dialog whose buttons are handled by listener objects given this activity,
 * and OrderTask posts the order and then opens a payment page, shows a message or redirects to the
 * orders screen.
 */
package com.belvenix.shakeshake;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.GrouponAddrScoreRespon;
import com.belvenix.response.GrouponBuyResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class GrouponBuyActivity extends SwipeBackActivity implements View.OnClickListener {
	private ImageLoader imageLoader;

	Button backButton;
	TextView titleView;
	ScrollView scrollView;

	TextView nameView;
	TextView mobileView;
	TextView addrView;
	TextView changeAddrView;

	ImageView goodsImage;
	TextView goodsTitle;
	TextView priceView;
	TextView specView;
	TextView maxBuyView;
	Button decButton;
	Button addButton;
	EditText countEdit;
	TextView sendModeView;

	EditText scoreEdit;
	TextView maxScoreView;
	TextView decPriceView;
	/**
	 * creditDiscount is subtracted from the goods total in ChangePrice. This class only reads it,
	 * so it stays 0 unless one of the listener objects given this activity sets it.
	 */
	float creditDiscount;

	TextView buyCountView;
	TextView buyPriceView;
	Button buyButton;

	/**
	 * quantity starts at 1 and is never below 1 after the decrement button. maxBuy of 0 means no
	 * purchase limit, in which case storeCount caps the increment instead.
	 */
	long quantity;
	int maxBuy;
	int storeCount;

	GrouponAddrScoreRespon addrScoreResponse;
	/**
	 * usedCredits is shown in the confirmation dialog and sent as the credits parameter of the
	 * order.
	 */
	long usedCredits = 0l;

	String groupId;
	Intent launchIntent;
	int orderType;
	String specId;
	String specName;

	RelativeLayout addrLayout;
	RelativeLayout arrLayout;
	RelativeLayout modeLayout;
	RelativeLayout buyLayout;
	ImageView divider1;
	ImageView divider2;
	ImageView divider3;
	TextView addrTips;

	int maxCredits;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grouponbuy);
		launchIntent = getIntent();
		groupId = launchIntent.getStringExtra("groupID");
		specName = launchIntent.getStringExtra("Spec");
		specId = launchIntent.getStringExtra("SpecID");
		// A missing type extra falls back to 2; it is sent as store_id in every request.
		orderType = launchIntent.getIntExtra("type", 2);
		initView();
		AddressLoadTask task = new AddressLoadTask();
		// true lets the task open the address screen when the server reports no address.
		task.execute(true);
	}

	public void initView() {
		imageLoader = new ImageLoader();
		backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_grouponbuy);

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		// The form stays hidden until setAddrVisibility runs after the address load.
		scrollView.setVisibility(View.INVISIBLE);

		nameView = (TextView) findViewById(R.id.textViewName);
		mobileView = (TextView) findViewById(R.id.textViewMobil);
		addrView = (TextView) findViewById(R.id.textViewAddr);
		changeAddrView = (TextView) findViewById(R.id.textViewChangeAddr);
		// setFlags replaces all paint flags with underline alone, rather than adding underline to
		// them.
		changeAddrView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		changeAddrView.setOnClickListener(this);

		goodsImage = (ImageView) findViewById(R.id.imageViewPic);
		goodsTitle = (TextView) findViewById(R.id.textViewTitle);
		priceView = (TextView) findViewById(R.id.textViewSpec);
		specView = (TextView) findViewById(R.id.textViewArr);
		maxBuyView = (TextView) findViewById(R.id.textViewMaxBuy);

		decButton = (Button) findViewById(R.id.buttonDec);
		decButton.setOnClickListener(this);
		addButton = (Button) findViewById(R.id.buttonAdd);
		addButton.setOnClickListener(this);
		countEdit = (EditText) findViewById(R.id.editTextCount);
		quantity = 1;
		// The initial text is set before countWatcher is attached, so this setText does not
		// trigger the watcher.
		countEdit.setText(quantity + "");
		countEdit.addTextChangedListener(countWatcher);
		countEdit.setOnEditorActionListener(countEditorListener);

		sendModeView = (TextView) findViewById(R.id.textViewSendMode);
		maxScoreView = (TextView) findViewById(R.id.textViewMaxUseScore);

		scoreEdit = (EditText) findViewById(R.id.editTextUseScore);
		scoreEdit.addTextChangedListener(scoreWatcher);
		scoreEdit.setOnEditorActionListener(doneEditorListener);

		decPriceView = (TextView) findViewById(R.id.textViewDecPrice);
		decPriceView.setVisibility(View.GONE);
		buyCountView = (TextView) findViewById(R.id.textViewBuyCount);
		buyPriceView = (TextView) findViewById(R.id.textViewBuyPrice);

		buyButton = (Button) findViewById(R.id.buttonBuy);
		buyButton.setOnClickListener(this);

		addrLayout = (RelativeLayout) findViewById(R.id.rl_ItemAddr);
		arrLayout = (RelativeLayout) findViewById(R.id.rl_ItemArr);
		modeLayout = (RelativeLayout) findViewById(R.id.rl_ItemMode);
		buyLayout = (RelativeLayout) findViewById(R.id.rl_ItemBuy);
		divider1 = (ImageView) findViewById(R.id.imageViewDivider1);
		divider2 = (ImageView) findViewById(R.id.imageViewDivider2);
		divider3 = (ImageView) findViewById(R.id.imageViewDivider3);
		addrTips = (TextView) findViewById(R.id.textViewAddrTips);
	}

	/**
	 * These listener objects are created at field initialisation and hold this activity so they
	 * can update quantity, credits and the total.
	 */
	TextView.OnEditorActionListener countEditorListener = new GrouponBuyEditorActionListener(
			this);

	TextView.OnEditorActionListener doneEditorListener = new GrouponBuyDoneEditorListener(
			this);

	TextWatcher countWatcher = new GrouponBuyQuantityWatcher(this);

	TextWatcher scoreWatcher = new GrouponBuyCreditsWatcher(this);

	/**
	 * The unit price is read back from priceView's text, so that text must be a plain number; an
	 * empty or non-numeric text makes Float.valueOf throw. For example, price "12.5", quantity 3
	 * and creditDiscount 5 display "¥32.50".
	 */
	public void ChangePrice() {
		buyCountView.setText("共" + quantity + "件商品  合计：");
		String unitPrice = priceView.getText().toString();
		String scoreString = scoreEdit.getText().toString();
		float unitNumber = Float.valueOf(unitPrice);
		float price = unitNumber * quantity;
		if (decPriceView.getVisibility() == View.VISIBLE && scoreString.length() > 0) {
			float decPrice = Float.valueOf(scoreString);
		}
		buyPriceView.setText(String.format("¥%.2f", price - creditDiscount));
	}

	/**
	 * When show is false, the detail rows become INVISIBLE, which keeps their space. addrLayout
	 * and scrollView are made visible in both cases.
	 */
	public void setAddrVisibility(boolean show) {
		int visibility = View.VISIBLE;
		if (show) {
			visibility = View.VISIBLE;
		} else {
			visibility = View.INVISIBLE;
		}
		addrLayout.setVisibility(View.VISIBLE);
		nameView.setVisibility(visibility);
		mobileView.setVisibility(visibility);
		addrView.setVisibility(visibility);
		divider1.setVisibility(visibility);
		addrTips.setVisibility(visibility);
		arrLayout.setVisibility(visibility);
		divider2.setVisibility(visibility);
		modeLayout.setVisibility(visibility);
		divider3.setVisibility(visibility);
		buyLayout.setVisibility(visibility);
		scrollView.setVisibility(View.VISIBLE);
	}

	private class AddressLoadTask extends AsyncTask<Object, Object, Void> {
		Dialog progressDialog = null;
		/**
		 * jumpToAddress comes from the execute argument: true for the first load and false for
		 * reloads after AddressActivity returns.
		 */
		boolean jumpToAddress = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			addrScoreResponse = new GrouponAddrScoreRespon();
			progressDialog = LoadingDialogs.createDialog(GrouponBuyActivity.this);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Object... params) {
			// params[0] must be a Boolean; any other type fails this cast.
			jumpToAddress = (Boolean) params[0];
			String url = "http://yao.belvenix.com/groupbuy/plugin.php?app=cutv_groupbuy";
			String query = "&store_id=" + orderType
					+ "&action=getaddressandcredids&device=android&uid="
					+ Integer.toString(UserPrefs.getUserId(GrouponBuyActivity.this));
			String json = ApiHttpUtil.postEncryptedQuery(url, query);
			ApiHttpUtil.fillFromJson(addrScoreResponse, json);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			// Only an "ok" status with data fills the form. An "ok" response with null data leaves
			// the screen hidden.
			if (addrScoreResponse != null && "ok".equals(addrScoreResponse.status)) {
				if (addrScoreResponse.data != null) {
					nameView.setText("收货人：" + addrScoreResponse.data.realname);
					mobileView.setText("电话：" + addrScoreResponse.data.mobile);
					addrView.setText(addrScoreResponse.data.address_zone
							+ addrScoreResponse.data.address_street);

					String url = launchIntent.getStringExtra("imgurl");
					if (url != null) {
						imageLoader.displayImage(url, goodsImage);
					}
					goodsTitle.setText(launchIntent.getStringExtra("name"));
					priceView.setText(launchIntent.getStringExtra("price"));

					String spec = launchIntent.getStringExtra("spec");
					if (spec != null) {
						specView.setText(spec);
						specView.setVisibility(View.VISIBLE);
					} else {
						specView.setVisibility(View.GONE);
					}

					// storecount, maxbuy and credits must arrive as numeric strings; a missing or
					// non-numeric extra makes Integer.valueOf throw here.
					storeCount = Integer.valueOf(launchIntent.getStringExtra("storecount"));
					maxBuy = Integer.valueOf(launchIntent.getStringExtra("maxbuy"));
					if (maxBuy == 0) {
						maxBuyView.setText("不限购,库存" + storeCount + "件");
					} else {
						maxBuyView.setText("(最多限购" + maxBuy + "件)");
					}

					sendModeView.setText(launchIntent.getStringExtra("sendmode"));

					maxCredits = Integer.valueOf(launchIntent.getStringExtra("credits"));
					maxScoreView.setText("最多抵扣" + maxCredits + "积分\n(可用"
							+ addrScoreResponse.data.credits + "积分)");

					// ChangePrice must run after priceView gets the intent price, because it
					// parses that text.
					ChangePrice();
					setAddrVisibility(true);
				}
			} else if (addrScoreResponse != null
					&& "no".equals(addrScoreResponse.status)) {
				if (addrScoreResponse.address != null
						&& "addressfail".equals(addrScoreResponse.address)) {
					setAddrVisibility(false);
					AppUtils.showToast(GrouponBuyActivity.this,
							addrScoreResponse.message);
					// The address screen is opened only on the first load. On reloads after
					// returning from it, the flag is false, so an address that is still missing
					// only shows the message instead of opening the screen again.
					if (jumpToAddress) {
						Intent launchIntent = new Intent(GrouponBuyActivity.this,
								AddressActivity.class);
						launchIntent.putExtra("type", 1);
						startActivityForResult(launchIntent, requestCode);
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				} else {
					AppUtils.showToast(GrouponBuyActivity.this,
							addrScoreResponse.message);
				}
			}
		}
	}

	/**
	 * The same request code is used both when starting AddressActivity and when matching its
	 * result.
	 */
	int requestCode = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from the address screen, including a cancel, triggers a reload of the address
		// and credits.
		if (requestCode == this.requestCode) {
			AddressLoadTask task = new AddressLoadTask();
			task.execute(false);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.buttonleft) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (id == R.id.textViewChangeAddr) {
			Intent launchIntent = new Intent(this, AddressActivity.class);
			launchIntent.putExtra("type", 1);
			startActivityForResult(launchIntent, requestCode);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		} else if (id == R.id.buttonDec) {
			quantity--;
			if (quantity <= 0) {
				quantity = 1;
			}
			countEdit.setText(quantity + "");
			ChangePrice();
		} else if (id == R.id.buttonAdd) {
			if (maxBuy != 0) {
				quantity++;
				if (quantity > maxBuy) {
					quantity = maxBuy;
				}
				// This setText also fires countWatcher, because the watcher is attached to
				// countEdit.
				countEdit.setText(quantity + "");
			} else {
				quantity++;
				if (quantity > storeCount) {
					quantity = storeCount;
				}
				countEdit.setText(quantity + "");
			}
			ChangePrice();
		} else if (id == R.id.buttonBuy) {
			showBuyDialog();
		}
	}

	private void showBuyDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(GrouponBuyActivity.this);
		dialog.setTitle(R.string.buy_title);

		// The message shows usedCredits as it stands when the button is tapped.
		String message = "本次购买将抵扣" + usedCredits + "积分！";
		dialog.setMessage(message);
		dialog.setPositiveButton(R.string.exchange_yes, new GrouponBuyRetryListener(
				this));
		dialog.setNegativeButton(R.string.exchange_no, new GrouponBuyCancelListener(
				this));
		dialog.create().show();
	}

	class OrderTask extends AsyncTask<Object, Object, Void> {
		GrouponBuyResponse response;
		Dialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A fresh response is created for each order attempt.
			response = new GrouponBuyResponse();
			progressDialog = LoadingDialogs.createDialog(GrouponBuyActivity.this);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Object... params) {
			String url = "http://yao.belvenix.com/groupbuy/plugin.php?app=cutv_groupbuy";
			// The id and spec values pass through encodeParam. The quantity is sent twice, as both
			// qty and quantity.
			String query = "&store_id=" + orderType
					+ "&action=ordersbuy&device=android&groupid=" + encodeParam(groupId)
					+ "&uid=" + Integer.toString(UserPrefs.getUserId(GrouponBuyActivity.this))
					+ "&spec_id=" + encodeParam(specId) + "&spec=" + encodeParam(specName) + "&qty="
					+ quantity + "&quantity=" + quantity + "&credits="
					+ usedCredits;
			String json = ApiHttpUtil.postEncryptedQuery(url, query);
			ApiHttpUtil.fillFromJson(response, json);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (response != null && "ok".equals(response.status)) {
				if (response.data != null){
					// An is_payment value of 1 opens the payment page; 0 only shows the message.
					// In either case the order number is logged, the message is shown, and this
					// screen closes.
					if(response.data.is_payment ==1)
			    	{
						Intent intent=new Intent(GrouponBuyActivity.this,YeePayWebViewActivity.class);
						intent.putExtra("payment_url", response.data.payment_url);
						startActivity(intent);
						overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			    	}else if(response.data.is_payment==0)
			    	{	
					AppUtils.showToast(GrouponBuyActivity.this,	response.message);
			    	}
					Log.e("GrouponBuyActivity", "订单号："+response.data.order_no);
					AppUtils.showToast(GrouponBuyActivity.this, response.message);
					finish();
				}
			} else if (response != null && "no".equals(response.status)) {
				AppUtils.showToast(GrouponBuyActivity.this, response.message);
				// When error_code is "0001", the user is sent to the orders screen for the same
				// store and this screen closes.
				if (response.data != null && "0001".equals(response.data.error_code)) {
					Intent launchIntent = new Intent(GrouponBuyActivity.this, GrouponMyActivity.class);
					launchIntent.putExtra("type", orderType);
					GrouponBuyActivity.this.startActivity(launchIntent);
					GrouponBuyActivity.this.finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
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

	/**
	 * A null value becomes the literal text "null". Other values are form-encoded as UTF-8, so a
	 * space becomes "+"; if the encoding throws, the raw value is returned.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return String.valueOf(value);
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
