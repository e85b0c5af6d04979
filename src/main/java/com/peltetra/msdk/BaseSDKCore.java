/*
 * init must come first. It keeps the activity as mContext, which sendInfoAboutGame later passes to
 * reporting. It then sets up GameInfo, the plugin helper, privacy, the IP with its host check and
 * the age tips before the platform hook runs. login and changeAccount differ only in the
 * isLoginChange flag they set before their hook. pay stores the order map before payPlatform.
 * Logout, game-info updates and the certification check work on GameInfo and the helper directly.
 */
package com.peltetra.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.peltetra.msdk.api.HostChecker;
import com.peltetra.msdk.api.listener.FakePayResultListener;
import com.peltetra.utils.LogUtil;
import com.soldano.common.AntiAddictionStore;
import com.soldano.common.GameInfo;
import com.soldano.common.GamePluginHelper;
import com.soldano.common.LiveEventBusHelper;
import com.soldano.report.ReportHelper;

import java.util.HashMap;

/**
 * What the game calls; each platform core fills in the *Platform hooks.
 */
public abstract class BaseSDKCore {
    protected Context mContext;

    public void init(Activity activity) {
        mContext = activity;
        GameInfo.getInstance().initGameInfo(activity);
        GamePluginHelper helper = GamePluginHelper.getInstance();
        helper.init(activity);
        helper.initPrivacy(activity);
        // The host check needs the IP, which decides whether a cached result can be used.
        helper.initializeIp(activity, false, () -> HostChecker.INSTANCE.checkHost());
        helper.checkAgeTips(activity);
        // initPlatform runs last, so a platform core starts with GameInfo and the plugin helper
        // already initialised.
        initPlatform(activity);
    }

    public void login(Context context) {
        // Set false here and true in changeAccount, so the helper can tell a plain login from an
        // account switch.
        GamePluginHelper.getInstance().isLoginChange = false;
        loginPlatform(context);
    }

    public void changeAccount(Context context) {
        GamePluginHelper.getInstance().isLoginChange = true;
        changeAccountPlatform(context);
    }

    public void pay(Context context, HashMap<String, String> orderMap) {
        // The order map goes into the helper before the hook, so the helper holds it whatever the
        // hook then does.
        GamePluginHelper.getInstance().payMapSet(orderMap);
        payPlatform(context, orderMap);
    }

    abstract void initPlatform(Context context);

    abstract void loginPlatform(Context context);

    abstract void changeAccountPlatform(Context context);

    abstract void payPlatform(Context context, HashMap<String, String> orderMap);

    /**
     * The base logout: the session is cleared, the float hidden and the game told.
     */
    public void zhuxiao(Context context) {
        // The uid is logged before it is wiped. Ids, token, account and phone become "", status
        // "0" and age -1, and the role info is cleared. The logout event with code 1 and no data
        // is posted only after all of that.
        GameInfo info = GameInfo.getInstance();
        LogUtil.c("logout uid: " + info.getUid());
        info.setUid("");
        info.setToken("");
        info.setAccount("");
        info.setPhone("");
        info.setStatus("0");
        info.setAge(-1);
        info.clearRoleInfo();
        GamePluginHelper.getInstance().unreadCount = 0;
        GamePluginHelper.getInstance().hideFloatView();
        LiveEventBusHelper.postCallbackEvent("EVENT_LOGOUT_CALLBACK", 1, null);
    }

    public void exitGame(Context context) {
        // Only an Activity can be finished; any other context makes this do nothing.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public void fakePay(Context context, HashMap<String, String> hashMap, FakePayResultListener fakePayResultListener) {
        // The base only stores the order map and never calls the listener.
        GamePluginHelper.getInstance().payMapSet(hashMap);
    }

    public void sendInfoAboutGame(String action, HashMap<String, String> gameInfoMap) {
        LogUtil.c("sendInfoAboutGame " + action + " " + gameInfoMap);
        GameInfo info = GameInfo.getInstance();
        // Only keys present in the map change GameInfo. For example, a map holding just roleLevel
        // "12" leaves server and role names as they were.
        info.setServer(valueOf(gameInfoMap, "serverId", info.getServer()));
        info.setServerName(valueOf(gameInfoMap, "serverName", info.getServerName()));
        info.setRoleId(valueOf(gameInfoMap, "roleId", info.getRoleId()));
        info.setRoleName(valueOf(gameInfoMap, "roleName", info.getRoleName()));
        info.setRoleLevel(valueOf(gameInfoMap, "roleLevel", info.getRoleLevel()));
        // Uses mContext from init rather than an argument, and that field stays null until init
        // has run.
        ReportHelper.getInstance().onCustomEvent(mContext, action, gameInfoMap);
    }

    /**
     * Falls back to current when the key is missing or maps to null, while an empty string still
     * replaces it.
     */
    private static String valueOf(HashMap<String, String> map, String key, String current) {
        String value = map.get(key);
        return value == null ? current : value;
    }

    /**
     * This base version, like realNameCertification and onActivityResult, only logs its arguments.
     */
    public void closeAccountWithUserInfo(Context context, HashMap<String, String> userInfoMap) {
        LogUtil.c("closeAccountWithUserInfo " + userInfoMap);
    }

    public void realNameCertification(Context context, String zoneName, String serverId, String roleId) {
        LogUtil.c("realNameCertification " + zoneName + " " + serverId + " " + roleId);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.c("onActivityResult " + requestCode + " " + resultCode);
    }

    public boolean hasCertified() {
        GameInfo info = GameInfo.getInstance();
        // Reads the anti-addiction preferences of the current uid, and any stored certification
        // other than 0 counts as certified.
        return AntiAddictionStore.getAgeCertification(AntiAddictionStore.getPreferences(info.getContext(), info.getUid())) != 0;
    }
}
