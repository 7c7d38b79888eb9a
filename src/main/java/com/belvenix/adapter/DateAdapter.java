/*
 * Renders a strip of days, each showing a weekday and a date, and highlights the day whose date
 * text equals the selected date. The selected date starts as DateUtils.todayDate. setSelectedDate
 * stores a new date and redraws. getView colors the matching day's text and indicator bar blue,
 * and gives the other days black text and a transparent bar.
 */
package com.belvenix.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvenix.ningbo.R;
import com.belvenix.response.DateResponse;
import com.belvenix.util.DateUtils;

import java.util.ArrayList;

public class DateAdapter extends BaseListAdapter<DateResponse> {

	private int selectedIndex = -1;
	private String selectedDate = DateUtils.todayDate;

	/**
	 * The given list replaces the base class's empty list and is held by reference, not copied.
	 */
	public DateAdapter(Activity activity,ArrayList<DateResponse> items) {
		super(activity);
		this.items = items;
		this.activity = activity;
	}
	
	public class DateViewHolder{
		public TextView weekText;
		public TextView dateText;
		public TextView selectText;
		public DateViewHolder(View view) {
			weekText  = (TextView)view.findViewById(R.id.week_day_tv);
			dateText  = (TextView)view.findViewById(R.id.date_text_tv);
			selectText = (TextView)view.findViewById(R.id.date_select_tv);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		DateViewHolder epgViewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.title_week_include_item, null);
			epgViewHolder = new DateViewHolder(convertView);
			convertView.setTag(epgViewHolder);
		} else {
			epgViewHolder = (DateViewHolder) convertView.getTag();
		}
		
		final DateResponse response = items.get(position);
		epgViewHolder.weekText.setText(response.week);
		epgViewHolder.dateText.setText(response.justDatetime);
		// Matching is exact string equality, so the selected value must be written in the same
		// format as justDatetime or no day lights up.
		if (selectedDate.equals(response.justDatetime)) {
			epgViewHolder.weekText.setTextColor(Color.parseColor("#05a6dd"));
			epgViewHolder.dateText.setTextColor(Color.parseColor("#05a6dd"));
			epgViewHolder.selectText.setBackgroundColor(Color.parseColor("#05a6dd"));
		} else {
			epgViewHolder.weekText.setTextColor(Color.parseColor("#000000"));
			epgViewHolder.dateText.setTextColor(Color.parseColor("#000000"));
			// The eight-digit value carries a zero alpha, which makes the bar fully transparent
			// instead of black.
			epgViewHolder.selectText.setBackgroundColor(Color.parseColor("#00000000"));
		}
		
		return convertView;
	}

	public void setSelectedDate(String selectedDate) {
		this.selectedDate = selectedDate;
		notifyDataSetChanged();
	}

}
