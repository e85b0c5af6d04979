/*
 * Runs the SDK's login paths through RySDKPlatformCore under Robolectric, with BackendServer
 * answering requests, and observes the results as a game would, on the event bus. setUp resets the
 * shared GamePluginHelper flags and dialog list, clears the QR account-switch token and grants
 * INTERNET. tearDown restores the config properties, carrier and cloud token that tests change.
 * The tests cover saved-token and QR-token login, fallbacks to the account dialog, one-key phone
 * login, no network, H5 and cloud logins, dialog login and registration, account change, the age
 * badge after logout, and RyLoginHelper's direct calls.
 */
package com.meldaza.yinghe.login;

import static com.meldaza.yinghe.TestSupport.idleUntil;
import static com.meldaza.yinghe.TestSupport.listen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calleVik.view.RyTraditionalLoginDialog;
import com.calleVik.view.com.RyDialog;
import com.meldaza.yinghe.TestSupport;
import com.meldaza.yinghe.backend.BackendServer;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.peltetra.means.ResourceUtil;
import com.peltetra.means.SPUtils;
import com.peltetra.msdk.RySDKPlatformCore;
import com.peltetra.msdk.api.listener.ZSResultListener;
import com.peltetra.msdk.http.RequestParams;
import com.soldano.cloud.CloudGameEvent;
import com.soldano.common.GameInfo;
import com.soldano.common.GamePluginHelper;
import com.soldano.common.MultiConfigHelper;
import com.soldano.common.RyLoginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/** The SDK's own login, run through RySDKPlatformCore as a game would. */
@RunWith(RobolectricTestRunner.class)
public class SdkLoginTest {
    private BackendServer backend;
    private Activity activity;
    private RySDKPlatformCore core;
    /**
     * Every EVENT_LOGIN_CALLBACK bundle posted after setUp, in order.
     */
    private List<Bundle> logins;
    /**
     * The Properties returned by MultiConfigHelper. Keys set on it change how later login calls
     * behave, as the tests rely on.
     */
    private Properties config;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        config = MultiConfigHelper.getMultiFile(activity);
        GamePluginHelper helper = GamePluginHelper.getInstance();
        // GamePluginHelper is a singleton, so the login count, the account-change and review
        // flags, and the dialog list left by an earlier test are reset here.
        helper.loginCount = 0;
        helper.isLoginChange = false;
        helper.isReviewMode = false;
        helper.dialogs.clear();
        GameInfo.getInstance().setQrCodeChangeAccountToken("");
        // Subscribed before any login, so no callback is missed.
        logins = listen("EVENT_LOGIN_CALLBACK");
        core = new RySDKPlatformCore();
    }

    @After
    public void tearDown() {
        config.setProperty("phone_auth_package", "");
        config.setProperty("h5", "0");
        config.setProperty("age_tips", "0");
        PhoneNumberAuthHelper.setCarrier(null);
        CloudGameEvent.getInstance().setNeedReplaceCloudLogin("");
    }

    private void start() {
        core.init(activity);
        // Runs what init posted to the main thread before a test logs in.
        ShadowLooper.idleMainLooper();
    }

    private int loginDialogs() {
        int count = 0;
        for (RyDialog dialog : GamePluginHelper.getInstance().dialogs) {
            // Counts only login dialogs still showing, ignoring any closed ones left in the list.
            if (dialog instanceof RyTraditionalLoginDialog && dialog.isShowing()) {
                count++;
            }
        }
        return count;
    }

    private RyTraditionalLoginDialog loginDialog() {
        // Waits until exactly one login dialog is showing, then returns the first login dialog in
        // the list.
        idleUntil(() -> loginDialogs() == 1);
        return (RyTraditionalLoginDialog) GamePluginHelper.getInstance().dialogs.stream()
                .filter(d -> d instanceof RyTraditionalLoginDialog).findFirst().get();
    }

    private boolean agreed(RyTraditionalLoginDialog dialog) {
        return ((CheckBox) dialog.findViewById(ResourceUtil.getViewId(activity, "cb_agreement"))).isChecked();
    }

    private EditText field(RyTraditionalLoginDialog dialog, String id) {
        return dialog.findViewById(ResourceUtil.getViewId(activity, id));
    }

    /**
     * Fills both fields and clicks the named button, login or register. Backend replies still need
     * idleUntil.
     */
    private void submit(RyTraditionalLoginDialog dialog, String account, String password, String button) {
        field(dialog, "et_account").setText(account);
        field(dialog, "et_password").setText(password);
        dialog.findViewById(ResourceUtil.getViewId(activity, button)).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void initAnswersAtOnce() {
        List<Bundle> inits = listen("EVENT_INIT_CALLBACK");
        core.init(activity);
        // The callback arrives, with status 1, without idling the looper, unlike start().
        assertEquals(1, inits.size());
        assertEquals(1, inits.get(0).getInt("status"));
    }

    @Test
    public void savedTokenLogsInAndAQrTokenIsUsedOnceInstead() {
        BackendServer.Account alice = backend.createAccount("alice", "pw");
        // alice has both a saved token and a separate QR token. The first login must send the QR
        // token and then clear it.
        SPUtils.putLastUser(activity, "alice", "pw", "", backend.issueToken(alice), alice.uid);
        String qrToken = backend.issueToken(alice);
        GameInfo.getInstance().setQrCodeChangeAccountToken(qrToken);
        start();
        core.login(activity);
        idleUntil(() -> logins.size() == 1);
        assertEquals(qrToken, backend.last("ApiLogin.php").params.get("token"));
        assertEquals("", GameInfo.getInstance().getQrCodeChangeAccountToken());

        // loginCount is reset between the two logins, just as setUp does before each test.
        GamePluginHelper.getInstance().loginCount = 0;
        String saved = SPUtils.getLastUser(activity).getToken();
        core.login(activity);
        idleUntil(() -> logins.size() == 2);
        // With the QR token gone, the saved token is sent with login_type 3, and the callback's
        // token maps back to alice.
        assertEquals("3", backend.last("ApiLogin.php").params.get("login_type"));
        assertEquals(saved, backend.last("ApiLogin.php").params.get("token"));
        Bundle bundle = logins.get(1);
        assertEquals(1, bundle.getInt("status"));
        assertEquals(alice.uid, bundle.getString("uid"));
        assertEquals(alice, backend.accountOfToken(bundle.getString("token")));
        // Neither token login opened the account dialog.
        assertEquals(0, loginDialogs());
    }

    @Test
    public void refusedTokenOpensTheLoginDialog() {
        // The backend knows no such token, so login falls back to the dialog with an expiry toast
        // and posts no login callback.
        SPUtils.putLastUser(activity, "alice", "pw", "", "stale-token", "10001");
        start();
        core.login(activity);
        loginDialog();
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(logins.isEmpty());
    }

    @Test
    public void eachFallbackRuleOpensTheLoginDialog() {
        // One-key login is enabled and a carrier is set, so each rule below must block it on its
        // own.
        config.setProperty("phone_auth_package", "com.example.game");
        PhoneNumberAuthHelper.setCarrier("CMCC");
        start();
        // Rule 0 turns on review mode, rule 1 sets an emulator-like build fingerprint, rule 2
        // saves bob as last user, and rule 3 clears phone_auth_package. Each one alone sends the
        // player to the dialog.
        for (int rule = 0; rule < 4; rule++) {
            GamePluginHelper.getInstance().dialogs.clear();
            GamePluginHelper.getInstance().isReviewMode = rule == 0;
            ShadowBuild.setFingerprint(rule == 1 ? "generic/sdk/emu" : "robolectric");
            SPUtils.putLastUser(activity, rule == 2 ? "bob" : "", "", "", "", "");
            if (rule == 3) {
                config.setProperty("phone_auth_package", "");
            }
            core.login(activity);
            loginDialog();
        }
        // No one-key request of either kind reached the backend in any round.
        assertNull(backend.last("ApiGetAliOnceLoginToken.php"));
        assertNull(backend.last("ApiOnceLogin.php"));
        assertTrue(logins.isEmpty());
    }

    @Test
    public void oneKeyLoginWithoutCarrierOpensOneLoginDialog() {
        // Without a carrier the auth token is still requested, but login falls to the dialog with
        // the agreement box unticked.
        config.setProperty("phone_auth_package", "com.example.game");
        start();
        core.login(activity);
        RyTraditionalLoginDialog dialog = loginDialog();
        assertEquals("com.example.game", backend.last("ApiGetAliOnceLoginToken.php").params.get("package_name"));
        assertFalse(agreed(dialog));
        // While that dialog shows, a second login and a change-account call open no second dialog
        // and send no second token request.
        core.login(activity);
        core.changeAccount(activity);
        ShadowLooper.idleMainLooper();
        assertEquals(1, loginDialogs());
        assertEquals(1, backend.requests("ApiGetAliOnceLoginToken.php").size());
    }

    @Test
    public void oneKeyLoginWithCarrierLogsInAndTheAuthPageResultCompletesIt() {
        config.setProperty("phone_auth_package", "com.example.game");
        PhoneNumberAuthHelper.setCarrier("CMCC");
        start();
        core.login(activity);
        // The one-key request sets GameInfo's token, yet no login callback is posted until the
        // auth result below.
        idleUntil(() -> backend.accountOfToken(GameInfo.getInstance().getToken()) != null);
        assertEquals("CMCC", backend.last("ApiOnceLogin.php").params.get("operator_type"));
        assertEquals(0, loginDialogs());
        // The auth page's result reaches the SDK through the game's activity.
        core.onActivityResult(7076, Activity.RESULT_CANCELED, null);
        core.onActivityResult(7077, Activity.RESULT_OK, null);
        assertTrue(logins.isEmpty());
        core.onActivityResult(7076, Activity.RESULT_OK, null);
        idleUntil(() -> logins.size() == 1);
        assertEquals(logins.get(0).getString("uid"), backend.accountOfToken(logins.get(0).getString("token")).uid);
    }

    @Test
    public void noInternetFailsHalfH5SucceedsAtOnceAndCloudGamesUseTheCloudLogin() {
        // Without INTERNET, login shows the network toast and posts status 2.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.INTERNET);
        start();
        core.login(activity);
        idleUntil(() -> "请确保网络链接正常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, logins.get(0).getInt("status"));

        // With h5 set, login reports status 1 at once, with no ApiLogin request and no dialog.
        config.setProperty("h5", "1");
        start();
        core.login(activity);
        idleUntil(() -> logins.size() == 2);
        assertEquals(1, logins.get(1).getInt("status"));
        assertTrue(backend.requests("ApiLogin.php").isEmpty());
        assertEquals(0, loginDialogs());

        // The container's token logs its account in.
        CloudGameEvent.getInstance().setNeedReplaceCloudLogin("yun-7");
        // A cloud token set on CloudGameEvent takes over. It is sent as yun_token, and the
        // resulting account is named "yun_" plus its uid.
        core.login(activity);
        idleUntil(() -> logins.size() == 3);
        assertEquals("yun-7", backend.last("ApiYunLogin.php").params.get("yun_token"));
        assertEquals(1, logins.get(2).getInt("status"));
        BackendServer.Account account = backend.accountOfToken(logins.get(2).getString("token"));
        assertEquals("yun_" + logins.get(2).getString("uid"), account.account);
        assertEquals(0, loginDialogs());
    }

    @Test
    public void loginDialogLogsInAndKeepsThePassword() {
        backend.createAccount("alice", "secret");
        start();
        core.login(activity);
        RyTraditionalLoginDialog dialog = loginDialog();
        // A wrong password shows the error toast and leaves the dialog open.
        submit(dialog, "alice", "wrong", "btn_login");
        idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        submit(dialog, "alice", "secret", "btn_login");
        idleUntil(() -> logins.size() == 1);
        // A dialog login is sent with login_type 1, unlike the saved-token login_type 3.
        assertEquals("1", backend.last("ApiLogin.php").params.get("login_type"));
        assertFalse(dialog.isShowing());
        assertEquals("secret", SPUtils.getLastUser(activity).getPassword());
        // A fresh dialog, built with true as its second argument, opens with agreement ticked and
        // alice's saved account and password filled in.
        RyTraditionalLoginDialog next = new RyTraditionalLoginDialog(activity, true);
        next.show();
        assertTrue(agreed(next));
        assertEquals("alice", field(next, "et_account").getText().toString());
        assertEquals("secret", field(next, "et_password").getText().toString());
    }

    @Test
    public void loginDialogRegistersAndToldOfEmptyFields() {
        start();
        core.login(activity);
        RyTraditionalLoginDialog dialog = loginDialog();
        submit(dialog, "", "secret", "btn_login");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        // An empty account is caught on login and an empty password on register, both before any
        // request.
        submit(dialog, "carol", "", "btn_register");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("ApiLogin.php"));
        assertNull(backend.last("ApiAccountRegister.php"));

        submit(dialog, "carol", "secret", "btn_register");
        idleUntil(() -> logins.size() == 1);
        // Registering creates carol with the typed password and logs her in under the uid the
        // callback reports.
        assertEquals("secret", backend.account("carol").password);
        assertEquals(backend.account("carol").uid, logins.get(0).getString("uid"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void changeAccountTellsTheGameOfTheNewLogin() {
        // Alice is given a phone so the test can show it is cleared when bob logs in.
        backend.createAccount("alice", "a1").phone = "13800138000";
        BackendServer.Account bob = backend.createAccount("bob", "b1");
        start();
        core.login(activity);
        submit(loginDialog(), "alice", "a1", "btn_login");
        idleUntil(() -> logins.size() == 1);
        // Subscribed after the first login, so only the account change is counted.
        List<Bundle> changes = listen("EVENT_CHANGE_ACCOUNT_CALLBACK");
        core.changeAccount(activity);
        submit(loginDialog(), "bob", "b1", "btn_login");
        idleUntil(() -> changes.size() == 1);
        assertEquals(bob.uid, changes.get(0).getString("uid"));
        // The switch posts a change-account callback, not a second login callback.
        assertEquals(1, logins.size());
        // Alice's phone is not kept for bob, who has none.
        assertEquals("", GameInfo.getInstance().getPhone());
    }

    /**
     * Searches every view the activity's WindowManager holds for an attached one containing the
     * badge icon, or returns null.
     */
    private View ageBadge() {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        for (View view : wm.getViews()) {
            View icon = view.findViewById(ResourceUtil.getViewId(activity, "iv_float_menu"));
            if (icon != null && view.isAttachedToWindow()) {
                return icon;
            }
        }
        return null;
    }

    @Test
    public void logoutAndClosingTheAccountBringTheAgeBadgeBack() {
        // With age_tips on, the badge shows while no one is in the game.
        config.setProperty("age_tips", "12");
        start();
        List<Bundle> logouts = listen("EVENT_LOGOUT_CALLBACK");
        // Round 1 logs out with zhuxiao and round 2 closes the account. Each time, entering the
        // game hides the badge, and leaving brings it back, posts one logout and clears the uid.
        for (int round = 1; round <= 2; round++) {
            GameInfo.getInstance().setUid("10001");
            core.sendInfoAboutGame("enterGameView", new HashMap<>());
            idleUntil(() -> ageBadge() == null);
            if (round == 1) {
                core.zhuxiao(activity);
            } else {
                core.closeAccountWithUserInfo(activity, new HashMap<>());
            }
            idleUntil(() -> ageBadge() != null);
            assertEquals(round, logouts.size());
            assertEquals("", GameInfo.getInstance().getUid());
        }
    }

    /** Records what a login helper call hands its listener: the uid, or "!" and the error. */
    private ZSResultListener recorder(List<String> into) {
        return new ZSResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                into.add(bundle.getString("uid"));
            }

            @Override
            public void onFailure(String error) {
                into.add("!" + error);
            }
        };
    }

    @Test
    public void loginHelperCallsReachTheBackend() {
        start();
        List<String> results = new ArrayList<>();
        // The WeChat and cloud logins each post the game's login callback as well as calling the
        // listener, so both counts are awaited.
        RyLoginHelper.loginWx(activity, "wx-open-id", "wx-token", recorder(results));
        idleUntil(() -> results.size() == 1 && logins.size() == 1);
        assertEquals("wx-open-id", backend.last("ApiLoginThirdparty.php").params.get("third_id"));
        assertEquals(logins.get(0).getString("uid"), results.get(0));

        RequestParams params = new RequestParams();
        params.put("yun_token", "yun-1");
        RyLoginHelper.loginCloud(activity, params, recorder(results));
        idleUntil(() -> results.size() == 2 && logins.size() == 2);
        assertEquals(logins.get(1).getString("uid"), results.get(1));

        // A one-key login tells the game only when it completes (see onActivityResult).
        RyLoginHelper.loginPhoneAuth(activity, "carrier-token", "CUCC", recorder(results));
        idleUntil(() -> results.size() == 3);
        assertEquals("CUCC", backend.last("ApiOnceLogin.php").params.get("operator_type"));
        assertEquals(backend.accountOfToken(GameInfo.getInstance().getToken()).uid, results.get(2));
        // An empty carrier token reaches the listener as an error. Neither one-key call posted a
        // login callback, so the count stays at two.
        RyLoginHelper.loginPhoneAuth(activity, "", "CUCC", recorder(results));
        idleUntil(() -> results.size() == 4);
        assertEquals("!参数错误", results.get(3));
        assertEquals(2, logins.size());

        RyLoginHelper.getSMSCode(activity, "login", "13800138000");
        idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(backend.smsCode("13800138000"));

        // An account with empty name and password is used for the union login. Registering it sets
        // GameInfo's account to "ry" plus the uid and sends the open id as upuid.
        BackendServer.Account union = backend.createAccount("", "");
        GameInfo.getInstance().setUid(union.uid);
        GameInfo.getInstance().setToken(backend.issueToken(union));
        RyLoginHelper.registerRyAccountByUnion("open-9");
        idleUntil(() -> ("ry" + union.uid).equals(GameInfo.getInstance().getAccount()));
        assertEquals("open-9", backend.last("ApiUnionToSyAccount.php").params.get("upuid"));
    }
}
