/*
 * Runs the SDK's registration, login and SMS-code requests and turns each server reply into shared
 * login state. Most entry points first clear the remembered phone number and then send a request
 * through RequestManager. Replies go to onLoginRequestSuccess, or to onLoginUnionCallback for
 * union-platform logins. Timeouts and errors go to showActionToast, which shows the message,
 * clears the token and age, and fails the listener. A successful reply fills the GameInfo
 * singleton and notifies the caller. Then, except after phone-number auth, onLoginCallBack posts
 * the login event, saves the user through SPUtils, and starts the follow-up requests and dialogs.
 */
package com.soldano.common;

import android.content.Context;
import android.os.Bundle;

import com.soldano.cloud.CloudGameEvent;
import com.soldano.common.push.RyPushHelper;
import com.soldano.common.toast.Toaster;
import com.soldano.report.ReportHelper;
import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilInfo;
import com.peltetra.means.OutilString;
import com.peltetra.means.OutilTool;
import com.peltetra.means.SPUtils;
import com.peltetra.msdk.api.DeviceMonitorUtil;
import com.peltetra.msdk.api.GameTimeStatisticUtil;
import com.peltetra.msdk.api.UserInfoBean;
import com.peltetra.msdk.api.listener.ZSResultListener;
import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.LogUtil;
import com.calleVik.view.com.RyWaitProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has only static members. All login state it writes lives in the GameInfo and
 * GamePluginHelper singletons, and calls that overlap write to the same fields.
 */
public class RyLoginHelper {

    /**
     * 注册
     */
    public static void registerAccount(Context context, String username, String password, boolean isYun, ZSResultListener resultListener) {
        /* 覆盖上次登录手机号 */
        GameInfo.getInstance().setPhone("");
        // The server gets the password only after OutilTool.encryptByPublic. The plaintext goes to
        // the success handler, which stores it in GameInfo so onLoginCallBack can persist it.
        RequestManager.getInstance().loginRegist(username, OutilTool.encryptByPublic(password), new RequestCallBack() {
            @Override
            public void onRequestTimeout(String msg) {
                showActionToast("网络超时", resultListener);
                // Only the registration path reports a failed registration event on timeout or
                // error. The login entry points just toast and fail the listener.
                onRegisterEventReport(context, false);
            }

            @Override
            public void onRequestSuccess(String msg) {
                // isRegister is true here, so a reply with status false, or any parse exception,
                // also reports a failed registration.
                onLoginRequestSuccess(context, true, false, msg, resultListener, password);
            }

            @Override
            public void onRequestError(String msg) {
                showActionToast("网络错误", resultListener);
                onRegisterEventReport(context, false);
            }
        }, true, isYun);

    }

    /**
     * 微信登录
     */
    public static void loginWx(Context context, String thirdId, String thirdToken, ZSResultListener resultListener) {
        LogUtil.d("loginWx", "start");
        // Each of the three callbacks dismisses this dialog before going on, so it never outlives
        // the request. The isShowing check skips a dialog that is already closed.
        final RyWaitProgressDialog loadingDialog = new RyWaitProgressDialog(context);
        loadingDialog.show();

        /* 覆盖上次登录手机号 */
        GameInfo.getInstance().setPhone("");
        // No password is passed on, so GameInfo keeps whatever password it already holds.
        RequestManager.getInstance().loginThirdRequest(new RequestParams(), thirdId, "1", thirdToken, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String msg) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                onLoginRequestSuccess(context, false, false, msg, resultListener);
            }

            @Override
            public void onRequestError(String msg) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showActionToast("网络错误", resultListener);
            }

            @Override
            public void onRequestTimeout(String msg) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showActionToast("网络超时", resultListener);
            }
        }, false);
    }

    /**
     * 账号登录
     *
     * @param account        用户名
     * @param upwd           密码
     * @param loginType      登录方式，为 1 时记录密码
     * @param reqType        请求类型
     * @param token          登录令牌
     * @param resultListener 结果回调
     */
    public static void loginAccount(Context context, String account, String upwd, int loginType, String reqType, String token, ZSResultListener resultListener) {
        /* 覆盖上次登录手机号 */
        GameInfo.getInstance().setPhone("");
        // loginType is forwarded to the request and also decides, in onRequestSuccess, whether the
        // plaintext password is kept.
        RequestManager.getInstance().loginRequest(loginType, account, OutilTool.encryptByPublic(upwd), reqType, token, new RequestCallBack() {
            @Override
            public void onRequestTimeout(String msg) {
                showActionToast("网络超时", resultListener);
            }

            @Override
            public void onRequestSuccess(String msg) {
                /* loginType 为 1 时记录账号密码，否则记录密码为空 */
                String password = (loginType == 1) ? upwd : null;
                // A null password tells the success handler to leave the stored GameInfo password
                // unchanged. That null is also what onLoginCallBack hands to
                // SavedLoginPassword.resolve.
                onLoginRequestSuccess(context, false, false, msg, resultListener,password);
            }

            @Override
            public void onRequestError(String msg) {
                showActionToast("网络错误", resultListener);
            }
        }, true);
    }

    /**
     * 云游戏登录
     */
    public static void loginCloud(Context context, RequestParams params, ZSResultListener resultListener) {
        // The caller supplies the params as they are. This entry point does not clear the phone
        // number, so a phone from an earlier login stays in GameInfo when the reply has none.
        RequestManager.getInstance().sendRequest(OutilString.LOGIN_YUN_ACCOUNT, params, new RequestCallBack() {
            @Override
            public void onRequestTimeout(String msg) {
                showActionToast("网络超时", resultListener);
            }

            @Override
            public void onRequestSuccess(String msg) {
                onLoginRequestSuccess(context, false, false, msg, resultListener);
            }

            @Override
            public void onRequestError(String msg) {
                showActionToast("网络错误", resultListener);
            }
        }, true);
    }

    /**
     * 手机号一键认证登录
     */
    public static void loginPhoneAuth(Context context, String loginToken, String operatorType, ZSResultListener resultListener) {
        // Uses the same show-then-dismiss dialog pattern as loginWx.
        final RyWaitProgressDialog loadingDialog = new RyWaitProgressDialog(context);
        loadingDialog.show();

        /* 覆盖上次登录手机号 */
        GameInfo.getInstance().setPhone("");
        // Sends the encrypted OutilTool.getSystemPwd value instead of a user password. The success
        // path passes isPhoneAuth true, so onLoginCallBack's persistence and follow-up steps run
        // only if the public onLoginCallBack(Context) is called afterwards.
        RequestManager.getInstance().loginPhoneAuth(operatorType, OutilTool.encryptByPublic(OutilTool.getSystemPwd()), loginToken, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String msg) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                onLoginRequestSuccess(context, false, true, msg, resultListener);
            }

            @Override
            public void onRequestError(String msg) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showActionToast("网络错误", resultListener);
            }

            @Override
            public void onRequestTimeout(String msg) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showActionToast("网络超时", resultListener);
            }
        });
    }

    /**
     * 自动登录
     */
    public static void autoLoginByToken(Context context, String token, ZSResultListener resultListener) {
        // Sets loginCount to 2 before the request goes out, whatever the result.
        LogUtil.d("进入自动登录 new");
        GamePluginHelper.getInstance().loginCount = 2;
        /* 覆盖上次登录手机号 */
        GameInfo.getInstance().setPhone("");
        // loginType 3 with an empty account and an encrypted empty string, so the token alone
        // identifies the user. A null reqType is passed.
        RequestManager.getInstance().loginRequest(3, "", OutilTool.encryptByPublic(""), null, token, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String msg) {
                onLoginRequestSuccess(context, false, false, msg, resultListener);
            }

            @Override
            public void onRequestError(String msg) {
                showActionToast("网络错误", resultListener);
            }

            @Override
            public void onRequestTimeout(String msg) {
                showActionToast("网络超时", resultListener);
            }
        }, true);
    }


    /**
     * Builds one map and sends it to both ReportHelper and CloudGameEvent. registerType is always
     * "mobile", and isRegisterSuccess is "1" or "0".
     */
    private static void onRegisterEventReport(Context context, boolean isSuccess) {
        HashMap<String, String> event = new HashMap<>();
        event.put("isRegisterSuccess", isSuccess ? "1" : "0");
        event.put("registerType", "mobile");
        ReportHelper.getInstance().onRegisterEvent(context, event);
        CloudGameEvent.getInstance().onRegisterEvent(context, event);
    }


    /**
     * 登录成功后的回调处理
     */
    public static void onLoginRequestSuccess(Context context, boolean isRegister, boolean isPhoneAuth, String msg, ZSResultListener resultListener) {
        // The public overload passes a null password, so the stored password is kept.
        onLoginRequestSuccess(context, isRegister, isPhoneAuth, msg, resultListener, null);
    }

    /**
     * 登录成功后的回调处理
     */
    private static void onLoginRequestSuccess(Context context, boolean isRegister, boolean isPhoneAuth, String msg, ZSResultListener resultListener, String password) {
        // A missing key or a wrong type anywhere in the reply makes getX throw. The catch block
        // below then treats the login as failed.
        try {
            // The time and memory are recorded before parsing, so failed and malformed replies
            // update them too.
            GameInfo.getInstance().setLogintime2(System.currentTimeMillis());
            GameInfo.getInstance().setLoginmemory2(OutilTool.getMemory(context));
            JSONObject response = new JSONObject(msg);
            if (response.getBoolean("status")) {
                GameInfo.getInstance().setStatus("1");
                JSONObject info = response.getJSONObject("info");
                // realnamelimit3 arrives as a string that holds JSON and is parsed a second time.
                // If it cannot be parsed, the whole login fails even when status is true.
                JSONObject realNameLimit = new JSONObject(info.getString("realnamelimit3"));

                String uid = info.getString("uid");
                String phone = info.getString("phone");
                // Treats the literal text "null" as no phone. For example, phone "null" with
                // account "abc" leaves GameInfo's phone unchanged and uses "abc" as name and
                // account below.
                if (!"null".equals(phone) && phone != null && !phone.isEmpty()) {
                    GameInfo.getInstance().setPhone(phone);
                } else {
                    phone = info.getString("account");
                }
                // Builds the summary that setOufo stores. It holds status, flag and url at the top
                // level, plus an info map with uid and the phone-or-account value.
                HashMap<String, Object> map = new HashMap<>();
                HashMap<String, Object> map2 = new HashMap<>();
                map.put("status", response.get("status"));
                map.put("flag", response.get("flag"));
                map.put("url", response.get("url"));
                map2.put("uid", info.get("uid"));
                map2.put("account", phone);
                map.put("info", map2);
                GameInfo.getInstance().setOufo(OutilTool.mapToJson(map));
                // name and account both carry the phone-or-account value. phone carries the raw
                // reply value, which can still be "null".
                Bundle bundle = new Bundle();
                bundle.putString("uid", info.getString("uid"));
                bundle.putString("name", phone);
                bundle.putString("account", phone);
                bundle.putString("token", info.getString("token"));
                bundle.putString("phone", info.getString("phone"));
                bundle.putString("realNameLimitData", realNameLimit.toString());
                bundle.putInt("is_new", info.optInt("is_new"));
                // GameInfo gets the raw account from the reply, not the phone fallback used in the
                // bundle.
                GameInfo.getInstance().setAccount(info.getString("account"));
                GameInfo.getInstance().setUid(info.getString("uid"));
                GameInfo.getInstance().setToken(info.getString("token"));
                if (password != null) {
                    /* 传入密码则记录，不传密码则保留上次记录 */
                    GameInfo.getInstance().setPassword(password);
                }
                // Reads realnamelimit, a different key from realnamelimit3, and optInt turns a
                // missing value into 0.
                GamePluginHelper.getInstance().realNameLimit = info.optInt("realnamelimit");
                // Reports a registration when the server flags a new user or the call came from
                // registerAccount. is_post_back defaults to 1, so a missing key still reports;
                // is_new 1 with is_post_back 0 reports nothing.
                if (info.optInt("is_new") == 1 || isRegister) {
                    boolean isRegisterPostBack = info.optInt("is_post_back", 1) == 1;
                    LogUtil.d("注册是否向渠道回传：" + isRegisterPostBack);
                    if (isRegisterPostBack) onRegisterEventReport(context, true);
                }
                // The listener hears of success before the game-limit recording and before
                // onLoginCallBack saves the user.
                if (resultListener != null) {
                    resultListener.onSuccess(bundle);
                }
                GameTimeStatisticUtil.recordGameLimitInfo(realNameLimit, info.optInt("is_new"), uid, context);
                if (!isPhoneAuth) onLoginCallBack(context, password); //手机号一键登录不在此回调
            } else {
                // On a rejected login the server's info text is stored and toasted, and the token
                // and age are reset. A failed registration is reported only on the registerAccount
                // path.
                GameInfo.getInstance().setStatus("0");
                GameInfo.getInstance().setOufo(response.getString("info"));
                GameInfo.getInstance().setToken("");
                GameInfo.getInstance().setAge(-1);
                showActionToast(response.getString("info"));
                if (isRegister) onRegisterEventReport(context, false);
                if (resultListener != null) {
                    resultListener.onFailure(response.getString("info"));
                }
            }
            // Runs after both branches above but is skipped when the try block throws.
            RequestManager.getInstance().statisticsLoginPower(null);
        } catch (Exception e) {
            // Any exception in the try block lands here. That includes parsing, the listener's own
            // onSuccess, and onLoginCallBack, so onFailure can follow an onSuccess that already
            // ran.
            if (isRegister) onRegisterEventReport(context, false);
            showActionToast("失败");
            if (resultListener != null) {
                resultListener.onFailure("失败");
            }
            LogUtil.e("loginRequestSuccess", "exception", e);
        }
    }

    /**
     * A null password means SavedLoginPassword.resolve receives null. Union login uses this
     * overload, and it is how the phone-auth path finishes.
     */
    public static void onLoginCallBack(Context context) {
        onLoginCallBack(context, null);
    }

    /**
     * 登录完成后回调给CP，一些统计事件
     */
    private static void onLoginCallBack(Context context, String password) {
        /* 覆盖上次登录密码 */
        String savedPassword = SavedLoginPassword.resolve(
                GameInfo.getInstance().getAccount(),
                password,
                SPUtils.getLastUser(context),
                SPUtils.getUserList(context));
        // The value resolved from the current account, the supplied password and the SPUtils
        // records replaces GameInfo's password. It is also the password written to both SPUtils
        // stores below.
        GameInfo.getInstance().setPassword(savedPassword);

        // The game receives only uid and token.
        Bundle bundle = new Bundle();
        bundle.putString("uid", GameInfo.getInstance().getUid());
        bundle.putString("token", GameInfo.getInstance().getToken());
        /**
         * 登录完成后回调给CP
         */
        if (GamePluginHelper.getInstance().isLoginChange) {
            // isLoginChange selects the account-change event instead of the normal login event.
            // Code 1 marks success; this file's failure paths post 2. Red packets are set up only
            // on a normal login.
            LogUtil.d("isChange登录完成，回传给cp uid: " + GameInfo.getInstance().getUid());
            LiveEventBusHelper.postCallbackEvent("EVENT_CHANGE_ACCOUNT_CALLBACK", 1, bundle);
        } else {
            LogUtil.d("NoChange登录完成，回传给cp uid: " + GameInfo.getInstance().getUid());
            LiveEventBusHelper.postCallbackEvent("EVENT_LOGIN_CALLBACK", 1, bundle);
            GamePluginHelper.getInstance().initRedPacket(context);
        }

        //保存用户名:密码
        SPUtils.putLastUser(context, GameInfo.getInstance().getAccount(), savedPassword, GameInfo.getInstance().getPhone(), GameInfo.getInstance().getToken(),
                GameInfo.getInstance().getUid());
        // Records the same account, password, phone and token in the saved user list, next to the
        // last-user record written just above.
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setAccount(GameInfo.getInstance().getAccount());
        userInfoBean.setUpwd(savedPassword);
        userInfoBean.setPhone(GameInfo.getInstance().getPhone());
        userInfoBean.setToken(GameInfo.getInstance().getToken());
        SPUtils.putUserToList(context, userInfoBean);

        //云游戏登录统计回调
        CloudGameEvent.getInstance().loginSuccess(context);
        /*
         * 推送别名绑定
         */
        RyPushHelper.getInstance().bindAlias(context);
        // These requests start here, after the user data is saved.
        RequestManager.getInstance().orderFailPostBack();

        // Always true on this path. The same value goes to needFillAccount and to
        // showMarketGameDialog.
        boolean isFillAccount = true;
        GamePluginHelper.getInstance().needFillAccount = isFillAccount;

        // A null callback is passed to this statistics request.
        RequestManager.getInstance().statisticsLoginInfo(null);

        /**
         * 设备监控接口统计登录信息
         */
        String uid = GameInfo.getInstance().getUid();
        // Device monitoring gets the uid just stored and the idfa that GameInfo already holds.
        String idfa = GameInfo.getInstance().getIdfa();
        DeviceMonitorUtil.recordDevice(context, uid, idfa);

        /**
         * 获取用户年龄
         */
        RequestManager.getInstance().getUserAge(context, uid, null);

        // The float view, VIP info and unread-message request happen only outside union-platform
        // mode and when isShowFloatView is set.
        boolean isShowFloat = !GameInfo.getInstance().isUnionPlatform() && GamePluginHelper.getInstance().isShowFloatView;
        if (isShowFloat) { // 登录成功 显示浮窗 需要发送未读消息请求
            LogUtil.d("isShowFloatView", "userHideFloatView: " + GamePluginHelper.getInstance().userHideFloatView);
            GamePluginHelper.getInstance().showFloat(context);
            GamePluginHelper.getInstance().initVipSdkInfo(context);
            RequestManager.getInstance().getMessageUnread(null);
        }

        // The welcome, poster, market-game and phone-binding dialogs are requested in this order
        // on every completed login.
        DialogHelper.getInstance().showWelcomeDialog(context);
        DialogHelper.getInstance().showNewPicturePosterDialog(context,1,false);
        DialogHelper.getInstance().showMarketGameDialog(context, isFillAccount);
        /*绑定手机弹框*/
        DialogHelper.getInstance().showBandingPhone(context);
    }

    /**
     * 多平台登录接口
     */
    public static void loginUnion(RequestParams params, String type, String open_id, String token, PlatformLoginCallback onLoginListener) {
        // Union login clears no phone number and shows no dialog. Failures post
        // EVENT_LOGIN_CALLBACK with code 2. onLoginListener is called without a null check, so
        // callers must pass one.
        RequestManager.getInstance().loginUnionRequest(params, type, open_id, token, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String msg) {
                onLoginUnionCallback(msg, onLoginListener);
            }

            @Override
            public void onRequestError(String msg) {
                // The game sees a fixed errorMessage, while the listener gets the raw response
                // text.
                LogUtil.e("loginUnion onRequestError", msg);
                Bundle bundle = new Bundle();
                bundle.putString("errorMessage", "登录失败");
                LiveEventBusHelper.postCallbackEvent("EVENT_LOGIN_CALLBACK", 2, bundle);
                onLoginListener.onFailure(msg);
            }

            @Override
            public void onRequestTimeout(String msg) {
                // Works like onRequestError, but the errorMessage text marks a timeout.
                LogUtil.e("loginUnion onRequestTimeout", msg);
                Bundle bundle = new Bundle();
                bundle.putString("errorMessage", "登录超时");
                LiveEventBusHelper.postCallbackEvent("EVENT_LOGIN_CALLBACK", 2, bundle);
                onLoginListener.onFailure(msg);
            }
        }, true);
    }

    /**
     * Only the login time is recorded here, not the memory that the other success handlers also
     * store.
     */
    private static void onLoginUnionCallback(String msg, PlatformLoginCallback onLoginListener) {
        GameInfo.getInstance().setLogintime2(System.currentTimeMillis());
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // A missing status key throws JSONException and goes to the catch below.
            boolean status = jsonObject.getBoolean("status");
            if (status) {
                JSONObject info = jsonObject.getJSONObject("info");
                GameInfo.getInstance().setToken(info.getString("token"));
                GameInfo.getInstance().setUid(info.getString("uid"));
                // puid is read after token and uid are stored. If it is missing, the catch fires
                // with those two values already overwritten.
                String puid = info.getString("puid");
                LogUtil.c("---------- 登录成功 ----------");
                // setOufo gets a fixed prefix joined to the whole raw reply, not the structured
                // map used elsewhere.
                GameInfo.getInstance().setOufo("多平台登陆成功" + msg);
                // Runs the full post-login sequence with a null password and posts the success
                // event before the listener is told.
                onLoginCallBack(GameInfo.getInstance().getContext());
                // getInt throws if is_new is missing. A new user triggers an asynchronous
                // registration that may later replace uid and token in GameInfo.
                if (info.getInt("is_new") == 1) {
                    registerRyAccountByUnion(puid);
                }
                // The listener gets the whole parsed reply, not just info.
                onLoginListener.onSuccess(jsonObject);
            } else {
                LogUtil.e("platformLogin onLoginUnionCallback", "loginStatus: false");
                Bundle bundle = new Bundle();
                bundle.putString("errorMessage", "登录失败");
                LiveEventBusHelper.postCallbackEvent("EVENT_LOGIN_CALLBACK", 2, bundle);
                onLoginListener.onFailure("登录失败");
                // Parses msg again to toast the server text, which also clears the token and age.
                // The listener receives the fixed failure text instead.
                showActionToast(new JSONObject(msg).getString("info"));
            }
        } catch (JSONException e) {
            LogUtil.e("platformLogin onLoginUnionCallback", e);
            Bundle bundle = new Bundle();
            bundle.putString("errorMessage", "登录失败");
            LiveEventBusHelper.postCallbackEvent("EVENT_LOGIN_CALLBACK", 2, bundle);
            onLoginListener.onFailure(e.getMessage());
            showActionToast("登录失败");
        }
    }

    /**
     * 多平台登录注册账号
     */
    public static void registerRyAccountByUnion(String upuid) {
        // Sends the uid and token currently in GameInfo, so it has to run after
        // onLoginUnionCallback has stored them. The platform puid is passed as the second
        // argument.
        RequestManager.getInstance().registerRequest(
                GameInfo.getInstance().getUid(),
                upuid,
                GameInfo.getInstance().getToken(),
                new RequestCallBack() {
                    @Override
                    public void onRequestSuccess(String msg) {
                        // Records the login time and memory the same way the main success handler
                        // does, before the status is checked.
                        GameInfo.getInstance().setLogintime2(System.currentTimeMillis());
                        GameInfo.getInstance().setLoginmemory2(OutilTool.getMemory(GameInfo.getInstance().getContext()));
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            // On success the summary stored through setOufo includes the password
                            // and token from the reply. Then account, uid and token replace the
                            // union values in GameInfo.
                            if (jsonObject.getBoolean("status")) {
                                GameInfo.getInstance().setStatus("1");
                                JSONObject info = jsonObject.getJSONObject("info");
                                HashMap<String, Object> map = new HashMap<>();
                                HashMap<String, Object> map2 = new HashMap<>();
                                map2.put("uid", info.get("uid"));
                                map2.put("account", info.get("account"));
                                map2.put("password", info.get("password"));
                                map2.put("token", info.get("token"));
                                map.put("status", jsonObject.get("status"));
                                map.put("flag", jsonObject.get("flag"));
                                map.put("url", jsonObject.get("url"));
                                map.put("info", map2);
                                GameInfo.getInstance().setOufo(OutilTool.mapToJson(map));
                                Bundle bundle = new Bundle();
                                bundle.putString("uid", info.getString("uid"));
                                bundle.putString("token", info.getString("token"));
                                GameInfo.getInstance().setAccount(info.getString("account"));
                                GameInfo.getInstance().setUid(info.getString("uid"));
                                GameInfo.getInstance().setToken(info.getString("token"));
                                RequestManager.getInstance().statisticsLoginInfo(null);

                            } else {
                                // A rejected registration sets status "0" and clears the role
                                // info. The existing token and uid stay as they were.
                                GameInfo.getInstance().setStatus("0");
                                GameInfo.getInstance().setOufo(jsonObject.getString("info"));
                                GameInfo.getInstance().clearRoleInfo();
                            }

                            // Runs whatever the status was, but not after a parse exception.
                            RequestManager.getInstance().statisticsLoginPower(null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRequestError(String msg) {

                    }

                    @Override
                    public void onRequestTimeout(String msg) {

                    }
                }, false);
    }

    /**
     * 获取短信验证码
     *
     * @param method 请求方法
     * @param mobile 手机号
     */
    public static void getSMSCode(Context context, String method, String mobile) {
        // mobile is trimmed, so a null number throws here. The device's android id goes with the
        // request.
        RequestManager.getInstance().getSMSCode("", mobile.trim(), OutilInfo.getZsAndroidId(), method, new RequestCallBack() {
            @Override
            public void onRequestTimeout(String msg) {
                showActionToast("网络超时");
            }

            @Override
            public void onRequestSuccess(String msg) {
                // Any JSON reply toasts its info text, whatever its status. Only an unparsable
                // reply shows the fixed failure message.
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    showActionToast(jsonObject.getString("info"));
                } catch (JSONException e) {
                    showActionToast("验证码获取失败");
                }
            }

            @Override
            public void onRequestError(String msg) {
                // A network error toasts a retry message, and like every toast in this file it
                // clears the token and age.
                showActionToast("网络出错误，请重试");
            }
        }, true);
    }

    /**
     * 提示信息，并清除登录令牌
     *
     * @param msg 信息
     */
    public static void showActionToast(String msg) {
        // Every failure toast also clears the login token and resets age to -1, so no stale token
        // survives a failed attempt.
        Toaster.show(msg);
        GameInfo.getInstance().setToken("");
        GameInfo.getInstance().setAge(-1);
    }

    /**
     * Same as the one-argument version, and it also passes the same message to the listener when
     * there is one.
     */
    public static void showActionToast(String msg, ZSResultListener resultListener) {
        Toaster.show(msg);
        GameInfo.getInstance().setToken("");
        GameInfo.getInstance().setAge(-1);
        if (resultListener != null) {
            resultListener.onFailure(msg);
        }
    }

    /**
     * 多平台登陆回调
     */
    public interface PlatformLoginCallback {
        /**
         * 登陆结果回调-成功
         *
         * @param response 返回的登陆信息
         */
        void onSuccess(JSONObject response);

        /**
         * 登陆结果回调-失败
         *
         * @param message 错误信息
         */
        void onFailure(String message);
    }

    /**
     * Static and public, so every caller in the process shares this one list.
     */
    public static List<String> bindingAccountUidList = new ArrayList<>();

}
