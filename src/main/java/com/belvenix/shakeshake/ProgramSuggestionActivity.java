package com.belvenix.shakeshake;

import com.belvenix.ningbo.R;

/**
 * 节目点评: paged list of columns; a row opens the programme reviews (ProgramSuggestionListActivity).
 */
public class ProgramSuggestionActivity extends ProgramActivity {

	@Override
	void createListeners() {
		itemClickListener = new ProgramSuggestionItemClickListener(this);
		scrollListener = new ProgramSuggestionScrollListener(this);
	}

	@Override
	int titleId() {
		return R.string.title_activity_programsuggestcolumns;
	}

	@Override
	String listUrl() {
		return "http://shake.portal.example/plugin.php?id=cutv_shake:api_get_dianping_lanmu";
	}
}
