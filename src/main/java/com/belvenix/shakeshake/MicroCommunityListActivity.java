/*
 * Shows a paged list of threads for the forum whose id and title arrive in the launching intent.
 * onCreate builds the views and starts LoadListTask, which sends the current page and forum id
 * from a background thread, fills the shared response field and appends the returned items to
 * dataList on the UI thread. RefreshListTask sets page back to 1, shows a loading dialog and
 * rebuilds the list from scratch; it runs when the post screen returns an "ok" status. The fields
 * refreshing, page, response and dataList are shared by the activity, both tasks and the listener
 * objects built with this activity.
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

public class MicroCommunityListActivity extends SwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    Button leftButton;
    Button rightButton;
    TextView titleView;
    ListView listView;
    /**
     * Each task replaces this object in onPreExecute and reads it again in onPostExecute, so it
     * holds the result of whichever task set it last.
     */
    MicroCommunityListResponse response;
    List<MicroCommunityListData> dataList;
    ListAdapter adapter;
    View footerView;

    /**
     * Set by onRefresh and cleared in both tasks' updateList; while it is true, further
     * pull-to-refresh gestures return at once.
     */
    boolean refreshing;
    String forumId;
    /**
     * One-based page number sent in each request and compared with response.info.num to decide
     * whether the footer stays.
     */
    int page;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_microcommunitylist);
        initView();
        new LoadListTask().execute();
    }

    public void initView() {
        // Sent as fid in every list request and passed on to the post screen as its "id" extra.
        forumId = getIntent().getStringExtra("id");
        page = 1;
        refreshing = false;
        dataList = new ArrayList<MicroCommunityListData>();
        leftButton = (Button) findViewById(R.id.buttonleft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        rightButton = (Button) findViewById(R.id.buttonright);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(R.drawable.comment_btn);
        rightButton.setOnClickListener(this);
        titleView = (TextView)findViewById(R.id.textviewtitle);
        titleView.setText(getIntent().getStringExtra("title"));
        // Inflated once and reused; it is detached once the last page has arrived and re-attached
        // by RefreshListTask.
        footerView = LayoutInflater.from(this).inflate(R.layout.message_foot_more, null);
        adapter = new ListAdapter();
        listView = (ListView)findViewById(R.id.listView);
        // The footer is added before setAdapter, and false makes it unselectable so tapping it
        // does not produce an item click.
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(scrollListener);

        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    /**
     * Field initializers run during construction, before onCreate, so these listeners hold this
     * activity before any view exists.
     */
    AdapterView.OnItemClickListener itemClickListener = new CommunityListItemClickListener(this);

    AbsListView.OnScrollListener scrollListener = new CommunityListScrollListener(this);

    @Override
    public void onRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        // The reload is deferred by 300 ms on the main thread; refreshing stays true until a
        // task's updateList clears it.
        new Handler().postDelayed(new CommunityListReloadRunnable(this), 300);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonleft:
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                break;
            case R.id.buttonright: {
                // A negative uid is treated as not logged in, so the user is sent to the login
                // screen instead of the post screen.
                if (UserPrefs.getUid(this) < 0) {
                    AppUtils.showToast(this, "请先登录才能发帖！");
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                } else {
                    Intent intent = new Intent(this, CommentActivity.class);
                    intent.putExtra("id", forumId);
                    // Request code 1 is the value onActivityResult checks for.
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
                break;
            }
        }
    }

    protected void onActivityResult(int req, int res, Intent data) {
        // A cancelled post screen never triggers a reload.
        if (res == RESULT_CANCELED) {
            return;
        }
        if (req == 1 && data != null) {
            Bundle bundle = data.getExtras();
            // Only an "ok" status in the returned extras reloads the list from page 1.
            if ("ok".equals(bundle.getString("status"))) {
                new RefreshListTask().execute();
            }
        }
    }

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
    protected void onDestroy() {
        super.onDestroy();
        // Releases the toast held by AppUtils so it does not outlive this screen.
        AppUtils.releaseToast();
    }

    public class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With a null list the adapter reports no rows instead of throwing.
            return dataList==null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, so getItem yields an Integer rather than a data object.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder holder;
            // Rows are inflated and their child views looked up only when there is no recycled
            // view; recycled rows reuse the cached ViewHolder.
            if(view==null){

                holder = new ViewHolder();
                view = LayoutInflater.from(MicroCommunityListActivity.this).inflate(R.layout.microcommunitylist_list_item,null);
                holder.titleView = (TextView)view.findViewById(R.id.textViewTitle);
                holder.nameView = (TextView)view.findViewById(R.id.textViewName);
                holder.timeView = (TextView)view.findViewById(R.id.textViewTime);
                view.setTag(holder);
            }else{
                holder = (ViewHolder)view.getTag();
            }

            holder.titleView.setText(dataList.get(i).title);
            // The nickname is shown when present; otherwise the username is used.
            if (dataList.get(i).nickname!=null){
                holder.nameView.setText(dataList.get(i).nickname);
            }else{
                holder.nameView.setText(dataList.get(i).username);
            }
            holder.timeView.setText(dataList.get(i).dateline);

            return view;
        }

        public class ViewHolder {
            public TextView titleView;
            public TextView nameView;
            public TextView timeView;
        }
    }

    /**
     * Loads the page currently held in page and appends it to the existing rows.
     */
    class LoadListTask extends AsyncTask<Object, Object, Void> {
        protected Void doInBackground(Object... args) {
            fetchList(args);
            return null;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // A fresh response is created on the UI thread before the fetch, so fields from an
            // earlier page cannot carry over.
            response = new MicroCommunityListResponse();
        }

        /**
         * Runs on the background thread; fillFromJson fills response in place, and nothing is
         * returned.
         */
        protected Void fetchList(Object... args) {
            // For page 2 of forum 12 this builds
            // "&source=yaoyiyao&cflag=…&page=2&fid=12&op=listthread".
            String params = "&source=yaoyiyao&cflag="+UserPrefs.getCflag(MicroCommunityListActivity.this)+
                    "&page="+page+"&fid="+forumId+"&op=listthread";
            String json = ApiHttpUtil.postEncryptedQuery("http://shake.example/plugin.php?id=shake_api:api_get_weiba", params);
            ApiHttpUtil.fillFromJson(response, json);
            return null;
        }

        protected void onPostExecute(Void result) {
            updateList(result);
        }

        protected void updateList(Void result) {
            refreshing = false;
            swipeRefreshLayout.setRefreshing(false);
            if (response!=null && "ok".equals(response.status)){
                if (response.data!=null && response.data.length>0) {
                    // With info.num of 3, pages 1 and 2 keep the footer and page 3 removes it, so
                    // no further load indicator is shown.
                    if (page>=response.info.num) {
                        listView.removeFooterView(footerView);
                    }
                    dataList.addAll(Arrays.asList(response.data));
                    adapter.notifyDataSetChanged();
                }else{
                    // An ok response with no items also counts as the end of the list.
                    listView.removeFooterView(footerView);
                }
            }else if (response!=null && "no".equals(response.status)){
                AppUtils.showToast(MicroCommunityListActivity.this, response.message);
            }
        }
    }

    /**
     * Reloads from the first page, replacing the current rows, while a modal loading dialog is
     * shown.
     */
    class RefreshListTask extends AsyncTask<Object, Object, Void> {
        Dialog progressDialog;
        protected Void doInBackground(Object... args) {
            fetchList(args);
            return null;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialogs.create(MicroCommunityListActivity.this);
            progressDialog.show();
            response = new MicroCommunityListResponse();
            // page is reset on the UI thread before doInBackground, so the request always asks for
            // page 1.
            page = 1;
        }

        protected Void fetchList(Object... args) {
            String params = "&source=yaoyiyao&cflag="+UserPrefs.getCflag(MicroCommunityListActivity.this)+
                    "&page="+page+"&fid="+forumId+"&op=listthread";
            String json = ApiHttpUtil.postEncryptedQuery("http://shake.example/plugin.php?id=shake_api:api_get_weiba", params);
            ApiHttpUtil.fillFromJson(response, json);
            return null;
        }

        protected void onPostExecute(Void result) {
            updateList(result);
        }

        protected void updateList(Void result) {
            // The dialog is dismissed first, whatever the outcome of the request.
            progressDialog.dismiss();
            swipeRefreshLayout.setRefreshing(false);
            refreshing = false;
            // A new list and adapter discard every row loaded so far, including later pages.
            dataList = new ArrayList<MicroCommunityListData>();
            adapter = new ListAdapter();
            // Removing and then adding the footer leaves exactly one footer attached, even if an
            // earlier load had already removed it.
            listView.removeFooterView(footerView);
            listView.addFooterView(footerView, null, false);
            listView.setAdapter(adapter);

            if (response!=null && "ok".equals(response.status)){
                if (response.data!=null && response.data.length>0) {
                    if (page>=response.info.num) {
                        listView.removeFooterView(footerView);
                    }
                    dataList.addAll(Arrays.asList(response.data));
                    adapter.notifyDataSetChanged();
                }else{
                    listView.removeFooterView(footerView);
                }
            }else if (response!=null && "no".equals(response.status)){
                AppUtils.showToast(MicroCommunityListActivity.this, response.message);
            }
        }
    }
}
