/*
 * Stand-in for the outside sign-in and billing platform SDK the Mumu core works through.
 */
package com.netease.yofun.external;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

public interface HubAction {
    void onInit(int resultCode, String msg);

    void onSplash();

    void onLogin(int resultCode, String msg, UserInfo userInfo);

    void onPay(int resultCode, String msg, PayInfo payInfo);

    void onLogout(int code);

    void onQuit(boolean isExitSuccess);

    void onIsShowingSdkUi(boolean showing);
}
