/*
 * Shows one group-buy deal and lets the user pick its options and go on to buying it. onCreate
 * reads the group id and store type, binds the views, then starts LoadDetailTask, which fetches
 * and parses the detail off the UI thread and renders it in onPostExecute, including one
 * RadioGroup per spec dimension. ChangePrice maps the current radio selections to a matching spec
 * entry and stores its stock, spec and spec id in fields that the buy button forwards to
 * GrouponBuyActivity. While the deal is unexpired, a Timer sends a message to timerHandler every
 * second; getDistanceTime formats the remaining time and keeps notExpired current; onDestroy sets
 * destroyed and stops the timer.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.HtmlImageGetter;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.GrouponDetailResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class GrouponDetailActivity extends SwipeBackActivity implements OnClickListener
{

    Button backButton;

    ImageView topImageView;
    TextView nameView, groupPriceView, stockView, originalPriceView, //
            saleView, scoreView, endTimeView, leftTimeView, descriptionView, sendModeView, htmlImageView;
    Button buyButton;
    ScrollView scrollView;
    LinearLayout specContainer;

    private ImageLoader imageLoader;// 图片加载工具类
    
    TextView titleView;
    
    String groupId;
    /**
     * Store type sent as store_id in the detail query and forwarded to the buy screen; defaults to
     * 2 when the intent has no "type" extra.
     */
    int type;
    //倒计时
    Timer timer;
    CountdownTask timerTask;
    /**
     * Deal end time in epoch milliseconds, derived in showDetail from the server's end_time in
     * seconds.
     */
    long endTimeMillis;
    private final int messageWhat = 0x01;
    /**
     * Milliseconds used as both the initial delay and the repeat period of the countdown timer.
     */
    private final int timerPeriod = 1000;

    
    GrouponDetailResponse detailResponse;

    LayoutInflater inflater;
    /**
     * Index-aligned with arr_spec: one entry per spec dimension, null where that dimension has no
     * items, so ChangePrice and onClick can use the same index i for both.
     */
    List<RadioGroup> specGroups;
    /**
     * Values of the currently matched spec entry, written by ChangePrice and forwarded as extras
     * when buying.
     */
    String stock,selectedSpec,specId;

    /**
     * Written by getDistanceTime; showDetail only starts the countdown while it is true.
     */
    boolean notExpired = true;
    /**
     * Set in onDestroy so a detail load finishing after destruction does not start the timer.
     */
    boolean destroyed = false;
    
    String pendingSpec = null;
    RadioGroup.OnCheckedChangeListener specCheckListener = new GrouponDetailCheckedListener(
			this);
    
    Handler timerHandler = new GrouponDetailCountdownHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupondetail);
        groupId = getIntent().getStringExtra("groupid");
        type = getIntent().getIntExtra("type", 2);
        initView();
        new LoadDetailTask().execute();

    }

    public void initView()
    {
        // 初始化ImageLoader
        imageLoader = new ImageLoader();

        inflater = LayoutInflater.from(this);
        specGroups = new ArrayList<RadioGroup>();

        /* 头部 */
        backButton = (Button) findViewById(R.id.buttonleft);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.textviewtitle);
        titleView.setText(R.string.title_activity_groupondetail);


        topImageView = (ImageView) findViewById(R.id.imageViewTopImg);
        nameView = (TextView) findViewById(R.id.textViewName);
        groupPriceView = (TextView) findViewById(R.id.textViewSpec);
        stockView = (TextView) findViewById(R.id.textViewCount);
        originalPriceView = (TextView) findViewById(R.id.textViewPrice);
        saleView = (TextView) findViewById(R.id.textViewSale);
        scoreView = (TextView) findViewById(R.id.textViewScore);
        endTimeView = (TextView) findViewById(R.id.textViewEndTime);
        leftTimeView = (TextView) findViewById(R.id.textViewLeftTime);
        descriptionView = (TextView) findViewById(R.id.textViewDescription);
        sendModeView = (TextView) findViewById(R.id.textViewSendMode);
        buyButton = (Button) findViewById(R.id.buttonBuy);
        buyButton.setOnClickListener(this);
        htmlImageView = (TextView) findViewById(R.id.textViewImg);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.setVisibility(View.INVISIBLE);
        specContainer = (LinearLayout) findViewById(R.id.ll_Spec);
    }
    
    /**
     * Builds a key by concatenating the chosen item of each non-null spec group in arr_spec order,
     * e.g. "Red" then "L" gives "RedL", and compares it with each _specs[i].spec; on a match it
     * copies that entry's stock, spec and id into the fields and shows its group price. If several
     * entries match, the last one wins; if none match, the previous values and display stay
     * unchanged.
     */
    public void ChangePrice() {
    	String checkedSpec="";
    	int len = detailResponse.data.arr_spec == null ? 0 : detailResponse.data.arr_spec.length;
    	// With no spec dimensions the first _specs entry is used directly, and nothing changes
    	// when _specs is also null or empty.
    	if(len==0)
    	{
    		if(detailResponse.data._specs==null||detailResponse.data._specs.length<=0)
    		{
    			return;
    		}
    		stock = detailResponse.data._specs[0].stock;
    		selectedSpec = detailResponse.data._specs[0].spec;
    		specId = detailResponse.data._specs[0].spec_id;
    		 groupPriceView.setText(detailResponse.data._specs[0].group_price );
    		 stockView.setText("(库存" + stock + "件)");
             return;
    	}
		for(int i=0;i<len;i++)
		 {
			 if (specGroups.get(i) == null) continue;
			 // The checked RadioButton id can index item because showDetail gives each button the
			 // id j of its item.
			 checkedSpec = checkedSpec+detailResponse.data.arr_spec[i].item[specGroups.get(i).getCheckedRadioButtonId()];
		 }
		
        if (detailResponse.data._specs != null && detailResponse.data._specs.length > 0)
        {
        	for (int i = 0; i < detailResponse.data._specs.length; i++)
            {
                if (detailResponse.data._specs[i].spec.equals(checkedSpec))
                {
                   stock = detailResponse.data._specs[i].stock;
                   selectedSpec= detailResponse.data._specs[i].spec;
                   specId = detailResponse.data._specs[i].spec_id;
                   groupPriceView.setText(detailResponse.data._specs[i].group_price );
                   stockView.setText("(库存" + stock + "件)");
                }
            }
        }


    }

    /**
     * Fetches the deal detail on a background thread and renders it on the UI thread, showing a
     * loading dialog in between.
     */
    private class LoadDetailTask extends AsyncTask<Object, Void, Void>
    {
        Dialog loadingDialog = null;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // A fresh response object is created on the UI thread before doInBackground fills it,
            // so each load starts from empty fields.
            detailResponse = new GrouponDetailResponse();
            loadingDialog = LoadingDialogs.createLoadingDialog(GrouponDetailActivity.this);
            loadingDialog.show();
        }

        @Override
        protected Void doInBackground(Object... params)
        {

            String url = "http://yao.belvenix.com/groupbuy/plugin.php?app=cutv_groupbuy";
            // Store type and group id go into the query; postEncryptedQuery sends it to the
            // endpoint and the returned JSON is parsed into detailResponse.
            String s_params = "&store_id="+type+"&action=goodsinfo&groupid=" + groupId;
            String json = ApiHttpUtil.postEncryptedQuery(url, s_params);

            ApiHttpUtil.fillFromJson(detailResponse, json);

            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            if (loadingDialog != null)
            {
                loadingDialog.dismiss();
            }
            showDetail(result);
        }

        /**
         * Renders only when status is "ok" and data is present; for status "no" the server message
         * is shown as a toast, and in any other case nothing is rendered and the scroll view stays
         * invisible.
         */
        protected void showDetail(Void result)
        {

            if (detailResponse != null && "ok".equals(detailResponse.status))
            {
                if (detailResponse.data != null)
                {
                    imageLoader.displayImage(detailResponse.data.default_image, topImageView);

                    nameView.setText(detailResponse.data.goods_name);
                    
                    originalPriceView.setText(detailResponse.data.price );
                    // Adds the strike-through flag to the existing paint flags so the original
                    // price is shown crossed out next to the group price.
                    originalPriceView.getPaint().setFlags(originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    
                    saleView.setText("已售" + detailResponse.data.ordercount);

                    scoreView.setText(detailResponse.data.credits);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //小写的mm表示的是分钟
                    // end_time is in seconds; appending "000" turns it into milliseconds, e.g.
                    // "1700" becomes 1700000, so the string must be purely numeric for
                    // Long.valueOf.
                    endTimeView.setText(sdf.format(Long.valueOf(detailResponse.data.end_time + "000")));
                    endTimeMillis = Long.valueOf(detailResponse.data.end_time + "000");
                    // getDistanceTime has to run before the check below because it is what sets
                    // notExpired for this end time.
                    leftTimeView.setText(getDistanceTime(endTimeMillis));
                    if (notExpired && !destroyed)
                    {
                        startTimer();
                    }
                    sendModeView.setText(detailResponse.data.paytype);
                    descriptionView.setText(detailResponse.data.description);

                    if (detailResponse.data._images != null)
                    {
                        String html = "";
                        for (int i = 0; i < detailResponse.data._images.length; i++)
                        {
                            // One paragraph with an img tag per image URL; HtmlImageGetter is
                            // given the target TextView to supply the images for these tags.
                            html += String.format("<p><img src=\"%s\" /></p>",
                                    detailResponse.data._images[i].image_url);
                        }

                        htmlImageView.setText(Html.fromHtml(html, new HtmlImageGetter(
                                GrouponDetailActivity.this, htmlImageView), null));
                    }
                    
                    //处理规格
                    if(detailResponse.data.arr_spec!=null&&detailResponse.data.arr_spec.length>0)
                    {
                    // For each dimension, inflates a labelled row and fills its RadioGroup with
                    // one button per item, adding null to specGroups for dimensions without items
                    // to keep indices aligned.
                    for (int i = 0; i < detailResponse.data.arr_spec.length; i++)
                    {

                        if (detailResponse.data.arr_spec[i].item == null)
                        {
                            specGroups.add(null);
                            continue;
                        }
                        View rootView = inflater.inflate(R.layout.groupon_spec, null);
                        TextView textViewName = (TextView) rootView.findViewById(R.id.textViewName);
                        textViewName.setText(detailResponse.data.arr_spec[i].name + "：");
                        RadioGroup radioGroup = (RadioGroup) rootView
                                .findViewById(R.id.radioGroup);
                        int radioButtonWidth = LayoutParams.WRAP_CONTENT;
                                LayoutParams rbLayoutParams = new LayoutParams(
                                        radioButtonWidth, AppUtils.dpToPx(GrouponDetailActivity.this, 30));
                                int padding = AppUtils.dpToPx(GrouponDetailActivity.this, 5);
                                int margin = AppUtils.dpToPx(GrouponDetailActivity.this, 5);
                                rbLayoutParams.setMargins(0, 0, margin, 0);

                                for (int j = 0; j < detailResponse.data.arr_spec[i].item.length; j++)
                                {
                                    RadioButton rb = (RadioButton) inflater.inflate(
                                            R.layout.groupon_radiobutton, null);
                                    rb.setLayoutParams(rbLayoutParams);
                                    rb.setGravity(Gravity.CENTER);
                                    rb.setPadding(padding, padding, padding, padding);
                                    rb.setText(detailResponse.data.arr_spec[i].item[j]);
                                    // Button ids equal item indices, which ChangePrice and onClick
                                    // rely on to read the chosen item back from
                                    // getCheckedRadioButtonId.
                                    rb.setId(j);

                                    radioGroup.addView(rb);

                                }
                  

                        specContainer.addView(rootView);
                        // The first item is checked before the listener is attached, so the
                        // listener is not notified of this initial selection.
                        radioGroup.check(0);
                        radioGroup.setOnCheckedChangeListener(specCheckListener);
                        specGroups.add(radioGroup);
                    }
                    }
                    else
                    {
                    	specContainer.setVisibility(View.GONE);
                    }
                    
                    // Called once after all groups exist so the initial selection sets price,
                    // stock and spec id even though no listener fired.
                    ChangePrice();
                    scrollView.setVisibility(View.VISIBLE);
                }
            } else if (detailResponse != null && "no".equals(detailResponse.status))
            {
                AppUtils.showToast(GrouponDetailActivity.this, detailResponse.message);
            }
        }

    }

    /**
     * Returns the time left as days, hours, minutes and seconds, each zero-padded to two digits,
     * or an expired message, and sets notExpired to match. For example, 90061000 ms left gives 1
     * day, 25-24=1 hour, 1501-1440-60=1 minute and 90061-86400-3600-60=1 second, shown as
     * 01天01小时01分钟01秒.
     */
    public String getDistanceTime(long endTime)
    {
        String timeStr = "";
        long time = System.currentTimeMillis();
        // An end time equal to now already counts as expired.
        if (time >= endTime)
        {
            notExpired = false;
            timeStr = "已经过期";
        } else
        {
            notExpired = true;
            long dfTime = endTime - time;

            long day = dfTime / (1000 * 60 * 60 * 24);
            long hour = (dfTime / (1000 * 60 * 60)) - (day * 24);
            long min = ((dfTime / (60 * 1000)) - day * 24 * 60 - hour * 60);
            long s = (dfTime / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
           
            timeStr = String.format("%02d天%02d小时%02d分钟%02d秒", day, hour, min, s);
        }
        return timeStr;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The back button closes the screen with a slide animation.
            case R.id.buttonleft:
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                break;
            case R.id.buttonBuy:
            	// A negative stored user id means no one is logged in, so the user is sent to
            	// LoginActivity instead of the buy screen.
            	if( UserPrefs.getUserId(GrouponDetailActivity.this) <0)
            	{
            		AppUtils.showToast(GrouponDetailActivity.this, "请先登录才能购买！");
                    Intent intent = new  Intent(GrouponDetailActivity.this,LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            	}
            	else
            	{
                Intent intent = new Intent(this, GrouponBuyActivity.class);
                intent.putExtra("imgurl", detailResponse.data.default_image);
                intent.putExtra("name", detailResponse.data.goods_name);
                // The price passed on is the text currently shown, which ChangePrice set to the
                // matched spec's group price.
                intent.putExtra("price", groupPriceView.getText());
                intent.putExtra("maxbuy", detailResponse.data.max_per_user);
                intent.putExtra("sendmode", detailResponse.data.paytype);
                intent.putExtra("credits", detailResponse.data.credits);
                intent.putExtra("storecount", stock);
                intent.putExtra("groupID", groupId);
                intent.putExtra("Spec", selectedSpec);
                intent.putExtra("SpecID", specId);
                intent.putExtra("type", type);
                if(detailResponse.data.arr_spec!=null&&detailResponse.data.arr_spec.length>0)
                {
                // Builds a readable summary of the chosen options as "name：item" pairs joined by
                // two spaces, e.g. "Color：Red  Size：L", skipping dimensions whose group is null;
                // it is only sent when spec dimensions exist.
                String specStr = "";
                for (int i = 0; i < detailResponse.data.arr_spec.length; i++)
                {
                    if (specGroups.get(i) == null)
                    {
                        continue;
                    }
                    if (!"".equals(specStr))
                    { 
                        specStr += "  ";
                    }
                    specStr += detailResponse.data.arr_spec[i].name + "："
                            + detailResponse.data.arr_spec[i].item[specGroups.get(i).getCheckedRadioButtonId()];
                }
                intent.putExtra("spec", specStr);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            	}
                
                break;
        }
    }

    /**
     * Runs on the Timer's background thread and only posts a message with what messageWhat to
     * timerHandler, leaving all work to the handler.
     */
    public class CountdownTask extends TimerTask
    {

        @Override
        public void run()
        {
            Message message = timerHandler.obtainMessage(messageWhat);
            timerHandler.sendMessage(message);
        }

    }

    /**
     * Reuses an existing Timer and task when present; the task first runs one period after
     * scheduling and then once every period.
     */
    public void startTimer()
    {
        if (timer == null)
        {
            timer = new Timer();
        }

        if (timerTask == null)
        {
            timerTask = new CountdownTask();
        }

        timer.schedule(timerTask, timerPeriod, timerPeriod);
    }

    /**
     * Both are cancelled and set to null because a cancelled Timer or TimerTask cannot be
     * scheduled again, so the next startTimer creates new ones.
     */
    public void stopTimer()
    {
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null)
        {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reports the resume to both analytics StatService classes, matched by the onPause calls
        // below.
        StatService.onResume(this);
        com.tencent.stat.StatService.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        StatService.onPause(this);
        com.tencent.stat.StatService.onPause(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Set before stopping the timer so a load that completes later sees destroyed and does not
        // start the countdown again.
        destroyed = true;
        stopTimer();
        AppUtils.releaseToast();   
    }

}
