/*
 * Toggles the image picker area under the post form; when it opens with no images selected, it
 * also launches GalleryActivity and attaches a new ImageSelectFragment.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;

import com.belvenix.myfragment.ImageSelectFragment;
import com.belvenix.ningbo.R;

/*
 * 切换图库选择
 */
class PostTZImageToggleListener implements View.OnClickListener {
	final PostTZActivity activity;

	PostTZImageToggleListener(PostTZActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		if (activity.picContainer.getVisibility() == View.VISIBLE) {
			activity.picContainer.setVisibility(View.GONE);
		} else {
			// The selected-image list is the static one in MicrobarDetailFollowActivity, passed to
			// the fragment; when it already holds images, the container is just shown again.
			if (MicrobarDetailFollowActivity.imgPathList.size() == 0) {
				Intent intent = new Intent(activity, GalleryActivity.class);
				activity.startActivity(intent);
				activity.picFragment = new ImageSelectFragment(
						MicrobarDetailFollowActivity.imgPathList);
				activity.getSupportFragmentManager().beginTransaction()
						.add(R.id.fl_huifu_image, activity.picFragment)
						.commit();
			}
			activity.picContainer.setVisibility(View.VISIBLE);
		}
	}

}
