/*
 * Stores the channel name string from the response on the activity and logs it. Failure is not
 * handled here, so AdapterCallBack's default applies.
 */
package com.belvenix.shakeshake;

import android.util.Log;

import com.belvenix.net.AdapterCallBack;
import com.belvenix.net.response.SingleStringResponse;

class TVListTitleCallback extends AdapterCallBack {
    final TVListActivity activity;

    TVListTitleCallback(TVListActivity tVListActivity) {
        this.activity = tVListActivity;
    }

    public void onSuccess(Object response) {
        super.onSuccess(response);
        SingleStringResponse channelName = (SingleStringResponse) response;
        Log.e(this.activity.TAG, "response.data == " + channelName.getData());
        this.activity.channelName = channelName.getData();
    }
}
