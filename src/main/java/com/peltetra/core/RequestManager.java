package com.peltetra.core;

import android.content.Context;

import com.peltetra.msdk.http.RequestParams;

import java.util.HashMap;

public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public static String getMd5(String text) {
        throw new UnsupportedOperationException("[net]");
    }

    public void bandPhoneSMS(String code, String account, String phone, String did, RequestCallBack callBack, boolean showLoading) {
        throw new UnsupportedOperationException("[net]");
    }

    public void checkHostByGet(String url, String[] domains, int domainIndex, RequestCallBack callBack) {
        throw new UnsupportedOperationException("[net]");
    }

    public void getAliPhoneAuthKey(String packageName, RequestCallBack callBack) {
        throw new UnsupportedOperationException("[net]");
    }

    public void getMessageUnread(RequestCallBack callBack) {
        throw new UnsupportedOperationException("[net]");
    }

    public void getMiniGame(String type, RequestParams params, RequestCallBack callBack) {
        throw new UnsupportedOperationException("[net]");
    }

    public void getRedPacketBenefitsInfo(RequestCallBack callBack) {
        throw new UnsupportedOperationException("[net]");
    }

    public void getSMSCode(String account, String mobile, String did, String method, RequestCallBack callBack, boolean showLoading) {
        throw new UnsupportedOperationException("[net]");
    }

    public void getUserAge(Context context, String uid, RequestCallBack callBack) {
        throw new UnsupportedOperationException("[net]");
    }

    public void getVIPSdkInfo(RequestCallBack callBack) {
        throw new UnsupportedOperationException("[net]");
    }

    public void getWIFItimeip(RequestCallBack callBack, boolean showLoading) {
        throw new UnsupportedOperationException("[net]");
    }

    public void ignoreUserLoginDays() {
        throw new UnsupportedOperationException("[net]");
    }

    public void joinBenefit(int activityId, RequestCallBack callBack) {
        throw new UnsupportedOperationException("[net]");
    }

    public void loginPhoneAuth(String operatorType, String encryptedPwd, String loginToken, RequestCallBack callBack) {
        throw new UnsupportedOperationException("[net]");
    }

    public void loginRegist(String username, String encryptedPwd, RequestCallBack callBack, boolean showLoading, boolean isYun) {
        throw new UnsupportedOperationException("[net]");
    }

    public void loginRequest(int loginType, String account, String encryptedPwd, String reqType, String token, RequestCallBack callBack, boolean showLoading) {
        throw new UnsupportedOperationException("[net]");
    }

    public void loginThirdRequest(RequestParams params, String thirdId, String thirdType, String thirdToken, RequestCallBack callBack, boolean showLoading) {
        throw new UnsupportedOperationException("[net]");
    }

    public void loginUnionRequest(RequestParams params, String type, String openId, String token, RequestCallBack callBack, boolean showLoading) {
        throw new UnsupportedOperationException("[net]");
    }

    public void orderFailPostBack() {
        throw new UnsupportedOperationException("[net]");
    }

    public void purchaseOrder(String url, HashMap<String, String> payMap, RequestParams params, RequestCallBack callBack, boolean showLoading) {
        throw new UnsupportedOperationException("[net]");
    }

    public void registerRequest(String uid, String upuid, String token, RequestCallBack callBack, boolean showLoading) {
        throw new UnsupportedOperationException("[net]");
    }

    public void sendErrorLog(Context context, String platform, RequestParams errorParams) {
        throw new UnsupportedOperationException("[net]");
    }

    public void sendPlatformLog(String type, HashMap<String, String> data) {
        throw new UnsupportedOperationException("[net]");
    }

    public void sendRequest(String url, RequestParams params, RequestCallBack callBack, boolean showLoading) {
        throw new UnsupportedOperationException("[net]");
    }

    public void statisticsInit(RequestCallBack callBack, boolean openDelay) {
        throw new UnsupportedOperationException("[net]");
    }

    public void statisticsLoginInfo(RequestCallBack callBack) {
        throw new UnsupportedOperationException("[net]");
    }

    public void statisticsLoginPower(RequestCallBack callBack) {
        throw new UnsupportedOperationException("[net]");
    }

    public void statisticsNode(int node) {
        throw new UnsupportedOperationException("[net]");
    }

    public void statisticsOnline(boolean online, Context context) {
        throw new UnsupportedOperationException("[net]");
    }

    public void statisticsSplashInit(int platform, RequestParams params, RequestCallBack callBack) {
        throw new UnsupportedOperationException("[net]");
    }
}
