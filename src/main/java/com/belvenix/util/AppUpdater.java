/*
 * Checks a server for a newer version code of the running app. If the user agrees, it downloads
 * the APK to external storage and opens the package installer. hasNewVersion blocks on up to two
 * network attempts, then posts message 3 or 4 to an UpdateMessageHandler, which shows the dialogs
 * on the thread that built the updater. The download thread shares progress, cancelled and
 * downloadDir with that handler and with the dialog listeners. It sends message 1 after each read
 * and message 2 at end of stream, and message 2 triggers installApk.
 */
package com.belvenix.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.belvenix.ningbo.R;
import com.belvenix.response.UpdateResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * 应用软件更新处理类。
 */
public class AppUpdater {
	Activity activity; // 宿主Activity
	private Handler callbackHandler = null;  //结果回调给handler
	private int messageWhat; // 处理类消息的 Message.what
	/**
	 * Replaced in the constructor by the host activity's package, so the check always targets the
	 * running app.
	 */
	private String packageName = "com.belvenix.shakeshake"; // 待检测更新的软件包名
    HashMap<String, String> versionInfo ;
    private Dialog progressDialog; // 进度提示对话框
    ProgressBar progressBar; // 进度显示条
    /**
     * Set by the download thread only when storage is mounted; installApk builds its path from it.
     */
    private String downloadDir;
    /**
     * Set by the cancel button and checked by the download thread after each write.
     */
    boolean cancelled = false;
    /**
     * Download percentage, written by the download thread and read by the handler on message 1.
     */
    int progress;
    /**
     * Created during construction, so it binds to the constructing thread's Looper, and that
     * thread must have one.
     */
    private Handler handler = new UpdateMessageHandler(this);

	public AppUpdater(Activity activity) {
		this.activity = activity;
		versionInfo = new HashMap<String, String>();
		packageName = activity.getPackageName();
	}

	public void checkForUpdate() { //检查新版本
		if (hasNewVersion())
			handler.sendEmptyMessage(3); // 显示更新对话框
		else
			handler.sendEmptyMessage(4); // 没有新版本
	}

	final void showUpdateDialog() { // 显示更新对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage(R.string.soft_update_info);
		builder.setPositiveButton(R.string.soft_update_updatebtn, new UpdateConfirmListener(this)); //更新
		builder.setNegativeButton(R.string.soft_update_later, new UpdateLaterListener(this)); //稍后更新
		builder.create().show();
	}
    /**
     * setCancelable(false) stops the back key from closing the dialog, so only the cancel button
     * stops the download. The download starts once the dialog is shown.
     */
    final void showProgressDialog() { //显示进度对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.soft_updating);
        View v = LayoutInflater.from(activity).inflate(R.layout.progress, null);
        progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        builder.setNegativeButton(R.string.soft_update_cancel, new UpdateCancelListener(this)); //取消
        progressDialog = builder.create();
        progressDialog.show();
        progressDialog.setCancelable(false);
        startDownload();
    }

	private void startDownload() {
		new DownloadThread().start();
	}

	private class DownloadThread extends Thread{
		@Override
		public void run() {
			URL url;
			InputStream is = null;
			FileOutputStream fos = null;
			File apkFile = null;
			boolean failed = false;
			try {
				// When external storage is not mounted, nothing is downloaded and the dialog is
				// just dismissed.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String sdpath = Environment.getExternalStorageDirectory()
							+ "/";
					downloadDir = sdpath + "download";
					url = new URL(versionInfo.get("url"));
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					int length = conn.getContentLength();
					is = conn.getInputStream();
					File file = new File(downloadDir);
					if (!file.exists())
						file.mkdir();
					apkFile = new File(downloadDir, packageName + ".apk");
					fos = new FileOutputStream(apkFile);
					int count = 0;
					byte[] buf = new byte[1024];
					while (true) {
						int numRead = is.read(buf);
						count += numRead;
						// Example: 512 of 2048 bytes read gives (512 / 2048) * 100 = 25.
						progress = (int) (((float) count / length) * 100);
						handler.sendEmptyMessage(1);
						// read returns -1 at end of stream, and message 2 then asks the handler to
						// install. A cancel breaks out without message 2, so nothing is installed.
						if (numRead <= 0) {
							handler.sendEmptyMessage(2);
							break;
						}
						fos.write(buf, 0, numRead);
						if (cancelled)
							break;
					}
					fos.close();
					is.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				failed = true;
				e.printStackTrace();
			} finally {
				AppUtils.closeQuietly(is);
				AppUtils.closeQuietly(fos);
				// Only an IOException marks the partial file for deletion; a cancelled download
				// keeps its file.
				if (failed && apkFile != null)
					apkFile.delete();
			}
			progressDialog.dismiss();
		}
	};
	
	/**
	 * 检查是否存在新版本
	 * 
	 * @return 是否存在新版本
	 */
	public boolean hasNewVersion() {
		// Stores the server's vercode and downurl in versionInfo, then compares vercode with the
		// installed version code. Example: installed 11 and server "12" give true; "11", an empty
		// value or a missing value give false.
		int vercode = getVersionCode(activity);
		UpdateResponse response = new UpdateResponse();
		try {
			String postReplyResult = ApiHttpUtil.postEncryptedQuery("http://shake.example/plugin.php?id=app_shake:api_get_version",
					"source=" + UserPrefs.getSource(activity) + "&device=android&time_str=" + Long.toString(System.currentTimeMillis()));
			ApiHttpUtil.fillFromJson(response, postReplyResult);
			// When the reply has no data, versionInfo keeps the values from an earlier call.
			if (response != null && response.data != null && versionInfo != null) {
	            versionInfo.put("version",response.data.vercode);
	            versionInfo.put("url", response.data.downurl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (versionInfo != null) {
			String version = versionInfo.get("version");
			if (version == null || version.equals(""))
				return false;
			else {
				int versionCode = Integer.valueOf(version);
				if (versionCode > vercode) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}
	
	  /**
     * 获取待检测软件包的版本号
     * 
     * @return 版本号，未安装时为0
     */
    private int getVersionCode(Context context) {
        // Stays 0 if the package is not found, so any server version above 0 counts as new.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
	
	/**
	 * 安装当前下载的APK文件
	 */
	final void installApk() {
		// Looks for the file under the same name the download thread wrote, and returns quietly if
		// the file is not there.
		File apkfile = new File(downloadDir, packageName + ".apk");
		if (!apkfile.exists())
			return;
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(i);
	}
	
	/**
	 * 悄悄检测是否有新版本，如果有，则显示更新对话框；没有新版本时不提示。<br/>
	 */
	public void checkUpdateQuietly() {
		// Unlike checkForUpdate, sends nothing when there is no new version, so no toast appears.
		if (hasNewVersion())
			handler.sendEmptyMessage(3); // 显示更新对话框
	}


	/** 发消息给主程序 */
	final void sendCallbackMessage() {
		// Does nothing unless a callback handler is set; the message carries only messageWhat.
		if(callbackHandler != null){
			Message message = new Message();
			message.what = messageWhat;
			callbackHandler.sendMessage(message);
		}
	}
}
