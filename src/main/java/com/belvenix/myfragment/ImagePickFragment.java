/*
 * Shows one image view that opens the gallery when tapped, through ImageClickListener. The
 * activity is saved in onAttach so the listener can start GalleryActivity from it and call
 * SelectCallback.SelectFragment on it; the attaching activity must implement SelectCallback.
 */
package com.belvenix.myfragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvenix.ningbo.R;

public class ImagePickFragment extends Fragment
{
	Activity activity;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.activity = activity;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_microbarselectimage, null);
		ImageView ivTupian = (ImageView) rootView.findViewById(R.id.iv_tupian);
		ivTupian.setOnClickListener(new ImageClickListener(this));
		return rootView;
	}
	public interface SelectCallback
	{
		public void SelectFragment();
	}
	
}
