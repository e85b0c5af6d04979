/*
 * Connects the game to the Mumu channel SDK. initPlatform registers one HubAction listener, then
 * starts the SDK; the listener turns the SDK's init, login, pay, logout and quit results into
 * LiveEventBus callback events or a base logout. A successful onLogin hands the platform uid and
 * token to RyLoginHelper.loginUnion. Payment takes two steps: doPurchase creates an order on the
 * pay server, and only a valid order id reaches doMumuSdkPay, which builds a PayInfo for the SDK.
 * Every SDK call casts the inherited mContext to Activity, so it must hold an Activity before any
 * method here runs.
 */
package com.peltetra.msdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.yofun.external.Api;
import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;
import com.soldano.common.LiveEventBusHelper;
import com.soldano.common.RyLoginHelper;
import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MumuSDKPlatformCore extends BaseSDKCore {

    @Override
    void initPlatform(Context context) {
        LogUtil.c("Mumu SDK 开始初始化");
        // The listener is registered before init and displayChannelLogo below, so it is in place
        // before the SDK is started. Status 1 means success and 2 means failure, the same pair
        // used for the pay events further down.
        Api.getInstance().register(new HubAction() {
            @Override
            public void onInit(int resultCode, String msg) {
                if (resultCode == 0) {
                    LogUtil.c("初始化成功");
                    Bundle bundle = new Bundle();
                    LiveEventBusHelper.postCallbackEvent("EVENT_INIT_CALLBACK", 1, bundle);
                } else {
                    // The failure text carries both code and msg. For example, code -1 with msg
                    // "x" gives "初始化失败，code: -1,msg: x", and that same string is sent as
                    // errorMessage.
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("初始化失败，code: ").append(resultCode)
                            .append(",msg: ").append(msg);
                    LogUtil.c("初始化失败 " + stringBuilder.toString());
                    Bundle bundle = new Bundle();
                    bundle.putString("errorMessage", stringBuilder.toString());
                    LiveEventBusHelper.postCallbackEvent("EVENT_INIT_CALLBACK", 2, bundle);
                }
            }

            @Override
            public void onSplash() {
                LogUtil.c("onSplash");
            }

            @Override
            public void onLogin(int resultCode, String msg, UserInfo userInfo) {
                // userInfo may be null, so the log line guards it. loginMumu is reached only on
                // code 0, and it uses userInfo without a check.
                LogUtil.c("onLogin " + resultCode + ",s: " + msg + ",uid: " + (userInfo != null ? userInfo.getUid() : null));
                if (resultCode == 0) {
                    loginMumu(userInfo);
                }else{
                    // MumuSDKPlatformCore.super calls the BaseSDKCore version and skips this
                    // class's zhuxiao override, so a failed login does not call Api.logout again.
                    MumuSDKPlatformCore.super.zhuxiao(context);
                }
            }

            @Override
            public void onPay(int resultCode, String msg, PayInfo payInfo) {
                // Code 0 posts status 1 with a fixed completion message. Any other code posts 2
                // and passes the SDK's msg through as errorMessage.
                if (resultCode == 0) {
                    LogUtil.c("Mumu pay onSucceed payInfo = " + payInfo);
                    Bundle bundle = new Bundle();
                    bundle.putString("errorMessage", "充值完成");
                    LiveEventBusHelper.postCallbackEvent("EVENT_PAY_CALLBACK", 1, bundle);
                } else {
                    LogUtil.c("Mumu pay onFailed resultCode = " + resultCode+"msg = "+msg);
                    Bundle bundle = new Bundle();
                    bundle.putString("errorMessage", msg);
                    LiveEventBusHelper.postCallbackEvent("EVENT_PAY_CALLBACK", 2, bundle);
                }
            }

            @Override
            public void onLogout(int code) {
                LogUtil.c("onLogout " + code);
                // Only codes 0 and 9153 run the base logout; any other code is logged and ignored.
                if(code == 0){
                    MumuSDKPlatformCore.super.zhuxiao(context);
                }else if(code == 9153){
                    MumuSDKPlatformCore.super.zhuxiao(context);
                }
            }

            @Override
            public void onQuit(boolean isExitSuccess) {
                LogUtil.c("onQuit " + isExitSuccess);
                // On a confirmed exit the Activity is finished and the process is killed; a false
                // result leaves the game running.
                if (isExitSuccess) {
                    ((Activity) mContext).finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }

            @Override
            public void onIsShowingSdkUi(boolean showing) {
                LogUtil.c("onIsShowingSdkUi " + showing);
            }
        });

        // init and the channel logo both use the Activity held in mContext. The context parameter
        // is only used for the base logout calls in the listener.
        Api.getInstance().init((Activity) mContext);
        Api.getInstance().displayChannelLogo((Activity) mContext, 0, null);
    }

    @Override
    void loginPlatform(Context context) {
        LogUtil.c("开启 MumuSdk 登录");
        Api.getInstance().login((Activity) mContext);
    }

    /**
     * Only call this on the success path, because userInfo must be non-null. The type argument to
     * loginUnion is always empty; the platform's uid and token go in as open_id and token.
     */
    private void loginMumu(UserInfo userInfo) {
        // Both callbacks are empty, so nothing in this class reacts to the union login result.
        RyLoginHelper.loginUnion(new RequestParams(), "", userInfo.getUid(), userInfo.getToken(), new RyLoginHelper.PlatformLoginCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    @Override
    void changeAccountPlatform(Context context) {
        // Logout is requested before login starts again. If the SDK answers with onLogout code 0,
        // the listener also runs the base zhuxiao.
        Api.getInstance().logout((Activity) mContext);
        loginPlatform(context);
    }

    @Override
    public void zhuxiao(Context context) {
        // This override only asks the SDK to log out. The base zhuxiao runs later, when onLogout
        // reports code 0 or 9153.
        Api.getInstance().logout((Activity) mContext);
    }

    @Override
    public void exitGame(Context context) {
        // The SDK's answer arrives in onQuit, which finishes the Activity and kills the process
        // only when isExitSuccess is true.
        Api.getInstance().quit((Activity) mContext);
    }

    @Override
    void payPlatform(Context context, HashMap<String, String> orderMap) {
        LogUtil.c("Pay Info: " + orderMap);
        // orderMap goes to the order server as received, and doMumuSdkPay later reads its "money",
        // "goodsId", "goodName" and "goodsNum" entries.
        doPurchase(orderMap);
    }

    private void doPurchase(final HashMap<String, String> payMap) {
        // Every failure branch of this request posts EVENT_PAY_CALLBACK with status 2. Only a
        // valid order continues to the SDK pay, whose result then comes back through onPay.
        RequestManager.getInstance().purchaseOrder("https://pay.sdk.example/app/main/api/ApiMobilePayUnion.php",payMap,new RequestParams(), new RequestCallBack() {
            @Override
            public void onRequestSuccess(String content) {
                LogUtil.c("下单 Response："+content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // optBoolean yields false when "status" is missing or unreadable, which leads
                    // to the order-error branch. getJSONObject throws if "info" is absent, and the
                    // catch below reports that as a parse error.
                    boolean status = jsonObject.optBoolean("status");
                    if (status) {
                        JSONObject infoObj = jsonObject.getJSONObject("info");
                        String order = infoObj.optString("order");
                        String sign = infoObj.optString("sign");
                        String callbackUrl = infoObj.optString("receive_url");
                        // A missing "order" becomes "" through optString and is reported as a
                        // parse error, because this value becomes the SDK's game order id.
                        if (TextUtils.isEmpty(order)) {
                            LogUtil.c("OrderId 为空");
                            Bundle bundle = new Bundle();
                            bundle.putString("errorMessage", "解析错误");
                            LiveEventBusHelper.postCallbackEvent("EVENT_PAY_CALLBACK", 2, bundle);
                        } else {
                            doMumuSdkPay(order, sign, payMap, callbackUrl);
                        }
                    } else {
                        LogUtil.c( "订单错误");
                        Bundle bundle = new Bundle();
                        bundle.putString("errorMessage", "订单错误");
                        LiveEventBusHelper.postCallbackEvent("EVENT_PAY_CALLBACK", 2, bundle);
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing "info" object ends here with status 2 and a
                    // parse-error message.
                    Bundle bundle = new Bundle();
                    bundle.putString("errorMessage", "解析错误");
                    LiveEventBusHelper.postCallbackEvent("EVENT_PAY_CALLBACK", 2, bundle);
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError(String message) {
                LogUtil.c("网络错误"+message);
                Bundle bundle = new Bundle();
                bundle.putString("errorMessage", "网络错误");
                LiveEventBusHelper.postCallbackEvent("EVENT_PAY_CALLBACK", 2, bundle);
            }

            @Override
            public void onRequestTimeout(String message) {
                LogUtil.c("超时" + message);
                Bundle bundle = new Bundle();
                bundle.putString("errorMessage", "下单请求超时");
                LiveEventBusHelper.postCallbackEvent("EVENT_PAY_CALLBACK", 2, bundle);
            }
        },false);
    }

    private void doMumuSdkPay(String orderId, String sign, HashMap<String, String> payMap, String callbackUrl) {
        // The server order id becomes the game order id. "money" must be present and numeric, for
        // example "6.00" becomes "6" and then 600. A missing or non-numeric value throws, and the
        // caller's JSONException handler does not catch that.
        // yuan to fen, rounded so that e.g. 19.99 gives 1999
        int amount = (int) Math.round(Double.parseDouble(payMap.get("money").replace(".00", "")) * 100);
        PayInfo payInfo = new PayInfo();
        payInfo.setGameOrderId(orderId);
        payInfo.setGoodsId(payMap.get("goodsId"));
        payInfo.setGoodsName(payMap.get("goodName"));
        // Only an all-digit goodsNum is used: "3" gives 3, while null, "", "-1" or "2.5" fall back
        // to 1. A digit string beyond int range still throws from parseInt.
        String goodsNum = payMap.get("goodsNum");
        if (goodsNum != null && goodsNum.matches("\\d+")) {
            payInfo.setGoodsCount(Integer.parseInt(goodsNum));
        } else {
            payInfo.setGoodsCount(1);
        }
        // The same fen amount is used as goods, order and actual price. With money "6.00" and
        // goodsNum "3", all three are 600.
        payInfo.setGoodsPrice(amount);
        payInfo.setOrderPrice(amount);
        payInfo.setActualPrice(amount);
        payInfo.setCurrency("CNY");
        payInfo.setNotifyUrl(callbackUrl);
        payInfo.setReserved("");
        LogUtil.c("doMumuSdkPay: " + payInfo);
        // The outcome comes back through the onPay callback registered in initPlatform.
        Api.getInstance().pay((Activity) mContext, payInfo);
    }
}
