/*
 * Shows one forum's threads, taken from the "fid" and "title" extras, as a paged list with
 * pull-to-refresh and a button to write a new post. LoadListTask fetches the current page into the
 * shared response field and appends its rows to items. RefreshListTask resets page to 1 and
 * replaces both items and the adapter. Both tasks write the same response field and run showResult
 * on the UI thread. The footer is dropped once the server reports no more pages or returns no
 * rows.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.MicroCommunityListData;
import com.belvenix.response.MicroCommunityListResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

// 贴吧列表
public class CompereTieListActivity extends SwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    Button leftButton;
    Button rightButton;
    TextView titleView;
    ListView listView;
    SwipeRefreshLayout refreshLayout;

    View footerView;
    ListAdapter adapter;
    MicroCommunityListResponse response;
    List<MicroCommunityListData> items;
    int page;
    /**
     * True while a list load, the first one included, or a pull-to-refresh is pending; both tasks
     * clear it in showResult, even when the request fails.
     */
    boolean loading;
    String forumId;

    /**
     * Built during field initialization, before onCreate runs, with a reference to this activity.
     */
    AdapterView.OnItemClickListener itemClickListener = new CompereTieListItemClickListener(this);

    AbsListView.OnScrollListener scrollListener = new CompereTieListScrollListener(this);

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_microcommunitylist);


        initView();
        new LoadListTask().execute();
    }


    public void initView() {

        forumId = getIntent().getStringExtra("fid");

        // Pages are 1-based; each list request sends this value as the page parameter.
        page = 1;
        // Set before the first load so onRefresh does nothing until the initial request has
        // finished.
        loading = true;
        items = new ArrayList<MicroCommunityListData>();

        leftButton = (Button) this.findViewById(R.id.buttonleft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);

        rightButton = (Button) this.findViewById(R.id.buttonright);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(R.drawable.comment_btn);
        rightButton.setOnClickListener(this);

        titleView = (TextView) this.findViewById(R.id.textviewtitle);
        String title = getIntent().getStringExtra("title");
        titleView.setText(title);
        // Inflated without a parent and attached to the list as a footer below.
        footerView = LayoutInflater.from(this).inflate(R.layout.message_foot_more, null);

        adapter = new ListAdapter();

        listView = (ListView) this.findViewById(R.id.listView);
        // The footer is added as not selectable and before setAdapter, because older Android
        // versions only accept footers added before the adapter is set.
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(scrollListener);

        refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        //下拉刷新
        refreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }


    @Override
    public void onRefresh() {
        // Ignores a pull while any load or refresh is pending. Otherwise it sets the flag at once
        // and posts a runnable that holds this activity, to run 300 ms later.
        if (!loading) {
            loading = true;
            new Handler().postDelayed(new CompereTieListLoadRunnable(this), 300);
        }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.buttonleft) {
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);

        } else if (i == R.id.buttonright) {
            int uid = UserPrefs.getUid(this);
            // 用户未登录
            if (uid < 0) {
                AppUtils.showToast(CompereTieListActivity.this, "请先登录才能发帖！");

                Intent intent = new Intent();
                intent.setClass(CompereTieListActivity.this, LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            } else {
                Intent intent = new Intent(CompereTieListActivity.this, CommentActivity.class);

                // Passes the forum id as "id" with type 1; request code 1 is the one
                // onActivityResult checks.
                intent.putExtra("id", forumId);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode为回传的标记
        if (resultCode != 0) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        String status = data.getExtras().getString("status");
                        if ("ok".equals(status)) {

                            new RefreshListTask().execute();
                        }
                    }
                    break;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 百度统计
        StatService.onResume(this);
        // 腾讯统计
        com.tencent.stat.StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 百度统计
        StatService.onPause(this);
        // 腾讯统计
        com.tencent.stat.StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.releaseToast();
    }

    class LoadListTask extends AsyncTask<Object, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fresh response object for each run, so fields left by an earlier request,
            // including one from RefreshListTask, do not leak into this result.
            response = new MicroCommunityListResponse();
        }
        @Override
        protected Void doInBackground(Object... params) {
            // Runs off the UI thread and reads page and forumId at that moment, so the page number
            // sent is whatever it holds when the background work starts.
            String url = ApiHttpUtil.postEncryptedQuery("http://api.example/plugin.php?id=cutv_shake:api_host_liaoliao_list",
                    "&source=yaoyiyao" + "&cflag=" + UserPrefs.getCflag(CompereTieListActivity.this) + "&page=" + page + "&fid=" + forumId + "&op=listthread");

            ApiHttpUtil.fillFromJson(response, url);
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            showResult(result);
        }
        protected void showResult(Void result) {
            loading = false;
            refreshLayout.setRefreshing(false);

            // 成功才继续
            if (response != null && "ok".equals(response.status)) {
                if (response.data != null && response.data.length > 0) {
                    // 都读完了，就去掉footer
                    if (response.info != null) {
                        // Removes the footer once the current page reaches the server's page
                        // count; for example, page 3 with info.num 3 removes it, and page 2 does
                        // not. With info missing, the footer stays.
                        if (page >= response.info.num) {
                            listView.removeFooterView(footerView);
                        }
                    }
                    // Appends rather than replaces, so rows from earlier pages stay in the list.
                    items.addAll(Arrays.asList(response.data));
                    adapter.notifyDataSetChanged();
                } else {
                    // An "ok" reply with no rows is also treated as the end of the list.
                    listView.removeFooterView(footerView);
                }
            } else if (response != null && "no".equals(response.status)) {
                // Only a "no" status shows the server's message. Any other status, including a
                // response that was never filled, changes nothing beyond clearing the flags above.
                AppUtils.showToast(CompereTieListActivity.this, response.message);
            }
        }
    }

    class RefreshListTask extends AsyncTask<Object, Void, Void> {

        Dialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A blocking progress dialog is shown for the whole refresh, unlike the plain load,
            // which relies on the swipe spinner.
            progressDialog = LoadingDialogs.create(CompereTieListActivity.this);
            progressDialog.show();

            response = new MicroCommunityListResponse();
            // Resets the page before doInBackground reads it, so the refresh always asks for the
            // first page.
            page = 1;
        }

        @Override
        protected Void doInBackground(Object... params) {
            String url = ApiHttpUtil.postEncryptedQuery("http://api.example/plugin.php?id=cutv_shake:api_host_liaoliao_list",
                    "&source=yaoyiyao" + "&cflag=" + UserPrefs.getCflag(CompereTieListActivity.this) + "&page=" + page + "&fid=" + forumId + "&op=listthread");

            ApiHttpUtil.fillFromJson(response, url);
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            showResult(result);
        }

        protected void showResult(Void result) {
            progressDialog.dismiss();
            refreshLayout.setRefreshing(false);
            loading = false;
            // Discards every row loaded so far; the new adapter reads the new items list through
            // the outer field.
            items = new ArrayList<MicroCommunityListData>();
            adapter = new ListAdapter();

            // Removes the footer and adds it again so that exactly one footer exists, even if an
            // earlier load had removed it. It must be re-added before setAdapter for the reason
            // noted in initView.
            listView.removeFooterView(footerView);
            listView.addFooterView(footerView, null, false);

            listView.setAdapter(adapter);

            // 成功才继续
            if (response != null && "ok".equals(response.status)) {
                if (response.data != null && response.data.length > 0) {
                    // 都读完了，就去掉footer
                    if (response.info != null) {
                        if (page >= response.info.num) {
                            listView.removeFooterView(footerView);
                        }
                    }
                    items.addAll(Arrays.asList(response.data));
                    adapter.notifyDataSetChanged();
                } else {
                    listView.removeFooterView(footerView);
                }
            } else if (response != null && "no".equals(response.status)) {
                AppUtils.showToast(CompereTieListActivity.this, response.message);
            }
        }
    }

    public class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row's data object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // Inflates and looks up the three TextViews only for a new row. A recycled row reuses
            // the holder stored in its tag.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(CompereTieListActivity.this).inflate(R.layout.microcommunitylist_list_item, null);

                vh.titleView = (TextView) convertView.findViewById(R.id.textViewTitle);
                vh.nameView = (TextView) convertView.findViewById(R.id.textViewName);
                vh.timeView = (TextView) convertView.findViewById(R.id.textViewTime);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.titleView.setText(items.get(position).title);

            // The nickname is shown when present; a null nickname falls back to the username.
            if (items.get(position).nickname != null) {
                vh.nameView.setText(items.get(position).nickname);
            } else {
                vh.nameView.setText(items.get(position).username);
            }

            vh.timeView.setText(items.get(position).dateline);

            return convertView;
        }

        public class ViewHolder {
            public TextView titleView;
            public TextView nameView;
            public TextView timeView;
        }
    }
}
