/*
 * Stand-in for the carrier one-key phone login SDK (a carrier service). There is no carrier
 * here, so the environment check fails (600007, no SIM) unless a test's own call to setCarrier names
 * one. With a carrier, checkEnvAvailable answers 600024 and getLoginToken answers 600001 (auth
 * page up) then 600000 with a fresh token. Results reach the listener on the main looper.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class PhoneNumberAuthHelper {

    private static PhoneNumberAuthHelper instance;
    private static String carrier;

    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener listener;
    private String authInfo;

    /**
     * Names the carrier the device is on (e.g. "CMCC"); null for none.
     */
    public static void setCarrier(String vendorName) {
        carrier = vendorName;
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String info) {
        authInfo = info;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void checkEnvAvailable(int type) {
        if (ready()) {
            answer(true, "600024", "env available", null);
        }
    }

    public void getLoginToken(Context context, int timeout) {
        if (ready()) {
            answer(true, "600001", "auth page shown", null);
            answer(true, "600000", "token obtained", carrier + "-" + UUID.randomUUID());
        }
    }

    public void quitLoginPage() {
        // The auth page is only the 600001 answer; nothing is on screen to close.
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    private boolean ready() {
        if (TextUtils.isEmpty(authInfo)) {
            answer(false, "600017", "no auth key", null);
        } else if (carrier == null) {
            answer(false, "600007", "no carrier", null);
        } else {
            return true;
        }
        return false;
    }

    private void answer(final boolean success, String code, String msg, String token) {
        final String json;
        try {
            json = new JSONObject().put("code", code).put("msg", msg).put("vendorName", carrier)
                    .put("token", token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (success) {
                    listener.onTokenSuccess(json);
                } else {
                    listener.onTokenFailed(json);
                }
            }
        });
    }
}
