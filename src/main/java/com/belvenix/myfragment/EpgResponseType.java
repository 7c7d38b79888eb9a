/*
 * Subclassing TypeToken captures EpgResponse as a runtime Type for EpgRequestCallback's Gson
 * parsing.
 */
package com.belvenix.myfragment;

import com.belvenix.net.response.EpgResponse;
import com.google.gson.reflect.TypeToken;

class EpgResponseType extends TypeToken<EpgResponse>
{
    final EpgRequestCallback callback;

    EpgResponseType(EpgRequestCallback epgrequestcallback)
    {
        super();
        callback = epgrequestcallback;
    }
}
