/*
 * Network callback for loading one article. The first item of a non-empty response is shown on the
 * news details activity, while an empty response or a failure shows the load error.
 */
package com.belvenix.shakeshake;

import com.belvenix.net.AdapterCallBack;
import com.belvenix.net.dto.SingleArticleDto;
import com.belvenix.net.response.SingleArticleResponse;

class SingleArticleCallBack extends AdapterCallBack {
	final NewsArticleDetailsActivity activity;

	SingleArticleCallBack(NewsArticleDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object resultData) {
		super.onSuccess(resultData);
		// The result is cast directly, so this callback must only handle SingleArticleResponse
		// results; items after the first are ignored.
		SingleArticleResponse response = (SingleArticleResponse) resultData;
		if (response.getData() != null && response.getData().size() > 0) {
			SingleArticleDto dto = response.getData().get(0);
			activity.showArticle(dto);
		} else {
			activity.showLoadError();
		}
	}

	@Override
	public void onFailure(Object resultData) {
		super.onFailure(resultData);
		activity.showLoadError();
	}

}
