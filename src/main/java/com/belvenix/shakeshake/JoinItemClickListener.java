/*
 * Opens JoinDetailActivity for the tapped row with its Id and ImgUrl as the "id" and "imgurl"
 * extras, then plays the push-right slide transition.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.belvenix.ningbo.R;

class JoinItemClickListener implements OnItemClickListener
{
	final JoinActivity activity;
	
	JoinItemClickListener(JoinActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		Intent i = new Intent(activity, JoinDetailActivity.class);
		// position indexes activity.activities directly, so the list must match the adapter's rows
		// one to one.
		i.putExtra("id", activity.activities.get(position).Id);
		i.putExtra("imgurl", activity.activities.get(position).ImgUrl);
		activity.startActivity(i);
		activity.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}
}
