/*
 * Stand-in for the outside sign-in and billing platform SDK the Mumu core works through. No
 * platform is here: init succeeds, login answers with the platform user that a test or the example
 * set (setUser) and fails without one, logout answers 0 (or the code a test set), quit answers
 * true, and pay answers unpaid unless a test's own call marked payment done (setPaid). Every answer
 * reaches the registered HubAction on the main looper, as the platform's would.
 */
package com.netease.yofun.external;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class Api {
    private static final Api INSTANCE = new Api();

    private static UserInfo user;
    private static int initCode;
    private static String initMsg = "";
    private static int logoutCode;
    private static boolean paid;
    private static PayInfo lastPay;
    private static final List<GameEventInfo> EVENTS = new ArrayList<>();

    private HubAction action;

    public static Api getInstance() {
        return INSTANCE;
    }

    /** The platform user the next login answers with; null makes login fail. */
    public static void setUser(UserInfo userInfo) {
        user = userInfo;
    }

    /** Makes init answer this code and message (0 = success). */
    public static void setInitResult(int code, String msg) {
        initCode = code;
        initMsg = msg;
    }

    /** The code logout answers with. */
    public static void setLogoutCode(int code) {
        logoutCode = code;
    }

    /** Only a test's own call marks payment done. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static PayInfo getLastPay() {
        return lastPay;
    }

    public static List<GameEventInfo> getUploadedEvents() {
        return EVENTS;
    }

    public void register(HubAction action) {
        this.action = action;
    }

    public void init(Activity activity) {
        answer(() -> action.onInit(initCode, initMsg));
    }

    public void displayChannelLogo(Activity activity, int position, Object callback) {
    }

    public void login(Activity activity) {
        final UserInfo u = user;
        answer(() -> {
            if (u == null) {
                action.onLogin(1, "no platform user", null);
            } else {
                action.onLogin(0, "", u);
            }
        });
    }

    public void logout(Activity activity) {
        final int code = logoutCode;
        answer(() -> action.onLogout(code));
    }

    public void quit(Activity activity) {
        answer(() -> action.onQuit(true));
    }

    public void pay(Activity activity, final PayInfo payInfo) {
        lastPay = payInfo;
        final boolean done = paid;
        answer(() -> {
            if (done) {
                action.onPay(0, "", payInfo);
            } else {
                action.onPay(2, "未支付", payInfo);
            }
        });
    }

    public void uploadGameEventInfo(Activity activity, GameEventInfo info) {
        EVENTS.add(info);
    }

    private void answer(Runnable r) {
        if (action != null) {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
