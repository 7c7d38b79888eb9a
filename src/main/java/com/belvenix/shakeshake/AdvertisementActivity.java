/*
 * Shows a cached splash advertisement for the user's cflag for a stored number of seconds. It then
 * opens FrameActivity and passes on the two serializable extras this activity received.
 * AdTimerTask cancels the timer and itself before navigating, so the repeating schedule fires it
 * only once. onDestroy cancels both and clears the fields, and the task checks the timer field for
 * null before cancelling.
 */
package com.belvenix.shakeshake;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.belvenix.myfragment.FrameActivity;
import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import java.util.Timer;
import java.util.TimerTask;

public class AdvertisementActivity extends Activity {

	Timer timer;
	AdTimerTask adTask;
	
	ImageView adImage;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        this.timer=new Timer();
        this.adTask=new AdTimerTask();
        
        adImage=(ImageView)findViewById(R.id.imageView_ad);
        
        String cflag= UserPrefs.getCflag(this);
        
        Drawable adDrawable = AppUtils.loadDrawableFromCache(AppUtils.adImageDir+"/"+cflag);
        String delayTime= UserPrefs.getAdDuration(this);
        
        // With no cached image or no stored duration, the task runs after 1 ms and skips the ad.
        // Otherwise a duration of "3" delays it by 3 × 1000 = 3000 ms.
        if(adDrawable==null || "".equals(delayTime)){
        	this.timer.schedule(adTask, 1 , 1);
        }else{
        	int adTime=Integer.valueOf(delayTime);
        	adImage.setImageDrawable(adDrawable);
        	this.timer.schedule(adTask, adTime*1000 , adTime*1000);
        }
        
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.releaseToast();
		timer.cancel();
		adTask.cancel();
		timer=null;
		adTask=null;
	}
	public class AdTimerTask extends TimerTask{

		@Override
		public void run() {
			// Copied into a local because the task runs on the timer thread while onDestroy may
			// set the field to null on the main thread.
			Timer t = timer;
			if (t != null) t.cancel();
			cancel();
			
			// When isCacheEnabled is false, the task ends after cancelling and the activity stays
			// on screen without navigating.
			if(AppUtils.isCacheEnabled){
				Intent intent=new Intent(AdvertisementActivity.this, FrameActivity.class);
				intent.putExtra("homePageInfoResponse", 
						AdvertisementActivity.this.getIntent().getSerializableExtra("homePageInfoResponse"));
				intent.putExtra("tvtitleresponse",
						AdvertisementActivity.this.getIntent().getSerializableExtra("tvtitleresponse"));
                startActivity(intent);
                finish();
			}
		}
		
	}
}
