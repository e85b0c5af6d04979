package com.peltetra.msdk.api;

import android.content.Context;

import com.soldano.common.AntiAddictionStore;

import org.json.JSONObject;

/**
 * The anti-addiction rules the login returned: how pay is gated, and the per-user values the pay
 * and welcome dialogs read.
 */
public class GameTimeStatisticUtil {
    public static int antiAddictionPayType;
    public static boolean hasPayAlerted;

    public static void recordGameLimitInfo(JSONObject realNameLimitData, int isNew, String uid, Context context) {
        antiAddictionPayType = realNameLimitData.optInt("tourist_pay_type");
        AntiAddictionStore.getPreferences(context, uid).edit()
                .putInt("age_certification", realNameLimitData.optInt("age_certification"))
                .putString("tourist_toast_message", realNameLimitData.optString("tourist_toast_message"))
                .putBoolean("pay_but_not_certification", realNameLimitData.optInt("pay_but_not_certification") == 1)
                .apply();
    }
}
