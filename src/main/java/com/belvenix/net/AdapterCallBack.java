/*
 * Implements every Callback method with an empty body, so a subclass can override only the
 * notifications it needs.
 */
package com.belvenix.net;

/**
 * 
 * 网络请求结果回调接口--Adapter
 * 
 */
public class AdapterCallBack implements Callback {

	@Override
	public void onSuccess(Object outArgs) {

	}

	@Override
	public void onFailure(Object outArgs) {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void cancel() {

	}

	@Override
	public void onProgressUpdate() {
		
	}

}
