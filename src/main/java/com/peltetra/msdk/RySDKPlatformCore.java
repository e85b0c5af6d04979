/*
 * Implements the game's own account and payment flow on top of BaseSDKCore. Init reports success
 * at once, and payment is handed to RyPayHelper. Login chooses between cloud login, a direct
 * success for half-H5 games, a QR-code or saved token, and the login page. The singletons GameInfo
 * and GamePluginHelper carry login state between calls, notably loginCount, which allows the
 * saved-token auto login only on an early first attempt. Most public overrides call the base
 * version first and then post their UI work (age tips, dialogs, the real-name page) to the main
 * thread through a Handler.
 */
package com.peltetra.msdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.AliAuthLoginUtil;
import com.soldano.cloud.CloudGameEvent;
import com.soldano.cloud.CloudGameEventCallback;
import com.soldano.common.GameInfo;
import com.soldano.common.GamePluginHelper;
import com.soldano.common.LiveEventBusHelper;
import com.soldano.common.RyLoginHelper;
import com.soldano.common.RyPayHelper;
import com.soldano.common.toast.Toaster;
import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilInfo;
import com.peltetra.means.OutilString;
import com.peltetra.means.OutilTool;
import com.peltetra.means.SPUtils;
import com.peltetra.msdk.api.GameTimeStatisticUtil;
import com.peltetra.msdk.api.UserInfo;
import com.peltetra.msdk.api.listener.FakePayResultListener;
import com.peltetra.msdk.api.listener.ZSResultListener;
import com.peltetra.utils.LogUtil;
import com.calleVik.view.RyFakePayDialog;
import com.calleVik.view.RyTraditionalLoginDialog;
import com.calleVik.view.com.RyDialog;
import com.calleVik.view.com.RyHalfScreenWebDialog;

import java.util.HashMap;

public class RySDKPlatformCore extends BaseSDKCore {

    @Override
    void initPlatform(Context context) {
        LogUtil.c("initPlatform");
        Bundle bundle = new Bundle();
        // No platform SDK is started, so init success is posted immediately, with status 1 and an
        // empty bundle.
        LiveEventBusHelper.postCallbackEvent("EVENT_INIT_CALLBACK", 1, bundle);
    }

    @Override
    void loginPlatform(Context context) {
        LogUtil.c("loginPlatform");
        // Cloud-game sessions skip every local step, including the timing and memory records
        // below.
        if (CloudGameEvent.getInstance().needReplaceCloudLogin()) {
            loginYun(context);
        } else {


            //记录登录请求时间
            // The start time and memory are recorded on every non-cloud attempt, including the
            // half-H5 shortcut.
            GameInfo.getInstance().setLogintime1(System.currentTimeMillis());

            //测试輸出数据
            LogUtil.d("请求时间" + GameInfo.getInstance().getLogintime1());
            //记录初始内存
            GameInfo.getInstance().setLoginmemory1(OutilTool.getMemory(context));
            // Half-H5 games outside a union platform get login success with a null bundle and no
            // UI. All other cases go through loginView.
            if (GameInfo.getInstance().getH5() && !GameInfo.getInstance().isUnionPlatform()) {
                //半H5时直接发送登录成功
                LiveEventBusHelper.postCallbackEvent("EVENT_LOGIN_CALLBACK", 1, null);
            } else {
                loginView(context);
            }
        }
    }

    @Override
    void changeAccountPlatform(Context context) {
        LogUtil.c("changeAccountPlatform");
        // Switching account reuses the fresh-login flow. Whether the saved token is tried depends
        // on loginCount and isLoginChange in GamePluginHelper.
        loginPlatform(context);
    }

    /**
     * 云游戏自动登录
     *
     * @param context
     */
    private void loginYun(Context context) {
        LogUtil.d("云游戏自动登录");
        //设置手机为空
        GameInfo.getInstance().setPhone("");
        // The callback is empty, so the cloud login result is not handled here. loginCount is
        // incremented afterwards, so a later non-cloud attempt no longer counts as the first
        // login.
        CloudGameEvent.getInstance().loginCloud(context, new CloudGameEventCallback() {
            @Override
            public void loginCallback(Bundle bundle) {
            }
        });
        //修改计数
        GamePluginHelper.getInstance().loginCount++;
    }


    /**
     * 页面登录
     *
     * @param context
     */
    private void loginView(final Context context) {
        // Without the INTERNET permission, login fails at once with status 2 and an empty bundle,
        // and a toast is shown.
        if (context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) !=
                PackageManager.PERMISSION_GRANTED) {
            LiveEventBusHelper.postCallbackEvent("EVENT_LOGIN_CALLBACK", 2, new Bundle());
            Toaster.show("请确保网络链接正常");
        } else {
            // A pending QR-code account-change token takes priority and is cleared right after
            // use, so it is tried only once. No listener is passed, so this method adds no
            // fallback to the login page.
            if (!TextUtils.isEmpty(GameInfo.getInstance().getQrCodeChangeAccountToken())) {
                RyLoginHelper.autoLoginByToken(context, GameInfo.getInstance().getQrCodeChangeAccountToken(), null);
                GameInfo.getInstance().setQrCodeChangeAccountToken("");
                GamePluginHelper.getInstance().lastLoginTime = System.currentTimeMillis();
            } else {
                //设置当前为非二维码登录
                GamePluginHelper.getInstance().isLastLoginQRCodeLogin = false;
                // The result of getLastUser is used without a null check. isUserLogin holds only
                // when this is not an account change and loginCount is still 0; loginYun
                // increments loginCount and showLoginDialog sets it to 2.
                UserInfo userInfo = SPUtils.getLastUser(context);
                //首次登录且非切换账号
                boolean isUserLogin = GamePluginHelper.getInstance().loginCount == 0 && !GamePluginHelper.getInstance().isLoginChange;
                if (isUserLogin && !TextUtils.isEmpty(userInfo.getToken())) {
                    // On success nothing more happens here; on failure the login page opens. The
                    // return stops the page from also opening while the token login is still
                    // running.
                    RyLoginHelper.autoLoginByToken(context, userInfo.getToken(), new ZSResultListener() {
                        @Override
                        public void onSuccess(Bundle bundle) {
                        }

                        @Override
                        public void onFailure(String error) {
                            //token登录失败，进入登录界面
                            showLoginDialog(context);
                        }
                    });
                    return;
                }
                //进入登录界面
                showLoginDialog(context);
                LogUtil.e("登录new");
            }
        }
    }

    private void showLoginDialog(final Context context) {
        // If a login dialog is already in GamePluginHelper's dialogs list, a second request
        // returns without opening another one.
        for (RyDialog dialog : GamePluginHelper.getInstance().dialogs) {
            if (dialog instanceof RyTraditionalLoginDialog) {
                LogUtil.d("已存在登录弹窗，不进入登录界面");
                return;
            }
        }
        LogUtil.d("进入登录界面");
        AliAuthLoginUtil.INSTANCE.doAliAuthLogin(context, false);
        //修改为2，防止二次进入登录界面
        GamePluginHelper.getInstance().loginCount = 2;
    }

    @Override
    void payPlatform(Context context, HashMap<String, String> orderMap) {
        LogUtil.c("payPlatform");
        // orderMap is passed to RyPayHelper as received, with no extra checks.
        RyPayHelper.pay(context, orderMap);
    }

    @Override
    public void zhuxiao(final Context context) {
        super.zhuxiao(context);
        // Posting to the main looper runs the age-tip check on the UI thread, even when zhuxiao is
        // called from another thread, and only after the base logout has run.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LogUtil.c("zhuxiao");
                GamePluginHelper.getInstance().checkAgeTips(context);
            }
        });

    }

    @Override
    public void fakePay(final Context context, final HashMap<String, String> hashMap, final FakePayResultListener fakePayResultListener) {
        super.fakePay(context, hashMap, fakePayResultListener);
        // The dialog is created on the main thread, and its listener receives the payment result.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LogUtil.c("fakePay");
                new RyFakePayDialog(context, hashMap, fakePayResultListener).show();
            }
        });
    }

    @Override
    public void sendInfoAboutGame(final String action, HashMap<String, String> gameInfoMap) {
        super.sendInfoAboutGame(action, gameInfoMap);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LogUtil.c("sendInfoAboutGame");
                // Only the loginServer and enterGameView actions hide the age tips; other actions
                // get just the base handling.
                if ("loginServer".equals(action) || "enterGameView".equals(action)) {
                    GamePluginHelper.getInstance().hideAgeTips();
                }
            }
        });
    }

    @Override
    public void closeAccountWithUserInfo(final Context context, HashMap<String, String> userInfoMap) {
        super.closeAccountWithUserInfo(context, userInfoMap);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LogUtil.c("closeAccountWithUserInfo");
                // This calls this class's zhuxiao, so both the base logout and the age-tip check
                // follow the account closing.
                zhuxiao(context);
            }
        });
    }

    @Override
    public void realNameCertification(final Context context, final String zoneName, final String serverId, final String roleId) {
        super.realNameCertification(context, zoneName, serverId, roleId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LogUtil.c("realNameCertification");
                // The game's zoneName, serverId and roleId are URL-encoded, so "&", "=", "#" or a
                // space stays inside its own value.
                String query = "uid=" + GameInfo.getInstance().getUid() + "&token=" + GameInfo.getInstance().getToken() + "&gid=" + GameInfo.getInstance().getGameId() + "&pkid=" + GameInfo.getInstance().getPkId() + "&pid=" + GameInfo.getInstance().getPlatform() + "&appid=" + GameInfo.getInstance().getAppId() + "&cid=" + GameInfo.getInstance().getChannel() + "&pcid=" + GameInfo.getInstance().getPcId() + "&sdkver=" + GameInfo.getInstance().getVersion() + "&did=" + OutilInfo.getZsAndroidId() + "&zoneName=" + Uri.encode(zoneName) + "&server=" + Uri.encode(serverId) + "&roleid=" + Uri.encode(roleId) + "&messageApi=" + OutilString.MESSAGE_API + "&osid=" + GameInfo.getInstance().getOsid()
                        + "&tourist_pay_type=" + GameTimeStatisticUtil.antiAddictionPayType
                        + "&isFirstPage=1";

                // The page gets the session, game and device values as query parameters, with
                // isFirstPage fixed to 1, and opens in a half-screen web dialog.
                String url = "https://manage.sdk.example/app/static/html/swindown/new_swindown2/realNameBind/realNameBind.html" + "?" + query;
                RyHalfScreenWebDialog realNameBindDialog = new RyHalfScreenWebDialog(context, url);
                realNameBindDialog.show();

                RequestManager.getInstance().statisticsNode(20);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.c("onActivityResult");
        // Only a successful result for request code 7076 is handled. The login callback uses the
        // context stored in GameInfo, not one from this method's caller.
        if (requestCode == 7076 && resultCode == Activity.RESULT_OK) {
            //本机号码一键登录
            LogUtil.d("本机号码一键登录 onActivityResult");
            RyLoginHelper.onLoginCallBack(GameInfo.getInstance().getContext());
        }
    }
}
