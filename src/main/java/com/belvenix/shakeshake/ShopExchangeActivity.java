/*
 * Shows the exchange screen for one shop item, using the ShopDetailBuyData and tid passed in the
 * launching Intent, and lets the user confirm spending points on it. initView fills in the name,
 * the user's points, the price and, when there is one, the mailing address. Tapping the
 * change-address row opens AddressActivity for a result, and its return starts AddressTask to
 * reload the address from the server. The confirm dialog hands its buttons to separate listener
 * classes, and ExchangeTask posts the purchase and closes the screen on an "ok" status.
 */
package com.belvenix.shakeshake;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.DotView;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.AddressResponse;
import com.belvenix.response.ExchangeReponse_V1;
import com.belvenix.response.ShopDetailBuyData;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class ShopExchangeActivity extends SwipeBackActivity implements
		OnClickListener {
	/**
	 * Item data from the "detail" Intent extra; initView reads its fields right away, so the
	 * launching Intent must carry it.
	 */
	ShopDetailBuyData detail;
	// UI 控件
	Button backButton;
	TextView titleView;
	DotView dividerView;
	TextView nameView;
	RelativeLayout exchangeNumLayout;
	TextView myScoreView;
	TextView needScoreView;
	RelativeLayout addrLayout;
	TextView addrView;
	RelativeLayout changeAddrLayout;
	Button exchangeButton;
	Button addButton;
	Button desButton;
	/**
	 * Item id from the "tid" extra; ExchangeTask sends it as the tid parameter.
	 */
	String tid;
	/**
	 * Request code that tags the AddressActivity launch so onActivityResult can tell its return
	 * apart.
	 */
	int addressRequestCode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopexchange);
		initView();
	}

	public void initView() {
		backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_shop_exchange);
		dividerView = (DotView) findViewById(R.id.imageViewDivider1);
		nameView = (TextView) findViewById(R.id.textViewName);
		exchangeNumLayout = (RelativeLayout) findViewById(R.id.rl_ExchangeNum);
		myScoreView = (TextView) findViewById(R.id.textViewMyScore);
		needScoreView = (TextView) findViewById(R.id.textViewNeedScore);
		addrLayout = (RelativeLayout) findViewById(R.id.rl_Addr);
		addrView = (TextView) findViewById(R.id.textViewAddr);
		changeAddrLayout = (RelativeLayout) findViewById(R.id.rl_ChangeAddr);
		changeAddrLayout.setOnClickListener(this);
		exchangeButton = (Button) findViewById(R.id.buttonExchange);
		exchangeButton.setOnClickListener(this);
		addButton = (Button) findViewById(R.id.buttonAdd);
		addButton.setOnClickListener(this);
		desButton = (Button) findViewById(R.id.buttonDes);
		desButton.setOnClickListener(this);
		tid = getIntent().getStringExtra("tid");
		detail = (ShopDetailBuyData) getIntent().getSerializableExtra("detail");
		nameView.setText(detail.name);
		// Appending "" hands setText a String built from the credit value.
		myScoreView.setText(detail.user_credits + "");
		needScoreView.setText(detail.ext_price);
		// 是否显示地址部分
		if ("".equals(detail.mail_addr)) {
			// Only an exactly empty string hides the address row; every other value, null
			// included, takes the else branch and is shown.
			addrLayout.setVisibility(View.GONE);
		} else {
			addrLayout.setVisibility(View.VISIBLE);
			addrView.setText(detail.mail_addr);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.buttonleft) {
			// 返回上一个
			finish();
			// Called after finish so the closing uses the slide-out animation pair instead of the
			// default one.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (id == R.id.buttonExchange) {
			// 确认兑换商品
			showExchangeDialog();
		} else if (id == R.id.rl_ChangeAddr) {
			Intent i = new Intent(this, AddressActivity.class);
			i.putExtra("type", 1);
			// 打开地址界面，并等待反馈
			startActivityForResult(i, addressRequestCode);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
	}

	// 与地址界面交互
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Reloads the address whenever the address screen returns, whatever resultCode it sent, so
		// a cancel also triggers a request.
		if (requestCode == addressRequestCode) {
			new AddressTask().execute();
		}
	}

	// 显示兑换对话框
	private void showExchangeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ShopExchangeActivity.this);
		builder.setTitle(R.string.exchange_title);
		// The message uses the same ext_price value that initView shows in the needed-points
		// field.
		builder.setMessage("本次兑换将消费" + detail.ext_price + "积分！");
		builder.setPositiveButton(R.string.exchange_yes,
				new ShopExchangeConfirmListener(this));
		builder.setNegativeButton(R.string.exchange_no,
				new ShopExchangeCancelListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	// 兑换网络事务
	class ExchangeTask extends AsyncTask<Object, Void, Void> {

		Dialog progressDialog;
		ExchangeReponse_V1 response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = LoadingDialogs.create(ShopExchangeActivity.this);
			progressDialog.show();
			// A fresh response for each run; fillFromJson fills it on the background thread and
			// onExchangeResult reads it afterwards on the UI thread.
			response = new ExchangeReponse_V1();
		}

		@Override
		protected Void doInBackground(Object... params) {
			// Sends uid, username and cflag from UserPrefs, the item tid, a fixed source tag and
			// the current time in milliseconds as time_str.
			String query = "uid="
					+ Integer.toString(UserPrefs
							.getUid(ShopExchangeActivity.this))+ "&tid="
					+ tid
					+ "&username="
					+ UserPrefs.getUserName(ShopExchangeActivity.this)
					+ "&source=yaoyiyao"
					+ "&cflag="
					+ UserPrefs.getCflag(ShopExchangeActivity.this)
					+ "&time_str="
					+ Long.toString(System.currentTimeMillis());
			// postEncryptedQuery sends the query and returns the raw reply, which fillFromJson
			// maps onto response.
			String value = ApiHttpUtil.postEncryptedQuery(
					"http://shake.example/plugin.php?id=shake_plugin:api_auction_buy_v2", query);
			ApiHttpUtil.fillFromJson(response, value);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			onExchangeResult(result);
		}

		// 执行后的动作
		protected void onExchangeResult(Void result) {
			progressDialog.dismiss();
			// "ok" shows a success toast and closes the screen; "no" shows the server's message
			// and keeps it open; any other status only closes the loading dialog.
			if (response != null && "ok".equals(response.status)) {
				AppUtils.showToast(ShopExchangeActivity.this, "恭喜兑奖成功！");
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
			} else if (response != null && "no".equals(response.status)) {
				AppUtils.showToast(ShopExchangeActivity.this, response.message);
			}
		}

	}

	// 地址网络事务（更新地址）
	private class AddressTask extends AsyncTask<Object, Void, Void> {
		Dialog progressDialog;
		AddressResponse response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = LoadingDialogs.create(ShopExchangeActivity.this);
			progressDialog.show();
			response = new AddressResponse();
		}

		@Override
		protected Void doInBackground(Object... params) {
			// op=get asks for the stored address; unlike the exchange request, no tid, username or
			// cflag is sent.
			String query = "uid="
					+ Integer.toString(UserPrefs
							.getUid(ShopExchangeActivity.this))
					+ "&source=yaoyiyao" + "&op=get"
					+ "&time_str=" + Long.toString(System.currentTimeMillis());
			String value = ApiHttpUtil.postEncryptedQuery(
					"http://shake.example/plugin.php?id=shake_plugin:api_auction_mail_addr", query);
			ApiHttpUtil.fillFromJson(response, value);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			onAddressResult(result);
		}

		// 执行后动作
		protected void onAddressResult(Void result) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (response != null && "ok".equals(response.status)) {
				// Only the first address entry is shown, with zone and street joined without a
				// separator, e.g. zone "A" and street "12 B" give "A12 B"; an empty or missing
				// array leaves the text unchanged.
				if (response.data != null && response.data.length > 0) {
					addrView.setText(response.data[0].zone
							+ response.data[0].street);
				}
			} else if (response != null && "no".equals(response.status)) {
				AppUtils.showToast(ShopExchangeActivity.this, response.message);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each lifecycle hook notifies both analytics StatService classes, so every onResume has a
		// matching onPause.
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
		// Releases the shared toast held by AppUtils once the screen is destroyed.
		AppUtils.releaseToast();
	}

}
