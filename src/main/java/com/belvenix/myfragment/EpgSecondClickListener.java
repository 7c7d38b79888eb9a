/*
 * Handles a tap on a day in the second week grid: it stores that day as the fragment's selected
 * date, shows its listings, and highlights it in grid two.
 */
package com.belvenix.myfragment;

import android.view.View;
import android.widget.AdapterView;

class EpgSecondClickListener implements AdapterView.OnItemClickListener
{
    final EpgFragment fragment;

    EpgSecondClickListener(EpgFragment e)
    {
        fragment = e;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position indexes week2Dates directly, so the grid's items must be in the same order
        // as that list.
        fragment.selectedDate = fragment.week2Dates.get(position);
        fragment.showEpgForDate(fragment.selectedDate);
        // The first and third grids get "-1" in place of a real date.
        fragment.weekAdapter1.setSelectedDate("-1");
        fragment.weekAdapter2.setSelectedDate(fragment.selectedDate.justDatetime);
        fragment.weekAdapter3.setSelectedDate("-1");
    }
}
