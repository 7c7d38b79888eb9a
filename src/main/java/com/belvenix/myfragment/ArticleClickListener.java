/*
 * Handles a tap on NewsChannelFragment2's headline. It reads the entry at headlineIndex in the
 * fragment's activities list and starts one of three screens, chosen by that entry's out_url. The
 * listener keeps only a reference to the fragment and reads its fields directly, so activities,
 * headlineIndex, activity and channel must be set before a tap arrives.
 */
package com.belvenix.myfragment;

import android.content.Intent;
import android.view.View;

import com.belvenix.shakeshake.ActivityTipWebView;
import com.belvenix.shakeshake.NewsArticleDetailsActivity;
import com.belvenix.shakeshake.WebViewActivity;

class ArticleClickListener implements View.OnClickListener {

    final NewsChannelFragment2 fragment;
    ArticleClickListener(NewsChannelFragment2 fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        // A tap does nothing when the list is null or headlineIndex lies outside 0..size-1; for
        // example, index 3 with three entries is ignored.
        if(fragment.activities != null && fragment.activities.size() >= 0 && fragment.headlineIndex < fragment.activities.size( ) && fragment.headlineIndex >= 0){
            String out_url = fragment.activities.get(fragment.headlineIndex).out_url ;
            // No out_url opens the notice's own page (link_content); an empty one the details
            // screen by tid; any other the web view with the channel name.
            if (out_url == null) {
                Intent intent = new Intent(fragment.activity, ActivityTipWebView.class);
                intent.putExtra(ActivityTipWebView.EXTRA_DTO, fragment.activities.get(fragment.headlineIndex));
                fragment.startActivity(intent);
            } else if("".equals(out_url)) {
                Intent intent = new Intent(fragment.activity, NewsArticleDetailsActivity.class);
                intent.putExtra("tid", String.valueOf(fragment.activities.get(fragment.headlineIndex).tid));
                intent.putExtra("fenlei", fragment.activities.get(fragment.headlineIndex).title);
                intent.putExtra("isShowTitle", true);
                fragment.startActivity(intent);
            }else {
                Intent intent = new Intent(fragment.activity, WebViewActivity.class);
                intent.putExtra("url",out_url);
                // Here fenlei carries the channel name, whereas the details branch passes the
                // entry's own title.
                intent.putExtra("fenlei",fragment.channel.getName());
                fragment.startActivity(intent);
            }
        }
    }
}
