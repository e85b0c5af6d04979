/*
 * Robolectric tests that drive ZSwanCore through init, login, change of account, logout, pay, exit
 * and role events. The platform Api's answers are set per test, and the BackendServer answers the
 * SDK's requests. setUp resets the Api to no user, init result 0, logout code 0 and unpaid, and
 * clears the account, so each test starts logged out; tearDown clears the domains property that
 * the init test sets. Results come back as Bundles on named events, which TestSupport.listen
 * collects and TestSupport.idleUntil waits for. initialized or loggedIn runs before the calls that
 * need them, and shown and text read the dialogs the flow opened.
 */
package com.peltetra.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.calleVik.view.com.RyBandingPhoneDialog;
import com.calleVik.view.com.RyLoginWelcomeDialog;
import com.calleVik.view.com.RyWebPosterDialog;
import com.meldaza.yinghe.TestSupport;
import com.meldaza.yinghe.backend.BackendServer;
import com.netease.yofun.external.Api;
import com.netease.yofun.external.GameEventInfo;
import com.netease.yofun.external.GameEventType;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;
import com.peltetra.means.ResourceUtil;
import com.peltetra.means.SPUtils;
import com.peltetra.msdk.api.GameTimeStatisticUtil;
import com.soldano.common.AntiAddictionStore;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.HashMap;
import java.util.List;

/**
 * The game's calls on ZSwanCore, each answered through the platform stand-in and the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ZSwanCoreTest {
    /**
     * ZSwanCore is a singleton, so it carries over between tests. That is why setUp resets the Api
     * settings, the login-change flag and the account.
     */
    private final ZSwanCore core = ZSwanCore.getInstance();
    private BackendServer backend;
    private Activity activity;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Api.setUser(null);
        Api.setInitResult(0, "");
        Api.setLogoutCode(0);
        Api.setPaid(false);
        GamePluginHelper.getInstance().isLoginChange = false;
        GameInfo.getInstance().setAccount("");
    }

    @After
    public void tearDown() {
        MultiConfigHelper.getMultiFile(activity).setProperty("domains", "");
    }

    private void initialized() {
        // The listener is registered before init so a callback posted during idling is not missed.
        List<Bundle> init = TestSupport.listen("EVENT_INIT_CALLBACK");
        core.init(activity);
        TestSupport.idleUntil(() -> !init.isEmpty());
    }

    /** Logs the platform user in and waits until the SDK has named the new account. */
    private Bundle loggedIn(String platformUid) {
        initialized();
        Api.setUser(new UserInfo(platformUid, "platform-token-" + platformUid));
        List<Bundle> login = TestSupport.listen("EVENT_LOGIN_CALLBACK");
        core.login(activity);
        // The SDK names the account "ry" plus the uid it reported. Waiting for that match means
        // GameInfo has been updated, not just that the event was posted.
        TestSupport.idleUntil(() -> !login.isEmpty()
                && ("ry" + login.get(0).getString("uid")).equals(GameInfo.getInstance().getAccount()));
        return login.get(0);
    }

    /**
     * Walks every dialog shown so far and keeps the last match, so a later dialog of the same type
     * wins. Returns null when none matches.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                found = type.cast(dialog);
            }
        }
        return found;
    }

    /**
     * Static, so it takes the context from the dialog rather than from the activity field.
     */
    private static String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(ResourceUtil.getViewId(dialog.getContext(), id))).getText().toString();
    }

    @Test
    public void initSetsUpTheSdkChecksTheHostsOnceTheIpIsKnownAndReportsThePlatformResult() {
        // A backup domain is configured before init, so that a domain check is made.
        MultiConfigHelper.getMultiFile(activity).setProperty("domains", "backup.example");
        initialized();
        assertEquals("1001", GameInfo.getInstance().getGameId());
        TestSupport.idleUntil(() -> backend.last("ApiCheckDomain.php") != null);
        assertEquals("127.0.0.1", GameInfo.getInstance().getWifiIp());
        List<BackendServer.Request> requests = backend.requests();
        // The IP lookup must come before the first domain check in the request log.
        assertTrue(requests.indexOf(backend.last("ApiGetip.php"))
                < requests.indexOf(backend.requests("ApiCheckDomain.php").get(0)));

        List<Bundle> init = TestSupport.listen("EVENT_INIT_CALLBACK");
        // A platform init result of 7 must reach the game as status 2, with the platform's code
        // and message in the error text.
        Api.setInitResult(7, "no channel");
        core.init(activity);
        TestSupport.idleUntil(() -> !init.isEmpty());
        assertEquals(2, init.get(0).getInt("status"));
        assertEquals("初始化失败，code: 7,msg: no channel", init.get(0).getString("errorMessage"));
    }

    @Test
    public void loginHandsThePlatformUserToTheBackendTellsTheGameAndGreetsThePlayer() {
        // Listening for logout before login lets the later check show that login itself logged
        // nobody out.
        List<Bundle> logout = TestSupport.listen("EVENT_LOGOUT_CALLBACK");
        Bundle login = loggedIn("mumu-42");
        assertEquals(1, login.getInt("status"));
        BackendServer.Request union = backend.last("ApiLoginUnion.php");
        // The backend's union login receives the platform user's id and token unchanged.
        assertEquals("mumu-42", union.params.get("open_id"));
        assertEquals("platform-token-mumu-42", union.params.get("token"));
        assertEquals(login.getString("uid"), GameInfo.getInstance().getUid());
        assertEquals(login.getString("token"), SPUtils.getLastUser(activity).getToken());
        // Exactly one user is saved locally after this first login.
        assertEquals(1, SPUtils.getUserList(activity).size());
        assertEquals(login.getString("uid"), backend.last("androidLogin.php").params.get("uid"));
        assertEquals(login.getString("uid"), backend.last("ApiSetDeviceUid.php").params.get("uid"));
        assertEquals("欢迎" + login.getString("uid") + "进入游戏，祝您游戏愉快！",
                text(shown(RyLoginWelcomeDialog.class), "tv_login_welcome"));
        RyBandingPhoneDialog bind = shown(RyBandingPhoneDialog.class);
        // The new account has no phone, and the bind dialog is expected to open with its warning
        // text.
        assertTrue(text(bind, "tv_mark").startsWith("账号安全级别低"));
        assertTrue(logout.isEmpty());

        // The player binds a phone from that dialog with the code the backend sent.
        ((EditText) bind.findViewById(ResourceUtil.getViewId(activity, "et_phone"))).setText("13800138000");
        bind.findViewById(ResourceUtil.getViewId(activity, "tv_checked_code")).performClick();
        // Tapping the code button makes the backend generate an SMS code, which the test reads
        // back from the backend.
        TestSupport.idleUntil(() -> backend.smsCode("13800138000") != null);
        ((EditText) bind.findViewById(ResourceUtil.getViewId(activity, "et_checked_code")))
                .setText(backend.smsCode("13800138000"));
        bind.findViewById(ResourceUtil.getViewId(activity, "tv_submit")).performClick();
        // Submitting the right code closes the dialog and stores the phone on the account behind
        // the login token.
        TestSupport.idleUntil(() -> !bind.isShowing());
        assertEquals("13800138000", backend.accountOfToken(login.getString("token")).phone);

        // Without a platform user the login fails and the base logout runs.
        Api.setUser(null);
        List<Bundle> again = TestSupport.listen("EVENT_LOGIN_CALLBACK");
        core.login(activity);
        TestSupport.idleUntil(() -> !logout.isEmpty());
        // No login event arrives, and the session token is cleared.
        assertTrue(again.isEmpty());
        assertEquals("", GameInfo.getInstance().getToken());
    }

    @Test
    public void postersShowOnlyThePagesTheBackendHas() {
        // Only the market page is registered, so just one poster has a page to show.
        backend.setPage("ApiGetMarketGameUrl.php", "https://h5sdk.minigame.example/market.html");
        loggedIn("mumu-7");
        TestSupport.idleUntil(() -> shown(RyWebPosterDialog.class) != null);
        // Half a second more of idling gives a second poster time to open before the count is
        // taken.
        long settle = System.currentTimeMillis() + 500;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > settle);
        // The picture poster was asked for too, but the backend has no such page.
        assertEquals("1", backend.last("ApiGetPage.php").params.get("type"));
        long posters = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RyWebPosterDialog).count();
        assertEquals(1, posters);
        // The poster's WebView is expected as the first child of its content view.
        ViewGroup poster = shown(RyWebPosterDialog.class).findViewById(android.R.id.content);
        assertEquals("https://h5sdk.minigame.example/market.html",
                shadowOf((WebView) poster.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void changeAccountLogsOutThenLogsTheNewPlatformUserIn() {
        Bundle first = loggedIn("mumu-1");
        List<Bundle> logout = TestSupport.listen("EVENT_LOGOUT_CALLBACK");
        List<Bundle> change = TestSupport.listen("EVENT_CHANGE_ACCOUNT_CALLBACK");
        Api.setUser(new UserInfo("mumu-2", "platform-token-2"));
        core.changeAccount(activity);
        // Waiting on the change event alone is enough, since the logout must already have been
        // posted by then.
        TestSupport.idleUntil(() -> !change.isEmpty());
        assertEquals(1, logout.size());
        assertEquals(1, change.get(0).getInt("status"));
        // The new platform user must map to a different SDK uid than the first one.
        assertFalse(first.getString("uid").equals(change.get(0).getString("uid")));
        assertEquals("mumu-2", backend.last("ApiLoginUnion.php").params.get("open_id"));
    }

    @Test
    public void logoutClearsTheSessionOnlyForCodesZeroAnd9153() {
        loggedIn("mumu-3");
        List<Bundle> logout = TestSupport.listen("EVENT_LOGOUT_CALLBACK");
        Api.setLogoutCode(5);
        // Logout code 5 must change nothing. One idle pass is used instead of a wait, because no
        // event is expected.
        core.zhuxiao(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logout.isEmpty());
        assertFalse(GameInfo.getInstance().getToken().isEmpty());

        // Code 9153 clears uid and token and reports logout with status 1.
        Api.setLogoutCode(9153);
        core.zhuxiao(activity);
        TestSupport.idleUntil(() -> logout.size() == 1);
        assertEquals(1, logout.get(0).getInt("status"));
        assertEquals("", GameInfo.getInstance().getUid());
        assertEquals("", GameInfo.getInstance().getToken());

        Api.setLogoutCode(0);
        core.zhuxiao(activity);
        // Code 0 also logs out, giving the second logout event.
        TestSupport.idleUntil(() -> logout.size() == 2);
    }

    private Bundle pay(HashMap<String, String> order) {
        // Listening starts before pay so the callback cannot arrive first.
        List<Bundle> pay = TestSupport.listen("EVENT_PAY_CALLBACK");
        core.pay(activity, order);
        TestSupport.idleUntil(() -> !pay.isEmpty());
        return pay.get(0);
    }

    /**
     * A null money leaves the key out, which makes a bad order. goodsNum is passed as given, even
     * when it is not a number.
     */
    private static HashMap<String, String> order(String money, String goodsNum) {
        HashMap<String, String> order = new HashMap<>();
        if (money != null) {
            order.put("money", money);
        }
        order.put("goodsId", "gem");
        order.put("goodName", "Gems");
        order.put("goodsNum", goodsNum);
        return order;
    }

    @Test
    public void payCreatesTheOrderAndReportsWhatThePlatformAnswers() {
        Bundle login = loggedIn("mumu-4");
        Bundle unpaid = pay(order("6.00", "2"));
        // The platform reports unpaid, so the game gets status 2 with the platform's unpaid
        // message.
        assertEquals(2, unpaid.getInt("status"));
        assertEquals("未支付", unpaid.getString("errorMessage"));
        BackendServer.Order created = backend.orders().get(0);
        assertEquals(login.getString("uid"), created.params.get("uid"));
        assertEquals("1001", created.params.get("game"));
        PayInfo payInfo = Api.getLastPay();
        assertEquals(created.id, payInfo.getGameOrderId());
        // The price reaches the platform in hundredths: 6.00 becomes 600.
        assertEquals(600, payInfo.getActualPrice());
        assertEquals(2, payInfo.getGoodsCount());

        // With the platform set to paid, the same kind of order ends in status 1.
        Api.setPaid(true);
        Bundle paid = pay(order("6.00", "1"));
        assertEquals(1, paid.getInt("status"));
        assertEquals("充值完成", paid.getString("errorMessage"));
    }

    @Test
    public void payAmountIsInFenAndABadOrderEndsInFailure() {
        loggedIn("mumu-5");
        pay(order("19.99", "x"));
        // 19.99 becomes 1999, and the non-numeric goodsNum "x" becomes a goods count of 1.
        assertEquals(1999, Api.getLastPay().getActualPrice());
        assertEquals(1, Api.getLastPay().getGoodsCount());

        PayInfo before = Api.getLastPay();
        Bundle missingMoney = pay(order(null, "1"));
        assertEquals(2, missingMoney.getInt("status"));
        assertEquals("订单错误", missingMoney.getString("errorMessage"));
        // The PayInfo is still the earlier one, so an order without money never reaches the
        // platform.
        assertEquals(before, Api.getLastPay());
    }

    @Test
    public void exitGameFinishesTheActivityWhenThePlatformAgrees() {
        initialized();
        core.exitGame(activity);
        // Exit is expected to finish the activity and kill the process once the platform agrees.
        TestSupport.idleUntil(activity::isFinishing);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void roleEventsSetTheRoleAndReachThePlatform() {
        loggedIn("mumu-6");
        // Counting events before the call lets the new event be read by index.
        int uploaded = Api.getUploadedEvents().size();
        HashMap<String, String> role = new HashMap<>();
        role.put("serverId", "s1");
        role.put("serverName", "Server One");
        role.put("roleId", "r9");
        role.put("roleName", "Hero");
        role.put("roleLevel", "12");
        role.put("vip", "3");
        core.sendInfoAboutGame("createRoleInfo", role);
        assertEquals("s1", GameInfo.getInstance().getServer());
        assertEquals("Server One", GameInfo.getInstance().getServerName());
        GameEventInfo event = Api.getUploadedEvents().get(uploaded);
        assertEquals("Hero", event.roleName);
        assertEquals("r9", event.roleId);
        // String levels from the role map arrive as ints in the platform event: "12" becomes 12
        // and vip "3" becomes 3.
        assertEquals(12, event.roleLevel);
        assertEquals(3, event.gameVipLevel);
        assertEquals(GameEventType.ROLE_CREATE_SUCCESS, event.eventType);
        TestSupport.idleUntil(() -> backend.last("androidLogInput.php") != null);
        assertEquals("Hero", backend.last("androidLogInput.php").params.get("roleName"));

        role.put("roleLevel", "13");
        core.sendInfoAboutGame("levelUp", role);
        assertEquals("13", GameInfo.getInstance().getRoleLevel());
        // The size is still one above the count taken before createRoleInfo, so levelUp updates
        // the role level but uploads no platform event.
        assertEquals(uploaded + 1, Api.getUploadedEvents().size());
    }

    @Test
    public void loginKeepsTheAntiAddictionRulesForThePlayer() {
        initialized();
        BackendServer.Account account = backend.createAccount("tourist1", "pw1");
        // The backend marks this account with pay type 4, a tourist message and
        // paid-but-not-certified, and the login must carry all three into the SDK.
        account.payType = 4;
        account.touristMessage = "游客模式，请尽快实名";
        account.payButNotCertification = true;
        List<Bundle> login = TestSupport.listen("EVENT_LOGIN_CALLBACK");
        RyLoginHelper.loginAccount(activity, "tourist1", "pw1", 1, null, null, null);
        TestSupport.idleUntil(() -> !login.isEmpty());
        assertEquals(4, GameTimeStatisticUtil.antiAddictionPayType);
        // Anti-addiction state is stored per uid, so the preferences are read with the account's
        // uid.
        SharedPreferences prefs = AntiAddictionStore.getPreferences(activity, account.uid);
        assertEquals(0, AntiAddictionStore.getAgeCertification(prefs));
        assertTrue(prefs.getBoolean("pay_but_not_certification", false));
        assertFalse(core.hasCertified());
        // The welcome dialog shows the backend's tourist message instead of the usual greeting.
        assertEquals("游客模式，请尽快实名", text(shown(RyLoginWelcomeDialog.class), "tv_login_welcome"));
        // An account login made with a password saves that password with the last user.
        assertEquals("pw1", SPUtils.getLastUser(activity).getPassword());
    }
}
