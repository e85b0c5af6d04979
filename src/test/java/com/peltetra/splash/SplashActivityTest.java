/*
 * Drives SplashActivity under Robolectric through its start-up chain: an optional channel-test
 * hint or permission-guideline dialog, the permission request, the IP lookup through ApiGetip.php,
 * the market page request through ApiGetMarketUrl.php, and the start of the game activity. Every
 * activity is launched through launch(), which records its controller so that tearDown can pause,
 * stop and destroy it. tearDown then restores the config properties and the GamePluginHelper,
 * HostChecker and OutilString statics that the tests change. The tests watch progress from
 * outside: the dialog shown, the permissions last asked, the requests the shared backend recorded,
 * and the next started intent. They wait for asynchronous steps with TestSupport.idleUntil.
 */
package com.peltetra.splash;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.calleVik.view.com.dialog.RySdkNetworkErrorDialog;
import com.meldaza.yinghe.TestSupport;
import com.meldaza.yinghe.backend.BackendServer;
import com.peltetra.means.OutilInfo;
import com.peltetra.means.OutilString;
import com.peltetra.means.ResourceUtil;
import com.peltetra.means.SPUtils;
import com.peltetra.msdk.api.HostChecker;
import com.soldano.common.GameInfo;
import com.soldano.common.GamePluginHelper;
import com.soldano.common.MultiConfigHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The class name startedGame is compared against; it is the activity the splash is expected to
     * start.
     */
    private static final String GAME = "com.meldaza.yinghe.example.ExampleGameActivity";
    private static final String PAGE = "https://page.gamesdk.example/market.html";
    /**
     * The order matters, because assertArrayEquals expects phone state to be asked before storage.
     */
    private static final String[] BOTH = {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE};

    /**
     * Every controller made by launch(), so that tearDown can take each one down even when a test
     * launches several.
     */
    private final List<ActivityController<SplashActivity>> launched = new ArrayList<>();
    /**
     * Captured when the test object is built, so that tearDown can undo
     * aFailedPageRequestStartsTheGame pointing the URL at an unreachable host.
     */
    private final String miniGameUrl = OutilString.SPLASH_MINI_GAME;
    private Application app;
    private BackendServer backend;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        backend = TestSupport.backend();
    }

    @After
    public void tearDown() {
        for (ActivityController<SplashActivity> controller : launched) {
            controller.pause().stop().destroy();
        }
        MultiConfigHelper.getMultiFile(app).setProperty("show_permission_guideline", "0");
        MultiConfigHelper.getMultiFile(app).setProperty("remove_permissions", "0");
        HostChecker.INSTANCE.HOST_PAY = OutilString.BASE_DOMAIN;
        // These flags live on the GamePluginHelper singleton, so without the reset a channel-test
        // hint, a privacy agreement or a market launch would carry over into the next test.
        GamePluginHelper.getInstance().isChannelTest = 0;
        GamePluginHelper.getInstance().launchByMarketGame = false;
        GamePluginHelper.getInstance().isAllowPrivacy = false;
        OutilString.SPLASH_MINI_GAME = miniGameUrl;
    }

    private SplashActivity launch() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        launched.add(controller);
        // setup() takes the activity through create, start and resume, so the splash's chain has
        // already begun when this returns.
        return controller.setup().get();
    }

    /** Launches with both permissions granted, so the chain runs straight to the market page. */
    private SplashActivity launchGranted() {
        // The permissions must be granted before the launch, because the splash decides what to
        // ask while it is being created.
        shadowOf(app).grantPermissions(BOTH);
        return launch();
    }

    private static String[] asked(Activity activity) {
        // Gives null when the activity has asked for no permissions at all; the tests use this to
        // assert that nothing was asked.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        return request == null ? null : request.requestedPermissions;
    }

    private View view(Dialog dialog, String name) {
        return dialog.findViewById(ResourceUtil.getViewId(app, name));
    }

    private String text(Dialog dialog, String name) {
        return ((TextView) view(dialog, name)).getText().toString();
    }

    private int miniGameRequests(String type) {
        // Counts only the market-page requests whose type parameter equals the given mode.
        return (int) backend.requests("ApiGetMarketUrl.php").stream().filter(r -> type.equals(r.params.get("type"))).count();
    }

    private void setNetwork(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the offline tests make the device look disconnected; on
        // gives a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static String startedGame(Activity splash) {
        // getNextStartedActivity takes the intent off the queue, so a second call gives null
        // unless another start happened; the tests use this to prove the game starts only once.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void channelTestHintComesFirstThenPermissionsAndTheirAnswerGoesOn() {
        // With the channel-test flag set, the hint must show before any permission is asked, and
        // no IP lookup may happen until the permission answer arrives.
        GamePluginHelper.getInstance().isChannelTest = 1;
        SplashActivity splash = launch();

        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("测试版本提示", text(hint, "title"));
        assertNull(asked(splash));
        view(hint, "btn_agree").performClick();

        assertFalse(hint.isShowing());
        assertEquals(1025, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertArrayEquals(BOTH, asked(splash));
        assertEquals(0, backend.requests("ApiGetip.php").size());

        // Robolectric does not answer the request by itself, so the test delivers a granted result
        // with the same request code, 1025, to let the chain go on.
        splash.onRequestPermissionsResult(1025, BOTH, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The type 1 page request is the last step awaited; the single IP lookup before it shows
        // that the answer restarted the chain exactly once.
        TestSupport.idleUntil(() -> miniGameRequests("1") == 1);
        assertEquals(1, backend.requests("ApiGetip.php").size());
    }

    @Test
    public void guidelineShowsUntilAgreedAndTheAgreementIsRemembered() {
        MultiConfigHelper.getMultiFile(app).setProperty("show_permission_guideline", "1");
        SplashActivity splash = launch();

        Dialog guideline = ShadowDialog.getLatestDialog();
        assertEquals("权限指引", text(guideline, "title"));
        assertEquals("不同意", text(guideline, "btn_disagree"));
        assertNull(asked(splash));
        view(guideline, "btn_agree").performClick();
        assertArrayEquals(BOTH, asked(splash));
        assertTrue(GamePluginHelper.getInstance().isAllowPrivacy);

        // The agreement is remembered, so the second splash shows no guideline (the shown-dialog
        // count stays at 1) and goes straight to asking for the permissions.
        SplashActivity again = launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertArrayEquals(BOTH, asked(again));
    }

    @Test
    public void decliningTheGuidelineEndsTheApp() {
        MultiConfigHelper.getMultiFile(app).setProperty("show_permission_guideline", "1");
        SplashActivity splash = launch();
        Dialog guideline = ShadowDialog.getLatestDialog();
        // Kept so that the finally block can put back the previous manager, even when the click
        // does not exit.
        SecurityManager before = System.getSecurityManager();
        // Catches the exit the real code makes, so the test JVM lives on.
        System.setSecurityManager(new SecurityManager() {
            // An empty checkPermission lets the test install this manager and restore the old one;
            // only checkExit behaves differently.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            view(guideline, "btn_disagree").performClick();
            fail("the app did not end");
        } catch (SecurityException e) {
            // Declining is expected to end the process with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Declining must leave the agreement unsaved and must ask for no permissions before the
        // exit.
        assertFalse((Boolean) SPUtils.get(app, "agree_guideline_permission", false));
        assertNull(asked(splash));
    }

    @Test
    public void permissionsAreAskedOnlyOnAFirstOpenForWhatIsMissingAndNotWhenRemoved() {
        // First open, phone state already granted: only storage is asked.
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, asked(launch()));

        // Both granted: nothing is asked and the chain goes on.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        assertNull(asked(launch()));
        // The IP lookup count serves as the sign that the chain went past the permission step; it
        // rises by one with each launch below.
        TestSupport.idleUntil(() -> backend.requests("ApiGetip.php").size() == 1);

        // Later opens ask nothing, even with nothing granted.
        shadowOf(app).denyPermissions(BOTH);
        // Setting first_open to false makes this launch count as a later open.
        SPUtils.put(app, "first_open", false);
        assertNull(asked(launch()));
        TestSupport.idleUntil(() -> backend.requests("ApiGetip.php").size() == 2);

        // remove_permissions=1: nothing is asked on a first open either.
        SPUtils.put(app, "first_open", true);
        MultiConfigHelper.getMultiFile(app).setProperty("remove_permissions", "1");
        assertNull(asked(launch()));
        TestSupport.idleUntil(() -> backend.requests("ApiGetip.php").size() == 3);
    }

    @Test
    public void deviceDataGetsTheIpThenTheInitListenerGoesOn() {
        launchGranted();
        TestSupport.idleUntil(() -> miniGameRequests("1") == 1);
        assertEquals(1, backend.requests("ApiGetip.php").size());
        assertEquals("127.0.0.1", GameInfo.getInstance().getWifiIp());
    }

    @Test
    public void ipIsZerosWhenBothTriesFail() {
        HostChecker.INSTANCE.HOST_PAY = "unreachable.invalid";
        launchGranted();
        TestSupport.idleUntil(() -> miniGameRequests("1") == 1);
        assertEquals("0.0.0.0", GameInfo.getInstance().getWifiIp());
    }

    @Test
    public void marketPageShowsWithSignedOpenStatisticsAndItsButtonStartsTheGameOnce() throws Exception {
        backend.setPage("ApiGetMarketUrl.php?type=1", PAGE);
        OutilInfo.setZsNm("");
        setNetwork(true);
        // Background data is switched on together with the connected Wi-Fi network, so the open
        // statistics report "wifi" below.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
        SplashActivity splash = launchGranted();
        // The open statistics tell the network type without the phone-state permission too.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        WebView web = splash.findViewById(ResourceUtil.getViewId(app, "wv_mini_game"));
        TestSupport.idleUntil(() -> PAGE.equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals(View.VISIBLE, web.getVisibility());
        // The page must not be allowed to mix HTTP content into the HTTPS market page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // The loading indicator is expected to be hidden once the page shows.
        assertEquals(View.GONE, splash.findViewById(ResourceUtil.getViewId(app, "pb_splash_loading")).getVisibility());

        TestSupport.idleUntil(() -> backend.last("androidOpen.php") != null);
        BackendServer.Request open = backend.last("androidOpen.php");
        JSONObject pdata = new JSONObject(open.params.get("pdata"));
        assertEquals("android", pdata.get("os"));
        assertEquals("127.0.0.1", pdata.get("ip"));
        assertEquals("wifi", pdata.get("nm"));
        assertEquals("open", open.params.get("type"));
        // Recomputes the sign: pdata pairs, then gdata pairs, each sorted by key as k=v&, then
        // rectime, hashed with MD5 into lowercase hex. The backend's check for androidOpen.php
        // uses the same order.
        String signed = pairs(pdata) + pairs(new JSONObject(open.params.get("gdata"))) + open.params.get("rectime");
        assertEquals(md5(signed), open.params.get("sign"));
        // Showing the page does not start the game; only the page's button does.
        assertNull(startedGame(splash));

        // The page reaches the splash through the JavaScript interface registered under the name
        // "android".
        SplashActivity.WebScriptInterface page = (SplashActivity.WebScriptInterface) shadowOf(web).getJavascriptInterface("android");
        page.launchCpGame();
        // The second call must not start the game again: the next check finds no further intent.
        page.launchCpGame();
        assertEquals(GAME, startedGame(splash));
        assertNull(startedGame(splash));
        assertTrue(splash.isFinishing());
        // The flag is set only when the game starts from the market page; the no-page test expects
        // it to stay false.
        assertTrue(GamePluginHelper.getInstance().launchByMarketGame);
    }

    private static String pairs(JSONObject object) {
        TreeMap<String, Object> sorted = new TreeMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            sorted.put(key, object.opt(key));
        }
        StringBuilder text = new StringBuilder();
        sorted.forEach((k, v) -> text.append(k).append('=').append(v).append('&'));
        return text.toString();
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // %032x restores the leading zeros that BigInteger drops, so the hex is always 32
        // characters long.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void withNoPageTheGameStartsOnceAndTheSplashFinishes() {
        SplashActivity splash = launchGranted();
        TestSupport.idleUntil(splash::isFinishing);
        // With no page set, the test expects exactly one page request with type 3 before the game
        // starts.
        assertEquals(1, miniGameRequests("3"));
        assertEquals(GAME, startedGame(splash));
        assertNull(startedGame(splash));
        assertFalse(GamePluginHelper.getInstance().launchByMarketGame);

        // A splash started again in the same process starts the game again.
        SplashActivity again = launch();
        TestSupport.idleUntil(again::isFinishing);
        assertEquals(GAME, startedGame(again));
    }

    @Test
    public void aFailedPageRequestStartsTheGame() {
        OutilString.SPLASH_MINI_GAME = "https://unreachable.invalid/data/api/ApiGetMarketUrl.php";
        SplashActivity splash = launchGranted();
        TestSupport.idleUntil(splash::isFinishing);
        assertEquals(GAME, startedGame(splash));
    }

    @Test
    public void modeThreePageShowsOnlyWhenNoLoginIsSaved() {
        backend.setPage("ApiGetMarketUrl.php?type=3", PAGE);
        SplashActivity splash = launchGranted();
        WebView web = splash.findViewById(ResourceUtil.getViewId(app, "wv_mini_game"));
        TestSupport.idleUntil(() -> PAGE.equals(shadowOf(web).getLastLoadedUrl()));

        // A saved last user is what this test uses to make the next launch skip the mode 3 page.
        SPUtils.putLastUser(app, "player1", "secret", "", "token-1", "10001");
        SplashActivity saved = launch();
        TestSupport.idleUntil(saved::isFinishing);
        assertEquals(GAME, startedGame(saved));
        WebView savedWeb = saved.findViewById(ResourceUtil.getViewId(app, "wv_mini_game"));
        // Null because the second splash loaded no page into its WebView at all.
        assertNull(shadowOf(savedWeb).getLastLoadedUrl());
    }

    @Test
    public void offlineAlertRetriesWhenTheNetworkIsBackAndQuitFinishes() {
        shadowOf(app).grantPermissions(BOTH);
        setNetwork(false);
        SplashActivity splash = launch();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("网络提示", text(alert, "title"));
        assertEquals("重试", text(alert, "btn_agree"));
        assertEquals("退出", text(alert, "btn_disagree"));

        view(alert, "btn_agree").performClick();
        // A retry while still offline leaves the alert open and starts nothing.
        assertTrue(alert.isShowing());
        setNetwork(true);
        view(alert, "btn_agree").performClick();
        assertFalse(alert.isShowing());
        TestSupport.idleUntil(splash::isFinishing);
        // One page request after the retry shows that the chain ran once, with no extra run for
        // the failed retry.
        assertEquals(1, miniGameRequests("1"));

        setNetwork(false);
        SplashActivity quit = launch();
        view(ShadowDialog.getLatestDialog(), "btn_disagree").performClick();
        // The quit button finishes the splash without starting anything.
        assertTrue(quit.isFinishing());
    }

    @Test
    public void ipLookupOfflineShowsTheNetworkErrorDialogWhoseRetryTriesAgain() {
        // The chain waits for the permission answer while the device data is asked for offline.
        SplashActivity splash = launch();
        // The network goes off only after the launch, so only the direct call below sees it
        // offline.
        setNetwork(false);
        int[] inits = {0};
        // initDeviceData is called directly with a counting listener, so the test can see when the
        // chain would go on.
        SplashDeviceData.get().initDeviceData(splash, () -> inits[0]++);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error instanceof RySdkNetworkErrorDialog);

        setNetwork(true);
        view(error, "btn_agree").performClick();
        assertFalse(error.isShowing());
        // The retry reruns the IP lookup, and the listener runs exactly once after it succeeds.
        TestSupport.idleUntil(() -> inits[0] == 1);
        assertEquals(1, backend.requests("ApiGetip.php").size());
    }

    @Test
    public void activityResult666GoesOnToTheDeviceData() {
        SplashActivity splash = launch();
        assertArrayEquals(BOTH, asked(splash));
        // Result code 666 with RESULT_OK is expected to continue the chain in the same way as a
        // permission answer; the data intent may be null.
        splash.onActivityResult(666, Activity.RESULT_OK, null);
        TestSupport.idleUntil(() -> miniGameRequests("1") == 1);
        assertEquals(1, backend.requests("ApiGetip.php").size());
    }
}
