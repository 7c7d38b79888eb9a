/*
 * Shake screen backed by a remote task service. onCreate builds the static views and starts
 * CheckOutTask, which posts the user's uid and cflag; only a reply with status "ok" leads to
 * initShake, which wires the shake detector, sound, animations, drawer and task list. Until then
 * the sensor, vibrator, sound pool, list and adapter stay null, so the lifecycle callbacks check
 * for null first. The busy flag stops overlapping checkouts from the close button, and the paused
 * flag, set in onPause and cleared in onResume, tells ScoreTask whether it may touch the UI.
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
import android.widget.AdapterView;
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
import com.belvenix.response.ADShakeCheckOutResponse;
import com.belvenix.response.ADShakeTaskListResponse;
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

/**
 * 广告摇
 */
public class AdvertisementShakeActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Stays null until initShake runs after a successful checkout. onResume, onPause and onDestroy
     * skip it while it is null, and initShake unregisters any earlier instance before replacing
     * it.
     */
    ShakeDetector shakeSensor = null;//震动传感器
    Vibrator vibrator = null;//震动器
    SoundPool soundPool;
    int soundId;
    SlidingDrawer drawer;
    RelativeLayout msgBox;
    RelativeLayout titleBar;
    Button leftButton;
    Button rightButton;
    Button closeButton;
    TextView titleView;
    EditText passwordInput;
    ImageView voiceIcon;
    ImageView shakeBackground;
    ListView listView;
    /**
     * The close button sets this before it starts CheckOutTask, and the onPostExecute of
     * CheckOutTask and of RefreshTask clears it. While it is true, further close-button taps start
     * no new request.
     */
    boolean busy;
    String inputText;
    /**
     * Shared by CheckOutTask and RefreshTask. Each one replaces it with a new object in
     * onPreExecute, hands it to fillFromJson in doInBackground, and reads status, message and data
     * in onPostExecute.
     */
    ADShakeCheckOutResponse checkOutResponse;
    /**
     * ScoreTask reads this in all three of its steps. It is true between onPause and the next
     * onResume.
     */
    boolean paused = false;
    Animation fadeInAnim, fadeOutAnim;
    TaskAdapter taskAdapter;
    /**
     * TaskAdapter reads this field on every call. Replacing the reference, as initShake and
     * RefreshTask do, changes what the list shows once the adapter is notified or attached again.
     */
    List<ADShakeTaskListResponse> taskList;
    private ImageLoader imageLoader;//图片加载辅助类
    SwipeRefreshLayout refreshLayout;

    AnimationDrawable frameAnimation;
    ImageView frameAnimView;
    Animation horizontalAnim, verticalAnim;
    Button handleButton;

    /**
     * Built during field initialization with a reference to this activity. It is attached to the
     * list view and the refresh layout only inside initShake.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdvertisementItemClickListener(this);
    SwipeRefreshLayout.OnRefreshListener refreshListener = new AdvertisementRefreshListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveshake);
        initView();
        // The shake screen stays inert until this first checkout reply comes back with status
        // "ok". initView alone wires only the title buttons and the close button.
        new CheckOutTask().execute();
    }

    public void initView() {
        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.liveshake_fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.liveshake_fade_out);
        // fadeOutListener is a field initializer, so it is already set when onCreate calls this
        // method.
        fadeOutAnim.setAnimationListener(fadeOutListener);

        titleBar = (RelativeLayout) findViewById(R.id.title);
        leftButton = (Button) findViewById(R.id.buttonleft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);

        rightButton = (Button) findViewById(R.id.buttonright);
        rightButton.setBackgroundResource(R.drawable.myugc_btn);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);

        titleView = (TextView) findViewById(R.id.textviewtitle);
        titleView.setText(R.string.title_activity_advertisementshake);

        msgBox = (RelativeLayout) findViewById(R.id.rl_ShowMsgBox);
        // The message box starts hidden and busy starts false, so the first close-button tap with
        // text can start a checkout.
        msgBox.setVisibility(View.GONE);
        busy = false;
        closeButton = (Button) findViewById(R.id.buttonClose);
        closeButton.setOnClickListener(this);
        passwordInput = (EditText) findViewById(R.id.editTextEnter);
        voiceIcon = (ImageView) findViewById(R.id.imageViewVoice);
        // The icon shows the saved voice preference from the start, but taps on it are only
        // handled after initShake registers this activity as its click listener.
        if (UserPrefs.isVoiceOn(this)) {
            voiceIcon.setBackgroundResource(R.drawable.voice_open);
        } else {
            voiceIcon.setBackgroundResource(R.drawable.voice_close);
        }
        drawer = (SlidingDrawer) findViewById(R.id.slidingDrawer1);
        // The drawer stays hidden until initShake makes it visible after a successful checkout.
        drawer.setVisibility(View.GONE);
    }

    /**
     * checkout 成功之后初始化摇一摇
     */
    public void initShake() {
        // Runs on every successful CheckOutTask, including repeats from the close button. That is
        // why the old sound pool and sensor are released below before the new ones are made.
        voiceIcon.setOnClickListener(this);
        if (soundPool != null) {
            soundPool.release();
        }
        if (shakeSensor != null) {
            shakeSensor.unregisterSensor();
        }
        // One stream plays at a time, on the music stream. If opening the asset throws, the
        // exception is only printed and soundId keeps its previous value (0 on the first run).
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        AssetManager assetManager = getAssets();
        try {
            AssetFileDescriptor afd = assetManager.openFd("shake.mp3");
            // SoundPool loads in the background, so the returned id may not be playable yet.
            soundId = soundPool.load(afd, 1);
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 获取震动器并创建摇动检测器
        vibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
        // A new detector is made on each run. This activity registers it in onResume and in
        // ScoreTask.onPostExecute.
        shakeSensor = new ShakeDetector(this);
        shakeSensor.setOnShakeListener(new AdvertisementShakeStartListener(this));
        frameAnimView = (ImageView) findViewById(R.id.imageViewFrameAnim);
        // The cast requires the view's background in the layout to be an AnimationDrawable; any
        // other drawable throws ClassCastException.
        frameAnimation = (AnimationDrawable) frameAnimView.getBackground();
        shakeBackground = (ImageView) findViewById(R.id.shakeBg);
        horizontalAnim = AnimationUtils.loadAnimation(this, R.anim.shake_tree_horizontal);
        verticalAnim = AnimationUtils.loadAnimation(this, R.anim.shake_tree_vertical);
        // When the horizontal shake ends, the vertical one starts; the score request follows the login check.
        horizontalAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                shakeBackground.startAnimation(verticalAnim);
            }
        });
        handleButton = (Button)findViewById(R.id.handle);
        // The drawer becomes usable only once checkout succeeds. Its handle button shows a
        // background only while the drawer is closed.
        drawer.setVisibility(View.VISIBLE);
        drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

            @Override
            public void onDrawerOpened() {
                handleButton.setBackgroundResource(android.R.color.transparent);
            }
        });
        drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                handleButton.setBackgroundResource(R.drawable.shake_bg_button);
            }
        });
        imageLoader = new ImageLoader();
        // A new list and adapter are created on each call, so a repeated checkout replaces the
        // task rows instead of adding to the old list.
        taskList = new ArrayList<ADShakeTaskListResponse>();
        listView = (ListView)findViewById(R.id.listViewShake);
        listView.setOnItemClickListener(itemClickListener);
        taskAdapter = new TaskAdapter();
        listView.setAdapter(taskAdapter);
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    public void startVibrato() {
        // Needs initShake to have run, because vibrator is null before that. The pattern
        // alternates off and on times in milliseconds: wait 500, vibrate 200, wait 500, vibrate
        // 200. A repeat index of -1 plays it once.
        vibrator.vibrate(new long[]{500, 200, 500, 200}, -1);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.buttonleft) {
            // Back is ignored while the drawer is open, so the user must close the task list
            // before leaving.
            if(!drawer.isOpened()) {
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            }
        } else if (viewId == R.id.buttonClose) {
            inputText = passwordInput.getText().toString().trim();
            // After trimming, an empty or all-space entry gets a toast and a shake of the button
            // instead of a request.
            if ("".equals(inputText) || inputText == null) {
                AppUtils.showToastRes(this, R.string.enterliveshakepws);
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                closeButton.startAnimation(shake);
            } else {
                if (!busy) {
                    busy = true;
                    new CheckOutTask().execute();
                }
            }
        } else if (viewId == R.id.imageViewVoice) {
            boolean voiceOn = UserPrefs.isVoiceOn(this);
            if (voiceOn) {
                voiceIcon.setBackgroundResource(R.drawable.voice_close);
            } else {
                voiceIcon.setBackgroundResource(R.drawable.voice_open);
            }
            // The icon shows the new state and the preference is saved as the inverse of the old
            // one, so each tap flips both.
            UserPrefs.setVoiceOn(this, !voiceOn);
        } else if (viewId == R.id.buttonright) {
            // As with the back button, the presents screen cannot open while the drawer is open.
            // Type 1 is passed to that screen as an extra.
            if(!drawer.isOpened()) {
                Intent it = new Intent(AdvertisementShakeActivity.this, MyLiveShakePresentActivity.class);
                it.putExtra("type", 1);
                startActivity(it);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        com.tencent.stat.StatService.onResume(this);
        // Both fields are null until the first successful checkout, hence the guards. Any
        // vibration still running from before the pause is cancelled.
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (shakeSensor != null) {
            shakeSensor.registerSensor();// 注册传感器
        }
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        com.tencent.stat.StatService.onPause(this);
        // ScoreTask checks this flag: while the activity is paused it skips the request and all UI
        // updates except closing its dialog.
        paused = true;
        // Unregistering in the background stops shake events. onResume registers the same detector
        // again.
        if (shakeSensor != null) {
            shakeSensor.unregisterSensor();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters again even though onPause has normally done it already, and frees the sound
        // pool's loaded sample.
        if (shakeSensor != null) {
            shakeSensor.unregisterSensor();
        }
        if (soundPool != null) {
            soundPool.release();
        }
        AppUtils.releaseToast();
    }

    /**
     * Posts the checkout request off the main thread. A loading dialog is shown from onPreExecute
     * until onPostExecute dismisses it.
     */
    private class CheckOutTask extends AsyncTask<Object, Void, Void> {
        Dialog progressDialog;

        @Override
        protected Void doInBackground(Object... params) {
            String url = "http://yao.shake.example/hd/api.php/shakegg/checkout";
            // Form-encoded body: cflag and uid from saved preferences, a fixed source value and
            // the current time in milliseconds. For example, uid 42 appears as "&uid=42".
            String postData = "cflag=" + UserPrefs.getCflag(AdvertisementShakeActivity.this) + "&source=yaoyiyao&uid=" + Integer.toString(UserPrefs.getUid(AdvertisementShakeActivity.this)) + "&time_str=" + Long.toString(System.currentTimeMillis());
            String result = ApiHttpUtil.postEncryptedQuery(url, postData);
            // Fills the response object that onPreExecute created for this run.
            ApiHttpUtil.fillFromJson(checkOutResponse, result);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is dismissed and busy is cleared for every outcome. A reply whose status
            // is neither "ok" nor "no" changes nothing else.
            progressDialog.dismiss();
            busy = false;
            if(checkOutResponse != null && "ok".equals(checkOutResponse.status)) {
                initShake();
                // initShake has just made a new empty list and adapter, so the reply's task array
                // becomes the whole list. Arrays.asList needs data.list to be non-null.
                taskList.addAll(Arrays.asList(checkOutResponse.data.list));
                taskAdapter.notifyDataSetChanged();
                // A non-empty task name replaces the title. The title is then placed between the
                // left and right buttons and centered, so a long name stays clear of them.
                if (!"".equals(checkOutResponse.data.task_name)) {
                    titleView.setText(checkOutResponse.data.task_name);
                    RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                    lParams.addRule(RelativeLayout.LEFT_OF, R.id.buttonright);
                    lParams.addRule(RelativeLayout.RIGHT_OF, R.id.buttonleft);
                    titleView.setLayoutParams(lParams);
                    titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                }
            }else if(checkOutResponse != null && "no".equals(checkOutResponse.status)){
                AppUtils.showToast(AdvertisementShakeActivity.this, checkOutResponse.message);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialogs.create(AdvertisementShakeActivity.this);
            progressDialog.show();
            checkOutResponse = new ADShakeCheckOutResponse();
        }
    }

    /**
     * Posts the score request off the main thread. Back on the main thread it shows the server
     * message and registers the detector again. Each step checks paused, so nothing is shown while
     * the activity is in the background.
     */
    class ScoreTask extends AsyncTask<Object, Void, Void> {
        Dialog progressDialog = null;
        LiveShakeResponse response;

        @Override
        protected Void doInBackground(Object... params) {
            // If the activity is paused when this step runs, no request is sent and response stays
            // null.
            if (!paused) {
                try {
                    String url = "http://yao.shake.example/hd/api.php/shakegg";
                    String postData = "uid=" + Integer.toString(UserPrefs.getUid(AdvertisementShakeActivity.this)) + "&source=yaoyiyao&cflag=" + UserPrefs.getCflag(AdvertisementShakeActivity.this) + "&time_str=" + Long.toString(System.currentTimeMillis());
                    String result = ApiHttpUtil.postEncryptedQuery(url, postData);
                    response = new LiveShakeResponse();
                    ApiHttpUtil.fillFromJson(response, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is null if the task started while paused, or if LoadingDialogs returned
            // null.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (!paused) {
                // Both "ok" and "no" show the server's message. Any other result, including a null
                // response or status, is only logged.
                if (response != null && response.status != null && "ok".equals(response.status)) {
                    AppUtils.showToast(AdvertisementShakeActivity.this, response.message);
                } else if (response != null && response.status != null && "no".equals(response.status)) {
                    AppUtils.showToast(AdvertisementShakeActivity.this, response.message);
                } else {
                    Log.i("AdvertisementShakeActivity", "获取积分超时！");
                }
                // Runs for every outcome while the activity is in the foreground. vibrator and
                // shakeSensor must be non-null here, which is true only after initShake.
                vibrator.cancel();
                shakeSensor.registerSensor();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Skipped while paused, so no dialog is shown for an activity in the background.
            if (!paused) {
                progressDialog = LoadingDialogs.create(AdvertisementShakeActivity.this);
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }
        }
    }

    /**
     * Set along with the other fields when the activity is constructed, before initView in
     * onCreate hands it to fadeOutAnim.
     */
    Animation.AnimationListener fadeOutListener = new FadeOutListener(this);

    public class TaskAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty.
            return taskList == null ? 0 : taskList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the task object. Code that needs the task must
            // index taskList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when convertView is null. Its child views are kept in the
            // tag, so recycled rows skip the lookups.
            ViewHolder holder = null;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(AdvertisementShakeActivity.this).inflate(R.layout.adtask_list_item, null);
                holder.pic = (ImageView) convertView.findViewById(R.id.imageViewpic);
                holder.nameView = (TextView) convertView.findViewById(R.id.textViewName);
                holder.statusView = (TextView)convertView.findViewById(R.id.textViewPostStatus);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every field is set on each call, recycled rows included, so no values from an
            // earlier position remain.
            imageLoader.displayImage(taskList.get(position).task_img, holder.pic);
            holder.nameView.setText(taskList.get(position).task_name);
            holder.statusView.setText(taskList.get(position).status);
            return convertView;
        }

        public class ViewHolder {
            public ImageView pic;
            public TextView nameView;
            public TextView statusView;
        }
    }

    /**
     * Pull-to-refresh version of the checkout. It sends the same request, but it never calls
     * initShake, and it also stops the refresh spinner.
     */
    class RefreshTask extends AsyncTask<Object, Void, Void> {
        Dialog progressDialog;
        @Override
        protected Void doInBackground(Object... params) {
            String url = "http://yao.shake.example/hd/api.php/shakegg/checkout";
            String postData = "cflag=" + UserPrefs.getCflag(AdvertisementShakeActivity.this) + "&source=yaoyiyao&uid=" + Integer.toString(UserPrefs.getUid(AdvertisementShakeActivity.this)) + "&time_str=" + Long.toString(System.currentTimeMillis());
            String result = ApiHttpUtil.postEncryptedQuery(url, postData);
            ApiHttpUtil.fillFromJson(checkOutResponse, result);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            busy = false;
            // Stops the spinner for every outcome, whatever the status.
            refreshLayout.setRefreshing(false);
            if(checkOutResponse != null && "ok".equals(checkOutResponse.status)) {
                // A new list, image loader and adapter are built and set on the list view, so the
                // refreshed tasks replace the old rows instead of being appended.
                taskList = new ArrayList<ADShakeTaskListResponse>();
                imageLoader = new ImageLoader();
                taskAdapter = new TaskAdapter();
                listView.setAdapter(taskAdapter);
                taskList.addAll(Arrays.asList(checkOutResponse.data.list));
                taskAdapter.notifyDataSetChanged();
                if (!"".equals(checkOutResponse.data.task_name)) {
                    titleView.setText(checkOutResponse.data.task_name);
                    RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams)titleView.getLayoutParams();
                    lParams.addRule(RelativeLayout.LEFT_OF, R.id.buttonright);
                    lParams.addRule(RelativeLayout.RIGHT_OF, R.id.buttonleft);
                    titleView.setLayoutParams(lParams);
                    titleView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
                }
            }else if(checkOutResponse != null && "no".equals(checkOutResponse.status)){
                AppUtils.showToast(AdvertisementShakeActivity.this, checkOutResponse.message);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialogs.create(AdvertisementShakeActivity.this);
            progressDialog.show();
            // A new response object per refresh keeps the previous reply's fields out of this one.
            checkOutResponse = new ADShakeCheckOutResponse();
        }
    }
}
