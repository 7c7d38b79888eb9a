/*
 * Handles messages posted to the main thread for NewsChannelFragment2's pull-to-refresh list. Each
 * of the four known codes ends the refresh state, and any other code is ignored. Two codes also
 * show a toast, and one marks the end of the data.
 */
package com.belvenix.myfragment;

import android.os.Handler;
import android.os.Message;

import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ArticleMessageHandler extends Handler {
    final  NewsChannelFragment2 fragment;
    ArticleMessageHandler(NewsChannelFragment2 fragment){
        this.fragment = fragment;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 291: {
                fragment.refreshList.onRefreshComplete();
                break;
            }
            case 74565: {
                AppUtils.showToastRes(fragment.activity, R.string.no_network);
                fragment.refreshList.onRefreshComplete();
                break;
            }
            case 1193046: {
                // String.valueOf turns a null obj into the text "null" instead of throwing.
                AppUtils.showToast(fragment.activity, String.valueOf(msg.obj));
                fragment.refreshList.onRefreshComplete();
                break;
            }
            // End of data: the no-data footer is added as a non-selectable row, and the mode is
            // limited to pulling from the start, so pulling up for more no longer triggers.
            case 4660: {
                fragment.refreshList.onRefreshComplete();
                fragment.contentList.addFooterView(fragment.noDataFooter, null, false);
                fragment.refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                break;
            }
        }
    }
}
