/*
 * Stand-in for the outside sign-in and billing platform SDK the Mumu core works through.
 */
package com.netease.yofun.external;

import android.app.Activity;

import com.netease.yofun.external.data.PayInfo;

public class Api {
    private static final Api INSTANCE = new Api();

    public static Api getInstance() {
        return INSTANCE;
    }

    public void register(HubAction action) {
        throw new UnsupportedOperationException("[core]");
    }

    public void init(Activity activity) {
        throw new UnsupportedOperationException("[core]");
    }

    public void displayChannelLogo(Activity activity, int position, Object callback) {
        throw new UnsupportedOperationException("[core]");
    }

    public void login(Activity activity) {
        throw new UnsupportedOperationException("[core]");
    }

    public void logout(Activity activity) {
        throw new UnsupportedOperationException("[core]");
    }

    public void quit(Activity activity) {
        throw new UnsupportedOperationException("[core]");
    }

    public void pay(Activity activity, PayInfo payInfo) {
        throw new UnsupportedOperationException("[core]");
    }

    public void uploadGameEventInfo(Activity activity, GameEventInfo info) {
        throw new UnsupportedOperationException("[core]");
    }
}
