/*
 * Drives a three-level address pick through list clicks. At levels 0 and 1 a click records the
 * index, moves selectedLevel up, shows the chosen name on a breadcrumb button and loads the next
 * level's names from a string array resource. At level 2 it joins the three names into one address
 * text and reveals the save layout with a slide-in.
 */
package com.belvenix.shakeshake;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class AddressItemClickListener implements OnItemClickListener
{
	final AddressActivity activity;

	AddressItemClickListener(AddressActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		if (activity.selectedLevel == 0)
		{
			// provinceId is kept because the next level indexes cityItemIds[provinceId] with it.
			activity.provinceId = position;
			activity.selectedLevel = 1;

			activity.provinceButton.setText(activity.provinceNames[position]);
			activity.provinceButton.setVisibility(View.VISIBLE);

			// provinceItemIds[position] holds the resource id of that province's city name array,
			// so position must be within its bounds.
			activity.cityNames = activity.getResources().getStringArray(
					activity.provinceItemIds[position]);

			activity.adapter = activity.new AddressAdapter(
					activity.cityNames);
			activity.listView.setAdapter(activity.adapter);
		}
		else if (activity.selectedLevel == 1)
		{
			activity.cityId = position;
			activity.selectedLevel = 2;

			activity.cityButton.setText(activity.cityNames[position]);
			activity.cityButton.setVisibility(View.VISIBLE);

			activity.zoneNames = activity.getResources().getStringArray(
					activity.cityItemIds[activity.provinceId][position]);

			activity.adapter = activity.new AddressAdapter(
					activity.zoneNames);
			activity.listView.setAdapter(activity.adapter);
		}
		else if (activity.selectedLevel == 2)
		{
			// Hiding the buttons keeps their text, so getText below still returns the chosen
			// names. For example, province "A", city "B" and zone "C" give "ABC".
			activity.provinceButton.setVisibility(View.GONE);
			activity.cityButton.setVisibility(View.GONE);
			activity.listView.setVisibility(View.GONE);
			
			activity.zoneTextView.setText(
					new StringBuilder(activity.provinceButton.getText().toString())
					.append(activity.cityButton.getText().toString())
					.append(activity.zoneNames[position]).toString());
			activity.saveButton.setVisibility(View.VISIBLE);
			activity.addressLayout.setVisibility(View.VISIBLE);
			activity.addressLayout.startAnimation(activity.slideInAnimation);
		}
	}
}
