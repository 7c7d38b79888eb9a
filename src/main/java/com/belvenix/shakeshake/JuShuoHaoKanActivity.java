/*
 * Shows a paged list of entries, each with an image and a title, fetched from a remote API.
 * onCreate builds the list, footer and listeners, then starts FetchDataTask. That task posts the
 * current page number off the main thread and parses the reply into the shared response field.
 * Back on the main thread it appends the entries to items, refreshes GoldenAdapter, and drops the
 * loading footer once no further page is expected. The page and loading fields are shared with the
 * item-click and scroll listeners, which receive this activity.
 */
package com.belvenix.shakeshake;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.ningbo.R;
import com.belvenix.response.CompereData;
import com.belvenix.response.GoldenProgramResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class JuShuoHaoKanActivity extends SwipeBackActivity implements View.OnClickListener {

    Button backButton;
    TextView titleView;

    ListView listView;
    /**
     * Replaced with a fresh object before every fetch, so fields from an earlier page never carry
     * over into the next result.
     */
    GoldenProgramResponse response;
    /**
     * Grows by appending; pages are never replaced, so the list holds every page loaded so far, in
     * arrival order.
     */
    List<CompereData> items;
    GoldenAdapter adapter;

    View footerView;
    /**
     * Cleared when a fetch completes, whatever its outcome, so a failed request does not leave it
     * stuck.
     */
    boolean loading;
    /**
     * Starts at 1 and is sent as the page parameter of each request; it is also compared with
     * response.info.num to decide whether the footer stays.
     */
    int page;

    // 加载异步图片
    private ImageLoader imageLoader;

    AdapterView.OnItemClickListener itemClickListener = new JuShuoItemClickListener(this);
    /**
     * Both listeners receive the activity so they can read and change its shared paging state.
     */
    AbsListView.OnScrollListener scrollListener = new JuShuoScrollListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goldenprogram);

        initView();

        new FetchDataTask().execute();
    }

    public void initView() {
        // Resets paging so the first request asks for page 1.
        page = 1;
        loading = false;
        imageLoader = new ImageLoader();

        items = new ArrayList<CompereData>();
        backButton = (Button) findViewById(R.id.buttonleft);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.textviewtitle);
        titleView.setText(R.string.title_activity_jushuohaokan);

        // 添加加载进度
        footerView = LayoutInflater.from(this).inflate(R.layout.message_foot_more, null);

        adapter = new GoldenAdapter();
        listView = (ListView) findViewById(R.id.listViewGoldenProgram);
        // The footer is added before setAdapter because older Android versions reject footers
        // added after the adapter is set; passing false keeps the footer from being clickable.
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(scrollListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonleft: {
                finish();
                // Plays a slide-out animation in place of the default transition; it must follow
                // finish() to take effect.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            }
                break;

            default:
                break;
        }
    }

    // 使用适配器显示数据
    public class GoldenAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the row index rather than the CompereData entry, so callers get an Integer.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A recycled row already carries its ViewHolder in its tag, which avoids repeated
            // findViewById lookups; only a new row is inflated and tagged.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = LayoutInflater.from(JuShuoHaoKanActivity.this).inflate(
                        R.layout.tvnews_list_item, null);

                holder.image = (ImageView) convertView.findViewById(R.id.imageViewPic);
                holder.title = (TextView) convertView.findViewById(R.id.textViewTitle);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 给各控件赋值
            imageLoader.displayImage(items.get(position).img, holder.image);
            holder.title.setText(items.get(position).title);

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public TextView title;
        }

    }// Adapter

    class FetchDataTask extends AsyncTask<Object, Void, Void> {

        // 访问数据之前，创建响应对象
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            response = new GoldenProgramResponse();
        }

        @Override
        protected Void doInBackground(Object... params) {
            String url = "http://api.shakeapp.example/plugin.php?id=cutv_shake:api_get_jushuohaokan";
            // The timestamp in milliseconds makes each request distinct, and the cflag value is
            // read from UserPrefs for this context.
            String param = "&source=yaoyiyao&cflag=" + UserPrefs.getCflag(JuShuoHaoKanActivity.this)
                    + "&page=" + page + "&time_str=" + Long.toString(System.currentTimeMillis());

            String result = ApiHttpUtil.postEncryptedQuery(url, param);
            // Runs on the worker thread and populates the shared response object that
            // onPostExecute reads on the main thread.
            ApiHttpUtil.fillFromJson(response, result);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            loading = false;

            if (response != null && "ok".equals(response.status)) {
                if (response.data != null && response.data.length > 0) {

                    // The footer is removed when the server gives no page count or the current
                    // page has reached it; for example, with info.num = 3 and page = 3 the footer
                    // goes away, while page = 2 keeps it.
                    if (response.info == null || page >= response.info.num)
                        listView.removeFooterView(footerView);

                    items.addAll(Arrays.asList(response.data));
                    adapter.notifyDataSetChanged();
                } else {
                    // An "ok" reply with no entries is treated as the end of the list.
                    listView.removeFooterView(footerView);
                }
            } else if (response != null && "no".equals(response.status)) {
                // Only a "no" status shows the server message to the user; any other status is
                // ignored silently.
                AppUtils.showMessage(JuShuoHaoKanActivity.this, response.message);
            }
        }

    }

    // 页面统计
    @Override
    protected void onResume() {
        super.onResume();
        // Both statistics services are notified on every resume and pause, so each pair of calls
        // stays balanced.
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
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.cleanUp();
    }

}
