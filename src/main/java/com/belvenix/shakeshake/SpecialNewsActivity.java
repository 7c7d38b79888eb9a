/*
 * Shows a paged list of program entries fetched from a portal API, topped by a header that holds
 * an image carousel of five recommended items and a radio-button page indicator. onCreate builds
 * the views, then starts LoadGoldenTask for page 1. That task's onPostExecute attaches the header,
 * footer and adapter, builds the indicator and carousel pages, and starts the carousel timer on
 * page 1 only; every successful page appends its entries to items. The timer task posts message 1
 * to handler every 8000 ms. The separate listener objects receive this activity so they can reach
 * its shared fields.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.mywidgets.MyViewPager;
import com.belvenix.ningbo.R;
import com.belvenix.response.CompereData;
import com.belvenix.response.GoldenProgramResponse;
import com.belvenix.response.RecommendNews;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class SpecialNewsActivity extends SwipeBackActivity implements View.OnClickListener {

    Button buttonBack;
    TextView titleView;

    ListView listView;
    GoldenProgramResponse response;
    List<CompereData> items;
    ProgramAdapter adapter;
    View footerView;
    boolean loading;
    /**
     * 1-based page number sent with each request and compared with response.info.num to decide
     * when the "more" footer goes away.
     */
    int page;

    View headerView;
    RadioGroup indicatorGroup;
    MyViewPager viewPager;
    HeaderPagerAdapter pagerAdapter;
    TextView recommendTitle;
    /**
     * The same list object is handed to HeaderPagerAdapter, so adding an ImageView here and
     * calling notifyDataSetChanged adds a carousel page.
     */
    List<ImageView> pageViews;

    private ImageLoader imageLoader;

    Timer timer;
    CarouselTimerTask timerTask;
    /**
     * Used as both the first delay and the repeat period in startTimer.
     */
    private final int timerPeriod = 8000; // ms
    private final int timerDelay = 1;

    boolean paused = false;
    /**
     * Set in onDestroy and checked before startTimer, so a fetch that finishes after destruction
     * does not start a new timer.
     */
    boolean destroyed = false;

    /**
     * Always five entries; they are filled again on every successful non-empty load.
     */
    RecommendNews[] recommends = new RecommendNews[5];

    /**
     * Each listener is a separate class constructed with this activity, and they are created once,
     * at construction, before onCreate runs.
     */
    View.OnClickListener imageClickListener = new SpecialNewsClickListener(this);
    AdapterView.OnItemClickListener itemClickListener = new SpecialNewsItemClickListener(this);
    AbsListView.OnScrollListener scrollListener = new SpecialNewsScrollListener(this);
    ViewPager.OnPageChangeListener pageChangeListener = new SpecialNewsPageChangeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialnews);
        initView();
        // Runs after initView because onPostExecute uses listView, adapter and the header views.
        new LoadGoldenTask().execute();
    }

    public void initView() {
        // Reset here so the first LoadGoldenTask requests page 1.
        page = 1;
        loading = false;
        imageLoader = new ImageLoader();
        items = new ArrayList<CompereData>();
        buttonBack = (Button) findViewById(R.id.buttonleft);
        buttonBack.setVisibility(View.VISIBLE);
        buttonBack.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.textviewtitle);
        titleView.setText(R.string.title_activity_specialnews);
        footerView = LayoutInflater.from(this).inflate(R.layout.message_foot_more, null);
        headerView = LayoutInflater.from(this).inflate(R.layout.specialnews_header, null);
        adapter = new ProgramAdapter();
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(scrollListener);
        // Kept hidden until a page with data arrives; if page 1 comes back empty it stays hidden.
        listView.setVisibility(View.INVISIBLE);

        //header
        pageViews = new ArrayList<ImageView>();
        indicatorGroup = (RadioGroup) headerView.findViewById(R.id.radioGroup);
        viewPager = (MyViewPager) headerView.findViewById(R.id.viewpagegallery);
        recommendTitle = (TextView) headerView.findViewById(R.id.textViewRecommend);
        // Gets the still-empty pageViews list; pages are added to it after the first load.
        pagerAdapter = new HeaderPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.buttonleft:
            this.finish();
            this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            break;
        default:
            break;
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
        destroyed = true;
        stopTimer();
        super.onDestroy();
        AppUtils.releaseToast();
    }

    class LoadGoldenTask extends AsyncTask<Object, Void, Void> {

        Dialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fresh response object per fetch, so fields from an earlier page are not reused.
            response = new GoldenProgramResponse();
            progressDialog = LoadingDialogs.createLoadingDialog(SpecialNewsActivity.this);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Object... params) {
            // The query carries source, the stored cflag, the current page and the current time in
            // milliseconds.
            String reponseString = ApiHttpUtil.postEncryptedQuery("http://shake.portal.example/plugin.php?id=cutv_shake:api_get_juchang",
                    "&source=yaoyiyao&cflag=" + UserPrefs.getCflag(SpecialNewsActivity.this) + "&page=" + page + "&time_str=" + Long.toString(System.currentTimeMillis()));
            ApiHttpUtil.fillFromJson(response, reponseString);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // Cleared before any status check, so another load can be triggered even after a
            // failed or empty response.
            loading = false;
            if (response != null && "ok".equals(response.status)) {
                if (response.data != null && response.data.length > 0) {
                    // Header and footer go in once, on page 1, before setAdapter(), which older
                    // ListView versions require. The footer is not selectable. The header is
                    // selectable, so list click positions are one higher than indices into items.
                    if (page == 1) {
                        listView.addFooterView(footerView, null, false);
                        listView.addHeaderView(headerView, null, true);
                        listView.setAdapter(adapter);
                    }
                    //推荐数据
                    for (int i = 0; i < recommends.length; i++) {
                        recommends[i] = new RecommendNews();
                        recommends[i].title = "测试" + i;
                        if (i % 2 == 0) {
                            recommends[i].img = "http://shake.portal.example/data/attachment/forum/162049mufmwyivfhyyrmff.jpg_150_150.jpg";
                            recommends[i].link_content = "http://shake.portal.example/plugin.php?id=cutv_shake:sztvviewthread&tid=260405";
                        } else {
                            recommends[i].img = "http://shake.portal.example/data/attachment/forum/180217dcpdn252c22lmvvl.jpg_150_150.jpg";
                            recommends[i].link_content = "http://shake.portal.example/plugin.php?id=cutv_shake:sztvviewthread&tid=260131";
                        }
                    }

                    //更新推荐内容
                    if (page == 1 && recommends != null && recommends.length > 0) {
                        RadioButton radioButton;
                        // Every indicator dot is 13 dp wide and 8 dp high, converted to pixels for
                        // this screen.
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(AppUtils.dpToPx(SpecialNewsActivity.this, 13), AppUtils.dpToPx(SpecialNewsActivity.this, 8));
                        for (int i = 0; i < recommends.length; i++) {
                            radioButton = (RadioButton) LayoutInflater.from(SpecialNewsActivity.this).inflate(R.layout.radiobutton, null);
                            radioButton.setLayoutParams(lp);
                            // The radio button id equals its carousel index, which is why check(0)
                            // below selects the first dot.
                            radioButton.setId(i);
                            indicatorGroup.addView(radioButton);
                        }
                        // Clears any prior check before selecting dot 0 and showing the first
                        // title.
                        indicatorGroup.clearCheck();
                        indicatorGroup.check(0);
                        recommendTitle.setText(recommends[0].title);

                        ImageView imageView;
                        for (int i = 0; i < recommends.length; i++) {
                            imageView = new ImageView(SpecialNewsActivity.this);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageLoader.displayImage(recommends[i].img, imageView);
                            // The id is the recommend index, so the shared imageClickListener can
                            // tell which entry was tapped from the view it receives.
                            imageView.setId(i);
                            imageView.setOnClickListener(imageClickListener);
                            pageViews.add(imageView);
                        }
                        // Auto-scroll only makes sense with more than one page.
                        if (recommends.length > 1 && !destroyed) {
                            startTimer();
                        }
                    }
                    //更新本页面内容
                    pagerAdapter.notifyDataSetChanged();
                    // For example, with info.num 3 the footer is removed once page 3 has loaded.
                    if (page >= response.info.num) {
                        listView.removeFooterView(footerView);
                    }
                    // Entries are appended, so items accumulates every page loaded so far.
                    items.addAll(Arrays.asList(response.data));
                    adapter.notifyDataSetChanged();
                    listView.setVisibility(View.VISIBLE);
                } else {
                    listView.removeFooterView(footerView);
                }
            } else if (response != null && "no".equals(response.status)) {
                // Only a "no" status shows the server message; any other status leaves the screen
                // unchanged.
                AppUtils.showToast(SpecialNewsActivity.this, response.message);
            }
        }
    }

    /**
     * Rows are built from items. ListView wraps this adapter when a header or footer is present,
     * so positions here are already indices into items.
     */
    public class ProgramAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the entry.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProgramViewHolder holder = null;
            // Inflates and caches child views only for a new row; recycled rows reuse the holder
            // stored in the tag.
            if (convertView == null) {

                holder = new ProgramViewHolder();

                convertView = LayoutInflater.from(SpecialNewsActivity.this).inflate(R.layout.tvnews_list_item, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageViewPic);
                holder.titleView = (TextView) convertView.findViewById(R.id.textViewTitle);
                convertView.setTag(holder);
            } else {
                holder = (ProgramViewHolder) convertView.getTag();
            }
            imageLoader.displayImage(items.get(position).img, holder.imageView);
            holder.titleView.setText(items.get(position).title);

            return convertView;
        }

        public class ProgramViewHolder {
            public ImageView imageView;
            public TextView titleView;
        }
    }

    public class HeaderPagerAdapter extends PagerAdapter {
        List<ImageView> pages;

        public HeaderPagerAdapter(List<ImageView> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView itself, which is what instantiateItem returns, so
            // identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in pages so it can be added again when the user
            // scrolls back.
            if (pages != null) {
                ((ViewPager) container).removeView(pages.get(position));
            }
        }

        @Override
        public Object instantiateItem(View container, int position) {

            if (pages != null) {
                ((ViewPager) container).addView(pages.get(position));
                return pages.get(position);
            } else {
                return null;
            }
        }

    }

    /**
     * Call at most once between calls to stopTimer: the timer and task are reused when they are
     * non-null, and a TimerTask can only be scheduled once.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new CarouselTimerTask();
        }
        timer.schedule(timerTask, timerPeriod, timerPeriod);
    }

    public void stopTimer() {
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so it is nulled and startTimer will create
            // a new one.
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public class CarouselTimerTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the timer thread, so it only posts message 1 and leaves the page change to
            // handler.
            Message m = handler.obtainMessage(1);
            handler.sendMessage(m);
        }

    }

    /**
     * Created during construction on the main thread, so its messages from CarouselTimerTask are
     * handled on the main looper.
     */
    Handler handler = new SpecialNewsAutoScrollHandler(this);

}
