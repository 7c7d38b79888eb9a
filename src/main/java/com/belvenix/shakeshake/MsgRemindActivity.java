/*
 * Shows the user's notification messages in a list. onCreate borrows the ListView of the search
 * layout, sets a fixed title, and starts ReminderLoadTask with the user-id query text and the
 * endpoint URL. ReminderLoadTask extends ResponseCallbackTask and is built with this activity and
 * a fresh MsgRemindResponse. Its onResponse override appends the reply's data to reminders and
 * installs a new ReminderAdapter. That adapter draws each row through ListAdapterBase and its
 * holder.
 */
package com.belvenix.shakeshake;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.base.BaseResponse;
import com.belvenix.base.ListAdapterBase;
import com.belvenix.base.ListItemHolder;
import com.belvenix.base.ResponseCallbackTask;
import com.belvenix.ningbo.R;
import com.belvenix.response.MsgRemindData;
import com.belvenix.response.MsgRemindResponse;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class MsgRemindActivity extends SwipeBackActivity{
	
	TextView titleTextView;
	Button leftButton;
	Button rightButton;
	
	ListView listView;
	
	//响应
	MsgRemindResponse response;
	
	//数据
	List<MsgRemindData> reminders;
	
	ReminderAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_microbar_search);
		reminders = new ArrayList<MsgRemindData>();
		response = new MsgRemindResponse();
		
		leftButton = (Button)findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new MsgRemindCloseClickListener(this));
		
		rightButton = (Button)findViewById(R.id.buttonright);
		rightButton.setVisibility(View.INVISIBLE);
		titleTextView = (TextView)findViewById(R.id.textviewtitle);
		titleTextView.setText("消息通知");
		listView = (ListView)findViewById(R.id.lv_microbar_search);
		
		// The query text is the first argument and the URL the second. The query begins with "&"
		// and includes the stored user id.
		new ReminderLoadTask(this, response).execute("&action=xiaoxintx&Uid=" + UserPrefs.getUid(this), "http://api.broadcaster.example/index.php?m=Api&c=Weiba&a=xiaoxintx");
	}
	
	/**
	 * 加载通知
	 */
	class ReminderLoadTask extends ResponseCallbackTask<Object, Void, Void>{

		public ReminderLoadTask(Activity act, BaseResponse resp) {
			super(act, resp);
		}

		@Override
		public void onResponse(BaseResponse response) {
			// The reply's array is appended to the same list the adapter is given, so a second
			// response would add to the earlier entries.
			reminders.addAll(Arrays.asList(((MsgRemindResponse)response).data ));
			// No adapter is set until the first response arrives, so the list stays empty while
			// loading.
			adapter = new ReminderAdapter(reminders, MsgRemindActivity.this, R.layout.lv_item_msgremind);
			listView.setAdapter(adapter);
		}
		
	}

	/**
	 * 适配器
	 */
	class ReminderAdapter extends ListAdapterBase<MsgRemindData>{

		public ReminderAdapter(List<MsgRemindData> items, Context context,
				int layoutItem) {
			super(items, context, layoutItem);
		}

		@Override
		public void bindItem(ListItemHolder comHolder, MsgRemindData item) {
			// The time is always bound. Only the message's styling depends on flage.
			comHolder.setText(R.id.tv_time, item.time);
			// A reminder code (th, pl, gz) shows the message with default styling. "0" shows it in
			// semi-transparent grey at 15sp.
			if (!item.flage.equals("0")) {
				comHolder.setText(R.id.tv_message, item.message);
			} else if(item.flage.equals("0")) {
				TextView mestextView = (TextView) comHolder.getView(R.id.tv_message);
				mestextView.setTextColor(0xaaaaaaaa);
				mestextView.setTextSize(15f);
				mestextView.setText(item.message);
			}
			// Logs each message as it is bound, under the "devlog" tag.
			Log.v("devlog", item.message);
		}
		
	}
	
}
