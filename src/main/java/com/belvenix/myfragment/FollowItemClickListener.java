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
        // Opens the follow detail screen. Position and id are not passed, so every row leads to
        // the same screen.
        Intent intent = new Intent(fragment.activity, MicrobarDetailFollowActivity.class);

        fragment.startActivity(intent);

    }
}
