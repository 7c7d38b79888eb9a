/*
 * Shows a scratch-card screen. On create it builds the layout, puts a ScratchTextView into the
 * card area and starts LoadInfoTask. That task posts the user's channel flag and uid, decrypts the
 * JSON reply into info, and then fills the prize list and the card text. The server's draw number
 * sets drawIndex, which picks the label under the scratch coating, and DrawTask sends drawIndex+1
 * back in the same one-based form. The card panel stays invisible until the info reply is handled,
 * then slides in whatever the outcome.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.mywidgets.ScratchTextView;
import com.belvenix.des.DesCipher;
import com.belvenix.ningbo.R;
import com.belvenix.response.GuaInfoResponse;
import com.belvenix.response.GuaResultResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class ScratchActivity extends SwipeBackActivity implements OnClickListener {
	ScrollView scrollView;
	
	TextView titleView;
	TextView firstPrizeView;
	TextView secondPrizeView;
	TextView thirdPrizeView;
	TextView countView;
	LinearLayout rubblerLayout;
	LinearLayout scratchLayout;
	Button backButton;
	
	ScratchTextView scratchView;	
	
	/**
	 * Labels indexed by drawIndex: entries 0 to 2 are the first to third prizes and entry 3 is the
	 * no-prize text, which showInfo draws in black.
	 */
	String[] prizeNames = {"一等奖", "二等奖", "三等奖", "谢谢参与"};
	/**
	 * Zero-based index into prizeNames; the server sends it one-based, so draw 2 becomes 1 here
	 * and is sent back as draw=2.
	 */
	int drawIndex;
	GuaInfoResponse info;
	
	Handler handler = new ScratchHandler(this);
	Animation slideInAnimation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scratch);
		initView();
		LoadInfoTask task = new LoadInfoTask();
		task.execute();
	}
	
	public void initView() {
		scratchLayout = (LinearLayout) findViewById(R.id.rl_scratch);
		// Hidden until showInfo has run, so the card panel never appears before the info reply is
		// handled.
		scratchLayout.setVisibility(View.INVISIBLE);
		slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.top_slide_in);

		
		// Before any reply the index points at the no-prize slot, so a draw sent before info loads
		// would carry draw=4.
		drawIndex = 3;
		
		//设置导航栏
		backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_scratch);
		
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		
		rubblerLayout = (LinearLayout) findViewById(R.id.ll_rubbler);	
		// Must run after rubblerLayout is found, because the card copies that container's width
		// and height.
		initScratch();
		
		firstPrizeView = (TextView) findViewById(R.id.textViewFirstPresent);
		secondPrizeView = (TextView) findViewById(R.id.textViewSecondPresent);
		thirdPrizeView = (TextView) findViewById(R.id.textViewThirdPresent);
		countView = (TextView) findViewById(R.id.textViewCount);
	}
	
	public void initScratch() {
		scratchView = new ScratchTextView(ScratchActivity.this);		
		scratchView.setGravity(Gravity.CENTER);
		scratchView.setTextColor(Color.RED);
		scratchView.setTextSize(20);
		scratchView.setParentScrollview(scrollView);
		LayoutParams rubblerLayoutParams = rubblerLayout.getLayoutParams();
		// Copies the container's width and height params as they are, e.g. MATCH_PARENT stays
		// MATCH_PARENT, so the card fills the same box.
		scratchView.setLayoutParams(new LayoutParams(rubblerLayoutParams.width, rubblerLayoutParams.height));
		// Stays hidden until showInfo gets a draw value from 1 to 4.
		scratchView.setVisibility(View.INVISIBLE);
		
		scratchView.initScratchCard(Color.GRAY, 20, 1.0f);
		scratchView.setOnScratchComplete(scratchCompleteListener);
		
		// Removes any earlier card so the container holds exactly one ScratchTextView after each
		// call.
		if(rubblerLayout.getChildCount() > 0)
			rubblerLayout.removeAllViews();
		rubblerLayout.addView(scratchView);
	}
	
	/**
	 * Posts a draw request off the UI thread and, when the reply status is "no", shows the
	 * server's message as a toast.
	 */
	class DrawTask extends AsyncTask<Object, Void, Void>{
		GuaResultResponse result;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A fresh response object for each run, so fields from an earlier draw are not read
			// again.
			result = new GuaResultResponse();
		}
		
		protected Void drawPrize(Object... params) {
			//http请求中获取奖品
			String requestUrl = "http://yao.example/plugin.php?id=cutv_gua:cutv_gua_v1&action=draw";
			// draw is the one-based form of drawIndex.
			String param = "ChannelFlag="+UserPrefs.getChannelFlag(ScratchActivity.this)
					+"&uid="+Integer.toString(UserPrefs.getUid(ScratchActivity.this))+"&draw="+Integer.toString(drawIndex+1);
			
			String json = ApiHttpUtil.postEncryptedQuery(requestUrl, param);
			ApiHttpUtil.fillFromJson(result, json);
			return null;
		}
		
		protected void showResult(Void v) {
			if(result != null && "no".equals(result.status)) {
				AppUtils.showToast(ScratchActivity.this, result.message);
			}
		}
		
		@Override
		protected Void doInBackground(Object... params) {
			return drawPrize(params);
		}
		
		@Override
		protected void onPostExecute(Void v) {
			showResult(v);
		}
	}
	
	class LoadInfoTask extends AsyncTask<Object, Void, Void>{
		Dialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = LoadingDialogs.createLoadingDialog(ScratchActivity.this);
			progressDialog.show();
			// Reset before each load so showInfo reads only this reply's fields.
			info = new GuaInfoResponse();
		}
		
		protected Void fetchInfo(Object... params) {
			//http请求中获取奖品
			String requestUrl = "http://yao.example/plugin.php?id=cutv_gua:cutv_gua_v1&action=info";
			String param = "ChannelFlag="+UserPrefs.getChannelFlag(ScratchActivity.this)
					+"&uid="+Integer.toString(UserPrefs.getUid(ScratchActivity.this));
			
			String json = ApiHttpUtil.postEncryptedQuery(requestUrl, param);
			DesCipher cipher = new DesCipher("YOUR_DES_KEY");
			String decryptedJson = null;
			try {
				// On failure the exception is printed and decryptedJson stays null, which is still
				// passed to fillFromJson; showInfo then goes by whatever status ends up in info.
				decryptedJson = cipher.decrypt(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i("ScratchActivity", " ---json == "+decryptedJson);
			ApiHttpUtil.fillFromJson(info, decryptedJson);
			return null;
		}
		
		protected void showInfo(Void v) {
			// The dialog opened in onPreExecute is closed first, whatever the reply.
			progressDialog.dismiss();
			
			if(info != null && "ok".equals(info.status) && info.data != null) {
				countView.setText("*"+info.data.content);
				firstPrizeView.setText("一等奖："+info.data.first.name);
				secondPrizeView.setText("二等奖："+info.data.second.name);
				thirdPrizeView.setText("三等奖："+info.data.third.name);
				
				// Turns the one-based draw into an index: draw 1 gives 0 (first prize), draw 4
				// gives 3 (no prize), and any value outside 1 to 4 leaves the card hidden.
				drawIndex = info.data.draw-1;
				if(drawIndex >= 0 && drawIndex <=3) {
					// Only the no-prize label switches from the red set in initScratch to black.
					if(drawIndex == 3) {
						scratchView.setTextColor(Color.BLACK);
					}
					scratchView.setText(prizeNames[drawIndex]);
					scratchView.setVisibility(View.VISIBLE);
				}
			}else if(info != null && "no".equals(info.status)) {
				AppUtils.showToast(ScratchActivity.this, info.message);
				if(info.data != null) {
					countView.setText("*"+info.data.content);
					firstPrizeView.setText("一等奖："+info.data.first.name);
					secondPrizeView.setText("二等奖："+info.data.second.name);
					thirdPrizeView.setText("三等奖："+info.data.third.name);
				
				}
			}
			// Shown for every outcome, including a failed load, so the slide-in always plays.
			scratchLayout.setVisibility(View.VISIBLE);
			// Starts one full height of itself above its place (Y from -1.0 to 0.0 relative to
			// itself) and drops in with a bounce over 1000 ms.
			TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
			animation.setInterpolator(new BounceInterpolator());
            animation.setDuration(1000);
            scratchLayout.startAnimation(animation);
		}
		
		@Override
		protected Void doInBackground(Object... params) {
			return fetchInfo(params);
		}
		
		@Override
		protected void onPostExecute(Void v) {
			showInfo(v);
		}
	}
	
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.buttonleft) {
			finish();
			// Plays the push transition when leaving through the back button.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending messages with what 0, so none reaches the handler after the activity is
		// gone.
		handler.removeMessages(0);
		AppUtils.releaseToast();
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
	
	/**
	 * Listener given to the card in initScratch; field initialisers run before onCreate, so it is
	 * already set by then.
	 */
	ScratchTextView.OnScratchListener scratchCompleteListener = new ScratchListener(this);
}
