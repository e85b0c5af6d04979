package com.peltetra.msdk.api;

import android.content.Context;

import org.json.JSONObject;

public class GameTimeStatisticUtil {
    public static int antiAddictionPayType;
    public static boolean hasPayAlerted;

    public static void recordGameLimitInfo(JSONObject realNameLimitData, int isNew, String uid, Context context) {
        throw new UnsupportedOperationException("[core]");
    }
}
