package com.belvenix.shakeshake;

import com.belvenix.ningbo.R;

/**
 * 礼品大厅: paged list of gifts; a row or its button opens the gift's page.
 */
public class PresentHallActivity extends ProgramActivity {

	@Override
	void createListeners() {
		itemClickListener = new PresentHallItemClickListener(this);
		clickListener = new PresentHallClickListener(this);
		scrollListener = new PresentHallScrollListener(this);
	}

	@Override
	int titleId() {
		return R.string.title_activity_presenthall;
	}

	@Override
	String listUrl() {
		return "http://shake.portal.example/plugin.php?id=cutv_shake:api_get_lipin";
	}
}
