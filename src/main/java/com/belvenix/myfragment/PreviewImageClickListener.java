/*
 * Opens the picture screen for a tapped thumbnail, passing type "ugc" and the view's tag.
 * addImageViews sets that tag to the compressed file path, not the user's original.
 */
package com.belvenix.myfragment;

import android.content.Intent;
import android.view.View;

import com.belvenix.shakeshake.ShopDetailPicActivity;

class PreviewImageClickListener implements View.OnClickListener {
  final ImageSelectFragment owner;
  
  PreviewImageClickListener(ImageSelectFragment imageSelectFragment) {
    owner = imageSelectFragment;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(owner.activity, ShopDetailPicActivity.class);
    intent.putExtra("type", "ugc");
    intent.putExtra("pic", (String) v.getTag());
    owner.startActivity(intent);
  }
}
