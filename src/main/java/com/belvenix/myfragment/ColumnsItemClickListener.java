/*
 * Opens TVListActivity for a tapped column. The adapter item at the tapped position becomes a
 * column record, which goes into the extras of the started activity along with the owning
 * fragment's channel type.
 */
package com.belvenix.myfragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.adapter.ColumnsAdapter;
import com.belvenix.net.dto.ColumnsDto;
import com.belvenix.shakeshake.TVListActivity;
import com.belvenix.util.IntentUtil;

class ColumnsItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final RequestFragment fragment;
	private final ColumnsAdapter adapter;

	ColumnsItemClickListener(RequestFragment fragment, ColumnsAdapter adapter) {
		this.fragment = fragment;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast assumes the adapter holds ColumnsDto items; any other item type throws a
		// ClassCastException here.
		ColumnsDto dto = (ColumnsDto) adapter.getItem(position);
		Log.e(RequestFragment.TAG, "click dto --- " + dto.getId() + dto.getName());

		Bundle extras = new Bundle();
		extras.putString("EXTRA_QUERY_TYPE", fragment.channelType);
		extras.putSerializable("EXTRA_QUERY_TYPE_FROM_MAIN",dto);
		IntentUtil.startActivityWithExtras(fragment.activity,TVListActivity.class,extras);
	}
}
