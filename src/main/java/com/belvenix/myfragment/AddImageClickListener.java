/*
 * Opens the gallery screen to pick more images. If the owning fragment already holds nine or more
 * selected paths, it shows a toast instead.
 */
package com.belvenix.myfragment;

import android.content.Intent;
import android.view.View;

import com.belvenix.shakeshake.GalleryActivity;
import com.belvenix.util.AppUtils;

class AddImageClickListener implements View.OnClickListener {
  final ImageSelectFragment owner;
  
  AddImageClickListener(ImageSelectFragment imageSelectFragment) {
    owner = imageSelectFragment;
  }

  public void onClick(View v) {
    if (owner.selectedPaths.size() >= 9) {
      AppUtils.showToast(owner.activity, "最多只能选9张");
      return;
    }
    Intent intent = new Intent(owner.activity, GalleryActivity.class);
    owner.startActivity(intent);
  }
}
