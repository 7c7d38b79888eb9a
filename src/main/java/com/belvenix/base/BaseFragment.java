package com.belvenix.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the layout, lets the fragment find its views, then loads its data. Fragments name
 * the hooks getLayoutId/initViews or getLayoutResId/initView, and the host activity or
 * hostActivity.
 */
public abstract class BaseFragment extends Fragment {

	public FragmentActivity activity;
	public FragmentActivity hostActivity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = getActivity();
		hostActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		initViews(view);
		loadData();
		return view;
	}

	protected int getLayoutId() {
		return getLayoutResId();
	}

	protected int getLayoutResId() {
		return 0;
	}

	protected void initViews(View view) {
		initView(view);
	}

	protected void initView(View view) {
	}

	protected void loadData() {
	}
}
