/*
 * Shows a single-row list whose only row is a fixed channel name. Opening the screen starts
 * LiveLoadingTask, which shows a loading dialog, does no background work, and then, on the main
 * thread, schedules LiveDismissTask with itself one second later. Row taps go to
 * LiveItemClickListener, which receives this activity.
 */
package com.belvenix.shakeshake;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;

public class LiveActivity extends Activity implements View.OnClickListener {

    Button backButton;
    TextView titleView;

    ListView listView;
    LiveAdapter adapter;

    AdapterView.OnItemClickListener itemClickListener = new LiveItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);

        initView();

        new LiveLoadingTask().execute();
    }

    public void initView() {
        backButton = (Button) findViewById(R.id.buttonleft);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.textviewtitle);
        titleView.setText(R.string.title_activity_live);

        listView = (ListView) findViewById(R.id.listViewLive);

        adapter = new LiveAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonleft: {
                // Finishes with the default transition; unlike the other list screen, no custom
                // animation is set.
                finish();
            }
                break;

            default:
                break;
        }
    }

    // 使用适配器显示数据
    public class LiveAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The list always shows exactly one row, regardless of any data.
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new row is inflated and its ViewHolder is stored in the tag; a recycled row reuses
            // its stored holder.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = LayoutInflater.from(LiveActivity.this).inflate(R.layout.live_list_item, null);

                holder.name = (TextView) convertView.findViewById(R.id.textViewName);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 给各控件赋值
            holder.name.setText("都市频道");

            return convertView;
        }

        public class ViewHolder {
            public TextView name;
        }

    }// Adapter

    class LiveLoadingTask extends AsyncTask<Object, Void, Void> {
        final LiveActivity activity = LiveActivity.this;

        // 加载框
        Dialog dialog;

        // 访问数据之前，显示加载进度及对话框
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created in onPreExecute because that runs on the main thread, where dialogs must be
            // built and shown.
            dialog = LoadingDialogs.create(LiveActivity.this);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Object... params) {
            // No work is done off the main thread; the task exists only to show the dialog and
            // then schedule the follow-up step.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // 获取到数据之后加载一个小段时间再显示
            new Handler().postDelayed(new LiveDismissTask(this), 1000L);
        }

    }

    // 页面统计
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Both statistics services are told about each resume and pause so their page-time records
        // stay paired.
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
        AppUtils.cleanUp();
    }

}
