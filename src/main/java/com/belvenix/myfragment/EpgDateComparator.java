/*
 * Sorts EpgDto entries by date in ascending order by parsing each date string with
 * java.sql.Date.valueOf, which needs the yyyy-mm-dd form.
 */
package com.belvenix.myfragment;

import com.belvenix.net.dto.EpgDto;

import java.sql.Date;
import java.util.Comparator;

class EpgDateComparator implements Comparator
{
    final EpgFragment fragment;

    EpgDateComparator(EpgFragment e)
    {
        fragment = e;
    }

    @Override
    public int compare(Object object, Object object1)
    {
        return compareDates((EpgDto)object, (EpgDto)object1);
    }

    public int compareDates(EpgDto w1, EpgDto w2)
    {
        // Only 1 or -1 is returned, so equal dates give -1 and a tie is never reported.
        byte order;
        if (Date.valueOf(w1.getDate()).after(Date.valueOf(w2.getDate())))
        {
            order = 1;
        }
        else
        {
            order = -1;
        }
        return order;
    }
}
