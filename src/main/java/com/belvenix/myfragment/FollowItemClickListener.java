/*
 * Opens MicrobarDetailFollowActivity for a tapped row of UserArticleFragment2's list, passing the
 * row's Eid as tid, along with fid, and tieba as title.
 */
package com.belvenix.myfragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.shakeshake.MicrobarDetailFollowActivity;

class FollowItemClickListener implements AdapterView.OnItemClickListener {
    final UserArticleFragment2 fragment;
    FollowItemClickListener(UserArticleFragment2 fragment){
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the follow detail screen of the tapped post.
        Intent intent = new Intent(fragment.activity, MicrobarDetailFollowActivity.class);
        // The list adds no header views, so position indexes articles directly.
        intent.putExtra("tid", fragment.articles.get(position).Eid);
        intent.putExtra("fid", fragment.articles.get(position).fid);
        intent.putExtra("title", fragment.articles.get(position).tieba);

        fragment.startActivity(intent);

    }
}
