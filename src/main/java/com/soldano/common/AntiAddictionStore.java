package com.soldano.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-user anti-addiction values: age_certification (0 = not certified), tourist_toast_message
 * and pay_but_not_certification, written from the login's real-name data.
 */
public class AntiAddictionStore {

    public static SharedPreferences getPreferences(Context context, String uid) {
        return context.getSharedPreferences("ry_anti_addiction_" + uid, Context.MODE_PRIVATE);
    }

    public static int getAgeCertification(SharedPreferences preferences) {
        return preferences.getInt("age_certification", 0);
    }
}
