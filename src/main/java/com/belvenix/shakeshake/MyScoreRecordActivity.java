/*
 * Lists the user's score records page by page from the server. onCreate starts loading page 1. The
 * scroll listener asks for the next page when the list comes to rest at its last row.
 * ScoreRecordTask adds each page's records to records and refreshes the adapter. The loading flag
 * lets only one request run at a time, and the footer row stays until the server returns no
 * records or the last page is reached.
 */
package com.belvenix.shakeshake;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.ningbo.R;
import com.belvenix.response.MyScoreRecordData;
import com.belvenix.response.MyScoreRecordResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class MyScoreRecordActivity extends SwipeBackActivity implements OnClickListener
{
	Button leftButton;
	TextView titleView;
	ListView listView;
	MyScoreRecordResponse scoreResponse;
	List<MyScoreRecordData> records;
	ScoreRecordAdapter adapter;
	View footerView;
	/**
	 * True while a ScoreRecordTask is running; it is set before each execute and cleared in
	 * onPostExecute.
	 */
	boolean  loading;
	/**
	 * Number of the page being requested or last loaded, starting at 1.
	 */
	int page;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myscorerecord);
		initView();
		// Set after initView, which resets it to false, so a scroll during the first load cannot
		// start a second one.
		loading=true;
		new ScoreRecordTask().execute();
	}
	
	public void initView()
	{
		page=1;
		loading=false;
		records=new ArrayList<MyScoreRecordData>();
		leftButton = (Button) findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_myscorerecord);
		footerView=LayoutInflater.from(this).inflate(R.layout.message_foot_more, null);
		listView=(ListView)findViewById(R.id.listView);
		adapter=new ScoreRecordAdapter();
		// The footer is added before setAdapter, cannot be selected, and counts in the list's item
		// count.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(scrollListener);
	}
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.buttonleft:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		break;
		}
	}
	
	class ScoreRecordTask extends AsyncTask<Object, Object, Void>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			scoreResponse = new MyScoreRecordResponse();
		}

		@Override
		protected Void doInBackground(Object... params)
		{
			// Sends the current page, the user id and the current time in milliseconds; page is
			// read here, after the scroll listener has already raised it.
			String s = ApiHttpUtil.postEncryptedQuery("http://yao.tvapp.example/plugin.php?id=tvapp_shake:api_get_my_score_record", 
					"&source=yaoyiyao&cflag=" + UserPrefs.getCflag(MyScoreRecordActivity.this) +
					"&page=" + page+
					"&time_str="+Long.toString(System.currentTimeMillis())+
					"&uid="+Integer.toString(UserPrefs.getUid(MyScoreRecordActivity.this)));
			ApiHttpUtil.fillFromJson(scoreResponse, s);
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// On failure page goes back by one, so the next scroll retries the same page; for
			// example, a failed load of page 3 leaves page at 2, and the next scroll asks for 3
			// again.
			loading=false;
			if (scoreResponse == null || !"ok".equals(scoreResponse.status))
			{
				page--;
			}
			if (scoreResponse != null && "ok".equals(scoreResponse.status))
			{
				if (scoreResponse.data != null&&scoreResponse.data.length>0)
				{
					// When the page just loaded reaches info.num, for example page 4 with num 4,
					// the footer is removed because no further page is expected.
					if(page>=scoreResponse.info.num)
					{
						listView.removeFooterView(footerView);
					}
					records.addAll(Arrays.asList(scoreResponse.data));
					adapter.notifyDataSetChanged();
				}
				else
				{
					// An "ok" response with no records also ends paging by removing the footer.
					listView.removeFooterView(footerView);
				}
			} else if (scoreResponse != null && "no".equals(scoreResponse.status))
			{
				AppUtils.showToast(MyScoreRecordActivity.this, scoreResponse.message);
			}
		}
	}
	public class ScoreRecordAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return records==null?0:records.size();
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = LayoutInflater.from(MyScoreRecordActivity.this).inflate(R.layout.myscorerecord_list_item, null);
				holder.typeView=(TextView)convertView.findViewById(R.id.textViewType);
				holder.messageView=(TextView)convertView.findViewById(R.id.textViewMessage);
				holder.timeView=(TextView)convertView.findViewById(R.id.textViewTime);
				holder.scoreView=(TextView)convertView.findViewById(R.id.textViewScore);
				
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.typeView.setText(records.get(position).type);
			holder.messageView.setText(records.get(position).content);
			holder.timeView.setText(records.get(position).dateline);
			// Scores without a "+" are shown in red and scores with one in green: "+10" is green,
			// "-5" is red.
			if(records.get(position).score.indexOf("+")==-1)
			{
				holder.scoreView.setTextColor(Color.RED);
			}
			else
			{
				holder.scoreView.setTextColor(Color.GREEN);
			}
			holder.scoreView.setText(records.get(position).score);
			return convertView;
		}

		public class ViewHolder
		{
			public TextView typeView;
			public TextView messageView;
			public TextView timeView;
			public TextView scoreView;
		}

	}
	/**
	 * Both analytics services get this screen's resume and pause events.
	 */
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
	protected void onDestroy()
	{
		super.onDestroy();
		AppUtils.releaseToast();
	}
	
	AbsListView.OnScrollListener scrollListener=new AbsListView.OnScrollListener()
	{
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
			{
				// The last visible position equals the count minus one when the footer is on
				// screen, or the last record once the footer has been removed.
				if(view.getLastVisiblePosition()==(view.getCount()-1))
				{
					if(!loading)
					{
						page++;
						loading=true;
						new ScoreRecordTask().execute();
					}
				}
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount)
		{
		}
	};
}
