/*
 * After the base class handles success, casts the result to ArticlesResponse and passes its data
 * to NewsChannelFragment2.showBanners; a result of any other type throws ClassCastException.
 */
package com.belvenix.myfragment;

import com.belvenix.net.AdapterCallBack;
import com.belvenix.net.response.ArticlesResponse;

class ArticlesCallback extends AdapterCallBack{

    final NewsChannelFragment2 fragment;
    ArticlesCallback(NewsChannelFragment2 fragment){
        this.fragment = fragment;
    }
    @Override
    public void onSuccess(Object o) {
        super.onSuccess(o);
        ArticlesResponse response = (ArticlesResponse)o;
        fragment.showBanners(response.getData());
    }
}
