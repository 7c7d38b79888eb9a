/*
 * Draws the channel picker, one row per entry in the static Constant image table, and switches
 * between TV and radio labels and icons on the global MyApplication.isTV flag. The playing row is
 * found by matching MyApplication.currenPlayPosition against a key built from the mode and the
 * position. That row gets the theme text color and the pressed icon, and all other rows use the
 * plain title color and icon.
 */
package com.belvenix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenix.app.MyApplication;
import com.belvenix.net.Constant;
import com.belvenix.ningbo.R;
import com.belvenix.response.TvProgramListData;

public class ChannelAdapter extends BaseListAdapter<TvProgramListData>{


	public boolean visible = true;
	private int selectedPosition = -1;
	
	public void setSelectedPosition(int pos) {
		selectedPosition = pos;
		notifyDataSetChanged();
	}

	public ChannelAdapter(Activity activity){
		super(activity);
	}
	
	private class ChannelViewHolder{
		TextView  name;
		ImageView logo;
	}
	
	@Override
	public int getCount() {
		
		// Counts rows from Constant.image rather than items, so image_press, image1, image1_press,
		// Strs and VioStrs each need at least that many entries or getView indexes past their end.
		return  Constant.image.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelViewHolder epgViewHolder;
		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(activity);
			convertView = layoutInflater.inflate(R.layout.tv_program_item, null);
			epgViewHolder = new ChannelViewHolder();
			epgViewHolder.name = (TextView) convertView.findViewById(R.id.program_name_tv);
			epgViewHolder.logo = (ImageView) convertView.findViewById(R.id.program_logo_iv);
			convertView.setTag(epgViewHolder);
		} else {
			epgViewHolder = (ChannelViewHolder) convertView.getTag();
		}
		
		// For example, in TV mode with currenPlayPosition equal to "isTV2", row 2 is highlighted
		// and every other row takes the plain TV branch.
		if(MyApplication.currenPlayPosition.equals("isTV"+position) && MyApplication.isTV){
			epgViewHolder.name.setTextColor(activity.getResources().getColor(R.color.theme_color));
			epgViewHolder.logo.setBackgroundResource(Constant.image_press[position]);
		}else if (MyApplication.currenPlayPosition.equals("isFM"+position) && !MyApplication.isTV){
			epgViewHolder.name.setTextColor(activity.getResources().getColor(R.color.theme_color));
			epgViewHolder.logo.setBackgroundResource(Constant.image1_press[position]);
		}else if(MyApplication.isTV){
			epgViewHolder.name.setTextColor(activity.getResources().getColor(R.color.text_title_color));
			epgViewHolder.logo.setBackgroundResource(Constant.image[position]);
		}else{
			epgViewHolder.name.setTextColor(activity.getResources().getColor(R.color.text_title_color));
			epgViewHolder.logo.setBackgroundResource(Constant.image1[position]);
		}
		if(MyApplication.isTV){
			epgViewHolder.name.setText(Constant.Strs[position]);
		}else{
			epgViewHolder.name.setText(Constant.VioStrs[position]);
		}
		return convertView;
	}

}
