/*
 * Shows a pull-to-refresh list of notice entries for the stored user id, loaded from a remote
 * endpoint. onCreate builds the views, then starts NoticeLoadTask with page-1 parameters; its
 * onResponse replaces the contents of the list that backs the adapter and stops the refresh
 * spinner. Refresh, item clicks, scrolling, sending a reply, the picture button and closing are
 * handled by separate listener classes built with this activity, which reach its package-visible
 * fields such as notices, pageIndex, requestParams and replyInput. Each row's reply area uses one
 * listener shared through the adapter.
 */
package com.belvenix.shakeshake;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvenix.base.BaseResponse;
import com.belvenix.base.ListAdapterBase;
import com.belvenix.base.ListItemHolder;
import com.belvenix.base.ResponseCallbackTask;
import com.belvenix.ningbo.R;
import com.belvenix.response.MicrNotifData;
import com.belvenix.response.MicrNotifResponse;
import com.belvenix.util.BitmapUtilsProvider;
import com.belvenix.util.UserPrefs;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class MicrNotifActivity extends SwipeBackActivity {
	SwipeRefreshLayout refreshLayout;
    View footerView;
	private ListView listView;
	NoticeAdapter adapter;
	private Button leftButton, rightButton;
	private TextView titleView;
	LayoutInflater inflater;
	BitmapUtils imageLoader;
	String requestParams,extra;
	RelativeLayout replyLayout;
	/**
	 * Response instance handed to NoticeLoadTask's constructor.
	 */
	MicrNotifResponse noticeResponse = new MicrNotifResponse();
	/**
	 * The same list instance is given to NoticeAdapter and is only changed in place in this file,
	 * so notifyDataSetChanged is enough to update the rows.
	 */
	ArrayList<MicrNotifData> notices = new ArrayList<MicrNotifData>();
	
	/**
	 * Page number written into requestParams; starts at 1.
	 */
	int pageIndex = 1;
	int page = 1;
	InputMethodManager inputMethodManager;	
	private ImageView replyButton,replyPicture; 
	EditText replyInput;

	/**
	 * Created as the instance is constructed, before onCreate, then attached to the refresh layout
	 * in initViews.
	 */
	SwipeRefreshLayout.OnRefreshListener refreshListener = new MicrNotifRefreshListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_microbar_detail);
		initViews();
		// Built after initViews because the task's response handler uses adapter and
		// refreshLayout, which initViews creates.
		requestParams = "action=Weiba_notice&Uid=" + UserPrefs.getUid(this) + "&page="+pageIndex;
		new NoticeLoadTask(MicrNotifActivity.this, noticeResponse).execute(requestParams,"http://api.tvapp.example/index.php?m=Api&c=Weiba&a=Weiba_notice");
	}



	private void initViews() {
		leftButton = (Button) this.findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		rightButton = (Button) this.findViewById(R.id.buttonright);
		rightButton.setVisibility(View.INVISIBLE);
		rightButton.setBackgroundResource(R.drawable.comment_btn);
		Intent intent = this.getIntent();
		extra = intent.getStringExtra("");
		imageLoader = BitmapUtilsProvider.getBitmapUtils(getApplicationContext());
 		inflater = LayoutInflater.from(this);
 		titleView = (TextView)findViewById(R.id.textviewtitle);
		titleView.setText(intent.getStringExtra("title"));
		footerView = LayoutInflater.from(this).inflate(R.layout.message_foot_more,null);
		//下拉刷新
		refreshLayout = (SwipeRefreshLayout)findViewById(R.id. swipe_refresh);
		refreshLayout.setOnRefreshListener(refreshListener);
		// The spinner cycles through these four colors while refreshing.
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
 		
		listView = (ListView) findViewById(R.id.lv_microbar_detail);
		adapter = new NoticeAdapter(notices, MicrNotifActivity.this, R.layout.listitem_micrnotif);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MicroNotifItemClickListener(this));
		listView.setOnScrollListener(new MicroNotifScrollListener(this));
		
		inputMethodManager = (InputMethodManager) getSystemService(MicrNotifActivity.this.INPUT_METHOD_SERVICE);
		replyLayout = (RelativeLayout)findViewById(R.id.rl_ethuifu);
		replyButton = (ImageView)findViewById(R.id.iv_huifu);
	    replyPicture = (ImageView)findViewById(R.id.iv_huifutupian);
		replyInput = (EditText)findViewById(R.id.et_huifu);
		
		replyPicture.setVisibility(View.GONE);
		replyPicture.setOnClickListener(new MicroNotifKeyboardHideListener(this));		
		replyButton.setOnClickListener(new MicroNotifSendListener(this));
		leftButton.setOnClickListener(new MicroNotifCloseListener(this));

	}
	
	class NoticeAdapter extends ListAdapterBase<MicrNotifData> {
		/**
		 * Exposes the outer activity to listeners that receive this adapter.
		 */
		final MicrNotifActivity activity = MicrNotifActivity.this;
		/**
		 * One listener shared by every row; the row is told apart by the view's tag.
		 */
		View.OnClickListener replyClickListener = new MicroNotifReplyClickListener(this);
		public NoticeAdapter(List datas, Context context, int layoutId) {
			super(datas, context, layoutId);		
		}
		@Override
		public void bindItem(ListItemHolder holder,MicrNotifData data){
			holder.setText(R.id.tv_username, data.username);
			holder.setText(R.id.tv_message, data.pinlunmessage);
			holder.setText(R.id.tv_time, data.time);
			holder.setText(R.id.tv_yuantie, data.yuantie);
			holder.setText(R.id.tv_tiebaname, data.Weibatitle);
			holder.displayImage(R.id.iv_head, data.imgUrl);
			LinearLayout layout = (LinearLayout) holder.getView(R.id.ll_huifu);
			// Tags the reply area with the row position so the shared replyClickListener can find
			// which notice was tapped.
			layout.setTag(holder.getPosition());
			layout.setOnClickListener(replyClickListener);
			Log.v("debuglog", data.myusername);
		}
	}
	
    class NoticeLoadTask extends ResponseCallbackTask<Object, Void, Void>{				

		public NoticeLoadTask(Activity activity, BaseResponse response) {
			super(activity, response);
		}
		@Override
		public void onResponse(BaseResponse response) {
 			MicrNotifResponse t = (MicrNotifResponse) response;
			// Empties the list first, so each response replaces the shown items instead of
			// appending to them.
			notices.removeAll(notices);
			notices.addAll(Arrays.asList(t.data));
			adapter.notifyDataSetChanged();
	        // Stops the spinner whether the load came from pull-to-refresh or from onCreate.
	        refreshLayout.setRefreshing(false);
	    }
	}

}
