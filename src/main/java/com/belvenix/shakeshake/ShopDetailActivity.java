/*
 * Shows one exchangeable shop item and lets a logged-in user trade points for a chosen quantity of
 * it. onCreate reads the item and its list position from the launching intent, then initView fills
 * the layout and starts a once-per-second countdown to the item's end time. Each tick travels from
 * a Timer thread through the handler built in the constructor. The exchange button opens a
 * confirmation dialog whose positive button gets a ShopDetailConfirmListener. ExchangeTask posts
 * the request off the UI thread, then on the UI thread updates the stock count, broadcasts it and
 * shows either a share dialog or an error toast.
 */
package com.belvenix.shakeshake;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.AlwaysMarqueeTextView;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.Exchangeresponse;
import com.belvenix.response.ShopListItemInfo;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class ShopDetailActivity extends SwipeBackActivity implements View.OnClickListener {

	Button backButton;
	TextView titleText;
	ShopListItemInfo shopItem;
	/**
	 * Position of this item in the caller's list, defaulting to 0 when the "id" extra is absent;
	 * it is echoed back in the "resetTotalNum" broadcast.
	 */
	int shopId;
	com.belvenix.util.ImageLoader imageLoader;
	AlwaysMarqueeTextView nameText;
	TextView scoreText;
	TextView realPriceText;
	TextView numberText;
	TextView endTimeText;
	TextView leftTimeText;
	/**
	 * End of the offer in epoch milliseconds, derived once in initView from the item's
	 * seconds-based end time.
	 */
	long endTimeMillis;
	TextView fetchModeText;
	TextView fetchAddress1Text;
	TextView fetchAddress2Text;
	TextView fetchTimeText;
	TextView detailText;
	TextView moreDetailText;
	ImageView picImage;
	Button exchangeButton;
	Button addButton;
	Button desButton;
	TextView sumText;
	/**
	 * Quantity to exchange, reset to 1 in initView; the minus button never takes it below 1.
	 */
	int count;
	private final int MSG_TICK = 1;
	private final int TICK_INTERVAL = 1000;
	Timer timer;
	TickTask tickTask;
	/**
	 * Rewritten by every getDistanceTime call, so after the first call in initView it tells
	 * whether the countdown should run at all.
	 */
	boolean timeValid=true;
	Handler handler;
	// error messages, indexed by the negated result code from the server
	String[] messages = { "未登录！", "不能购买自己的商品！", "交易尚未开始，您不能参与！",
			"交易不存在或者已到期！", "交易已结束！", "未绑定手机号码！", "积分不够！", "已经兑换！", "请绑定收货地址！" };
	Dialog shareDialog;
	
	public ShopDetailActivity() {
		super();
		// The handler is created when the activity object is built, so TickTask messages are
		// delivered to the thread that constructed the activity rather than the Timer thread.
		handler = new ShopDetailTimerHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_detail);
		shopItem = (ShopListItemInfo) getIntent().getSerializableExtra("detail");
		shopId=getIntent().getIntExtra("id", 0);
		initView();
	}
	
	public void initView(){
		// Every view lookup below sits inside the shopItem null check, so without a "detail" extra
		// only the back button and title are wired.
		count=1;
		imageLoader=new com.belvenix.util.ImageLoader();
		backButton=(Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleText=(TextView) findViewById(R.id.textviewtitle);
		titleText.setText(R.string.title_activity_shop_detail);
		if(shopItem!=null){
			nameText=(AlwaysMarqueeTextView) findViewById(R.id.textViewName);
			nameText.setText(shopItem.name);
			scoreText=(TextView) findViewById(R.id.textViewScore);
			scoreText.setText(shopItem.ext_price);
			realPriceText=(TextView) findViewById(R.id.textViewRealPrice);
			realPriceText.setText("市场价格："+shopItem.real_price+"元");
			numberText=(TextView) findViewById(R.id.textViewNumber);
			numberText.setText("物品数量：共"+shopItem.number+"件");
			
			fetchModeText=(TextView)findViewById(R.id.textViewFetchMode);
			fetchAddress1Text=(TextView)findViewById(R.id.textViewFetchAddress1);
			fetchAddress2Text=(TextView)findViewById(R.id.textViewFetchAddress2);
			fetchTimeText=(TextView)findViewById(R.id.textViewFetchTime);
			// Gettype "1" means self pickup, with address and time shown; any other value,
			// including null, is treated as courier delivery.
			if("1".equals(shopItem.gettype)){
				fetchModeText.setText("领取方式：自取");
				fetchModeText.setTextColor(Color.RED);
				fetchAddress1Text.setText("领取地址：");
				fetchAddress1Text.setVisibility(View.VISIBLE);
				fetchAddress2Text.setText(shopItem.getaddr);
				fetchAddress2Text.setVisibility(View.VISIBLE);
				fetchTimeText.setText("领取时间："+shopItem.gettime);
				fetchTimeText.setVisibility(View.VISIBLE);
			}else{
				fetchModeText.setText("领取方式：快递");
				fetchTimeText.setVisibility(View.GONE);
				if((shopItem.getaddr==null)||("".equals(shopItem.getaddr))){
					fetchAddress1Text.setVisibility(View.GONE);
					fetchAddress2Text.setVisibility(View.GONE);
				}else{
					fetchAddress1Text.setText("快递范围：");
					fetchAddress1Text.setVisibility(View.VISIBLE);
					fetchAddress2Text.setText(shopItem.getaddr);
					fetchAddress2Text.setVisibility(View.VISIBLE);
				}
			}
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			// Starttimeto holds whole seconds, and appending "000" turns it into milliseconds; for
			// example "1500" becomes 1500000. A non-numeric value makes Long.valueOf throw
			// NumberFormatException.
			String d=sdf.format(Long.valueOf(shopItem.starttimeto+"000"));
			endTimeText=(TextView) findViewById(R.id.textViewEndTime);
			endTimeText.setText("结束时间："+d);
			
			leftTimeText=(TextView) findViewById(R.id.textViewLeftTime);
			endTimeMillis=Long.valueOf(shopItem.starttimeto+"000");
			leftTimeText.setText(getDistanceTime(endTimeMillis));
			// The countdown starts only if the first getDistanceTime call found the end time still
			// in the future.
			if(timeValid){
				startTimer();
			}
			
			picImage=(ImageView) findViewById(R.id.imageViewPic);
			picImage.setOnClickListener(this);
			imageLoader.displayImage(shopItem.att, picImage);
			
			exchangeButton=(Button) findViewById(R.id.buttonExchange);
			exchangeButton.setOnClickListener(this);
			addButton=(Button) findViewById(R.id.buttonAdd);
			addButton.setOnClickListener(this);
			desButton=(Button) findViewById(R.id.buttonDes);
			desButton.setOnClickListener(this);
			sumText=(TextView) findViewById(R.id.textViewSum);
			
			detailText=(TextView) findViewById(R.id.textViewDetail);
			if((shopItem.post_info==null)||("".equals(shopItem.post_info))){
				detailText.setVisibility(View.GONE);
			}else{
				detailText.setVisibility(View.VISIBLE);
				detailText.setText("商品详情：\n"+shopItem.post_info);
			}
			moreDetailText=(TextView) findViewById(R.id.textViewMoreDetail);
			if((shopItem.detail_url==null)||("".equals(shopItem.detail_url))){
				moreDetailText.setVisibility(View.GONE);
			}else{
				moreDetailText.setVisibility(View.VISIBLE);
				moreDetailText.setOnClickListener(this);
			}
		}
	}
	
	/**
	 * Splits the remaining milliseconds into days, hours, minutes and seconds by subtracting each
	 * larger unit before dividing by the next. For example, 90061000 ms gives 1 day (86400000),
	 * leaving 3661000, which is 1 hour, leaving 61000, which is 1 minute and 1 second, formatted
	 * as 01, 01, 01 and 01 with two digits each. As a side effect it sets timeValid.
	 */
	public String getDistanceTime(long endTime) {
		long currentTime=System.currentTimeMillis();
		String leftTimeString;
		if(currentTime>=endTime){
			leftTimeString="剩余时间：已经过期";
			timeValid=false;
		}else{
			timeValid=true;
			long diffTime=endTime-currentTime;
			long days = diffTime / (1000 * 60 * 60 * 24);
			long hours=(diffTime-days*(1000*60*60*24))/(1000*60*60);
			long minutes=(diffTime-days*(1000*60*60*24)-hours*(1000*60*60))/(1000* 60);
			long seconds=(diffTime-days*(1000* 60 * 60 * 24)-hours*(1000*60*60)-minutes*(1000*60))/1000;
			leftTimeString=String.format("剩余时间：%02d天%02d小时%02d分钟%02d秒", days,hours,minutes,seconds);
		}
		return leftTimeString;
	}	

	/**
	 * The first tick fires one interval after scheduling, then repeats every interval. A TimerTask
	 * can be scheduled only once, so stopTimer must run, nulling both fields, before this is
	 * called again.
	 */
	public void startTimer() {
		if (timer == null) {
			timer = new Timer();
		}
		if (tickTask == null) {
			tickTask = new TickTask();
		}
		
		timer.schedule(tickTask, TICK_INTERVAL, TICK_INTERVAL);
	}

	/**
	 * Called from onDestroy so no further tick messages are posted once the activity is gone.
	 */
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (tickTask != null) {
			tickTask.cancel();
			tickTask = null;
		}
	}

	/**
	 * Runs on the Timer's background thread and does no UI work itself; it only posts MSG_TICK to
	 * the handler.
	 */
	public class TickTask extends TimerTask {
		@Override
		public void run() {
			Message message = handler.obtainMessage(MSG_TICK);
			handler.sendMessage(message);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==R.id.buttonleft){
			finish();
			this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}else if(id==R.id.buttonExchange){
			// A negative uid means no logged-in user, so the login screen is opened instead of the
			// exchange dialog.
			if(UserPrefs.getUid(this)<0){
				AppUtils.showToast(ShopDetailActivity.this, "请先登录才能兑换商品！");
				Intent intent=new Intent(ShopDetailActivity.this,LoginActivity.class);
				startActivity(intent);
				this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}else{
				showExchangeDialog();
			}
		}else if(id==R.id.imageViewPic){
			// The full-size picture screen opens only when the item has a non-empty image address.
			if(shopItem!=null){
				if((shopItem.att!=null)&&(!"".equals(shopItem.att))){
					Intent intent=new Intent(ShopDetailActivity.this,ShopDetailPicActivity.class);
					intent.putExtra("type", "shop");
					intent.putExtra("pic", shopItem.att);
					startActivity(intent);
				}
			}
		}else if(id==R.id.buttonAdd){
			count++;
			sumText.setText(String.valueOf(count));
		}else if(id==R.id.buttonDes){
			if(count>1){
				count--;
				sumText.setText(String.valueOf(count));
			}
		}else if(id==R.id.textViewMoreDetail){
			Intent intent=new Intent(ShopDetailActivity.this,WebViewActivity.class);
			intent.putExtra("url", shopItem.detail_url);
			intent.putExtra("title", "礼品简介");
			startActivity(intent);
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
		
	}

	private void showExchangeDialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(R.string.exchange_title);
		// The cost shown is quantity times ext_price, so 3 items at "200" shows 600. Ext_price
		// must be an integer string, or Integer.valueOf throws NumberFormatException.
		int coin=count*Integer.valueOf(shopItem.ext_price).intValue();
		builder.setMessage("本次兑换将消费"+coin+"积分！");
		builder.setPositiveButton(R.string.exchange_yes, new ShopDetailConfirmListener(this));
		builder.setNegativeButton(R.string.exchange_no, new ShopDetailCancelListener(this));
		builder.create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is stopped after super.onDestroy, and the shared toast is released so it no
		// longer refers to this activity.
		stopTimer();
		AppUtils.releaseToast();
	}
	
	class ExchangeTask extends AsyncTask<Object, Object, Void>{
		final ShopDetailActivity activity = ShopDetailActivity.this;
		Dialog progressDialog;
		Exchangeresponse response;
		
		public ExchangeTask(){}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the loading dialog is visible for
			// the whole request.
			progressDialog=LoadingDialogs.createLoadingDialog(ShopDetailActivity.this);
			progressDialog.show();
		}
		
		@Override
		protected Void doInBackground(Object... params) {
			
			// Parameters go as an encrypted query string to a single endpoint. The current time in
			// milliseconds is added as time_str, and the fields count and shopItem are read at the
			// moment this runs on the background thread.
			String url="http://shake.example/plugin.php?id=cutv_shake:buy";
			StringBuilder query=new StringBuilder();
			query.append("uid=");
			query.append(Integer.toString(UserPrefs.getUid(ShopDetailActivity.this)));
			query.append("&tid=");
			query.append(shopItem.tid);
			query.append("&num=");
			query.append(count);
			query.append("&source=yaoyiyao&cflag=");
			query.append(UserPrefs.getCflag(ShopDetailActivity.this));
			query.append("&time_str=");
			query.append(Long.toString(System.currentTimeMillis()));
			
			String json=ApiHttpUtil.postEncryptedQuery(url, query.toString());
			response=new Exchangeresponse();
			// The response object is filled from the returned JSON here, on the background thread,
			// and read only later in onPostExecute on the UI thread.
			ApiHttpUtil.fillFromJson(response, json);
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			showResult(result);
		}
		
		protected void showResult(Void result) {
			progressDialog.dismiss();
			if(response!=null&&"ok".equals(response.status)){
				// Rest_num from the server replaces the local stock count, so the screen shows the
				// server's figure, not a local subtraction.
				shopItem.number=String.valueOf(response.rest_num);
				numberText.setText("物品数量：共"+shopItem.number+"件");
				// The operation token and item tid are kept in static AppUtils fields, where the
				// share button's listener can reach them after this task ends.
				AppUtils.cachedPath=response.op_token;
				AppUtils.cachedName=shopItem.tid;
				
				// Carries the new stock count and the item's list position, so a receiver
				// registered for "resetTotalNum" can update the matching list row.
				Intent intent=new Intent("resetTotalNum");
				intent.putExtra("totalnum", shopItem.number);
				intent.putExtra("index", shopId);
				sendBroadcast(intent);
				
				LayoutInflater inflater=LayoutInflater.from(ShopDetailActivity.this);
				View dialogView=inflater.inflate(R.layout.sharecontent, null);
				AlertDialog.Builder builder=new AlertDialog.Builder(ShopDetailActivity.this);
				builder.setView(dialogView);
				shareDialog=builder.create();
				shareDialog.show();
				// The share dialog cannot be dismissed with the back key, so the user must pick
				// cancel or share.
				shareDialog.setCancelable(false);
				View cancelButton=dialogView.findViewById(R.id.buttonCancel);
				cancelButton.setOnClickListener(new ShopDetailDismissListener(this));
				View shareButton=dialogView.findViewById(R.id.buttonShare);
				shareButton.setOnClickListener(new ShopDetailBuyListener(this));
			}else if(response!=null){
				// Codes from 0 down to -7 map to messages[0] through messages[7]; for example -6
				// shows messages[6]. Each also shakes the exchange button.
				if(response.code>=-7&&response.code<=0){
					AppUtils.showToast(ShopDetailActivity.this, messages[Math.abs(response.code)]);
					Animation animation = AnimationUtils.loadAnimation(ShopDetailActivity.this, R.anim.shake);
					exchangeButton.startAnimation(animation);
				}
				// Code -8 uses the last message and then opens the address screen so the user can
				// add a delivery address. Codes outside 0 to -8 show nothing.
				if(response.code==-8){
					AppUtils.showToast(ShopDetailActivity.this, messages[Math.abs(response.code)]);
					Intent intent1=new Intent(ShopDetailActivity.this, AddressActivity.class);
					startActivity(intent1);
				}
			}
			
		}
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both statistics services are told about resume here and about pause in onPause, keeping
		// their session timing paired with the activity's lifecycle.
		StatService.onResume(this);
		com.tencent.stat.StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		com.tencent.stat.StatService.onPause(this);
	}

	
}
