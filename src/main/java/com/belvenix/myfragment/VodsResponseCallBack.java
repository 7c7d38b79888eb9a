/*
 * Fills RequestFragment's five column lists from a successful response. The lists are cleared
 * first. Each list is then appended from the matching group of either a VodsNbstResponse or a
 * VodsFmResponse, with missing groups treated as empty, and populateGrids redraws the grids. The
 * loading dialog is cancelled at the end whether or not a response arrived.
 */
package com.belvenix.myfragment;

import android.util.Log;

import com.belvenix.net.AdapterCallBack;
import com.belvenix.net.dto.ColumnsDto;
import com.belvenix.net.response.VodsFmResponse;
import com.belvenix.net.response.VodsNbstResponse;

import java.util.ArrayList;

class VodsResponseCallBack extends AdapterCallBack {
	final RequestFragment fragment;

	VodsResponseCallBack(RequestFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object response) {
		super.onSuccess(response);
		Log.e(RequestFragment.TAG, "get success -- ");
		if (response != null) {
			// One shared empty list stands in for any null group, so addAll never receives null.
			ArrayList<ColumnsDto> empty = new ArrayList<ColumnsDto>();
			// Clearing first means each response replaces the columns shown before instead of
			// adding to them.
			fragment.clearColumns();
			// A response of any other type leaves the lists cleared and skips populateGrids.
			if (response instanceof VodsNbstResponse) {
				final VodsNbstResponse nbstResponse = (VodsNbstResponse) response;
				if (nbstResponse != null && nbstResponse.getData() != null) {
					// Groups map by position. The first group of either response goes to
					// newsColumns, the second to economyColumns, and so on through childColumns.
					fragment.newsColumns.addAll(nbstResponse.getData().getNbtv1() == null ? empty : nbstResponse.getData().getNbtv1());
					fragment.economyColumns.addAll(nbstResponse.getData().getNbtv2() == null ? empty : nbstResponse.getData().getNbtv2());
					fragment.cityColumns.addAll(nbstResponse.getData().getNbtv3() == null ? empty : nbstResponse.getData().getNbtv3());
					fragment.dramaColumns.addAll(nbstResponse.getData().getNbtv4() == null ? empty : nbstResponse.getData().getNbtv4());
					fragment.childColumns.addAll(nbstResponse.getData().getNbtv5() == null ? empty : nbstResponse.getData().getNbtv5());
					fragment.populateGrids();
				}
			} else if (response instanceof VodsFmResponse) {
				final VodsFmResponse fmResponse = (VodsFmResponse) response;
				if (fmResponse != null && fmResponse.getData() != null) {
					fragment.newsColumns.addAll(fmResponse.getData().getFm920() == null ? empty : fmResponse.getData().getFm920());
					fragment.economyColumns.addAll(fmResponse.getData().getFm1029() == null ? empty : fmResponse.getData().getFm1029());
					fragment.cityColumns.addAll(fmResponse.getData().getFm939() == null ? empty : fmResponse.getData().getFm939());
					fragment.dramaColumns.addAll(fmResponse.getData().getFm904() == null ? empty : fmResponse.getData().getFm904());
					fragment.childColumns.addAll(fmResponse.getData().getFm986() == null ? empty : fmResponse.getData().getFm986());
				}
				fragment.populateGrids();
			}

		}
		fragment.loadingDialog.cancel();
	}
}
