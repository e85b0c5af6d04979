package com.soldano.common;

import android.content.Context;

import com.peltetra.msdk.http.RequestParams;

public class DebugUtils {

    public static void putStatisticsStatus(String status, RequestParams params) {
        throw new UnsupportedOperationException("[widgets]");
    }

    public static void showDebugDialogByMultiClick(Context context) {
        throw new UnsupportedOperationException("[widgets]");
    }
}
