/*
 * Shows one exchangeable shop item and lets a logged-in user redeem it. onCreate reads the item id
 * from the Intent, builds the views and starts LoadDetailTask. That task posts an encrypted query
 * and fills detailResponse, then populates the views, sets the exchange button state and starts a
 * one-second countdown if the deadline has not passed. ExchangeTask posts the order request and,
 * depending on the reply, opens the order, login or address screen. CountdownTask runs on a Timer
 * and only forwards message 1 to handler; onDestroy sets destroyed and stops the timer, so a late
 * detail reply cannot restart it.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.ShopDetailBuyResponse;
import com.belvenix.response.ShopDetailResponse_V1;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.ScreenUtils;
import com.belvenix.util.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 商品兑换页
 */
public class ShopDetailActivity_V1 extends SwipeBackActivity implements
        View.OnClickListener {
    // 控件
    Button backButton;// 返回
    TextView titleView;// 标题
    TextView scoreView;// 分数
    Button exchangeButton;// 兑换按钮
    TextView nameView;
    ImageView topImage;// 顶部图片
    TextView stockView;
    TextView endTimeView;
    TextView leftTimeView;
    TextView priceView;
    TextView getTypeView;
    RelativeLayout addrLayout;
    TextView addrView;
    TextView contentView;
    TextView moreInfoView;
    RelativeLayout areaLayout;
    TextView areaView;
    RelativeLayout timeLayout;
    TextView timeView;
    RelativeLayout buyLayout;// 包含兑换链接layout

    // 定时器
    Timer timer;
    /**
     * Created lazily by startTimer and reset to null by stopTimer; a TimerTask can be scheduled
     * only once, so a new one is needed after each stop.
     */
    CountdownTask countdownTask;
    private final int delayMillis = 1;
    /**
     * Used as both the first delay and the repeat period, so the first tick comes one second after
     * startTimer.
     */
    private final int periodMillis = 1000;// 周期毫秒数
    /**
     * Written as a side effect of getDistanceTime; LoadDetailTask reads it right after that call
     * to decide whether to start the countdown.
     */
    boolean inTime = true;// 商品是否在兑换时间范围内: 已过期、开售
    /**
     * Set in onDestroy before stopTimer, so a LoadDetailTask finishing afterwards skips startTimer
     * and leaves no Timer running.
     */
    boolean destroyed = false;// 页面是否已销毁

    // 资源
    ImageLoader imageLoader;// 图片加载器

    String shopId;// 商品ID
    ShopDetailResponse_V1 detailResponse;// 详情
    /**
     * Milliseconds since the epoch, built from the server's second-based starttimeto.
     */
    long endTime;// 兑换截至时间(时间戳)

    /**
     * Read from the Intent extra "type" with default 0; initView is the only place it is checked.
     */
    int shopType;// 为1时隐藏兑换按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shopdetail_v1);
        // Sent as-is in both the detail and the exchange request, and forwarded to
        // ShopExchangeActivity.
        shopId = getIntent().getStringExtra("tid");// 商品ID
        shopType = getIntent().getIntExtra("type", 0);


        // initView must run before the task starts, because onPostExecute writes into the views it
        // looks up.
        initView();
        new LoadDetailTask().execute();
    }

    // 初始化控件
    public void initView() {
        imageLoader = new ImageLoader();

        backButton = (Button) findViewById(R.id.buttonleft);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.textviewtitle);
        titleView.setText(R.string.title_activity_shop_detail);
        scoreView = (TextView) findViewById(R.id.textViewScore);
        exchangeButton = (Button) findViewById(R.id.buttonExchange);
        nameView = (TextView) findViewById(R.id.textViewName);
        topImage = (ImageView) findViewById(R.id.imageViewTopImg);
        topImage.setOnClickListener(this);
        // These new params carry no alignment rules, so they replace whatever the layout XML set
        // on this view.
        topImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenWidth(this)));// 图片高度为屏幕宽度
        stockView = (TextView) findViewById(R.id.textViewNum);
        endTimeView = (TextView) findViewById(R.id.textViewEndTime);
        leftTimeView = (TextView) findViewById(R.id.textViewLeftTime);
        priceView = (TextView) findViewById(R.id.textViewPrice);
        getTypeView = (TextView) findViewById(R.id.textViewGetType);
        addrLayout = (RelativeLayout) findViewById(R.id.rl_GetAddr);
        addrView = (TextView) findViewById(R.id.textViewGetAddr);
        contentView = (TextView) findViewById(R.id.textViewContent);
        moreInfoView = (TextView) findViewById(R.id.textViewMoreInfoTips);
        moreInfoView.setOnClickListener(this);
        areaLayout = (RelativeLayout) findViewById(R.id.rl_GetArea);
        areaView = (TextView) findViewById(R.id.textViewGetArea);
        timeLayout = (RelativeLayout) findViewById(R.id.rl_GetTime);
        timeView = (TextView) findViewById(R.id.textViewGetTime);
        buyLayout = (RelativeLayout) findViewById(R.id.rlbuy);
        // INVISIBLE keeps the button's space; LoadDetailTask later changes only its text, enabled
        // state and listener, so it stays hidden.
        if(shopType==1){
            exchangeButton.setVisibility(View.INVISIBLE);
        }
    }

    // 时间戳[毫秒值] 转 剩余时间
    public String getDistanceTime(long endTime) {
        // Holds the current time first, and is reused below for the remaining milliseconds.
        long distanceTime = System.currentTimeMillis();
        String config;
        // This also sets inTime, so callers must read inTime after calling; the deadline itself
        // already counts as expired.
        if (distanceTime >= endTime) {// 已过期
            inTime = false;
            config = "已经过期";
            return config;
        } else {
            inTime = true;
        }

        distanceTime = endTime - distanceTime;

        // Each unit subtracts the larger units already taken: 90,061,000 ms gives 1 day, 25-24=1
        // hour, 1501-1440-60=1 minute and 90061-86400-3600-60=1 second, shown as 01天01小时01分钟01秒.
        long day = distanceTime / 86400000;
        long hour = distanceTime / 3600000 - day * 24;
        long minute = distanceTime / 60000 - day * 24 * 60 - hour * 60;
        long second = distanceTime / 1000 - day * 24 * 60 * 60 - hour * 60 * 60
                - minute * 60;

        StringBuffer sb = new StringBuffer();
        // %02d only pads to two digits; 100 or more days print in full.
        sb.append(String.format("%02d天", day));
        sb.append(String.format("%02d小时", hour));
        sb.append(String.format("%02d分钟", minute));
        sb.append(String.format("%02d秒", second));

        return config = sb.toString();
    }

    // 启动定时器
    public void startTimer() {
        // startTimer must not run twice without stopTimer in between, since the same task would be
        // scheduled again and Timer.schedule throws IllegalStateException.
        if (timer == null) {
            timer = new Timer();
        }
        if (countdownTask == null) {
            countdownTask = new CountdownTask();
        }
        timer.schedule(countdownTask, periodMillis, periodMillis);
    }

    // 停止定时器
    public void stopTimer() {
        if (timer != null) {
            // Timer.cancel discards its scheduled tasks; nulling both fields lets startTimer build
            // new ones.
            timer.cancel();
            timer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.buttonleft) {
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        } else if (id == R.id.buttonExchange) {// 兑换
            // A negative uid counts as not logged in: the user goes to LoginActivity and no
            // request is made.
            if (UserPrefs.getUid(this) < 0) {
                AppUtils.showToast(this, "请先登录才能兑换商品！");
                Intent loginIntent = new Intent(ShopDetailActivity_V1.this,
                        LoginActivity.class);
                startActivity(loginIntent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            } else {
                new ExchangeTask().execute();
            }
        } else if (id == R.id.textViewMoreInfoTips) {
            Intent detailIntent = new Intent(this, WebViewActivity.class);
            // LoadDetailTask hides moreInfoView when detail_url is empty.
            detailIntent.putExtra("url", detailResponse.data.detail_url);
            detailIntent.putExtra("title", "商品简介");
            startActivity(detailIntent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        } else if ((id == R.id.imageViewTopImg) && (detailResponse != null
                && detailResponse.data != null && !"".equals(detailResponse.data.att))) {
            // Opens the viewer in its "shop" mode with the att image URL; taps are ignored while
            // the detail is missing or att is empty.
            Intent picIntent = new Intent(this, ShopDetailPicActivity.class);
            picIntent.putExtra("type", "shop");
            picIntent.putExtra("pic", detailResponse.data.att);
            startActivity(picIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both analytics StatService classes get this resume call and the matching pause call in
        // onPause.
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
        // The flag is set before stopTimer so a later detail reply will not start a new Timer;
        // cancelToast drops any toast this screen queued.
        destroyed = true;
        stopTimer();
        AppUtils.cancelToast();
    }

    // 请求详情数据
    private class LoadDetailTask extends AsyncTask<Object, Object, Void> {
        Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fresh response object is made on the main thread before doInBackground fills it,
            // so each load starts from empty fields.
            detailResponse = new ShopDetailResponse_V1();
            progressDialog = LoadingDialogs.createLoadingDialog(ShopDetailActivity_V1.this);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Object... params) {
            String postUrl = "http://api.example/plugin.php?id=shop_shake:api_get_auction_detail_v2";
            // Sends source, cflag, the item id and the current time in milliseconds as time_str.
            String postData = "&source=yaoyiyao&cflag="
                    + UserPrefs.getCflag(ShopDetailActivity_V1.this)
                    + "&tid="
                    + shopId + "&time_str="
                    + Long.toString(System.currentTimeMillis());
            String resp = ApiHttpUtil.postEncryptedQuery(postUrl, postData);
            ApiHttpUtil.fillFromJson(detailResponse, resp);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is dismissed on every outcome; a status other than "ok" or "no" shows
            // nothing more.
            progressDialog.dismiss();

            if (detailResponse != null && "ok".equals(detailResponse.status)) {
                if (detailResponse.data != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    // Appending "000" turns seconds into milliseconds, e.g. "12" becomes 12000; a
                    // non-numeric value makes Long.valueOf throw NumberFormatException.
                    endTime = Long.valueOf(detailResponse.data.starttimeto + "000");
                    endTimeView.setText(sdf.format(endTime));
                    // getDistanceTime sets inTime while formatting, so the check below depends on
                    // this call coming first.
                    leftTimeView.setText(getDistanceTime(endTime));
                    if (inTime && !destroyed) {// 开启倒计时
                        startTimer();
                    }

                    if ("".equals(detailResponse.data.starttimefrom)) {

                    }

                    // Each optional pickup row (address, area, time) is hidden when its text is
                    // empty, and otherwise shown with that text.
                    if ("".equals(detailResponse.data.getaddr)) {
                        addrLayout.setVisibility(View.GONE);
                    } else {
                        addrLayout.setVisibility(View.VISIBLE);
                        addrView.setText(detailResponse.data.getaddr);
                    }

                    if ("".equals(detailResponse.data.getarea)) {
                        areaLayout.setVisibility(View.GONE);
                    } else {
                        areaLayout.setVisibility(View.VISIBLE);
                        areaView.setText(detailResponse.data.getarea);
                    }

                    if ("".equals(detailResponse.data.gettime)) {
                        timeLayout.setVisibility(View.GONE);
                    } else {
                        timeLayout.setVisibility(View.VISIBLE);
                        timeView.setText(detailResponse.data.gettime);
                    }

                    if ("".equals(detailResponse.data.detail_url)) {
                        moreInfoView.setVisibility(View.GONE);
                    } else {
                        moreInfoView.setVisibility(View.VISIBLE);
                    }

                    // The click listener is attached only in the "1" case; any isok other than "0"
                    // or "1" counts as not started.
                    if ("0".equals(detailResponse.data.isok)) {// 已兑完
                        exchangeButton.setEnabled(false);
                        exchangeButton.setText("已兑完");
                    } else if ("1".equals(detailResponse.data.isok)) {// 可兑换
                        exchangeButton.setEnabled(true);
                        exchangeButton.setOnClickListener(ShopDetailActivity_V1.this);
                        exchangeButton.setText("立即兑换");
                    } else {// 未开始
                        exchangeButton.setEnabled(false);
                        exchangeButton.setText("尚未开始");
                    }

                    getTypeView.setText(detailResponse.data.gettype);
                    // real_price gets a yuan sign in front; post_info is rendered as HTML markup.
                    priceView.setText("￥" + detailResponse.data.real_price);
                    nameView.setText(detailResponse.data.name);
                    scoreView.setText(detailResponse.data.ext_price);
                    stockView.setText(detailResponse.data.stock);
                    contentView.setText(Html.fromHtml(detailResponse.data.post_info));
                    imageLoader.displayImage(detailResponse.data.att, topImage);//加载图片
                }
            } else if (detailResponse != null
                    && "no".equals(detailResponse.status)) {
                // On "no", the server message is toasted and the views keep their layout defaults.
                AppUtils.showToast(ShopDetailActivity_V1.this, detailResponse.message);
            }
        }
    }

    // 请求兑换结果
    private class ExchangeTask extends AsyncTask<Object, Object, Void> {
        ShopDetailBuyResponse exchangeResponse;// 兑换响应
        Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Each ExchangeTask owns its own response object, created on the main thread before
            // the request.
            exchangeResponse = new ShopDetailBuyResponse();
            progressDialog = LoadingDialogs.createLoadingDialog(ShopDetailActivity_V1.this);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Object... params) {
            String postUrl = "http://api.example/plugin.php?id=shop_shake:api_auction_order_car_v2";
            // Unlike the detail request, this also sends the user id, which onClick has already
            // checked is not negative.
            String postData = "&source=yaoyiyao&cflag="
                    + UserPrefs.getCflag(ShopDetailActivity_V1.this)
                    + "&uid="
                    + Integer.toString(UserPrefs.getUid(ShopDetailActivity_V1.this))
                    + "&tid=" + shopId + "&time_str="
                    + Long.toString(System.currentTimeMillis());
            String resp = ApiHttpUtil.postEncryptedQuery(postUrl, postData);
            ApiHttpUtil.fillFromJson(exchangeResponse, resp);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();

            if (exchangeResponse != null
                    && "ok".equals(exchangeResponse.status)) {// 兑换成功
                // On success, the order data from the reply and the item id go to
                // ShopExchangeActivity.
                Intent orderIntent = new Intent(ShopDetailActivity_V1.this,
                        ShopExchangeActivity.class);
                orderIntent.putExtra("detail", exchangeResponse.data);
                orderIntent.putExtra("tid", shopId);
                startActivity(orderIntent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);// 转场动画
            } else {
                if (exchangeResponse != null
                        && "no".equals(exchangeResponse.status)) {
                    AppUtils.showToast(ShopDetailActivity_V1.this, exchangeResponse.message);
                    // A reply with status "no" toasts its message and shakes the exchange button.
                    Animation shakeAnim = AnimationUtils.loadAnimation(ShopDetailActivity_V1.this, R.anim.shake);
                    exchangeButton.startAnimation(shakeAnim);
                }

                // This is checked apart from status in the failure branch, so a no_bind_addr reply
                // also opens AddressActivity after any toast.
                if ("no_bind_addr".equals(exchangeResponse.code)) {//去设置收货地址
                    Intent addressIntent = new Intent(ShopDetailActivity_V1.this, AddressActivity.class);
                    startActivity(addressIntent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            }
        }
    }

    // 定时器任务
    public class CountdownTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's own thread once a second and only posts message code 1 to
            // handler, which receives it through its Looper.
            Message msg = handler.obtainMessage(1);
            handler.sendMessage(msg);
        }

    }

    /**
     * Created when the activity object is constructed, with this activity passed in; it receives
     * CountdownTask's ticks.
     */
    Handler handler = new ShopDetailV1TimerHandler(this);

}
