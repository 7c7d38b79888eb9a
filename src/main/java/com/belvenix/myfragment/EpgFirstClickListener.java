/*
 * Handles a tap on a day in the first week grid: it stores that day as the fragment's selected
 * date, shows its listings, and highlights it in grid one.
 */
package com.belvenix.myfragment;

import android.view.View;
import android.widget.AdapterView;

class EpgFirstClickListener implements AdapterView.OnItemClickListener
{
    final EpgFragment fragment;

    EpgFirstClickListener(EpgFragment e)
    {
        fragment = e;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position indexes week1Dates directly, so the grid's items must be in the same order
        // as that list.
        fragment.selectedDate = fragment.week1Dates.get(position);
        fragment.showEpgForDate(fragment.selectedDate);
        fragment.weekAdapter1.setSelectedDate(fragment.selectedDate.justDatetime);
        // The other two grids get "-1" in place of a real date.
        fragment.weekAdapter2.setSelectedDate("-1");
        fragment.weekAdapter3.setSelectedDate("-1");
    }
}
