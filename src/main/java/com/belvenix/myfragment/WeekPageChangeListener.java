/*
 * Reacts when the week pager changes page. It records the new page index on the fragment, clears
 * any current EPG list and requests listings for the week derived from that index.
 */
package com.belvenix.myfragment;

import android.support.v4.view.ViewPager;

class WeekPageChangeListener implements ViewPager.OnPageChangeListener
{
    final EpgFragment fragment;

    WeekPageChangeListener(EpgFragment e)
    {
        fragment = e;
    }

    @Override
    public void onPageSelected(int position)
    {
        // Once this index is non-negative, EpgRequestCallback no longer fills the adapter from
        // later responses.
        fragment.selectedPosition = position;
        if (fragment.epgList != null && !fragment.epgList.isEmpty())
        {
            fragment.epgList.clear();
        }
        // The argument is the page index minus one: page 0 gives -1, and page 1 gives 0.
        fragment.loadEpg(position - 1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }
}
