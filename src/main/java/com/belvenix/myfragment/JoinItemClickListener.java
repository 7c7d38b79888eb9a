/*
 * Opens the detail screen for the tapped activity, passing its id and image URL. It starts the
 * screen for result through the fragment with request code 1, which the fragment's
 * onActivityResult ignores.
 */
package com.belvenix.myfragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.shakeshake.JoinDetailActivity;

class JoinItemClickListener implements AdapterView.OnItemClickListener {
  final JoinFragment owner;
  
  JoinItemClickListener(JoinFragment joinFragment) {
    owner = joinFragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
  	Intent intent = new Intent(owner.activity, JoinDetailActivity.class);
    intent.putExtra("id", owner.joinList.get(position).Id);
    intent.putExtra("imgurl", owner.joinList.get(position).ImgUrl);
    owner.self.startActivityForResult(intent, 1);
  }
}
