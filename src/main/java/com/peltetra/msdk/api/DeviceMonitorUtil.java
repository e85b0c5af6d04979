package com.peltetra.msdk.api;

import android.content.Context;

public class DeviceMonitorUtil {

    public static void recordDevice(Context context, String uid, String idfa) {
        throw new UnsupportedOperationException("[core]");
    }
}
