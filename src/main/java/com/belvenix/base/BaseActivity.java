package com.belvenix.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/** Shows getLayoutId() and then calls the screen's init hook (init, initView or initData). */
public abstract class BaseActivity extends FragmentActivity {

	public Activity activity;

	protected abstract int getLayoutId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(getLayoutId());
		init();
	}

	protected void init() {
		initView();
	}

	protected void initView() {
		initData();
	}

	protected void initData() {
	}
}
