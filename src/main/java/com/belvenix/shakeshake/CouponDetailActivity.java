/*
 * Shows a single coupon, fetched by the "id" extra, with its price, stock, credit cost, expiry
 * time and a live countdown to expiry, and lets a logged-in user exchange credits for it.
 * LoadDetailTask fills the shared detail field and fills the views. It turns the server's
 * stop_time seconds into milliseconds, and it starts a java.util.Timer only when the coupon has
 * not expired and the activity still exists. Each tick of that timer is passed as a message to
 * handler. Tapping exchange asks for login or shows a confirmation dialog. ExchangeTask posts the
 * purchase and updates the stock shown from its reply.
 */
package com.belvenix.shakeshake;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.CouponDetailResponse;
import com.belvenix.response.ExchangeCouponResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.ScreenUtils;
import com.belvenix.util.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class CouponDetailActivity extends SwipeBackActivity implements View.OnClickListener {

    Button backButton;
    TextView titleView;

    ImageView coverImage;
    TextView nameView;
    TextView moreInfoView;
    TextView contentView;
    TextView scoreView;
    TextView storeView;
    TextView priceView;
    TextView endTimeView;
    TextView leftTimeView;
    Button exchangeButton;
    RelativeLayout buyLayout;

    String couponId;
    CouponDetailResponse detail;

    private ImageLoader imageLoader;

    Timer timer;
    CountdownTask countdownTask;
    long stopTime;
    /**
     * The message code posted on each countdown tick. The period is used both as the first delay
     * and as the interval, in milliseconds.
     */
    private final int tickWhat = 1;
    private final int tickPeriod = 1000;
    /**
     * Kept up to date by getDistanceTime: false once the current time reaches stopTime.
     */
    boolean timerActive = true;
    /**
     * Set in onDestroy so that a detail load finishing after destruction does not start the timer.
     */
    boolean destroyed = false;// 页面是否已销毁

    /**
     * Created during field initialization on the thread that builds the activity, with a reference
     * to this activity; it receives the tick messages.
     */
    Handler handler = new CouponDetailTimeHandler(this);

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_coupondetail);

        couponId = getIntent().getStringExtra("id");
        
        initView();

        new LoadDetailTask().execute();

        // The swipe-back gesture stays on unless the caller passes "EnableGesture" as false.
        getSwipeBackLayout().setEnableGesture(getIntent().getBooleanExtra("EnableGesture",true));
    }


    public void initView() {

        imageLoader = new ImageLoader();

        backButton = (Button) this.findViewById(R.id.buttonleft);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        titleView = (TextView) this.findViewById(R.id.textviewtitle);
        titleView.setText(R.string.title_activity_coupondetail);

        coverImage = (ImageView) this.findViewById(R.id.imageViewTopImg);
        coverImage.setOnClickListener(this);
        // The cover spans the full width, with a height taken from ScreenUtils.
        coverImage.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getTopImageHeight(this)));

        nameView = (TextView) this.findViewById(R.id.textViewName);

        moreInfoView = (TextView) this.findViewById(R.id.textViewMoreInfoTips);
        moreInfoView.setOnClickListener(this);

        contentView = (TextView) this.findViewById(R.id.textViewContent);
        scoreView = (TextView) this.findViewById(R.id.textViewScore);
        storeView = (TextView) this.findViewById(R.id.textViewStore);
        priceView = (TextView) this.findViewById(R.id.textViewPrice);
        endTimeView = (TextView) this.findViewById(R.id.textViewEndTime);
        leftTimeView = (TextView) this.findViewById(R.id.textViewLeftTime);
        exchangeButton = (Button) this.findViewById(R.id.buttonExchange);
        exchangeButton.setOnClickListener(this);

        buyLayout = (RelativeLayout) this.findViewById(R.id.rlbuy);

    }

    /**
     * Returns the remaining time as zero-padded days, hours, minutes and seconds, and updates
     * timerActive as a side effect. Each unit subtracts the larger units already counted. For
     * example, a diff of 90,061,000 ms gives day 1, hour 25-24=1, min 1501-1440-60=1 and sec
     * 90061-86400-3600-60=1.
     */
    public String getDistanceTime(long stopTime) {
        String leftTime = "";

        long currentTime = System.currentTimeMillis();

        if (currentTime >= stopTime) {
            timerActive = false;

            leftTime = "已经过期";
        } else {
            timerActive = true;

            long diff = stopTime - currentTime;

            long day = diff / (24 * 60 * 60 * 1000);
            long hour = (diff / (60 * 60 * 1000) - day * 24);
            long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            long sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

            leftTime = String.format("%02d天%02d时%02d分%02d秒", day, hour, min, sec);
        }

        return leftTime;
    }

    /**
     * Creates the timer and task only when they are absent; the first tick arrives after one
     * second. Timer rejects a TimerTask that is already scheduled, so this must not run again
     * before stopTimer.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }

        if (countdownTask == null) {
            countdownTask = new CountdownTask();
        }

        timer.schedule(countdownTask, tickPeriod, tickPeriod);
    }

    /**
     * Cancels and clears both objects. A cancelled Timer or TimerTask cannot be scheduled again,
     * so a later startTimer must build new ones.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    // 倒计时实现定时器
    public class CountdownTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's own thread. It only posts a message, so the handler does the
            // work on its own thread.
            Message message = handler.obtainMessage(tickWhat);
            handler.sendMessage(message);
        }
    }

    @Override
    public void onClick(View arg0) {
        int i = arg0.getId();
        if (i == R.id.buttonleft) {
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);

        } else if (i == R.id.textViewMoreInfoTips) {
            // Does nothing until the detail has loaded; the more-info page opens the
            // server-supplied moreurl in a WebViewActivity.
            if (detail != null && detail.data != null) {
                Intent intent = new Intent();
                intent.setClass(CouponDetailActivity.this, WebViewActivity.class);
                intent.putExtra("url", detail.data.moreurl);
                intent.putExtra("title", "商品简介");
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }

        } else if (i == R.id.imageViewTopImg) {
            if (detail != null && detail.data != null) {
                // An empty image URL skips the full-size picture screen.
                if (!"".equals(detail.data.imgurl)) {
                    // 查看大图
                    Intent intent = new Intent(CouponDetailActivity.this, ShopDetailPicActivity.class);

                    intent.putExtra("type", "shop");
                    intent.putExtra("pic", detail.data.imgurl);


                    startActivity(intent);
                }
            }

        } else if (i == R.id.buttonExchange) {
            int uid = UserPrefs.getUid(CouponDetailActivity.this);
            // 用户未登录
            if (uid < 0) {
                AppUtils.showToast(CouponDetailActivity.this, "请先登录才能兑换商品！");

                Intent intent = new Intent();
                intent.setClass(CouponDetailActivity.this, LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            } else {
                showExchangeDialog();
            }
        }
    }

    // 确认对话框
    private void showExchangeDialog() {
        // The dialog needs the credit cost, so it is not shown before the detail data has arrived.
        if (detail == null || detail.data == null) {
            return;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(R.string.exchangecoupon_title);
        b.setMessage("本次兑换将消费" + detail.data.credit + "积分！");
        b.setPositiveButton(R.string.exchange_yes, new CouponDetailConfirmClickListener(this));

        b.setNegativeButton(R.string.exchange_no, new CouponDetailCancelClickListener(this));
        b.create().show();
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
        // Set before the timer is stopped, so a load still in flight sees the flag and will not
        // restart it.
        destroyed = true;
        // 清除倒计时
        stopTimer();
        // 清除Toast
        AppUtils.releaseToast();
    }

    private class LoadDetailTask extends AsyncTask<Object, Void, Void> {

        Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fresh response for each load, replacing any earlier detail.
            detail = new CouponDetailResponse();

            progressDialog = LoadingDialogs.create(CouponDetailActivity.this);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Object... params) {
            String url = ApiHttpUtil.postEncryptedQuery("http://api.example/plugin.php?id=cutv_shake:api_get_coupons",
                    "&action=info&id=" + couponId);
            ApiHttpUtil.fillFromJson(detail, url);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            showDetail(result);
        }

        protected void showDetail(Void result) {
            progressDialog.dismiss();
            // 成功才继续
            if (detail != null && "ok".equals(detail.status)) {
                if (detail.data != null) {
                    String imgUrl = detail.data.imgurl;
                    imageLoader.displayImage(imgUrl, coverImage);

                    nameView.setText(detail.data.name);
                    contentView.setText(detail.data.description);
                    scoreView.setText(detail.data.credit);
                    storeView.setText(detail.data.has_count);
                    priceView.setText("￥" + detail.data.price);
                    // ORs in the strike-through flag and keeps the paint's existing flags, so the
                    // price shows as crossed out.
                    priceView.getPaint().setFlags(priceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // The server gives seconds, and appending "000" as text turns that into
                    // milliseconds; for example "1234567890" becomes 1234567890000. A non-numeric
                    // stop_time makes Long.valueOf throw NumberFormatException.
                    stopTime = Long.valueOf(detail.data.stop_time + "" + "000");
                    // Formatted in the device's default time zone.
                    endTimeView.setText(df.format(stopTime));

                    leftTimeView.setText(getDistanceTime(stopTime));
                    // 启动倒计时
                    if (timerActive && !destroyed) {
                        startTimer();
                    }

                    // The more-info link is hidden when the server sends an empty moreurl.
                    moreInfoView.setVisibility("".equals(detail.data.moreurl) ? View.GONE : View.VISIBLE);
                }
            } else if (detail != null && "no".equals(detail.status)) {
                AppUtils.showToast(CouponDetailActivity.this, detail.message);
            }
        }
    }

    class ExchangeTask extends AsyncTask<Object, Void, Void> {

        Dialog progressDialog;
        ExchangeCouponResponse exchangeResponse;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            exchangeResponse = new ExchangeCouponResponse();

            progressDialog = LoadingDialogs.create(CouponDetailActivity.this);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Object... params) {
            String url = ApiHttpUtil.postEncryptedQuery("http://api.example/plugin.php?id=cutv_shake:api_get_coupons",
                    "&action=couponsbuy&id=" + couponId + "&cflag=" + UserPrefs.getCflag(CouponDetailActivity.this)
                            + "&uid=" + Integer.toString(UserPrefs.getUid(CouponDetailActivity.this)));
            ApiHttpUtil.fillFromJson(exchangeResponse, url);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            showExchangeResult(result);
        }

        protected void showExchangeResult(Void result) {
            progressDialog.dismiss();
            if (exchangeResponse != null && "ok".equals(exchangeResponse.status)) {
                // On success, shows the stock count from the purchase reply in place of the one
                // loaded with the detail.
                storeView.setText(exchangeResponse.data.has_count);
                AppUtils.showToast(CouponDetailActivity.this, exchangeResponse.message);
            } else if (exchangeResponse != null && "no".equals(exchangeResponse.status)) {
                AppUtils.showToast(CouponDetailActivity.this, exchangeResponse.message);
            }
        }
    }
}
