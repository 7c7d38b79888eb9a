/*
 * Opens WebViewActivity for the tapped item with its link_content as the "url" extra and a fixed
 * title, then plays the push-right slide transition.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.belvenix.ningbo.R;

class JuShuoItemClickListener implements OnItemClickListener
{
	final JuShuoHaoKanActivity activity;

	JuShuoItemClickListener(JuShuoHaoKanActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		Intent intent = new Intent(activity, WebViewActivity.class);
		// position indexes activity.items directly, so the list must match the adapter's rows one
		// to one.
		intent.putExtra("url", activity.items.get(position).link_content);
		intent.putExtra("title", "鞠说好看简介");
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}
}
