package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.model.TokenRet;
import com.soldano.common.GamePluginHelper;
import com.soldano.common.MultiConfigHelper;
import com.soldano.common.RyLoginHelper;
import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilTool;
import com.peltetra.means.SPUtils;
import com.peltetra.msdk.api.UserInfo;
import com.peltetra.utils.LogUtil;
import com.calleVik.view.RyTraditionalLoginDialog;

import org.json.JSONException;
import org.json.JSONObject;

public enum AliAuthLoginUtil {

    INSTANCE;

    PhoneNumberAuthHelper mPhoneNumberAuthHelper;

    /**
     * 阿里一键登录
     */
    public void doAliAuthLogin(final Context context, boolean reLogin) {
        // One-element arrays let the anonymous callbacks update these flags. Each call gets fresh
        // flags, so every path within one call shares a single fallback dialog.
        final boolean[] authPageShown = {false};
        final boolean[] fallbackShown = {false};

        // On a re-login, any auth page left by an earlier call is closed before a new flow starts.
        if (reLogin) {
            quitLoginPageSafely();
        }

        if(GamePluginHelper.getInstance().isReviewMode){
            showTraditionalLoginDialogOnce(context, false, fallbackShown);
            return;
        }

        if (OutilTool.isSimulator(context)) {
            LogUtil.d("doAliAuthLogin simulator true");
            showTraditionalLoginDialogOnce(context, false, fallbackShown);
            return;
        }
        // The stored last user is checked only on the first login. If an account is already saved,
        // the one-tap flow is skipped.
        if (!reLogin) {
            UserInfo lastUser = SPUtils.getLastUser(context);
            LogUtil.e("lastUser  ali  " + lastUser);
            if(!lastUser.getAccount().isEmpty()) {
                showTraditionalLoginDialogOnce(context, false, fallbackShown);
                return;
            }
        }
        // An empty or absent property means no one-tap login is attempted at all.
        String phoneAuthPackage = MultiConfigHelper.getMultiFile(context).getProperty("phone_auth_package", "");
        if(!TextUtils.isEmpty(phoneAuthPackage)){
            LogUtil.d("\u4e00\u952e\u767b\u5f55\u5305\u540d\uff1a" + phoneAuthPackage);
            RequestManager.getInstance().getAliPhoneAuthKey(phoneAuthPackage,new RequestCallBack() {
                @Override public void onRequestSuccess(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String info = jsonObject.optString("info");
                        if (!TextUtils.isEmpty(info)){
                            AliContextWrapper aliContextWrapper = new AliContextWrapper(context, phoneAuthPackage);
                            // The field is replaced here on each successful key request. Until
                            // then it stays null, which quitLoginPageSafely allows for.
                            mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(aliContextWrapper, new TokenResultListener() {
                                @Override public void onTokenSuccess(String tokenRet) {
                                    TokenRet ret = TokenRet.fromJson(tokenRet);
                                    LogUtil.d("\u672c\u673a\u53f7\u7801\u4e00\u952e\u767b\u5f55 TokenResultListener: " + ret.getCode());
                                    // This result code is the only path that requests a login
                                    // token, passing 5000 as the timeout.
                                    if ("600024".equals(ret.getCode())) {//\u652f\u6301\u4f7f\u7528\u672c\u673a\u53f7\u7801\u767b\u5f55
                                        LogUtil.d("\u652f\u6301\u4f7f\u7528\u672c\u673a\u53f7\u7801\u4e00\u952e\u767b\u5f55");
                                        mPhoneNumberAuthHelper.getLoginToken(aliContextWrapper, 5000);
                                    } else if ("600001".equals(ret.getCode())) {
                                        // This is recorded so a later failure closes the open auth
                                        // page before falling back.
                                        authPageShown[0] = true;
                                        LogUtil.d("\u5524\u8d77\u6388\u6743\u9875\u6210\u529f");
                                    } else if ("600000".equals(ret.getCode())) {
                                        LogUtil.d("\u83b7\u53d6token\u6210\u529f");
                                        // Clearing the listener after closing the page keeps later
                                        // results from reaching this callback. The token logs the
                                        // player in at the backend; the auth page's result
                                        // (onActivityResult 7076) then tells the game.
                                        mPhoneNumberAuthHelper.quitLoginPage();
                                        mPhoneNumberAuthHelper.setAuthListener(null);
                                        RyLoginHelper.loginPhoneAuth(context, ret.getToken(), ret.getVendorName(), null);
                                    } else {
                                        showTraditionalLoginDialogAfterAuthPage(context, authPageShown[0], fallbackShown);
                                    }
                                }

                                @Override public void onTokenFailed(String msg) {
                                    LogUtil.e("****** onTokenFail:" + msg);
                                    // The flag is read when the failure arrives, not when the
                                    // listener was created.
                                    showTraditionalLoginDialogAfterAuthPage(context, authPageShown[0], fallbackShown);
                                }
                            });
                            mPhoneNumberAuthHelper.setAuthSDKInfo(info);
                            mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
                            // 检查一键登录环境是否可用，结果在 TokenResultListener 中回调
                            mPhoneNumberAuthHelper.checkEnvAvailable(1);
                        }else{
                            showTraditionalLoginDialogOnce(context, false, fallbackShown);
                        }
                    } catch (JSONException e) {
                        // A malformed response is treated like an empty key and falls back.
                        e.printStackTrace();
                        showTraditionalLoginDialogOnce(context, false, fallbackShown);
                    }
                }

                @Override public void onRequestError(String error) {
                    showTraditionalLoginDialogOnce(context, false, fallbackShown);
                }

                @Override public void onRequestTimeout(String response) {
                    showTraditionalLoginDialogOnce(context, false, fallbackShown);
                }
            });

        }else{
            LogUtil.d("\u6ca1\u6709\u4e00\u952e\u767b\u5f55\u53c2\u6570\uff0c\u4f7f\u7528\u666e\u901a\u767b\u5f55");
            showTraditionalLoginDialogOnce(context, false, fallbackShown);
        }
    }

    private void showTraditionalLoginDialog(Context context, boolean check) {
        RyTraditionalLoginDialog loginDialog = new RyTraditionalLoginDialog(context, check);
        loginDialog.show();
    }

    /**
     * This shows at most one traditional dialog per doAliAuthLogin call. Later attempts are only
     * logged.
     */
    private void showTraditionalLoginDialogOnce(Context context, boolean check, boolean[] fallbackShown) {
        if (fallbackShown[0]) {
            LogUtil.d("AliAuthLoginUtil", "traditional login dialog already shown");
            return;
        }
        fallbackShown[0] = true;
        showTraditionalLoginDialog(context, check);
    }

    /**
     * When the auth page was shown, it is closed first and the dialog is opened with check set to
     * true. Otherwise check is false.
     */
    private void showTraditionalLoginDialogAfterAuthPage(Context context, boolean authPageShown, boolean[] fallbackShown) {
        if (fallbackShown[0]) {
            LogUtil.d("AliAuthLoginUtil", "traditional login dialog already shown");
            return;
        }
        fallbackShown[0] = true;
        if (authPageShown) {
            quitLoginPageSafely();
            showTraditionalLoginDialog(context, true);
        } else {
            showTraditionalLoginDialog(context, false);
        }
    }

    /**
     * This does nothing before any helper exists. Exceptions are logged and swallowed so re-login
     * and fallback can still continue.
     */
    private void quitLoginPageSafely() {
        if (mPhoneNumberAuthHelper == null) {
            return;
        }
        try {
            mPhoneNumberAuthHelper.quitLoginPage();
        } catch (Exception e) {
            LogUtil.e("AliAuthLoginUtil", "quitLoginPageSafely", e);
        }
    }
}
