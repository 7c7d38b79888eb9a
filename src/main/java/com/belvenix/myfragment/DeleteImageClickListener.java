/*
 * Handles a thumbnail's delete button by removing that thumbnail from the container and dropping
 * its paths from the three lists that hold them.
 */
package com.belvenix.myfragment;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.MicrobarDetailFollowActivity;

class DeleteImageClickListener implements View.OnClickListener {
  final ImageSelectFragment owner;
  
  DeleteImageClickListener(ImageSelectFragment imageSelectFragment) {
    owner = imageSelectFragment;
  }

  @Override
  public void onClick(View v) {
    // The button's tag is its thumbnail frame. The frame carries the user's source path, and its
    // image view carries the compressed path, as set in addImageViews.
    FrameLayout frame = (FrameLayout) v.getTag();
    String srcPath = (String) frame.getTag();
    ImageView imageItem = (ImageView) frame.findViewById(R.id.imageViewPic);
    String destPath = (String) imageItem.getTag();
    
    Log.v("xingyun", "Tag path:" + srcPath);
    Log.v("xingyun", "new Tag path:" + destPath);
    
    owner.container.removeView(frame);
    MicrobarDetailFollowActivity.imgPathList.remove(srcPath);
    owner.selectedPaths.remove(srcPath);
    owner.imagePaths.remove(destPath);
  }
}
