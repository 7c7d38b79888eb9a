/*
 * Declares five request notifications: start, success, failure, cancel and progress update.
 */
package com.belvenix.net;

/**
 * 
 * 网络请求结果回调接口
 * 
 */
public interface Callback {

	/** 成功请求时调用，结果封装在outArgs里 */
	void onSuccess(Object outArgs);

	void onFailure(Object outArgs);

	void onStart();

	void cancel();
	
	void onProgressUpdate();
}
