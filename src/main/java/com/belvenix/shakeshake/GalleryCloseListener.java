/*
 * Closes the gallery viewer by finishing GalleryActivity when the attached view is clicked.
 */
package com.belvenix.shakeshake;

import android.view.View;

/**
 * 文件名: GalleryCloseListener
 * 功    能: 浏览图集关闭浏览
 *
 */
class GalleryCloseListener implements View.OnClickListener
{
    final GalleryActivity activity;

    GalleryCloseListener(GalleryActivity activity)
    {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v)
    {
        activity.finish();
    }

}
