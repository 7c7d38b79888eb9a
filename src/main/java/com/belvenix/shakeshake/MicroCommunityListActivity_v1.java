/*
 * Shows a paged thread list for one fixed forum, with author avatars, message excerpts and a total
 * thread count. onCreate builds the views and starts LoadListTaskV1, which fetches the current
 * page in the background and then either appends the items or, on page 1, replaces the whole list.
 * Pull-to-refresh and a successful post both go through onRefresh, which hands the reload to
 * CommunityListV1ReloadRunnable. The fields refreshing, page, response and dataList are shared by
 * the activity, the task and the listener objects built with this activity.
 */
package com.belvenix.shakeshake;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.ningbo.R;
import com.belvenix.response.MicroCommunityListData;
import com.belvenix.response.MicroCommunityListResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class MicroCommunityListActivity_v1 extends SwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    Button leftButton;
    TextView rightTextView;
    TextView titleView;
    TextView artNumView;
    ListView listView;
    /**
     * Replaced in LoadListTaskV1.onPreExecute and read back in onPostExecute.
     */
    MicroCommunityListResponse response;
    List<MicroCommunityListData> dataList;
    ListAdapterV1 adapter;
    View footerView;
    /**
     * Created once in initView and used by the adapter to load each row's avatar.
     */
    private ImageLoader imageLoader;
    /**
     * Set by onRefresh and cleared in updateList; while it is true, repeated refresh requests do
     * nothing.
     */
    boolean refreshing;
    String forumId;
    /**
     * One-based page number sent in each request; at 1, updateList clears the old rows before
     * adding new ones.
     */
    int page;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_microcommunitylist_v1);
        initView();
        new LoadListTaskV1().execute();
    }

    public void initView() {
        imageLoader=new ImageLoader();
        // this screen always shows one fixed forum
        forumId = "695";
        page = 1;
        refreshing = false;
        dataList = new ArrayList<MicroCommunityListData>();
        artNumView = (TextView)findViewById(R.id.tv_artNum);
        leftButton = (Button) findViewById(R.id.buttonleft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        rightTextView = (TextView) findViewById(R.id.tv_title_right);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText("发帖");
        rightTextView.setOnClickListener(this);
        titleView = (TextView)findViewById(R.id.textviewtitle);
        titleView.setText("在线客服");
        // Inflated once; it is detached when the last page or an empty page arrives.
        footerView = LayoutInflater.from(this).inflate(R.layout.message_foot_more, null);
        adapter = new ListAdapterV1();
        listView = (ListView)findViewById(R.id.listView);
        // The footer goes in before setAdapter, and false keeps it from producing item clicks.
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
     * Field initializers run at construction, so these listeners hold this activity before
     * onCreate has set up any views.
     */
    AdapterView.OnItemClickListener itemClickListener = new CommunityListV1ItemClickListener(this);

    AbsListView.OnScrollListener scrollListener = new CommunityListV1ScrollListener(this);

    @Override
    public void onRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        // A delay of 0 still posts the runnable to the main looper, so it runs after onRefresh has
        // returned.
        new Handler().postDelayed(new CommunityListV1ReloadRunnable(this), 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonleft:
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                break;
            case R.id.tv_title_right: {
                // A negative uid means the user is not logged in, so the login screen opens
                // instead of the post screen.
                if (UserPrefs.getUid(this) < 0) {
                    AppUtils.showToast(this, "请先登录才能发帖！");
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                } else {
                    Intent intent = new Intent(this, CommentActivity.class);
                    intent.putExtra("id", forumId);
                    // Request code 1 is what onActivityResult matches.
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
                break;
            }
        }
    }

    protected void onActivityResult(int req, int res, Intent data) {
        // Runs for any result code when request 1 returns data; only an "ok" status leads to a
        // reload.
        if (req == 1 && data != null) {
            Bundle bundle = data.getExtras();
            if ("ok".equals(bundle.getString("status"))) {
                // Going through onRefresh applies the refreshing guard, so nothing happens if a
                // reload is already pending.
                onRefresh();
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
        // Releases the toast held by AppUtils when the screen is destroyed.
        AppUtils.releaseToast();
    }

    public class ListAdapterV1 extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list yields zero rows instead of an exception.
            return dataList==null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the row's data object.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolderV1 holder;
            // Views are inflated and looked up only for new rows; recycled rows get their cached
            // ViewHolderV1 from the tag.
            if(view==null){

                holder = new ViewHolderV1();
                view = LayoutInflater.from(MicroCommunityListActivity_v1.this).inflate(R.layout.microcommunitylist_list_item_v1,null);
                holder.titleView = (TextView)view.findViewById(R.id.textViewTitle);
                holder.nameView = (TextView)view.findViewById(R.id.textViewName);
                holder.timeView = (TextView)view.findViewById(R.id.textViewTime);
                holder.newCommentView = (TextView)view.findViewById(R.id.tv_newcomment);
                holder.avatarView = (ImageView)view.findViewById(R.id.imageViewUserHead);
                view.setTag(holder);
            }else{
                holder = (ViewHolderV1)view.getTag();
            }
            // The avatar address is built from the row's authorid, and displayImage is called on
            // every bind, so a recycled ImageView is given the current author's image.
            String ImageUrl = "http://shake.example/uc_server/avatar.php?uid=" + dataList.get(i).authorid + "&size=middle";
            imageLoader.displayImage(ImageUrl,holder.avatarView);
            holder.titleView.setText(dataList.get(i).title);
            holder.newCommentView.setText(dataList.get(i).messagecutstr);
            // Falls back to the username when the nickname is null.
            if (dataList.get(i).nickname!=null){
                holder.nameView.setText(dataList.get(i).nickname);
            }else{
                holder.nameView.setText(dataList.get(i).username);
            }
            holder.timeView.setText(dataList.get(i).dateline);

            return view;
        }

        public class ViewHolderV1 {
            public TextView titleView;
            public TextView nameView;
            public TextView timeView;
            public TextView newCommentView;
            public ImageView avatarView;
        }
    }

    class LoadListTaskV1 extends AsyncTask<Object, Object, Void> {
        protected Void doInBackground(Object... args) {
            fetchList(args);
            return null;
        }

        /**
         * A new response object on each run keeps fields from the previous page out of this one.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            response = new MicroCommunityListResponse();
        }

        /**
         * Runs on the background thread; fillFromJson writes straight into response.
         */
        protected Void fetchList(Object... args) {
            // For page 1 of the fixed forum the parameters end in "&page=1&fid=695&op=listthread".
            String params = "&source=yaoyiyao&cflag="+UserPrefs.getCflag(MicroCommunityListActivity_v1.this)+
                    "&page="+page+"&fid="+forumId+"&op=listthread";
            String json = ApiHttpUtil.postEncryptedQuery("http://shake.example/plugin.php?id=shake_api:api_get_weiba_dknb", params);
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
                // The count is set before the data check, so it updates even for an empty page;
                // concatenating "" passes a String, so setText does not treat the number as a
                // resource id.
                artNumView.setText(response.info.count + "");
                if (response.data!=null && response.data.length>0) {
                    // When page reaches info.num, for example page 4 of 4, the footer is removed
                    // because no more pages remain.
                    if (page>=response.info.num) {
                        listView.removeFooterView(footerView);
                    }
                    // A load of page 1, as from a refresh, replaces the rows instead of appending
                    // to them.
                    if (page==1) {
                        dataList.clear();
                    }
                    dataList.addAll(Arrays.asList(response.data));
                    adapter.notifyDataSetChanged();
                }else{
                    // An ok response with no items is treated as the end of the list.
                    listView.removeFooterView(footerView);
                }
            } else if (response!=null && "no".equals(response.status)){
                AppUtils.showToast(MicroCommunityListActivity_v1.this, response.message);
            }
        }
    }
}
