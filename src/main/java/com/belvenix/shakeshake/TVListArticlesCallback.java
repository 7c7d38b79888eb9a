/*
 * Handles a batch of articles for the TV list. Offset 0 clears the list and turns paging back on,
 * and any batch of fewer than 14 items turns paging off. New items are appended and given to
 * whichever of the two adapter types is in use, and the activity's offset then grows by 14. Both
 * success and failure close the progress dialog and update the refresh time.
 */
package com.belvenix.shakeshake;

import android.util.Log;
import android.widget.Toast;

import com.belvenix.adapter.ArticlesAdapter;
import com.belvenix.adapter.TVArticlesAdapter;
import com.belvenix.net.AdapterCallBack;
import com.belvenix.net.response.ArticlesResponse;

class TVListArticlesCallback extends AdapterCallBack {
    final TVListActivity activity;
    /**
     * The offset this request was made for; 0 marks a refresh.
     */
    private final int page;

    TVListArticlesCallback(TVListActivity tVListActivity, int i) {
        this.activity = tVListActivity;
        this.page = i;
    }

    public void onSuccess(Object response) {
        super.onSuccess(response);
        ArticlesResponse res = (ArticlesResponse) response;
        Log.e(this.activity.TAG, String.valueOf(res.getData().size()));
        Log.e(this.activity.TAG, "page = " + this.page);
        if (this.page == 0) {
            this.activity.refreshView.setHasMoreData(true);
            this.activity.articles.clear();
        }
        if (res.getData().size() < 14) {
            this.activity.refreshView.setHasMoreData(false);
        }
        this.activity.articles.addAll(res.getData());
        // A missing adapter or an empty batch shows a toast and leaves the offset unchanged, so
        // the next load asks for the same offset. A 14-item batch at offset 28 moves the offset to
        // 42.
        if (this.activity.adapter == null || res.getData().isEmpty()) {
            Toast.makeText(this.activity, "get null!", Toast.LENGTH_SHORT).show();
        } else {
            if (this.activity.adapter instanceof TVArticlesAdapter) {
                ((TVArticlesAdapter) this.activity.adapter).setArticles(this.activity.articles);
            } else {
                ((ArticlesAdapter) this.activity.adapter).setArticles(this.activity.articles);
            }
            this.activity.page = this.activity.page + 14;
        }
        this.activity.progressDialog.cancel();
        this.activity.updateRefreshTime(this.page);
    }

    public void onFailure(Object error) {
        super.onFailure(error);
        Toast.makeText(this.activity, "get null!", Toast.LENGTH_SHORT).show();
        this.activity.progressDialog.cancel();
        this.activity.updateRefreshTime(this.page);
    }
}
