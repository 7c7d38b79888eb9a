/*
 * Shows the details of one event, fetched by id from a remote API, and lets the user join it,
 * share it or open related screens. onCreate reads the id and image url from the launching intent
 * and builds the views in initView. It then starts LoadDetailTask, which fills the shared response
 * field in the background and, back on the UI thread, populates the views and reveals the content.
 * onClick routes taps to login, JoinDialog, the map, the join list, a web page or a full-screen
 * picture, and several of these read response, so they rely on a finished load. share passes the
 * loaded subject, text and link to the one-key share panel, and ShareCallback adjusts the Sina
 * Weibo text.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.JoinDialog;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.JoinDetailResponse1;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import java.text.SimpleDateFormat;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class JoinDetailActivity extends SwipeBackActivity implements View.OnClickListener{

	TextView contentView;
	RelativeLayout moreInfoLayout;
	private TextView readNumView;
	TextView startTimeView;
	TextView endTimeView;
	String activityId=null;
	/**
	 * Result code handed back to whichever activity started this one for a result.
	 */
	public static final int JOIN_SUCCESS =100;
	Button leftButton;
	TextView titleView;
	ImageView endImageView;

	Button rightButton;
	/**
	 * Comes from the "imgurl" extra rather than from the API, and backs the header picture, the
	 * full-screen view and the shared image.
	 */
	String imageUrl;
	private ImageLoader imageLoader;

	/**
	 * Recreated in onPreExecute and filled by doInBackground; onClick and share read its data, so
	 * it is null until the task starts and may hold no data after a failed request.
	 */
	JoinDetailResponse1 response;

	ImageView pictureView;
	TextView nameView;
	private TextView timeView;
	private TextView addressView;
	TextView positionView;
	ScrollView scrollView;
	TextView joinButton;
	private JoinDialog joinDialog;
	/**
	 * shareUrl and subject are copied from the response in onPostExecute and stay null until a
	 * load succeeds.
	 */
	String shareUrl;
	String subject;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_joindetail);
		
		Intent intent=getIntent();
		// The result is set before anything else, so the caller gets JOIN_SUCCESS however this
		// screen is closed.
		setResult(JOIN_SUCCESS, intent);
		activityId=intent.getStringExtra("id");
		imageUrl=intent.getStringExtra("imgurl");
		// initView has to run before the task starts, so that onPostExecute finds every view it
		// writes to already looked up.
		initView();
		new LoadDetailTask().execute();
	}
	
	public void initView(){
		imageLoader=new ImageLoader();
		
		leftButton=(Button) findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		
		rightButton=(Button) findViewById(R.id.buttonright);
		rightButton.setBackgroundResource(R.drawable.share_btn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		
		
		titleView=(TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_joindetail);
		endImageView=(ImageView) findViewById(R.id.imageViewEnd);
		pictureView=(ImageView)findViewById(R.id.imageViewpic);
		pictureView.setOnClickListener(this);
		pictureView.setVisibility(View.VISIBLE);
		
		joinButton=(TextView)findViewById(R.id.buttonJoin);
		joinButton.setOnClickListener(this);
		// The join button and the scroll view below start hidden and are shown only when a load
		// returns "ok" with data, so a failed load leaves an empty screen.
		joinButton.setVisibility(View.INVISIBLE);
		
		nameView=(TextView) findViewById(R.id.textViewName);
		readNumView=(TextView) findViewById(R.id.renqiValue);
		readNumView.setOnClickListener(this);
		timeView=(TextView) findViewById(R.id.textViewTime);
		addressView =(TextView) findViewById(R.id.address);
		positionView =(TextView)findViewById(R.id.textViewPos);
		positionView.setOnClickListener(this);
		startTimeView=(TextView) findViewById(R.id.textViewStartTime);
		endTimeView=(TextView) findViewById(R.id.textViewEndTime);
		
		scrollView=(ScrollView)findViewById(R.id.scrollView);
		scrollView.setVisibility(View.INVISIBLE);
		contentView=(TextView)findViewById(R.id.textViewcontent);
        moreInfoLayout=(RelativeLayout)findViewById(R.id.rl_MoreInfo);
        moreInfoLayout.setOnClickListener(this);
	}

	/**
	 * Called by the share panel for each chosen platform; only Sina Weibo gets its text replaced,
	 * and every other platform keeps the values set in share.
	 */
	private class ShareCallback implements ShareContentCustomizeCallback {

		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			// 新浪微博只分享链接
			if (SinaWeibo.NAME.equals(platform.getName())) {
				paramsToShare.setText(shareUrl);
			}
		}

	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		
		if(id ==R.id.buttonleft){
			this.finish();
	    	overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
		}else if(id ==R.id.buttonJoin){
			// A user id of zero or more counts as logged in; a negative id sends the user to
			// LoginActivity instead of opening JoinDialog.
			if(UserPrefs.getUserId(this)>=0){
				joinDialog=new JoinDialog(JoinDetailActivity.this, activityId);
				joinDialog.show();
			}else {
				Intent intent=new Intent(JoinDetailActivity.this,LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			}
			
		}else if(id ==R.id.textViewPos){
			Intent intent=new Intent(this,MapActivity.class);
			// Coordinates and address come from the loaded detail; the position view only shows
			// text once a successful load has filled it.
			intent.putExtra("x", response.data.Position.X);
			intent.putExtra("y", response.data.Position.Y);
			intent.putExtra("addr", response.data.Addr);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
		}else if(id ==R.id.renqiValue){
			Intent intent=new Intent(this,JoinListActivity.class);
			intent.putExtra("Eid", activityId);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
		}else if(id ==R.id.rl_MoreInfo){
			Intent intent=new Intent(this,WebViewActivity.class);
			intent.putExtra("url", response.data.messageurl);
			intent.putExtra("title", "活动简介");
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
		}else if(id ==R.id.imageViewpic){
			// The full-screen picture opens only for a non-null, non-empty imageUrl; otherwise the
			// tap does nothing.
			if(imageUrl!=null&&!"".equals(imageUrl)){
				Intent intent=new Intent(JoinDetailActivity.this, ShopDetailPicActivity.class);
				intent.putExtra("type", "shop");
				intent.putExtra("pic", imageUrl);
				startActivity(intent);
			}
		}else if(id==R.id.buttonright){
			if(UserPrefs.getUserId(this)>=0){
				// Sharing needs loaded data, because share reads response.data.message.
				if(response!=null&&response.data!=null){
					share();
				}
			}else {
				Intent intent=new Intent(JoinDetailActivity.this,LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			}
			
		}
	}
	/**
	 * onPreExecute runs on the UI thread, resets response and shows a loading dialog;
	 * doInBackground posts the query off the main thread; onPostExecute closes the dialog and
	 * updates the views.
	 */
	private class LoadDetailTask extends AsyncTask{
        Dialog progressDialog=null;
		
        SimpleDateFormat dateFormat;

		@Override     
		protected void onPreExecute() {
			super.onPreExecute();
			response = new JoinDetailResponse1();
			progressDialog=LoadingDialogs.create(JoinDetailActivity.this);
			progressDialog.show();
			dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		}      

		@Override      
		protected Void doInBackground(Object... params) {      
			final String url = "http://shake-api.example/plugin.php?id=cutv_shake:api_get_activityinfo";
			// The query carries the user's cflag, the event id and the current time in
			// milliseconds as time_str.
			final String args = "&source=yaoyiyao&cflag="+UserPrefs.getCflag(JoinDetailActivity.this)+"&Id="+activityId+"&time_str=" + Long.toString(System.currentTimeMillis());
			String json = ApiHttpUtil.postEncryptedQuery(url, args);             
			// fillFromJson writes into the object created in onPreExecute; onPostExecute then
			// reads the same object.
			ApiHttpUtil.fillFromJson(response, json);      
			return null;      
		}      

		@Override      
		protected void onPostExecute(Object result) { 
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Three outcomes: "ok" fills the screen, "no" shows the server's message as a toast,
			// and any other status, such as one left unset by a failed request, only closes the
			// dialog.
			if(response!=null&&"ok".equals(response.status)){
				if(response.data!=null){
					subject=response.data.Subject;
					imageLoader.displayImage(imageUrl,pictureView);
					nameView.setText(response.data.Subject);
					// 接口返回秒，补三个零转成毫秒
					startTimeView.setText(dateFormat.format(Long.valueOf(response.data.StartTime+"000")));
					endTimeView.setText(dateFormat.format(Long.valueOf(response.data.EndTime+"000")));
					positionView.setText(response.data.Addr);
					contentView.setText(response.data.message);
					readNumView.setText(response.data.readnum);
					

					 
					 scrollView.setVisibility(View.VISIBLE);
					 joinButton.setVisibility(View.VISIBLE);
					 
					 shareUrl=response.data.messageurl;
					 // Status "0" and "-1" turn the join button grey, give it a fixed label and
					 // disable it; any other status leaves it enabled with its layout text.
					 if("0".equals(response.data.Status)){
						 joinButton.setText("活动结束");
						 joinButton.setBackgroundColor(getResources().getColor(R.color.bg_grey_3));
						 joinButton.setEnabled(false);
					 }else if("-1".equals(response.data.Status)){
						 joinButton.setText("即将开始");
						 joinButton.setBackgroundColor(getResources().getColor(R.color.bg_grey_3));
						 joinButton.setEnabled(false);
					 }
					 
				}
			}else if(response!=null&&"no".equals(response.status)){
				AppUtils.showToast(JoinDetailActivity.this, response.message);
			}            	      
		}      

	}

	
	private void share() {
		 // The SDK is initialised on each share before the panel is built; title, text and links
		 // come from the loaded detail, and the image from imageUrl.
		 ShareSDK.initSDK(this);
		 OnekeyShare oks = new OnekeyShare();
		 //关闭sso授权
		 oks.disableSSOWhenAuthorize(); 
		 
		 oks.setTitle(subject);
		 oks.setTitleUrl(shareUrl);
		 oks.setText(response.data.message);
		 oks.setUrl(shareUrl);
		 oks.setComment("我是测试评论文本");
		 oks.setImageUrl(imageUrl);
		 oks.setSite(getString(R.string.app_name));
		 oks.setSiteUrl(shareUrl);

		 // 启动分享GUI
		 oks.setShareContentCustomizeCallback(new ShareCallback());
		 oks.show(this);
		}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Baidu and Tencent statistics are both notified, paired with the matching calls in
		// onPause.
		StatService.onResume(this);
		com.tencent.stat.StatService.onResume(this);
	}
	
	@Override
	protected void onPause(){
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
	 * Tencent UI listener built around this activity through ShareListener.
	 */
	com.tencent.tauth.IUiListener uiListener = new ShareListener(this);
}
