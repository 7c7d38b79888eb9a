/*
 * Runs a live shake-to-win screen in two stages. First a code box asks for a cipher, and
 * CheckOutTask posts it to the checkout API. Only an "ok" reply fades the box out and calls
 * initSensors to build the shake detector, sound, vibrator, drawer, prize list and
 * pull-to-refresh; the list and title are then filled from the reply. After that, shake events go
 * to a LiveShakeStartListener, and LiveShakeTask posts a shake with the same cipher, shows the
 * server message and registers the sensor again. The requesting and paused flags, the shared
 * checkOutResponse and presentList, and the lifecycle methods that register and release the sensor
 * and sound tie these steps together.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.LiveShakeCheckOutResponse;
import com.belvenix.response.LiveShakePresentData;
import com.belvenix.response.LiveShakeResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class LiveShakeActivity extends SwipeBackActivity implements View.OnClickListener {
    Button leftButton, rightButton;
    TextView titleView;

    RelativeLayout msgBox;
    Button closeButton;
    Animation fadeOutAnim, fadeInAnim;
    EditText codeInput;
    ImageView voiceView;

    SlidingDrawer drawer;
    Button handleButton;

    RelativeLayout titleBar;
    TextView tipsView;

    /**
     * Null until a successful checkout runs initSensors, which is why onResume, onPause and
     * onDestroy check it before use.
     */
    ShakeDetector shakeListener = null;
    Vibrator vibrator = null;

    /**
     * Created in initSensors with room for one stream; soundId is the handle load returns for
     * shake.mp3 and keeps its previous value, 0 at first, if the asset cannot be opened.
     */
    SoundPool soundPool;
    int soundId;

    ImageView shakeBgView;
    ImageView frameAnimView;
    Animation treeHorizontalAnim, treeVerticalAnim;
    AnimationDrawable frameAnim;

    ListView listView; // 奖品列表显示
    PrizeAdapter adapter;
    /**
     * Backs PrizeAdapter; CheckOutTask appends to it while RefreshCheckOutTask swaps in a new
     * list.
     */
    List<LiveShakePresentData> presentList;
    private ImageLoader imageLoader;
    /**
     * Shared by CheckOutTask and RefreshCheckOutTask: each replaces it with an empty response in
     * onPreExecute, fills it in the background and reads it in showResult.
     */
    LiveShakeCheckOutResponse checkOutResponse; // 验证接口相应

    /**
     * Read from the code box on each submit and sent as the cipher parameter of both checkout and
     * shake requests.
     */
    String cipher; // 统计暗号
    /**
     * Set before CheckOutTask starts and cleared in either checkout task's showResult, so taps
     * while a request is pending start no second request.
     */
    boolean requesting; // 是否正在请求

    /**
     * While true, LiveShakeTask skips its dialog, its request and its result handling; onResume
     * clears it.
     */
    boolean paused = false; // 判断是否已经onpause了

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveshake);
        initView();
    }

    /**
     * Prepares only the code-entry stage: the message box fades in, the drawer stays hidden and
     * the shake parts are not built yet.
     */
    public void initView() {
        // 动画
        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.liveshake_fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.liveshake_fade_out);
        // fadeOutListener is a field initialized at its declaration, so it already exists here
        // even though it is declared further down.
        fadeOutAnim.setAnimationListener(fadeOutListener);
        titleBar = (RelativeLayout) findViewById(R.id.title);
        // 左方按钮
        leftButton = (Button) findViewById(R.id.buttonleft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        // 右边按钮
        rightButton = (Button) findViewById(R.id.buttonright);
        rightButton.setBackgroundResource(R.drawable.myugc_btn);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);

        titleView = (TextView) findViewById(R.id.textviewtitle);
        // VIP mode swaps the title and, below, the tip and input hint for lucky-number wording.
        if (AppUtils.isVip) {
            titleView.setText(R.string.title_activity_liveshakehnjs);
        } else {
            titleView.setText(R.string.title_activity_liveshake);
        }

        msgBox = (RelativeLayout) findViewById(R.id.rl_ShowMsgBox);
        msgBox.startAnimation(fadeInAnim);
        msgBox.setVisibility(View.VISIBLE);
        requesting = false;
        closeButton = (Button) findViewById(R.id.buttonClose);
        closeButton.setOnClickListener(this);
        codeInput = (EditText) findViewById(R.id.editTextEnter);
        voiceView = (ImageView) findViewById(R.id.imageViewVoice);
        // The icon reflects the saved sound preference, but the click listener that toggles it is
        // only attached in initSensors.
        if (UserPrefs.isSoundEnabled(this)) {
            voiceView.setBackgroundResource(R.drawable.voice_open);
        } else {
            voiceView.setBackgroundResource(R.drawable.voice_close);
        }
        drawer = (SlidingDrawer) findViewById(R.id.slidingDrawer1);
        // Hidden until initSensors shows it after a successful checkout.
        drawer.setVisibility(View.GONE);

        tipsView = (TextView) findViewById(R.id.textViewTips);
        if (AppUtils.isVip) {
            tipsView.setText("输入幸运数字");
            codeInput.setHint("请输入幸运数字");
        }
    }

    /**
     * Builds the shake stage; it is called from CheckOutTask.showResult on an "ok" reply. Any
     * previous SoundPool is released and any previous detector unregistered first, so a repeated
     * call leaves no old sound pool or sensor registration live.
     */
    private void initSensors() {
        voiceView.setOnClickListener(this);
        if (soundPool != null) {
            soundPool.release();
        }
        if (shakeListener != null) {
            shakeListener.unregisterSensor();
        }

        // 音效
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // At most one sound plays at a time; shake.mp3 is loaded from assets with priority 1 and
        // its descriptor closed right after load. An IOException is only printed, leaving soundId
        // unset.
        AssetManager am = getAssets();
        try {
            AssetFileDescriptor afd = am.openFd("shake.mp3");
            soundId = soundPool.load(afd, 1);
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 抖动
        vibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
        // registerSensor is called on this detector in onResume and in LiveShakeTask.showResult.
        shakeListener = new ShakeDetector(this);
        shakeListener.setOnShakeListener(new LiveShakeStartListener(this));
        // 帧动画
        frameAnimView = (ImageView) findViewById(R.id.imageViewFrameAnim);
        // The cast requires the layout to give imageViewFrameAnim an AnimationDrawable background;
        // any other drawable throws ClassCastException here.
        frameAnim = (AnimationDrawable) frameAnimView.getBackground();
        // 背景动画
        shakeBgView = (ImageView) findViewById(R.id.shakeBg);
        treeHorizontalAnim = AnimationUtils.loadAnimation(this, R.anim.shake_tree_horizontal);
        treeVerticalAnim = AnimationUtils.loadAnimation(this, R.anim.shake_tree_vertical);
        treeHorizontalAnim.setAnimationListener(new TreeAnimListener(this));
        // drawer展开按钮
        handleButton = (Button) findViewById(R.id.handle);
        drawer.setVisibility(View.VISIBLE);
        drawer.setOnDrawerOpenListener(new LiveShakeDrawerOpenListener(this));
        drawer.setOnDrawerCloseListener(new LiveShakeDrawerCloseListener(this));
        //奖品列表
        imageLoader = new ImageLoader();
        presentList = new ArrayList<LiveShakePresentData>();

        listView = (ListView) findViewById(R.id.listViewShake);
        adapter = new PrizeAdapter();
        listView.setAdapter(adapter);

        // Pull-to-refresh is wired here rather than in initView, so refreshing is only available
        // once a checkout has succeeded.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

    }

    /**
     * Pattern values alternate off and on in milliseconds, starting with a delay: wait 500,
     * vibrate 200, wait 500, vibrate 200, about 1.4 s in all; -1 plays it once without repeating.
     */
    public void startVibrato() {
        // 作用是震动提醒
        vibrator.vibrate(new long[]{500, 200, 500, 200}, -1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.buttonleft) { // back
            // Back and the prize-history button act only while the drawer is closed.
            if (!drawer.isOpened()) {
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            }
        } else if (id == R.id.buttonClose) {
            // The input is trimmed, so "   " counts as empty: a toast asks for the code and the
            // close button shakes, with no request sent.
            cipher = codeInput.getText().toString().trim();
            if ("".equals(cipher) || cipher == null) {
                if (AppUtils.isVip) {
                    AppUtils.showToastRes(this, R.string.enterliveshakepwshnjs);
                } else {
                    AppUtils.showToastRes(this, R.string.enterliveshakepws);
                }
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                closeButton.startAnimation(shake);
                return;
            }
            if (!requesting) {
                requesting = true;
                // 开始抽奖
                new CheckOutTask().execute();
            }

        } else if (id == R.id.imageViewVoice) {
            // 设置声音
            boolean oldSet = UserPrefs.isSoundEnabled(this);
            // Flips the stored preference: the icon is set to the opposite of the old value, then
            // the negated value is saved.
            if (oldSet) {
                voiceView.setBackgroundResource(R.drawable.voice_close);
            } else {
                voiceView.setBackgroundResource(R.drawable.voice_open);
            }
            UserPrefs.setSoundEnabled(this, !oldSet);
        } else if (id == R.id.buttonright) {
            if (!drawer.isOpened()) {
                startActivity(new Intent(this, MyLiveShakePresentActivity.class));
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        }
    }

    Animation.AnimationListener fadeOutListener = new FadeOutListener(this);

    /**
     * Posts the entered cipher once and, on an "ok" reply, moves the screen from code entry to the
     * shake stage.
     */
    private class CheckOutTask extends AsyncTask<Object, Void, Void> {
        Dialog progressDialog;

        @Override
        protected Void doInBackground(Object... params) {
            return requestCheckOut(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialogs.create(LiveShakeActivity.this);
            progressDialog.show();
            // A fresh response object replaces the shared field before the background call fills
            // it.
            checkOutResponse = new LiveShakeCheckOutResponse();
        }

        protected Void requestCheckOut(Object... params) {
            // The query carries cflag, a fixed source, uid, a millisecond timestamp and the
            // cipher; the reply string from postEncryptedQuery is copied into checkOutResponse by
            // fillFromJson.
            String url = "http://shake.example/hd/api.php/shake/checkout";
            String query = "cflag=" + UserPrefs.getCflag(LiveShakeActivity.this) + "&source=yaoyiyao"
                    + "&uid=" + Integer.toString(UserPrefs.getUid(LiveShakeActivity.this)) + "&time_str="
                    + Long.toString(System.currentTimeMillis()) + "&cipher=" + cipher;
            String strResponse = ApiHttpUtil.postEncryptedQuery(url, query);
            ApiHttpUtil.fillFromJson(checkOutResponse, strResponse);
            return null;
        }

        /**
         * Runs on the UI thread after the request; the dialog is closed and requesting cleared
         * whatever the outcome. A status other than "ok" or "no" leaves the code box open without
         * any message.
         */
        protected void showResult(Void result) {
            progressDialog.dismiss();
            requesting = false;
            if (checkOutResponse != null && "ok".equals(checkOutResponse.status)) {
                // On "ok", the box fades out, initSensors builds a fresh empty presentList, and
                // the prizes from the reply are appended to it before the adapter is notified.
                msgBox.startAnimation(fadeOutAnim);
                // 开始摇一摇模块
                initSensors();
                // 填充奖品列表
                presentList.addAll(Arrays.asList(checkOutResponse.data.prize_list));
                adapter.notifyDataSetChanged();
                titleView.setText(checkOutResponse.data.task_name);
                // 改变标题尺寸
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleView
                        .getLayoutParams();
                // Anchoring the title between the two buttons and centering it keeps a long task
                // name from running under them.
                lp.addRule(RelativeLayout.LEFT_OF, R.id.buttonright);
                lp.addRule(RelativeLayout.RIGHT_OF, R.id.buttonleft);
                titleView.setLayoutParams(lp);
                titleView.setGravity(Gravity.CENTER);
            } else if (checkOutResponse != null && "no".equals(checkOutResponse.status)) {
                AppUtils.showToast(LiveShakeActivity.this, checkOutResponse.message);
                // 提示框抖动
                Animation shake = AnimationUtils.loadAnimation(LiveShakeActivity.this,
                        R.anim.shake);
                closeButton.startAnimation(shake);
            }
            return;
        }
    }


    // 摇一摇
    class LiveShakeTask extends AsyncTask<Object, Void, Void> {
        /**
         * Stays null if the request throws, which sends showResult to the timeout log branch.
         */
        LiveShakeResponse response;
        Dialog progressDialog = null;

        @Override
        protected Void doInBackground(Object... params) {
            return requestShake(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // No dialog is created while paused, which is why showResult checks it for null before
            // dismissing.
            if (!paused) {
                progressDialog = LoadingDialogs.create(LiveShakeActivity.this);
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }

        }

        /**
         * Does nothing while paused; otherwise sends the same fields as checkout, in a different
         * order, to the shake endpoint. Any exception is printed and leaves response null.
         */
        protected Void requestShake(Object... params) {
            if (!paused) {
                try {

                    String url = "http://shake.example/hd/api.php/shake";
                    String query = "uid=" + Integer.toString(UserPrefs.getUid(LiveShakeActivity.this))
                            + "&source=yaoyiyao" + "&cflag=" + UserPrefs.getCflag(LiveShakeActivity.this)
                            + "&time_str=" + Long.toString(System.currentTimeMillis()) + "&cipher="
                            + cipher;
                    String strResponse = ApiHttpUtil.postEncryptedQuery(url, query);
                    response = new LiveShakeResponse();
                    ApiHttpUtil.fillFromJson(response, strResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * "ok" and "no" both show the server message; a null response or any other status is only
         * logged. Unless paused, vibration is cancelled and the sensor registered again so further
         * shakes are reported; while paused that is left to onResume.
         */
        protected void showResult(Void v) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (!paused) {
                if (response != null && response.status != null && "ok".equals(response.status)) {
                    AppUtils.showToast(LiveShakeActivity.this, response.message);
                } else if (response != null && response.status != null && "no".equals(response.status)) {
                    AppUtils.showToast(LiveShakeActivity.this, response.message);
                } else {
                    Log.i("LiveShakeActivity", "获取积分超时！");
                }
                vibrator.cancel();
                shakeListener.registerSensor();
            }


        }
    }

    // 下拉刷新
    SwipeRefreshLayout refreshLayout;
    /**
     * Initialized at declaration, but attached to refreshLayout only in initSensors.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new LiveShakeRefreshListener(this);

    /**
     * Repeats the checkout request for pull-to-refresh and, on "ok", replaces the prize list
     * instead of appending to it.
     */
    class RefreshCheckOutTask extends AsyncTask<Object, Void, Void> {
        Dialog progressDialog;

        @Override
        protected Void doInBackground(Object... params) {
            return requestCheckOut(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialogs.create(LiveShakeActivity.this);
            progressDialog.show();
            checkOutResponse = new LiveShakeCheckOutResponse();
        }

        protected Void requestCheckOut(Object... params) {
            String url = "http://shake.example/hd/api.php/shake/checkout";
            String query = "cflag=" + UserPrefs.getCflag(LiveShakeActivity.this) + "&source=yaoyiyao"
                    + "&uid=" + Integer.toString(UserPrefs.getUid(LiveShakeActivity.this)) + "&time_str="
                    + Long.toString(System.currentTimeMillis()) + "&cipher=" + cipher;
            String strResponse = ApiHttpUtil.postEncryptedQuery(url, query);
            ApiHttpUtil.fillFromJson(checkOutResponse, strResponse);
            return null;
        }

        protected void showResult(Void result) {
            progressDialog.dismiss();
            requesting = false;
            // Stops the refresh spinner whatever the outcome.
            refreshLayout.setRefreshing(false);
            // On "ok", a new list, image loader and adapter replace the old ones, so prizes from
            // earlier replies are dropped; "no" only shows the message and keeps the current list.
            if (checkOutResponse != null && "ok".equals(checkOutResponse.status)) {
                // 重置表格
                presentList = new ArrayList<LiveShakePresentData>();
                imageLoader = new ImageLoader();
                adapter = new PrizeAdapter();
                listView.setAdapter(adapter);
                // 填充奖品列表
                presentList.addAll(Arrays.asList(checkOutResponse.data.prize_list));
                adapter.notifyDataSetChanged();
            } else if (checkOutResponse != null && "no".equals(checkOutResponse.status)) {
                AppUtils.showToast(LiveShakeActivity.this, checkOutResponse.message);
            }
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 百度统计
        StatService.onResume(this);
        // 腾讯统计
        com.tencent.stat.StatService.onResume(this);
        // Before checkout succeeds vibrator and shakeListener are still null, so both are checked;
        // registering here resumes shake detection after a pause.
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (shakeListener != null) {
            shakeListener.registerSensor();
        }
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        com.tencent.stat.StatService.onPause(this);
        // Detection stops while the activity is in the background, and paused makes any pending
        // LiveShakeTask skip its result.
        if (shakeListener != null) {
            shakeListener.unregisterSensor();
        }
        paused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null checks cover leaving the screen before a checkout ever succeeded.
        if (shakeListener != null) {
            shakeListener.unregisterSensor();
        }
        if (soundPool != null) {
            soundPool.release();
        }
        AppUtils.releaseToast();
    }

    public class PrizeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return presentList == null ? 0 : presentList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the prize; the entry itself is
            // presentList.get(position).
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated only when no recycled view is given; the holder is stored as the
            // view's tag so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(LiveShakeActivity.this).inflate(
                        R.layout.liveshake_list_item, null);
                holder.picView = (ImageView) convertView.findViewById(R.id.imageViewPic);
                holder.levelView = (TextView) convertView.findViewById(R.id.textViewPresentNum);
                holder.nameView = (TextView) convertView.findViewById(R.id.textViewPresentName);
                holder.leftView = (TextView) convertView.findViewById(R.id.textViewPresentLeft);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every field is rebound on each call because a recycled row still shows its previous
            // item; a prize with num 3 shows as "剩余:3".
            imageLoader.displayImage(presentList.get(position).img, holder.picView);
            holder.levelView.setText(presentList.get(position).level);
            holder.nameView.setText(presentList.get(position).prize_name);
            holder.leftView.setText("剩余:" + presentList.get(position).num);
            return convertView;
        }

        public class ViewHolder {
            public ImageView picView;
            public TextView nameView;
            public TextView leftView;
            public TextView levelView;
        }
    }

}
