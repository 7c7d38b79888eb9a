/*
 * Runs the live player screen. It builds a video view and its media controller inside the layout,
 * asks the app's HTTP helper for a live stream address, and starts playback when that address
 * comes back through success. A broadcast switches between TV and FM modes, resets the player
 * state and asks for the first entry of the new mode's list. A child area swaps between the
 * channel list and the program guide when the list icon is tapped. A timer posts a message to the
 * handler every eight seconds, and onDestroyView releases the timer, the receiver and any pending
 * messages.
 */
package com.belvenix.myfragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.baidu.cyberplayer.core.BVideoView;
import com.belvenix.app.MyApplication;
import com.belvenix.net.Constant;
import com.belvenix.net.GetUrlCallback;
import com.belvenix.net.dto.ActivityDto;
import com.belvenix.ningbo.R;
import com.belvenix.util.MyMediaControl;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播
 */
@SuppressLint("NewApi")
public class DirectFragment extends Fragment implements View.OnClickListener, GetUrlCallback {

	/**
	 * Static so that DirectLeftFragment and the static helpers below can reach the title, player
	 * and controller without a reference to this fragment; each call to initViews overwrites them
	 * with the newest instance's views.
	 */
	public static TextView titleView;
	private ImageView videoImage;
	private ImageView fmImage;
	public static View fmLayout;
	public static BVideoView videoView = null;
	public static TextView playButton;
	public static RelativeLayout viewHolder = null;
	public static RelativeLayout controllerHolder = null;
	public static MyMediaControl mediaControl = null;
	String videoPath;
	/**
	 * Set once a path has been handed to the player and start called. onClick reads it to choose
	 * between loading the path and resuming. onResume and the switch to FM clear it.
	 */
	private boolean started;
	/** 活动滚动栏 */
	private View activityView;
	/**
	 * The what code of timer messages; onDestroyView removes pending messages by this code.
	 */
	private final int messageWhat = 2;
	/**
	 * Used in milliseconds as both the first delay and the period, so the first post comes after 8
	 * s and then every 8 s.
	 */
	private final int pollInterval = 8000;
	private Timer timer;
	private TextRotateTask timerTask;
	private ChangeBroadCastReceiver changeReceiver;
	protected FragmentManager fragmentManager;
	private ImageView programListIcon;
	DirectLeftFragment leftFragment;
	EpgFragment programListFragment;
	public FrameActivity activity;
	/**
	 * Passed to BVideoView.setAK in initViews, before the player view is built.
	 */
	private String accessKey = "YOUR_BAIDU_ACCESS_KEY";
	final Object lock = new Object();
	ArrayList<ActivityDto> activities = new ArrayList<ActivityDto>();
	TextSwitcher textSwitcher;
	ViewSwitcher.ViewFactory viewFactory = new MarqueeTextViewFactory2(DirectFragment.this);
	View rootView;
	String currentUrl;
	int currentIndex = 0;
	@SuppressLint("HandlerLeak")
	Handler handler= new AutoScrollHandler2(DirectFragment.this);
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_direct, container, false);
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews(rootView);
		IntentFilter intentFilter = new IntentFilter();
		// DirectLeftFragment registers for the same action string, so one broadcast updates both
		// fragments.
		intentFilter.addAction("com.belvenix.media.CHAGE");
		changeReceiver = new ChangeBroadCastReceiver();
		// Registered on the host activity, so it must be unregistered when the view goes;
		// onDestroyView does this.
		getActivity().registerReceiver(changeReceiver, intentFilter);
	}
	private BVideoView.OnErrorListener errorListener = new PlayerErrorListener(DirectFragment.this);
	private BVideoView.OnPreparedListener preparedListener = new PlayerPreparedListener(DirectFragment.this);
	private View.OnClickListener fullScreenListener = new FullscreenClickListener(DirectFragment.this);
	/**
	 * 广播接收机，处理广播事件
	 *
	 */
	public class ChangeBroadCastReceiver extends BroadcastReceiver {
		final DirectFragment fragment = DirectFragment.this;
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the extra counts as TV mode.
			MyApplication.isTV = intent.getBooleanExtra("isTV", true);
			// The mode flag above and the fetch below run even if no player exists yet; only the
			// view updates depend on it.
			if (videoView!=null) {
				videoView.pause();
				if (!MyApplication.isTV) {
					fmLayout.setVisibility(View.VISIBLE);
					MyApplication.currenPlayPosition="isFM0";
					playButton.setVisibility(View.VISIBLE);
					playButton.setBackgroundResource(R.drawable.paly2);
					// FM restarts from the first FM entry. started is cleared so the next tap on
					// play loads the new path instead of resuming the old stream.
					currentUrl = Constant.videolist[0];
					started=false;
				} else {
					fmLayout.setVisibility(View.GONE);
					playButton.setVisibility(View.GONE);
					MyApplication.currenPlayPosition="isTV0";
					currentUrl = Constant.channels[0];
					mediaControl.reset();
					mediaControl.setFirstClick(true);
				}
			}
			/** 获取直播地址 */
			MyApplication.getInstance().getHttp().getLive(currentUrl,new LiveUrlReceiverCallBack(ChangeBroadCastReceiver.this));
		}
	}
	private void initViews(View view) {
		activity = (FrameActivity) getActivity();
		viewHolder = (RelativeLayout) view.findViewById(R.id.view_holder);
		controllerHolder = (RelativeLayout) view.findViewById(R.id.controller_holder);

		// The key is set before the player view is constructed on the next line.
		BVideoView.setAK(accessKey);
		videoView = new BVideoView(getActivity());
		// 设置Controller
        mediaControl = new MyMediaControl(getActivity());
        mediaControl.setFullScreenListener(fullScreenListener);
		viewHolder.addView(videoView);
	    controllerHolder.addView(mediaControl);
		videoView.setOnPreparedListener(preparedListener);
		videoView.setOnErrorListener(errorListener);
		videoView.setDecodeMode(1);
		// 显示缓冲信息
		videoView.showCacheInfo(true);
		mediaControl.setBVideoView(videoView);
		mediaControl.setPlayPauseEnabled(true);
		mediaControl.setProgressEnabled(true);
		mediaControl.setFullScreenEnabled(true);

		titleView = (TextView)view.findViewById(R.id.videoName);
		playButton = (TextView)view.findViewById(R.id.tv_btn_play);
		videoImage = (ImageView)view.findViewById(R.id.videoImage);
		fmImage = (ImageView)view.findViewById(R.id.fm);//FM的封面图片
		fmLayout = view.findViewById(R.id.fmLayout);
		activityView = view.findViewById(R.id.view_activity);
		textSwitcher = (TextSwitcher) activityView.findViewById(R.id.textSwitcher);
		textSwitcher.setFactory(viewFactory);
		//设置TextSwicher动画效果
		Animation rIn = AnimationUtils.loadAnimation(activity, R.anim.push_right_in);
		Animation rOut = AnimationUtils.loadAnimation(activity, R.anim.push_left_out);
		textSwitcher.setInAnimation(rIn);
		textSwitcher.setOutAnimation(rOut);
		activityView.setOnClickListener(new NewsItemClickListener2(DirectFragment.this));
		fragmentManager = getChildFragmentManager();
		programListIcon = (ImageView) view.findViewById(R.id.program_list_icon_iv);
		programListIcon.setOnClickListener(this);
		playButton.setOnClickListener(this);
		// The channel list is created once per instance and shown first; the guide is only
		// instantiated here, and again in onClick if it is still null.
		if (leftFragment == null) {
			leftFragment = new DirectLeftFragment(this);
			switchFragment(R.id.program_list_content, leftFragment,this);
		}
		if(programListFragment == null){
			programListFragment= (EpgFragment) Fragment.instantiate(getActivity(), EpgFragment.class.getName());
		}

		/** 获取直播地址 */
		MyApplication.getInstance().getHttp().getLive(Constant.channels[0],new LiveUrlCallBack(DirectFragment.this));
		//获取活动
		loadActivityUrls();
		//启动活动刷新定时器
		startTimer();
	}
	/**加载活动栏数据*/
	private void loadActivityUrls(){
		MyApplication.getInstance().getHttp().queryActivityURLs(new ActivityListCallBack(DirectFragment.this));
	}

	private void startTimer(){
		// The two null checks mean repeated calls schedule only one task. onDestroyView nulls
		// both, so a later call builds a new Timer, because a cancelled Timer cannot schedule
		// again.
		if (timer == null) {
			timer = new Timer();
		}
		if(timerTask == null){
			timerTask = new TextRotateTask();
			timer.schedule(timerTask, pollInterval, pollInterval);
		}
	}

	class TextRotateTask extends TimerTask{

		@Override
		public void run() {
			// Runs on the timer's own thread, so it only hands a message to the handler and
			// touches no views.
			Message message = handler.obtainMessage(messageWhat);
			handler.sendMessage(message);
		}
	}

	/**
	 * position must be a valid index into activities; get throws on an empty list.
	 */
	void showActivityTitle(int position) {
		textSwitcher.setText(activities.get(position).title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_btn_play:
			// A single button toggles between pause and play, and its background shows the next
			// action.
			if(videoView.isPlaying()){
				videoView.pause();
				playButton.setBackgroundResource(R.drawable.paly2);
			} else {
				// The first tap after a reset (from onResume or the FM switch) loads videoPath and
				// starts it; later taps resume the paused stream.
				if(!started){
					started=true;
					videoView.setVideoPath(videoPath);
					videoView.start();
				}else{
					videoView.resume();
				}
				playButton.setBackgroundResource(R.drawable.pause);
			}
			break;
		case R.id.program_list_icon_iv:
			// The selected state records which child is showing: selected means the guide is up,
			// so this tap goes back to the channel list.
			if (programListIcon.isSelected()) {
				programListIcon.setBackgroundResource(R.drawable.program_listing);
				switchFragment(R.id.program_list_content, leftFragment,this);
				programListIcon.setSelected(false);
			} else {
				if(programListFragment == null){
					programListFragment= (EpgFragment) Fragment.instantiate(getActivity(), EpgFragment.class.getName());
				}
				programListIcon.setBackgroundResource(R.drawable.program_close);
				switchFragment(R.id.program_list_content, programListFragment,this);
				programListIcon.setSelected(true);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * replace removes whatever child is in frameId and adds to, so only one of the list and the
	 * guide is attached at a time.
	 */
	public void switchFragment(int frameId, Fragment to, GetUrlCallback callback) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
		ft.replace(frameId, to);
		ft.commit();
	}

	@Override
	public void success(String reuslt) {
		LogUtils.d("url------------->" + reuslt);
		mediaControl.reset();
		LogUtils.e("--success--startPlay");
		videoPath = reuslt;
		videoView.setVideoPath(reuslt);
		videoView.start();
		started = true;
		mediaControl.onPlayStart();
		if(!MyApplication.isTV){
			fmLayout.setVisibility(View.VISIBLE);
			// MyApplication.position indexes image2, fmimage and VioStrs, so it must be within all
			// three arrays.
			videoImage.setBackgroundResource(Constant.image2[MyApplication.position]);
			fmImage.setBackgroundResource(Constant.fmimage[MyApplication.position]);
			titleView.setText(Constant.VioStrs[MyApplication.position]);
			showController();
			playButton.setVisibility(View.VISIBLE);
			playButton.setBackgroundResource(R.drawable.pause);
		}else{
			fmLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// After a resume the path is set but not started, and started is false, so the next play
		// tap calls start again.
		started=false;
		mediaControl.reset();
		if(videoPath!=null&&!videoPath.isEmpty()){
			videoView.setVideoPath(videoPath);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Playback is paused, not stopped, so onResume and the play button can carry on from
		// videoPath.
		videoView.pause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// These three are released with the view because each of them updates views of this
		// layout.
		if (changeReceiver != null) {
			getActivity().unregisterReceiver(changeReceiver);
			changeReceiver = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timerTask = null;
		handler.removeMessages(messageWhat);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Playback is only stopped when the fragment itself is destroyed, after onDestroyView has
		// run.
		videoView.stopPlayback();
	}

	/**
	 * Static, so it acts on the player from the latest initViews; calling it before initViews has
	 * run hits a null field.
	 */
	public static void pausePlayback() {
		videoView.pause();
		playButton.setBackgroundResource(R.drawable.paly2);
	}

	public static void showController() {
		mediaControl.show();
	}

}
