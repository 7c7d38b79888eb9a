/*
 * Shares a web page link to WeChat through the open SDK. Both share methods create and register
 * the API once in the static shareApi and build a webpage message with a title. They shrink the
 * given thumbnail to 100x100 and encode it as PNG bytes. They then send the request with a
 * transaction id built from the type and the current time. The caller's thumb bitmap is recycled
 * in every case, so it must not be used afterwards.
 */
package com.belvenix.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class WeChatShare {

	/**
	 * Created on first use with the first caller's activity; every later share reuses it.
	 */
	public static IWXAPI shareApi = null;
	public static String appId ="YOUR_WECHAT_APP_ID";

	public static boolean shareInvite(Activity mContext, Bitmap thumb, String inviteCode){
		if(shareApi == null){
			shareApi = WXAPIFactory.createWXAPI(mContext,appId, true);
			shareApi.registerApp(appId);
		}
		WXWebpageObject wap = new WXWebpageObject();
		wap.webpageUrl = "http://tvshare.example";
		
		WXMediaMessage msg = new WXMediaMessage(wap);
		msg.title = "乐享城送欢乐，我的邀请码:"+inviteCode+"，赶快来下载吧！！";
		msg.description = "";
		// extractThumbnail center-crops to 100x100. When it returns a new bitmap, the source is
		// freed; otherwise the source itself is recycled by toPngBytes.
		Bitmap resizeBmp = ThumbnailUtils.extractThumbnail(thumb, 100, 100, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		if (resizeBmp != thumb)
			thumb.recycle();
		msg.thumbData = toPngBytes(resizeBmp,true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = 1; // 朋友圈

		shareApi.sendReq(req);
		return true;
	}
	
	public static boolean shareApp(Activity mContext, Bitmap thumb){
		if(shareApi == null){
			shareApi = WXAPIFactory.createWXAPI(mContext,appId, true);
			shareApi.registerApp(appId);
		}
		WXWebpageObject wap = new WXWebpageObject();
		// Link and title both depend on the AppUtils flags: isFirstRun takes precedence, then
		// isVip picks between the other two.
		wap.webpageUrl = AppUtils.isFirstRun?"http://tvshare.example":(AppUtils.isVip?"http://tvnews.example":"http://tvportal.example");
		
		WXMediaMessage msg = new WXMediaMessage(wap);
		msg.title = AppUtils.isFirstRun?"新视界手机客户端，抢积分换大奖，赶快来下载吧！":(AppUtils.isVip?"悦视乐园手机客户端，抢积分换大奖，赶快来下载吧！":"摇看手机客户端，抢积分换大奖，赶快来下载吧！");
		msg.description = "";
		Bitmap resizeBmp = ThumbnailUtils.extractThumbnail(thumb, 100, 100, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		if (resizeBmp != thumb)
			thumb.recycle();
		msg.thumbData = toPngBytes(resizeBmp,true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = 1; // 朋友圈

		shareApi.sendReq(req);
		return true;
	}

	/**
	 * Compresses to PNG, which ignores the quality value. When needRecycle is set, the bitmap is
	 * recycled right after compressing; the bytes are already in the stream by then.
	 */
	public static byte[] toPngBytes(Bitmap bitmap,boolean needRecycle) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		if (needRecycle)
			bitmap.recycle();
		byte[] bytes = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * A null type gives just the millisecond time; for example, "webpage" at 1000 ms yields
	 * "webpage1000". Two calls in the same millisecond get the same id.
	 */
	private static String buildTransaction(String type) {
		return type == null ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
}
