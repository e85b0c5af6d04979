package com.peltetra.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calleVik.view.com.RyWaitProgressDialog;
import com.peltetra.means.OutilString;
import com.peltetra.means.SPUtils;
import com.peltetra.msdk.api.HostChecker;
import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.LogUtil;
import com.rzm.downloadlibrary.utils.Md5Utils;
import com.soldano.common.GameInfo;
import com.soldano.common.GamePluginHelper;
import com.soldano.report.ReportData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Every backend request: HTTPS to the URL (after HostChecker.replaceHost) with the game's ids and
 * the caller's values as form parameters, on a background thread. Callbacks run on the main
 * looper and may be null; a time-out reaches onRequestTimeout, any other failure onRequestError.
 */
public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();
    private static final int TIMEOUT_MS = 10000;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public static String getMd5(String text) {
        return Md5Utils.md5(text);
    }

    public void bandPhoneSMS(String code, String account, String phone, String did, RequestCallBack callBack, boolean showLoading) {
        RequestParams params = userParams();
        params.put("code", code);
        params.put("account", account);
        params.put("phone", phone);
        params.put("did", did);
        send(OutilString.ZS_ApiUpdatePhone, params, callBack, showLoading);
    }

    /**
     * GETs a domain-check URL as it is (domainIndex -1) or with BASE_DOMAIN swapped for
     * domains[domainIndex]; it does not go through replaceHost.
     */
    public void checkHostByGet(String url, String[] domains, int domainIndex, RequestCallBack callBack) {
        String target = domainIndex < 0 ? url : url.replace(OutilString.BASE_DOMAIN, domains[domainIndex]);
        execute("GET", target, null, callBack, null);
    }

    public void getAliPhoneAuthKey(String packageName, RequestCallBack callBack) {
        RequestParams params = gameParams();
        params.put("package_name", packageName);
        send(OutilString.GET_ALI_PHONE_LOGIN_AUTH_KEY, params, callBack, false);
    }

    /**
     * The unread count in "info" is kept in GamePluginHelper.unreadCount.
     */
    public void getMessageUnread(final RequestCallBack callBack) {
        send(OutilString.GetGameMessageNum, userParams(), new Relay(callBack) {
            @Override
            public void onRequestSuccess(String response) {
                JSONObject object = json(response);
                if (object != null && object.optBoolean("status")) {
                    GamePluginHelper.getInstance().unreadCount = object.optInt("info");
                }
                super.onRequestSuccess(response);
            }
        }, false);
    }

    public void getMiniGame(String type, RequestParams params, RequestCallBack callBack) {
        RequestParams all = gameParams();
        all.getParams().putAll(params.getParams());
        all.put("type", type);
        send(OutilString.SPLASH_MINI_GAME, all, callBack, false);
    }

    public void getRedPacketBenefitsInfo(RequestCallBack callBack) {
        send(OutilString.RED_PACKET_BENEFITS_LIST, roleParams(), callBack, false);
    }

    public void getSMSCode(String account, String mobile, String did, String method, RequestCallBack callBack, boolean showLoading) {
        RequestParams params = gameParams();
        params.put("account", account);
        params.put("mobile", mobile);
        params.put("did", did);
        params.put("method", method);
        send(OutilString.ZS_ApiSendMessage, params, callBack, showLoading);
    }

    /**
     * The age in "info" is kept in GameInfo.
     */
    public void getUserAge(Context context, String uid, RequestCallBack callBack) {
        RequestParams params = userParams();
        params.put("uid", uid);
        send(OutilString.GET_USER_AGE, params, new Relay(callBack) {
            @Override
            public void onRequestSuccess(String response) {
                JSONObject object = json(response);
                if (object != null && object.optBoolean("status")) {
                    GameInfo.getInstance().setAge(object.optInt("info", -1));
                }
                super.onRequestSuccess(response);
            }
        }, false);
    }

    public void getVIPSdkInfo(RequestCallBack callBack) {
        send(OutilString.VIP_SDK_INFO, userParams(), callBack, false);
    }

    /**
     * The body is the caller's IP as plain text.
     */
    public void getWIFItimeip(RequestCallBack callBack, boolean showLoading) {
        send(OutilString.IP, gameParams(), callBack, showLoading);
    }

    public void ignoreUserLoginDays() {
        send(OutilString.IgnoreUserLoginDays, userParams(), null, false);
    }

    public void joinBenefit(int activityId, RequestCallBack callBack) {
        RequestParams params = roleParams();
        params.put("activity_id", activityId);
        send(OutilString.JOIN_BENEFIT, params, callBack, false);
    }

    public void loginPhoneAuth(String operatorType, String encryptedPwd, String loginToken, RequestCallBack callBack) {
        RequestParams params = gameParams();
        params.put("operator_type", operatorType);
        params.put("password", encryptedPwd);
        params.put("login_token", loginToken);
        send(OutilString.PHONE_AUTH_LOGIN, params, callBack, false);
    }

    public void loginRegist(String username, String encryptedPwd, RequestCallBack callBack, boolean showLoading, boolean isYun) {
        RequestParams params = gameParams();
        params.put("account", username);
        params.put("password", encryptedPwd);
        params.put("is_yun", isYun ? "1" : "0");
        send(OutilString.ACCOUNT_REGISTER, params, callBack, showLoading);
    }

    public void loginRequest(int loginType, String account, String encryptedPwd, String reqType, String token, RequestCallBack callBack, boolean showLoading) {
        RequestParams params = gameParams();
        params.put("login_type", loginType);
        params.put("account", account);
        params.put("password", encryptedPwd);
        params.put("req_type", reqType);
        params.put("token", token);
        send(OutilString.LOGIN_ACCOUNT, params, callBack, showLoading);
    }

    public void loginThirdRequest(RequestParams params, String thirdId, String thirdType, String thirdToken, RequestCallBack callBack, boolean showLoading) {
        RequestParams all = gameParams();
        all.getParams().putAll(params.getParams());
        all.put("third_id", thirdId);
        all.put("third_type", thirdType);
        all.put("third_token", thirdToken);
        send(OutilString.LOGIN_THIRD_ACCOUNT, all, callBack, showLoading);
    }

    public void loginUnionRequest(RequestParams params, String type, String openId, String token, RequestCallBack callBack, boolean showLoading) {
        RequestParams all = gameParams();
        all.getParams().putAll(params.getParams());
        all.put("type", type);
        all.put("open_id", openId);
        all.put("token", token);
        send(OutilString.LOGINUNION, all, callBack, showLoading);
    }

    /**
     * Sends again the pay reports that ReportData saved when a pay app opened.
     */
    public void orderFailPostBack() {
        Context context = GameInfo.getInstance().getContext();
        if (context != null) {
            ReportData.sendSavedReports(context);
        }
    }

    public void purchaseOrder(String url, HashMap<String, String> payMap, RequestParams params, RequestCallBack callBack, boolean showLoading) {
        RequestParams all = gameParams();
        for (Map.Entry<String, String> entry : payMap.entrySet()) {
            all.put(entry.getKey(), entry.getValue());
        }
        all.getParams().putAll(params.getParams());
        send(url, all, callBack, showLoading);
    }

    public void registerRequest(String uid, String upuid, String token, RequestCallBack callBack, boolean showLoading) {
        RequestParams params = gameParams();
        params.put("uid", uid);
        params.put("upuid", upuid);
        params.put("token", token);
        send(OutilString.RegistTemp, params, callBack, showLoading);
    }

    /**
     * Uploads the stored SDK error and clears it once the backend took it.
     */
    public void sendErrorLog(final Context context, String platform, RequestParams errorParams) {
        RequestParams params = gameParams();
        params.getParams().putAll(errorParams.getParams());
        params.put("pid", platform);
        send(OutilString.ERROR_LOG, params, new Relay(null) {
            @Override
            public void onRequestSuccess(String response) {
                JSONObject object = json(response);
                if (object != null && object.optBoolean("status")) {
                    SPUtils.put(context, "ry_sdk_error", null);
                }
            }
        }, false);
    }

    public void sendPlatformLog(String type, HashMap<String, String> data) {
        RequestParams params = userParams();
        params.put("type", type);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        send(OutilString.TRACK_LOG_URL, params, null, false);
    }

    public void sendRequest(String url, RequestParams params, RequestCallBack callBack, boolean showLoading) {
        RequestParams all = gameParams();
        all.getParams().putAll(params.getParams());
        send(url, all, callBack, showLoading);
    }

    public void statisticsInit(RequestCallBack callBack, boolean openDelay) {
        RequestParams params = gameParams();
        params.put("type", "init");
        params.put("open_delay", openDelay ? "1" : "0");
        params.put("ip", GameInfo.getInstance().getWifiIp());
        params.put("oaid", GameInfo.getInstance().getOaId());
        send(OutilString.STATISTICS_INIT, params, callBack, false);
    }

    public void statisticsLoginInfo(RequestCallBack callBack) {
        RequestParams params = userParams();
        params.put("account", GameInfo.getInstance().getAccount());
        params.put("ip", GameInfo.getInstance().getWifiIp());
        send(OutilString.STATISTICS_LOGIN, params, callBack, false);
    }

    public void statisticsLoginPower(RequestCallBack callBack) {
        GameInfo info = GameInfo.getInstance();
        RequestParams params = userParams();
        params.put("logintime1", info.getLogintime1());
        params.put("logintime2", info.getLogintime2());
        params.put("loginmemory1", info.getLoginmemory1());
        params.put("loginmemory2", info.getLoginmemory2());
        send(OutilString.STATISTICS_LOGIN_POWER, params, callBack, false);
    }

    public void statisticsNode(int node) {
        RequestParams params = userParams();
        params.put("node", node);
        send(OutilString.STATISTICS_NODE, params, null, false);
    }

    public void statisticsOnline(boolean online, Context context) {
        RequestParams params = roleParams();
        params.put("online", online ? "1" : "0");
        send(OutilString.STATISTICS_ONLINE, params, null, false);
    }

    public void statisticsSplashInit(int platform, RequestParams params, RequestCallBack callBack) {
        RequestParams all = new RequestParams();
        all.getParams().putAll(params.getParams());
        all.put("pid", platform);
        send(OutilString.STATISTICS_OPEN, all, callBack, false);
    }

    private static RequestParams gameParams() {
        GameInfo info = GameInfo.getInstance();
        RequestParams params = new RequestParams();
        params.put("gid", info.getGameId());
        params.put("pkid", info.getPkId());
        params.put("pid", info.getPlatform());
        params.put("cid", info.getChannel());
        params.put("pcid", info.getPcId());
        params.put("aid", info.getAdId());
        params.put("appid", info.getAppId());
        params.put("sdkver", info.getVersion());
        return params;
    }

    private static RequestParams userParams() {
        RequestParams params = gameParams();
        params.put("uid", GameInfo.getInstance().getUid());
        params.put("token", GameInfo.getInstance().getToken());
        return params;
    }

    private static RequestParams roleParams() {
        GameInfo info = GameInfo.getInstance();
        RequestParams params = userParams();
        params.put("server", info.getServer());
        params.put("role_id", info.getRoleId());
        params.put("role_level", info.getRoleLevel());
        return params;
    }

    private static JSONObject json(String body) {
        try {
            return new JSONObject(body);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * POSTs the parameters to the URL after replaceHost, with a spinner on the game's activity
     * while it runs when showLoading is set.
     */
    private void send(String url, RequestParams params, RequestCallBack callBack, boolean showLoading) {
        final RyWaitProgressDialog[] loading = new RyWaitProgressDialog[1];
        final Context context = GameInfo.getInstance().getContext();
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loading[0] = new RyWaitProgressDialog(context);
                    loading[0].show();
                }
            });
        }
        execute("POST", HostChecker.INSTANCE.replaceHost(url), params, callBack, loading);
    }

    private void execute(final String method, final String url, final RequestParams params,
                         final RequestCallBack callBack, final RyWaitProgressDialog[] loading) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                Exception error = null;
                try {
                    body = request(method, url, params);
                } catch (Exception e) {
                    error = e;
                    LogUtil.e("RequestManager", method + " " + url, e);
                }
                final String result = body;
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loading != null && loading[0] != null && loading[0].isShowing()) {
                            loading[0].dismiss();
                        }
                        if (callBack == null) {
                            return;
                        }
                        if (failure == null) {
                            callBack.onRequestSuccess(result);
                        } else if (failure instanceof SocketTimeoutException) {
                            callBack.onRequestTimeout(String.valueOf(failure.getMessage()));
                        } else {
                            callBack.onRequestError(String.valueOf(failure.getMessage()));
                        }
                    }
                });
            }
        });
    }

    /**
     * The values as form text (application/x-www-form-urlencoded, UTF-8); a null value is sent
     * empty.
     */
    public static String formText(Map<String, String> values) {
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return form.toString();
    }

    private static String request(String method, String url, RequestParams params) throws Exception {
        LogUtil.d("RequestManager", method + " " + url + " " + params);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method);
            if (params != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(formText(params.getParams()).getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Hands every result on to a callback that may be null.
     */
    private static class Relay implements RequestCallBack {
        private final RequestCallBack callBack;

        Relay(RequestCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onRequestSuccess(String response) {
            if (callBack != null) {
                callBack.onRequestSuccess(response);
            }
        }

        @Override
        public void onRequestError(String error) {
            if (callBack != null) {
                callBack.onRequestError(error);
            }
        }

        @Override
        public void onRequestTimeout(String reason) {
            if (callBack != null) {
                callBack.onRequestTimeout(reason);
            }
        }
    }
}
