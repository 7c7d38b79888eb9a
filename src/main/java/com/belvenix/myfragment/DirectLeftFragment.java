/*
 * Shows the grid of channels beside the player and starts a channel when an item is tapped. A tap
 * records the position and a mode-prefixed key in MyApplication and stops the shared player in
 * DirectFragment. selectProgram then requests that entry's live address from the TV or the FM
 * list. The fragment listens for the same mode-change broadcast as DirectFragment and refreshes
 * the grid after updating the mode flag.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belvenix.adapter.ChannelAdapter;
import com.belvenix.app.MyApplication;
import com.belvenix.net.Constant;
import com.belvenix.net.GetUrlCallback;
import com.belvenix.net.dto.ReciverShowDto;
import com.belvenix.ningbo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播列表
 */
@SuppressLint("ValidFragment")
public class DirectLeftFragment extends Fragment {

	private GridView programGrid;
	private ChannelAdapter programAdapter;
	private Handler titleHandler;
	private List<ReciverShowDto> programs = new ArrayList<ReciverShowDto>();
	private ChangeBroadCastReceiver changeReceiver;
    /**
     * Set by the one-argument constructor; the no-argument constructor, which the system uses when
     * it recreates the fragment, leaves it null.
     */
    public GetUrlCallback callback;

    public DirectLeftFragment(GetUrlCallback callBack) {
        callback = callBack;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_left_direct, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		// The receiver is registered in initViews, so each view it builds is paired with one
		// unregister here.
		if (changeReceiver != null) {
			getActivity().unregisterReceiver(changeReceiver);
			changeReceiver = null;
		}
		super.onDestroyView();
	}
	public DirectLeftFragment() {
		
	}
	private void initViews(View view) {
		titleHandler = new TitleHandler();
		programGrid = (GridView) view.findViewById(R.id.program_list_gv);
		programAdapter = new ChannelAdapter(getActivity());
		programGrid.setAdapter(programAdapter);
		programGrid.setOnItemClickListener(new ItemClickListener());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.belvenix.media.CHAGE");
		changeReceiver = new ChangeBroadCastReceiver();
		getActivity().registerReceiver(changeReceiver, intentFilter);
		// The first item is highlighted at start, matching the first channel DirectFragment
		// requests.
		programAdapter.setSelectedPosition(0);
	}
	public class ChangeBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			MyApplication.isTV = intent.getBooleanExtra("isTV", true);
			programAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The fetch runs only if currenPlayPosition equals the mode prefix plus position.
	 * ItemClickListener sets exactly that key just before calling, e.g. position 3 in TV mode
	 * gives "isTV3". The highlight moves in either case.
	 */
	public void selectProgram(int position) {
		if(MyApplication.isTV){//点击的电视列表
			if(MyApplication.currenPlayPosition.equals("isTV"+position)){
				/** 获取直播地址 */
				MyApplication.getInstance().getHttp().getLive(Constant.channels[position],new LeftLiveCallBack(DirectLeftFragment.this));
			}
		}else{//点击的是广播
			if(MyApplication.currenPlayPosition.equals("isFM"+position)){
				Log.e("tag","start_play_fm");
				/** 获取直播地址 */
				MyApplication.getInstance().getHttp().getLive(Constant.videolist[position],new LeftLiveCallBackSecond(DirectLeftFragment.this));

			}
		}
		programAdapter.setSelectedPosition(position);
	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Shared state is written before selectProgram reads it.
			MyApplication.position = position;
            MyApplication.isFirst = false;
			if (MyApplication.isTV) {
				MyApplication.currenPlayPosition = "isTV"+position;
			} else {
				MyApplication.currenPlayPosition = "isFM"+position;
			}
			// Stops the current stream at once, so the old channel does not keep playing while the
			// new address is fetched.
			if(DirectFragment.videoView!=null){
				DirectFragment.videoView.stopPlayback();
			}
			selectProgram(position);
		}
	}

	class TitleHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj must be a String; the text goes to DirectFragment's static title view.
			DirectFragment.titleView.setText((String) msg.obj);
		}
	}
}
