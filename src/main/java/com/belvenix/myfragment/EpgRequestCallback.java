/*
 * Handles the HTTP result of one week's programme guide request. The JSON is parsed with Gson into
 * an EpgResponse, and its EPG list is stored on the fragment. If the list has entries and
 * selectedPosition is still -1, the callback sorts the list by date and gives today's detail items
 * to the fragment's EPG adapter. On failure it shows a short toast, but only while the fragment is
 * attached to an activity.
 */
package com.belvenix.myfragment;

import android.util.Log;
import android.widget.Toast;

import com.belvenix.net.dto.EpgDto;
import com.belvenix.net.response.EpgResponse;
import com.belvenix.util.DateUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Type;

class EpgRequestCallback extends RequestCallBack<String>
{
    final EpgFragment fragment;
    private final int week;

    EpgRequestCallback(EpgFragment e, int i)
    {
        super();
        fragment = e;
        week = i;
    }

    @Override
    public void onFailure(HttpException e, String s)
    {
        // getActivity() returns null after the fragment is detached, so the toast is skipped
        // instead of being built without a context.
        if (fragment.getActivity() != null)
        {
            Toast.makeText(fragment.getActivity(), "\u6682\u65E0\u6570\u636E\uFF01", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> rs)
    {
        String result = rs.result;
        Log.e("devlog", (new StringBuilder("week = ")).append(week).toString());
        Log.e("devlog", result);
        Gson gson = new Gson();
        Type type = (new EpgResponseType(this)).getType();
        // Gson returns null for an empty body. epgList then becomes null, and the check below
        // treats that as no data.
        EpgResponse epgResponse = (EpgResponse)gson.fromJson(result.toString(), type);
        fragment.epgList = epgResponse != null ? epgResponse.getEpg() : null;
        // The adapter is filled only while selectedPosition is -1. Once a page change sets it to a
        // page index, results are stored but not shown here.
        if (fragment.epgList != null && fragment.epgList.size() > 0 && fragment.selectedPosition == -1)
        {
            fragment.sortByDate(fragment.epgList);
            for (int i = 0; i < fragment.epgList.size(); i++)
            {
                EpgDto epgDto = fragment.epgList.get(i);
                // Every entry dated today replaces the adapter's items, so if several match, the
                // last one wins.
                if (epgDto.getDate().equals(DateUtils.getToday()))
                {
                    java.util.List details = epgDto.getDetail();
                    fragment.epgAdapter.setItems((java.util.ArrayList) details);
                }
            }
        }
    }
}
