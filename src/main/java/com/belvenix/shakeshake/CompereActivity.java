/*
 * Host list screen that supplies ProgramActivity with a title resource, a list URL and two
 * listeners. Tapping a row opens that host's detail page.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.ningbo.R;

/**
 * 主持人: paged list of hosts; a row opens the host's page (CompereDetailActivity).
 */
public class CompereActivity extends ProgramActivity {

	@Override
	void createListeners() {
		scrollListener = new ProgramScrollListener(this);
		itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes fid and title, the two extras that CompereDetailActivity reads in
				// onCreate.
				Intent intent = new Intent(CompereActivity.this, CompereDetailActivity.class);
				intent.putExtra("fid", items.get(position).fid);
				intent.putExtra("title", items.get(position).title);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}
		};
	}

	@Override
	int titleId() {
		return R.string.title_activity_compere;
	}

	@Override
	String listUrl() {
		return "http://shake.portal.example/plugin.php?id=cutv_shake:api_get_zhuchiren";
	}
}
