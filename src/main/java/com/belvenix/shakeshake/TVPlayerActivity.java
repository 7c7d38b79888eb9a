/*
 * Player screen for one article, used for TV video when the query type is "nbtv" and for audio
 * with a spinning cover for every other type, with a paged comment list underneath. onCreate reads
 * the article id, title, image, channel name and type from the intent, builds the title bar,
 * comment views and player, requests the stream URL, and posts a runnable half a second later. The
 * BVideoView and its MyMediaControl live in static fields and are moved between normal and
 * full-screen containers when the orientation changes. A new comment is shown locally first, then
 * sent with a signature built from the article and user ids; sharing needs shareUrl, which this
 * class never assigns itself.
 */
package com.belvenix.shakeshake;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.cyberplayer.core.BVideoView;
import com.belvenix.adapter.CommentAdapter;
import com.belvenix.app.MyApplication;
import com.belvenix.mywidgets.CircleImageView;
import com.belvenix.mywidgets.xlistview.XListView;
import com.belvenix.net.Constant;
import com.belvenix.net.dto.CommentDto;
import com.belvenix.ningbo.R;
import com.belvenix.util.Md5Util;
import com.belvenix.util.MyMediaControl;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

@TargetApi(16)
public class TVPlayerActivity extends FragmentActivity implements View.OnClickListener,
															AdapterView.OnItemClickListener, 
															BVideoView.OnErrorListener, 	
															BVideoView.OnPreparedListener,
															XListView.XListViewListener{

	final String TAG = TVPlayerActivity.class.getSimpleName();	
	
	TextView titleView;
	private Button shareButton;
	private Button backButton;
	
	private TextView commentCountView;
	XListView commentList;
	private TextView noDataView;
	EditText commentInput;
	TextView sendView;	
	
	private View videoTitleLayout;
	private TextView videoTitleView;	
	TextView playButton;
	private CircleImageView playImage;
	private CommentAdapter commentAdapter;
	
	/**
	 * articleId is the intent's long id turned into a string, "0" when the extra is missing;
	 * queryType selects the TV or the audio layout.
	 */
	String articleId,queryType;
	
	public static final String EXTRA_TITLE_ID = "EXTRA_TITLE_ID";
	public static final String EXTRA_LIVE_NAME = "EXTRA_LIVE_NAME";
	public static final String EXTRA_IMAGE_URL = "EXTRA_IMAGE_URL";
	public static final String EXTRA_FM_CHANNE_NAME = "EXTRA_FM_CHANNE_NAME";
	public static final String EXTRA_SHARE_URL = "EXTRA_SHARE_URL";
	
	// 点播开发秘钥
	private String appKey = "YOUR_BAIDU_PLAYER_AK";
	
	/**
	 * Static, so every instance sees the most recently created player and controller; each
	 * onCreate replaces them.
	 */
	public static BVideoView mVV = null;
	public static MyMediaControl mVVCtl = null;	
	private View layoutFm, layoutTv;
	private ImageView bgFmImage;
	List<CommentDto> comments = new ArrayList<CommentDto>();
	String shareUrl;
	String videoPath;
	private String liveName = "";
	private String imageUrl = "";
	/**
	 * Page index that onLoadMore passes; onRefresh always asks for page 0 instead.
	 */
	private int commentPage = 0;
	/**
	 * Number of comments requested per page.
	 */
	private final int pageSize = 5;
	/**
	 * Request code used when a signed-out user is sent to LoginActivity.
	 */
	private final int requestCode = 10000;
	
	TextView fmTitle;
	private RotateAnimation rotateAnimation;
	
	// 普通播放与全屏相关控件的容器
	private RelativeLayout viewHolder = null;
	/**
	 * viewHolder and controllerHolder hold the player and controls in portrait; the "1" variants
	 * hold them in full screen.
	 */
	private RelativeLayout controllerHolder = null;
	private RelativeLayout viewHolder1 = null;
	private RelativeLayout controllerHolder1 = null;
	
	private RelativeLayout fmViewHolder = null;
	private String fmChannelName = "";
	
	/**
	 * When true, the next play tap sets videoPath on the player and starts from scratch instead of
	 * resuming; that tap clears the flag again.
	 */
	boolean needsReload = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
				
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tv_or_fm_player);
		
		if (getIntent() == null) {
			finish();
		} else {
			initShareSdk();
			loadIntentData();
			initViews();
			loadVideoUrl();
			// Runs DelayedLoadRunnable 500 ms later through the comment list's message queue.
			commentList.postDelayed(new DelayedLoadRunnable(this), 500);
		}		
	}
	
	private void initShareSdk() {
		ShareSDK.initSDK(this);
	}
	
	private void loadIntentData() {
		articleId = String.valueOf(getIntent().getLongExtra(EXTRA_TITLE_ID, 0));
		Log.e(TAG, "articleId:" + articleId);
		liveName = getIntent().getStringExtra(EXTRA_LIVE_NAME);
		queryType = getIntent().getStringExtra("EXTRA_QUERY_TYPE");
		Log.e(TAG, "type:" + queryType);
		imageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);
		fmChannelName = getIntent().getStringExtra(EXTRA_FM_CHANNE_NAME);
	}
	
	/**
	 * Order matters: initPlayer sets text on titleView, so initTitleBar must run first, and
	 * initCommentViews ends in refreshComments, which needs the comment views it has just found.
	 */
	private void initViews() {	
		initTitleBar();
		initCommentViews();		
		initPlayer();	
	}
	
	private void initPlayer() {
		layoutFm = findViewById(R.id.layout_fm);
		layoutTv = findViewById(R.id.layout_tv);
		viewHolder =  (RelativeLayout)findViewById(R.id.view_holder);		
		fmViewHolder = (RelativeLayout) findViewById(R.id.fm_view_holder);
		controllerHolder = (RelativeLayout)findViewById(R.id.controller_holder);
		viewHolder1 =  (RelativeLayout)findViewById(R.id.view_holder1);
		controllerHolder1 = (RelativeLayout)findViewById(R.id.controller_holder1);
		
		BVideoView.setAK(appKey);
		mVV = new BVideoView(this);
		mVVCtl = new MyMediaControl(this);
		mVVCtl.setFullScreenListener(fullScreenListener);		
		
		// TV mode places the video view in the portrait holder; every other type puts it in the
		// audio holder.
		if (queryType.equals("nbtv")) {
			viewHolder.addView(mVV);
		} else {
			fmViewHolder.addView(mVV);
		}		
		// The controls always start in the portrait controller holder, in both modes.
		controllerHolder.addView(mVVCtl);
		
		mVV.setOnPreparedListener(this);
		mVV.setOnErrorListener(this);
		// 设置解码模式
		mVV.setDecodeMode(1);
	    // 开启或禁用获取已缓冲时长回调
	    mVV.showCacheInfo(true);
	    mVVCtl.setBVideoView(mVV);
		mVVCtl.enableControls(true);
		mVVCtl.enableProgress(true);
		
		videoTitleLayout = findViewById(R.id.view_video_title);
		videoTitleView = (TextView)findViewById(R.id.tv_video_title);
		playButton = (TextView)findViewById(R.id.tv_btn_play);
		playImage = (CircleImageView) findViewById(R.id.play_iv);
		bgFmImage = (ImageView) findViewById(R.id.iv_bg_fm);
		fmTitle = (TextView) findViewById(R.id.tv_fm_title);
		// One full turn about the view's centre every 6 seconds, repeated without end; it is
		// attached to the cover image when playback starts.
		rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		rotateAnimation.setDuration(6000);
		rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
		
		if (queryType.equals("nbtv")) {
			layoutFm.setVisibility(View.GONE);
			layoutTv.setVisibility(View.VISIBLE);
			setupTvLayout();
		} else {
			layoutFm.setVisibility(View.VISIBLE);
			layoutTv.setVisibility(View.GONE);
			setupFmLayout();
		}
	}
	
	private void setupTvLayout() {
		titleView.setText(getResources().getString(R.string.tv_play_activity_title));
		videoTitleLayout.setVisibility(View.VISIBLE);
		videoTitleView.setText(liveName);
		mVVCtl.useTvStyle();
	}
	
	private void setupFmLayout() {
		titleView.setText(getResources().getString(R.string.fm_play_activity_title));
		playButton.setOnClickListener(this);
		bgFmImage.setImageResource(R.drawable.pic_fm_play_bg);
		mVVCtl.useFmStyle();
		// Compares the channel name with the first five entries of Constant.videolists2 and uses
		// the image at the same index in Constant.image1; a name that matches none leaves the
		// image view as it is.
		if (Constant.videolists2[0].equals(fmChannelName)) {
			playImage.setImageResource(Constant.image1[0]);
		} else if (Constant.videolists2[1].equals(fmChannelName)) {
			playImage.setImageResource(Constant.image1[1]);
		} else if (Constant.videolists2[2].equals(fmChannelName)) {
			playImage.setImageResource(Constant.image1[2]);
		} else if (Constant.videolists2[3].equals(fmChannelName)) {
			playImage.setImageResource(Constant.image1[3]);
		} else if (Constant.videolists2[4].equals(fmChannelName)) {
			playImage.setImageResource(Constant.image1[4]);
		}
	}
	
	private void initCommentViews() {
		commentCountView = (TextView) findViewById(R.id.tv_comment_num);
		commentList = (XListView) findViewById(R.id.listView);
		noDataView = (TextView) findViewById(R.id.tv_no_data);
		commentInput = (EditText) findViewById(R.id.et_comment);
		sendView = (TextView) findViewById(R.id.tv_send);
		commentInput.addTextChangedListener(commentWatcher);
		sendView.setOnClickListener(this);
		
		commentList.setXListViewListener(this);
		commentList.setPullRefreshEnable(true);
		// At the start, pull-down refresh is enabled while pulling up to load more is off;
		// automatic loading is enabled.
		commentList.setPullLoadEnable(false);
		commentList.setAutoLoadEnable(true);
		commentList.setLastUpdateTimeKey(this);
		noDataView.setVisibility(View.GONE);
		
		initCommentList();
	}
	
	private void initTitleBar(){
		titleView = (TextView) findViewById(R.id.textviewtitle);
		shareButton = (Button) findViewById(R.id.buttonright);
		backButton = (Button) findViewById(R.id.buttonleft);

		// setBackground needs API 16, in line with the class's TargetApi.
		shareButton.setBackground(getResources().getDrawable(R.drawable.icon_share));
		shareButton.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);

		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}
	
	private void initCommentList(){		
		commentAdapter = new CommentAdapter(this);
		commentList.setAdapter(commentAdapter);
		refreshComments();
	}
	
	/**
	 * Always reloads from page 0.
	 */
	@Override
	public void onRefresh() {
		loadComments(articleId, 0, pageSize);
	}

	@Override
	public void onLoadMore() {
		loadComments(articleId, commentPage, pageSize);
		
	}
	
	/**
	 * Ends both the refresh and the load-more animation; the null check covers calls that arrive
	 * before initCommentViews has run.
	 */
	final void stopRefresh() {
		if (commentList != null) {
			commentList.stopRefresh();
			commentList.stopLoadMore();
		}
	}
	
	// 请求要播放的url
	private void loadVideoUrl() {
		 MyApplication.getInstance().getHttp()
		 			.queryVideoUrl(articleId, new VideoInfoCallback(this));
	}
	
	final void loadComments(String articleId, int page, int pageSize) {
		Log.d(TAG, "getCommentList--iD:" + articleId);
		MyApplication.getInstance().getHttp()
					.getComment(articleId, page, pageSize, new CommentListCallback(this));
	}
	
	private void submitComment(String articleId, String title, String userId, String content,
																String avatarUrl, String nickName) {
		Log.d(TAG, "addComment--iD:" + articleId);
		// The request carries the stored username and a signature from buildSign; its result goes
		// to a LogCallback holding this activity.
		MyApplication.getInstance().getHttp()
					.createComment(articleId, title, userId, content, nickName,
									UserPrefs.getUsername(this), buildSign(articleId, userId),
									new LogCallback(this));
	}
	
	/**
	 * Takes the MD5 hex of id + "nbtv" + userId and builds six characters from alternating ends,
	 * at positions 0, 31, 1, 30, 2, 29. For example, a digest "0123456789abcdef0123456789abcdef"
	 * gives "0f1e2d". A null digest or one of any other length gives an empty string.
	 */
	static String buildSign(String id, String userId) {
		String original = id + "nbtv" + userId;
		String signature = Md5Util.md5Utf8(original);
		StringBuilder sb = new StringBuilder();
		if ((signature != null) && (signature.length() == 32)) {
			sb.append(signature.substring(0, 1));
			sb.append(signature.substring(31, 32));
			sb.append(signature.substring(1, 2));
			sb.append(signature.substring(30, 31));
			sb.append(signature.substring(2, 3));
			sb.append(signature.substring(29, 30));
		}
		return sb.toString();
	}  
	
	@SuppressLint("NewApi") 
	@Override
	public void onClick(View v) {
		String userId;
		switch (v.getId()) {
		case R.id.tv_btn_play:
			// Pausing also stops the cover spin and swaps the button background; playing does the
			// reverse.
			if (mVV.isPlaying()) {
				mVV.pause();
				rotateAnimation.cancel();
				playButton.setBackgroundResource(R.drawable.paly_bg);
			} else {
				playImage.setAnimation(rotateAnimation);
				if (needsReload) {
					mVV.setVideoPath(videoPath);
					mVV.start();	
					rotateAnimation.startNow();	
					// Flips the flag to false, so later taps resume instead of reloading.
					needsReload = !needsReload;
				} else {
					mVV.resume();
					rotateAnimation.start();
				}				
				playButton.setBackgroundResource(R.drawable.pause);					
			}
			break;
		case R.id.tv_send:
			userId = String.valueOf(UserPrefs.getUserId(this));
			// A negative user id means the user is not signed in; the tap then only opens
			// LoginActivity, and the typed text stays in the input.
			if (UserPrefs.getUserId(this) < 0) {//没登陆者直接跳到登陆界面
				startActivityForResult(new Intent(this, LoginActivity.class), requestCode);	
			} else{//提交评论
				if (commentInput.getText().toString().length() > 0) {
					String pictureUrl = UserPrefs.getAvatarUrl(this);
					String nickName = UserPrefs.getNickName(this);
					// The comment is added to the local list and shown at once, without waiting
					// for the server.
					CommentDto commentDto = new CommentDto();
					commentDto.setNickname(nickName);
					commentDto.setContent(commentInput.getText().toString());	
					commentDto.setCreate_time(System.currentTimeMillis());
					comments.add(commentDto);
					refreshComments();
					submitComment(articleId, liveName, userId, commentInput.getText().toString(), 
							pictureUrl, nickName);
					// The input is cleared only after its text has been added locally and
					// submitted.
					commentInput.setText("");
				}				
			}				
			break;
		case R.id.buttonleft:
			this.finish();
			break;

		case R.id.buttonright:
			// Sharing needs a non-empty shareUrl; otherwise a short toast is shown.
			if (shareUrl != null && !shareUrl.isEmpty()) {
				showShareMenu();
			} else {
				Toast.makeText(this, "share url is null!", Toast.LENGTH_SHORT).show();
			}			
			break;

		default:
			break;
		}
	}
	
	private void showShareMenu() {
		 OnekeyShare oks = new OnekeyShare();
		 oks.disableSSOWhenAuthorize(); 
		 oks.setTitle(liveName);
		 oks.setTitleUrl(shareUrl);
		 oks.setText(liveName);
		 oks.setImageUrl(imageUrl);
		 oks.setUrl(shareUrl);
		 oks.setSite(getString(R.string.app_name));
		 oks.setSiteUrl(shareUrl);
		// 启动分享GUI
		 oks.show(this);
	}

	/**
	 * With no comments it hides the list and the count and shows the empty view; otherwise it
	 * shows the count in the comment_count format and hands the whole list to the adapter.
	 */
	final void refreshComments() {
		if (comments.isEmpty()) {
			commentList.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
			commentCountView.setVisibility(View.GONE);
			return;
		}
		commentList.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
		commentCountView.setVisibility(View.VISIBLE);
		commentCountView.setText(String.format(getResources().getString(R.string.comment_count), comments.size()));
		commentAdapter.setComments(comments);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();	
		ShareSDK.stopSDK(this);
		if (mVV != null) { 
			mVV.stopPlayback();
		}
	}
	
	/**
	 * Removes the player from both portrait holders, since either one may hold it and removing a
	 * view from a holder that lacks it does nothing, then adds it to the full-screen holders.
	 */
	private void enterFullScreen() {
		Log.d("YD", " setLand----------------------------->");
		viewHolder.removeView(mVV);
		fmViewHolder.removeView(mVV);
		controllerHolder.removeView(mVVCtl);
		viewHolder1.addView(mVV);
		controllerHolder1.addView(mVVCtl);
		
		// 隐藏状态栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Playback resumes only if the controller was playing.
		if (mVVCtl.isPlaying()) {
			mVV.resume();
		}
	}
	
	/**
	 * Puts the video and the controls back into the portrait holders and shows the status bar
	 * again.
	 */
	private void exitFullScreen() {
		viewHolder1.removeView(mVV);
		controllerHolder1.removeView(mVVCtl);
		viewHolder.addView(mVV);
		controllerHolder.addView(mVVCtl);
		
		// 显示状态栏
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (mVVCtl.isPlaying()) {
			mVV.resume();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Both directions pause the player before moving its view; any other orientation value is
		// ignored.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mVV.pause();
			exitFullScreen();
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mVV.pause();
			enterFullScreen();
		}
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Records whether playback was running before pausing, so that onResume resumes only in
		// that case.
		mVVCtl.setISPlaying(mVV.isPlaying());
		if (mVV != null) {
			mVV.pause();
			playButton.setBackgroundResource(R.drawable.pause);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (mVV != null && mVVCtl.isPlaying()) {
			mVV.resume();
		}
	}

	@Override
	public void onPrepared() {
		// The controller learns that the source is ready through its status field and through
		// message 1 on its handler.
		mVVCtl.playerStatus = MyMediaControl.PLAYER_STATUS.PLAYER_PREPARED;
		mVVCtl.handler.sendEmptyMessage(1);
	}

	private final Object lock = new Object();
	@Override
	public boolean onError(int errorCode, int arg1) {
		synchronized (lock) {
			lock.notify();
		}	
		return true;
	}
	
	/**
	 * Both listeners are built with this activity when the instance is constructed, so they hold a
	 * reference to it.
	 */
	private View.OnClickListener fullScreenListener = new FullscreenToggleListener(this);
	private TextWatcher commentWatcher = new CommentInputWatcher(this);
}
