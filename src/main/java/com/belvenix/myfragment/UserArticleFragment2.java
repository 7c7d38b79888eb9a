/*
 * Shows a paged list of one user's posts. When the view is created, it builds the list with a
 * loading footer and starts LoadArticlesTask for page 1; ArticleScrollListener later starts
 * LoadPageTask for further pages. Both tasks post the current pageNum and the uid from the host
 * activity's intent to one endpoint, fill the shared response field in the background, then on the
 * main thread append response.data to articles and refresh ArticleAdapter. pageNum, isLoading,
 * listView and footerView are package-visible so the listener classes can read and change them.
 */
package com.belvenix.myfragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.ningbo.R;
import com.belvenix.response.ArticleListData;
import com.belvenix.response.UserArticleResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.BitmapUtilsProvider;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserArticleFragment2 extends Fragment implements View.OnClickListener {
    /**
     * Set in initViews and read by the listeners and tasks; it is null until the view is created.
     */
    FragmentActivity activity;
    private BitmapUtils bitmapUtils;
    private ArticleAdapter adapter;
    public List<ArticleListData> articles;
    /**
     * Replaced in each task's onPreExecute, filled in its background step and read in showResult;
     * isLoading keeps the scroll listener from starting a second load in the meantime.
     */
    private UserArticleResponse response;

    /**
     * 页码
     */
    int pageNum = 1;
    /**
     * True while a load runs. It is set by LoadArticlesTask.onPreExecute or by the scroll
     * listener, and cleared only in showContent.
     */
    boolean isLoading;
    ListView listView;
    View footerView;
    private LinearLayout loadingLayout;


    AdapterView.OnItemClickListener itemClickListener = new FollowItemClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_userarticle,container,false);
        initViews(view);
        return view;
    }

    /**
     * Appends ten identical entries to articles on every call.
     */
    public void loadSampleData(){
        for(int i =0;i<10;i++) {
            ArticleListData data = new ArticleListData();
            data.title = "新人第一次发帖，求关注";
            data.time = "2015-5-21 20:23";
            data.tieba = "自拍部落";
            data.praise_num = "20";
            data.comment_num = "10";
            articles.add(data);
        }
    }

    /**
     * Must run before any load: articles and the views are created here, and the first task starts
     * last, after the adapter is attached.
     */
    private void initViews(View view){
        activity = getActivity();

        bitmapUtils = BitmapUtilsProvider.getBitmapUtils(getActivity().getApplicationContext());
        articles = new ArrayList<>();
        loadingLayout = (LinearLayout)view.findViewById(R.id.ll_loading);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.message_foot_more, null);
        listView = (ListView)view.findViewById(R.id.listView);
        // The footer is added before setAdapter because older ListView versions accept footers
        // only before an adapter is set.
        listView.addFooterView(footerView);
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(itemClickListener);

        adapter = new ArticleAdapter();
        listView.setAdapter(adapter);

        new LoadArticlesTask().execute();
    }

    private void showContent(){
        // When the host activity is gone or finishing, this returns early and isLoading stays
        // true, so the scroll listener starts no more loads.
        if(activity == null || activity.isFinishing())return;
        isLoading = false;
        loadingLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    AbsListView.OnScrollListener scrollListener = new ArticleScrollListener(this);

    @Override
    public void onDestroy() {
        super.onDestroy();

        AppUtils.releaseToast();
    }

    @Override
    public void onClick(View v) {
    }
    /**
     * Loads page pageNum for the scroll listener. With raw AsyncTask types, the params are passed
     * through unused and the result is always null.
     */
    public class  LoadPageTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchPage(params);
        }

        protected Void fetchPage(Object[] params) {
            String url = "http://api.tvstation.example/index.php?m=Api&c=Activity&a=activitylist";
            // A missing uid extra is concatenated as the text "null".
            String filter = "&action=activitylist&page=" + pageNum + "&cflag=dspd&uid=" + activity.getIntent().getStringExtra("uid");
            String s = ApiHttpUtil.postEncryptedQuery(url, filter);
            // The reply string is parsed into the response object that onPreExecute created for
            // this run.
            ApiHttpUtil.fillFromJson(response, s);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            showResult((Void)o);
        }

        @Override
        protected void onPreExecute() {
            response = new UserArticleResponse();
            super.onPreExecute();
        }

        /**
         * Runs on the main thread via onPostExecute. A "no" status shows the server message, and
         * any other status leaves the list unchanged.
         */
        protected void showResult(Void result) {
            super.onPostExecute(result);
            showContent();

            if (response != null && "ok".equals(response.status)) {
                if(response.data != null && response.data.length  > 0){
                    // info.num is compared as the last page: with num = 3, loading page 3 removes
                    // the footer, and an empty page removes it at once.
                    if(pageNum >= response.info.num){
                        listView.removeFooterView(footerView);
                    }

                    articles.addAll(Arrays.asList(response.data));
                    adapter.notifyDataSetChanged();
                }else {
                    listView.removeFooterView(footerView);
                }

            } else if (response != null && "no".equals(response.status)) {
                AppUtils.showToast(activity, response.message);
            }
        }
    }
    /**
     * The first load, started from initViews with pageNum 1. It runs LoadPageTask.fetchPage on its
     * own background thread, and its showResult matches LoadPageTask's; its onPreExecute also sets
     * isLoading.
     */
    public class  LoadArticlesTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return loadData(params);
        }

        protected Void loadData(Object[] params) {
            return new LoadPageTask().fetchPage(params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showResult((Void)o);
        }

        @Override
        protected void onPreExecute() {
            response = new UserArticleResponse();
            isLoading = true;
            super.onPreExecute();
        }

        protected void showResult(Void result) {
            super.onPostExecute(result);
            showContent();
            if (response != null && "ok".equals(response.status)) {
                if(response.data != null && response.data.length  > 0){
                    if(pageNum >= response.info.num){
                        listView.removeFooterView(footerView);
                    }

                    articles.addAll(Arrays.asList(response.data));
                    adapter.notifyDataSetChanged();
                }else {
                    listView.removeFooterView(footerView);
                }

            } else if (response != null && "no".equals(response.status)) {
                AppUtils.showToast(activity, response.message);
            }
        }
    }

    /**
     * Binds articles to rows, using a ViewHolder cached in each view's tag. getItem returns the
     * position, not the entry.
     */
    public class ArticleAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // articles is null until initViews runs, so the count is then 0.
            return articles == null ?0: articles.size();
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
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated only when ListView offers no view to recycle; otherwise the holder
            // stored in the recycled view's tag is reused.
            if(view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(activity).inflate(R.layout.userarticle_list_item, null);
                viewHolder.picView = (ImageView) view.findViewById(R.id.imageViewpic);
                viewHolder.timeView = (TextView)view.findViewById(R.id.time);
                viewHolder.titleView  =(TextView)view.findViewById(R.id.tv_title);
                viewHolder.tiebaView = (TextView)view.findViewById(R.id.tieba);
                viewHolder.praiseView = (TextView)view.findViewById(R.id.tv_praise_num);
                viewHolder.commentView = (TextView)view.findViewById(R.id.tv_comment_num);

                view.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Each row gets the fixed ic_head background, and the other fields are copied as text
            // from the entry at position.
            viewHolder.picView.setBackgroundResource(R.drawable.ic_head);
            viewHolder.timeView.setText(articles.get(position).time);
            viewHolder.titleView.setText(articles.get(position).title);
            viewHolder.tiebaView.setText(articles.get(position).tieba);
            viewHolder.praiseView.setText(articles.get(position).praise_num);
            viewHolder.commentView.setText(articles.get(position).comment_num);

            return  view;
        }

        /**
         * Holds the six child views, looked up once per inflated row.
         */
        public  class ViewHolder{
            ImageView picView;
            TextView titleView;
            TextView commentView;
            TextView praiseView;
            TextView tiebaView;
            TextView timeView;

        }
    }
}
