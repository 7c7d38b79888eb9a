/*
 * Lists programme columns by name and shows a round logo only for the "nbtv" type. The holder
 * hides the logo when a row is first built, and getView makes it visible and loads the image only
 * in that case. setColumns replaces the list and triggers a redraw, and getCount and getItem read
 * it directly.
 */
package com.belvenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvenix.mywidgets.CircleImageView;
import com.belvenix.net.dto.ColumnsDto;
import com.belvenix.ningbo.R;
import com.belvenix.util.ImageLoader;

import java.util.ArrayList;

public class ColumnsAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	ArrayList<ColumnsDto> columns = new ArrayList<ColumnsDto>();
	private String type = "nbtv";
	ImageLoader imageLoader = new ImageLoader();
	
	/**
	 * type is compared with equals on every getView call, so it must not be null; any value other
	 * than "nbtv" leaves every logo hidden.
	 */
	public ColumnsAdapter(Context context, String type) {
		this.type = type;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	public void setColumns(ArrayList<ColumnsDto> columns){
		this.columns = columns;
		notifyDataSetChanged();
	}
		
	@Override
	public int getCount() {
		return columns.size();
	}

	@Override
	public Object getItem(int position) {
		return columns.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ColumnViewHolder holder;
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.tv_program_item_cicle_image, null);
			holder = new ColumnViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ColumnViewHolder)convertView.getTag();
		}

		// The name is set only when present, so a recycled row with a nameless entry keeps the
		// previous entry's name.
		final ColumnsDto cols = columns.get(position);
		if(cols != null && cols.getName() != null){
			holder.name.setText(cols.getName());
		}
		if(type.equals("nbtv")){
			holder.logo.setVisibility(View.VISIBLE);
			if (cols!=null && cols.getIndex_img()!=null) {
				imageLoader.displayImage(cols.getIndex_img(), holder.logo);
			}
		}


		return convertView;
	}
	
	
	public class ColumnViewHolder {
		CircleImageView logo;
		TextView name;
		
		public ColumnViewHolder(View view) {
			logo = (CircleImageView) view.findViewById(R.id.program_logo_iv);
			name = (TextView) view.findViewById(R.id.program_name_tv);
			logo.setVisibility(View.GONE);
		}
	}

}
