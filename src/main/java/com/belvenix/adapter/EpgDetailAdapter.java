/*
 * Lists a day's programme schedule as time and title rows, with an AM or PM label at the row where
 * each half of the day begins. setItems stores the list, tags each entry through formatTimes, then
 * redraws. getView reads that tag to choose the label.
 */
package com.belvenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvenix.net.dto.EpgDetailDto;
import com.belvenix.ningbo.R;

import java.util.ArrayList;

public class EpgDetailAdapter extends BaseAdapter{
	
	private ArrayList<EpgDetailDto> items;
	private Context context;
	
	/**
	 * Items passed here skip formatTimes, so they keep their untrimmed times.
	 */
	public EpgDetailAdapter(ArrayList<EpgDetailDto> items,Context context) {
		this.items = items;
		this.context = context;
	}

	public void setItems(ArrayList<EpgDetailDto> items) {
		this.items = items;
		formatTimes();
		notifyDataSetChanged();
	}
	
	/**
	 * Trims the last three characters from every time. It then marks the first entry 0, the first
	 * later entry whose hour is 12 or more 1, and all others -1. For example, "06:00:00",
	 * "11:30:00", "12:10:00" and "13:00:00" become "06:00", "11:30", "12:10" and "13:00" with
	 * marks 0, -1, 1 and -1. The objects are changed in place, so passing the same entries again
	 * trims them a second time. Each time needs at least three characters and, after the first
	 * entry, a two-digit hour at the start.
	 */
	private void formatTimes() {
		boolean isStart = false;
		
		for (int i = 0; i < items.size(); i++) {
			String timeStr = items.get(i).getTime();
			timeStr = timeStr.substring(0, timeStr.length() - 3);
			items.get(i).setTime(timeStr);
			
			if (i == 0) {
				items.get(i).startPM = 0;
			} else {
				int hour = Integer.parseInt(timeStr.subSequence(0, 2).toString());
				if (hour >= 12 && !isStart) {
					items.get(i).startPM = 1;
					isStart = true;
				} else {
					items.get(i).startPM = -1;
				}
			}
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EpgViewHolder epgViewHolder;
		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			convertView = layoutInflater.inflate(R.layout.details_adapter, null);
			
			epgViewHolder = new EpgViewHolder();
			epgViewHolder.flagText = (TextView) convertView.findViewById(R.id.tv_flag);
			epgViewHolder.timeText = (TextView) convertView.findViewById(R.id.time);
			epgViewHolder.detailText = (TextView) convertView.findViewById(R.id.detail);
			
			convertView.setTag(epgViewHolder);
		} else {
			
			epgViewHolder = (EpgViewHolder) convertView.getTag();
		}
		
		if (items.get(position).startPM == 0) {
			epgViewHolder.flagText.setVisibility(View.VISIBLE);
			epgViewHolder.flagText.setText(context.getResources().getString(R.string.am));
		} else if (items.get(position).startPM == 1) {
			epgViewHolder.flagText.setVisibility(View.VISIBLE);
			epgViewHolder.flagText.setText(context.getResources().getString(R.string.pm));
		} else {
			epgViewHolder.flagText.setVisibility(View.GONE);
		}
		
		epgViewHolder.timeText.setText(items.get(position).getTime());
		epgViewHolder.detailText.setText(items.get(position).getProgramme());
		return convertView;
	}

	class EpgViewHolder {
		public TextView flagText;
		public TextView timeText;
		public TextView detailText;
	}
}
