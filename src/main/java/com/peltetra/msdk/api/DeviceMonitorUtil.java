/*
 * Sends one BIND_ACCOUNT_WITH_DEVICE request that pairs the uid and idfa with OutilInfo's Android
 * id. It passes no listener, so the caller learns nothing of the result, and RequestParams turns a
 * null uid or idfa into "".
 */
package com.peltetra.msdk.api;

import android.content.Context;

import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilInfo;
import com.peltetra.means.OutilString;
import com.peltetra.msdk.http.RequestParams;

/**
 * Tells the backend which account logged in on this device.
 */
public class DeviceMonitorUtil {

    public static void recordDevice(Context context, String uid, String idfa) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("idfa", idfa);
        params.put("did", OutilInfo.getZsAndroidId());
        RequestManager.getInstance().sendRequest(OutilString.BIND_ACCOUNT_WITH_DEVICE, params, null, false);
    }
}
