/*
 * Records microphone audio into an AMR file under a folder chosen per user and per purpose, and
 * returns the file path to the caller. onCreate picks the folder from the "type" extra and the
 * cflag. The start button runs prepareRecorder and then startRecording, and schedules message 1 on
 * a RecordHandler built with this activity. addTimeUsed, getMin and getSec turn the elapsed second
 * count into an mm:ss display. The stop button stops the recorder and returns the path in the
 * "audioname" extra, and stopRecording also runs from the back button and onDestroy.
 */
package com.belvenix.shakeshake;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import java.io.File;
import java.io.IOException;

/**
 * @描述 ： 录音界面Activity
 */

public  class RecordActivity extends Activity implements View.OnClickListener {

    private TextView titleView, minView, secView;
    private Button leftButton,startButton,stopButton;
    private MediaRecorder recorder;
    private String timeUsedText,saveDir;
    private boolean sdCardMounted;
    /**
     * recordDir stays null when external storage is not mounted; createTempFile then falls back to
     * the default temp directory, although startRecording refuses to record in that case.
     */
    private File  recordDir,audioFile = null;
    /**
     * Elapsed recording time in whole seconds.
     */
    private int timeUsed;
    private String tag= "RecordActivity";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdCardMounted=Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        String type=getIntent().getStringExtra("type");
        // Only the exact value "against" selects the against folder; any other value, or a missing
        // extra, gives the ugc folder.
        if ("against".equals(type)) {
            saveDir=AppUtils.rootDir+"/against/"+UserPrefs.getCflag(this);
        }else {
            saveDir=AppUtils.rootDir+"/ugc/"+UserPrefs.getCflag(this);
        }
        File f=new File(saveDir);
        // mkdirs creates any missing parent folders as well.
        if (!f.exists()) {
            f.mkdirs();
        }
        if (sdCardMounted) {
            recordDir = new File(saveDir);  
        } 
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.recordactivity);
        initView();
    }
    
    private void initView() {
        titleView=(TextView)findViewById(R.id.textviewtitle);
        titleView.setText(R.string.title_activity_record);
        leftButton=(Button)findViewById(R.id.buttonleft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        minView=(TextView)findViewById(R.id.min);
        secView=(TextView)findViewById(R.id.sec);
        startButton=(Button)findViewById(R.id.btn_start);
        stopButton=(Button)findViewById(R.id.btn_stop);
        startButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        com.tencent.stat.StatService.onResume(this);
        // Cleared on resume and set on pause; the stop button also sets it.
        paused=false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        com.tencent.stat.StatService.onPause(this);
        paused=true;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed before the recorder is released, so no tick is delivered after
        // destruction.
        handler.removeMessages(1);
        stopRecording();
        AppUtils.releaseToast();
    }
    
    boolean paused=false;

    Handler handler = new RecordHandler(this);

    private void scheduleTick() {
        // Each call queues one message 1, delivered 1000 ms later.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    final void updateTimeView() {
        minView.setText(getMin());
        secView.setText(getSec());
    }

    public void addTimeUsed() {
        timeUsed++;
        // Example: timeUsed 125 becomes 125 / 60 = 2 and 125 % 60 = 5, giving "02:05".
        timeUsedText = getMin() + ":" + getSec();
    }

    public CharSequence getMin() {
        int min = timeUsed / 60;
        return min < 10 ? "0" + min : String.valueOf(min);
    }

    public CharSequence getSec() {
        int sec = timeUsed % 60;
        return sec < 10 ? "0" + sec : String.valueOf(sec);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.buttonleft) {
            // audioFile is set once prepareRecorder has created a file; stopRecording itself
            // returns without action when no recorder exists.
            if (audioFile != null) {
                stopRecording();
            }
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (id == R.id.btn_start) {
			//开始录音
			if (prepareRecorder()) {
				startRecording();
				// startRecording sets recorder to null on any failure, so the buttons and timer
				// stay unchanged.
				if (recorder == null) {
					return;
				}
				startButton.setVisibility(View.GONE);
				stopButton.setVisibility(View.VISIBLE);
				// Clears any earlier tick before scheduling, so only one chain of ticks runs.
				handler.removeMessages(1);
				scheduleTick();
				paused = false;
			}
		} else if (id == R.id.btn_stop) {
			//停止录音
			if (recorder == null) {
				return;
			}
			paused = true;
			timeUsed = 0;
			stopRecording();
			Intent result = new Intent();
			result.putExtra("audioname", audioFile.getAbsolutePath());
			setResult(RESULT_OK, result);
			finish();
		}
    }
    
    private boolean prepareRecorder() {
        // MediaRecorder requires this order: audio source, then output format, then encoder, then
        // output file, then prepare.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
        	// createTempFile adds a random part to the millisecond prefix, so two files created in
        	// the same millisecond still get different names.
        	audioFile =  File.createTempFile(System.currentTimeMillis()+"", ".amr", recordDir);
		} catch (IOException e) {
			e.printStackTrace();
		}
        if (audioFile != null) {
        	recorder.setOutputFile(audioFile.getAbsolutePath());
		} else {
			AppUtils.showToast(RecordActivity.this, "文件未找到");
			return false;
		}
        return true;
    }

    /**
     * 开始录音
     */
    private void startRecording() {
		try {
			// Without mounted storage nothing is prepared, and control falls through to the
			// release below.
			if (!sdCardMounted) {
				AppUtils.showToast(RecordActivity.this, "SD 卡不存在");
			} else {
				recorder.prepare();
				recorder.start();
				return;
			}

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
	
			e.printStackTrace();
		}
		// Reached only on failure: the SD check or an exception from prepare or start. The
		// recorder is released and nulled so callers can detect the failure.
		recorder.release();
		recorder = null;
    }
    
    /**
     * 停止录音
     */
    private void stopRecording() {
        if (recorder != null) {
            try {
                // stop throws a RuntimeException when too little data has been recorded; it is
                // caught so that release still runs.
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }
    

    
    
}
