/*
 * Builds a white list popup of choices from an option code, 260dp wide, and writes the tapped
 * choice into a TextView before closing. The choices come from string arrays or from generated
 * number ranges. The same array backs both the adapter and the click lookup, so a list position
 * indexes it directly.
 */
package com.belvenix.mywidgets;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.ningbo.R;

/**
 * List of choices for a profile field; the chosen one is written into the target TextView.
 * Options: 1 gender, 2 age, 3 star sign, 4 home district, 5 weight.
 */
public class OptionPopup extends BasePopup implements AdapterView.OnItemClickListener {
	private TextView target;
	private String[] items;

	public OptionPopup(Activity activity, View target, int option) {
		super(new ListView(activity), (int) (260 * activity.getResources().getDisplayMetrics().density),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The target must be a TextView, or this cast throws ClassCastException.
		this.target = (TextView) target;
		items = optionItems(activity, option);
		ListView listView = (ListView) getContentView();
		listView.setBackgroundColor(0xFFFFFFFF);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(this);
		// Lists of more than 8 entries, such as the 100 ages, get a fixed height of 400dp.
		if (items.length > 8)
			popup.setHeight((int) (400 * activity.getResources().getDisplayMetrics().density));
	}

	private static String[] optionItems(Activity activity, int option) {
		switch (option) {
		case 1:
			return activity.getResources().getStringArray(R.array.option_gender);
		case 2:
			return numbers(1, 100, "");
		case 3:
			return activity.getResources().getStringArray(R.array.option_star);
		case 4:
			return activity.getResources().getStringArray(R.array.option_home);
		// Any code other than 1 to 4 lands here and yields 30kg to 150kg, which is 121 entries.
		default:
			return numbers(30, 150, "kg");
		}
	}

	private static String[] numbers(int from, int to, String unit) {
		String[] items = new String[to - from + 1];
		for (int i = from; i <= to; i++)
			items[i - from] = i + unit;
		return items;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		target.setText(items[position]);
		dismiss();
	}
}
