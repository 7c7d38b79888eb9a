/*
 * Opens MicroCommunityDetailActivity_V1 for the tapped happy-shake row, passing both its tid and
 * fid, then plays the slide transition. The position indexes activity.items directly, with the
 * paging footer after every item.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.ningbo.R;

class HappyShakeItemClickListener implements AdapterView.OnItemClickListener {
    final HappyShakeActivity activity;

    HappyShakeItemClickListener(HappyShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, MicroCommunityDetailActivity_V1.class);
        intent.putExtra("tid", activity.items.get(position).tid);
        intent.putExtra("fid", activity.items.get(position).fid);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }
}
