/*
 * Shows a date picker dialog. When the user confirms a date, it stores that date with a 1-based
 * month and forwards it to an optional DateSelectCallback.
 */
package com.belvenix.myfragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.widget.DatePicker;

public class DateSelectFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
int year = 1980;
int month ;
int dayOfMonth;
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// DatePickerDialog takes a 0-based month, so this opens on 15 July 1980 whatever the
		// stored fields hold.
		return new DatePickerDialog(getActivity(), this, 1980, 6, 15);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		this.year = year;
		// The picker reports months 0-based, so adding 1 stores January as 1 and December as 12.
		this.month = monthOfYear + 1;
		this.dayOfMonth = dayOfMonth;
		
		Log.i("DateSelectFragment", "year="+this.year+",monthOfYear="+this.month+",dayOfMonth="+this.dayOfMonth);
		
		if (callback != null) {
			callback.onDateSelected(year, monthOfYear + 1, dayOfMonth);
		}

	}

	/**
	 * Null when the no-argument constructor was used.
	 */
	private DateSelectCallback callback;

	/**
	 * callback may be null; a picked date is then only stored, not passed on.
	 */
	public DateSelectFragment(DateSelectCallback callback) {
		this.callback = callback;
	}

	/**
	 * Fragments need a public no-argument constructor so they can be re-created, and an instance
	 * made this way has no callback.
	 */
	public DateSelectFragment() {
	}

	public interface DateSelectCallback {
		public void onDateSelected(int year, int month, int day);
	}

}
