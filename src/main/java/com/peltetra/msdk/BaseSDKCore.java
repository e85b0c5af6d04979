package com.peltetra.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.peltetra.msdk.api.listener.FakePayResultListener;

import java.util.HashMap;

/**
 * What the game calls; each platform core fills in the *Platform hooks.
 */
public abstract class BaseSDKCore {
    protected Context mContext;

    public void init(Activity activity) {
        throw new UnsupportedOperationException("[core]");
    }

    public void login(Context context) {
        throw new UnsupportedOperationException("[core]");
    }

    public void changeAccount(Context context) {
        throw new UnsupportedOperationException("[core]");
    }

    public void pay(Context context, HashMap<String, String> orderMap) {
        throw new UnsupportedOperationException("[core]");
    }

    abstract void initPlatform(Context context);

    abstract void loginPlatform(Context context);

    abstract void changeAccountPlatform(Context context);

    abstract void payPlatform(Context context, HashMap<String, String> orderMap);

    public void zhuxiao(Context context) {
        throw new UnsupportedOperationException("[core]");
    }

    public void exitGame(Context context) {
        throw new UnsupportedOperationException("[core]");
    }

    public void fakePay(Context context, HashMap<String, String> hashMap, FakePayResultListener fakePayResultListener) {
        throw new UnsupportedOperationException("[core]");
    }

    public void sendInfoAboutGame(String action, HashMap<String, String> gameInfoMap) {
        throw new UnsupportedOperationException("[core]");
    }

    public void closeAccountWithUserInfo(Context context, HashMap<String, String> userInfoMap) {
        throw new UnsupportedOperationException("[core]");
    }

    public void realNameCertification(Context context, String zoneName, String serverId, String roleId) {
        throw new UnsupportedOperationException("[core]");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        throw new UnsupportedOperationException("[core]");
    }

    public boolean hasCertified() {
        com.soldano.common.GameInfo info = com.soldano.common.GameInfo.getInstance();
        return com.soldano.common.AntiAddictionStore.getAgeCertification(
                com.soldano.common.AntiAddictionStore.getPreferences(info.getContext(), info.getUid())) != 0;
    }
}
