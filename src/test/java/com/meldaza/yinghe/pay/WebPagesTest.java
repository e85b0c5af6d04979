/*
 * Exercises the SDK's web-page pieces on their own, outside the pay flow. It covers
 * RyDouyinPayHandler and RyWebViewClient turning links into app launches or toasts, and the client
 * moving a page to a backup domain after errors. It also covers RyHalfScreenWebDialog's closing,
 * QR-code and debug-tap behaviour, RyWebViewVisibilityDispatcher and RyAlertDialog. Each test gets
 * a new activity whose content is one bare WebView, used as the page that links are handled for.
 * Started activities and toasts are read from Robolectric shadows, and the static helpers at the
 * end are also used by PayTest.
 */
package com.meldaza.yinghe.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.calleVik.view.com.RyAlertDialog;
import com.calleVik.view.com.RyDialog;
import com.calleVik.view.com.RyDouyinPayHandler;
import com.calleVik.view.com.RyHalfScreenWebDialog;
import com.calleVik.view.com.RyWebPosterDialog;
import com.calleVik.view.com.RyWebScriptInterface;
import com.calleVik.view.com.RyWebViewClient;
import com.calleVik.view.com.RyWebViewVisibilityDispatcher;
import com.meldaza.yinghe.TestSupport;
import com.peltetra.means.ResourceUtil;
import com.peltetra.msdk.ZSwanCore;
import com.rzm.downloadlibrary.utils.Md5Utils;
import com.soldano.common.GameInfo;
import com.soldano.common.GamePluginHelper;
import com.soldano.common.LiveEventBus;
import com.soldano.common.MultiConfigHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The half-screen page, the pages' link handling (RyWebViewClient, RyDouyinPayHandler), the page
 * visibility dispatcher and RyAlertDialog.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * Package names of three apps; install() decides which of them the package manager reports as
     * installed.
     */
    private static final String DOUYIN = "com.ss.android.ugc.aweme";
    private static final String LITE = "com.ss.android.ugc.aweme.lite";
    private static final String LIVE = "com.ss.android.ugc.live";

    /**
     * A page on the SDK's manage host, used wherever a half-screen page needs a URL.
     */
    private static final String PAGE = "https://manage.cn.sy.gamesdk.example/app/page.html?uid=1";

    private Activity activity;
    private WebView webView;

    @Before
    public void setUp() {
        // Clears the singleton helper's dialog list, so tearDown closes only this test's dialogs.
        GamePluginHelper.getInstance().dialogs.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
        activity.setContentView(webView);
    }

    @After
    public void tearDown() {
        for (RyDialog dialog : new ArrayList<>(GamePluginHelper.getInstance().dialogs)) {
            dialog.close();
        }
    }

    /**
     * Data string of the next started activity, or null; each call takes one intent off the
     * shadow's queue, so a case can't see an earlier case's launch.
     */
    private String launched() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    /**
     * Removes all three packages, then installs only the ones given, so each case sees exactly
     * that set installed.
     */
    private void install(String... packages) {
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        for (String name : new String[]{DOUYIN, LITE, LIVE}) {
            pm.removePackage(name);
        }
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            pm.installPackage(info);
        }
    }

    @Test
    public void douyinPayLinksAreRewrittenForTheOneInstalledApp() {
        String pay = "ttcjpay://dypay/pay?order=7";
        Object[][] cases = {
                {new String[]{}, pay, pay},
                {new String[]{LITE}, pay, "ttcjpay://dypay/awemelite?order=7"},
                {new String[]{LIVE}, pay, "dypay8663://dypay/pay?order=7"},
                {new String[]{DOUYIN, LIVE}, pay, pay},
                {new String[]{LITE}, "ttcjpay://other/pay", "ttcjpay://other/pay"},
                {new String[]{LIVE}, "snssdk1128://pay?x=1", "snssdk1128://pay?x=1"},
        };
        for (Object[] c : cases) {
            install((String[]) c[0]);
            // handle claims every link in the table, including those it leaves unchanged.
            assertTrue(RyDouyinPayHandler.handle(webView, (String) c[1]));
            assertEquals((String) c[1], c[2], launched());
        }
        // An https link is not claimed and starts nothing.
        assertFalse(RyDouyinPayHandler.handle(webView, "https://pay.example/x"));
        assertNull(launched());

        // With checkActivities on, startActivity throws when no activity resolves, so the failure
        // path runs; handle still returns true and shows a toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(RyDouyinPayHandler.handle(webView, pay));
        assertEquals("跳转抖音支付失败", toast());
    }

    @Test
    public void appLinksOpenTheirAppsOrToastThatTheAppIsMissing() {
        RyWebViewClient client = new RyWebViewClient();
        // Each link must start an activity with itself as data; once launches fail, each one shows
        // the toast in its second column instead.
        String[][] cases = {
                {"https://v.douyin.com/abc", "跳转抖音失败"},
                {"mqqapi://card/show_pslcard?uin=1", "请安装最新版 QQ"},
                {"weixin://dl/business/?t=x", "请安装最新版微信"},
        };
        for (String[] c : cases) {
            assertTrue(client.shouldOverrideUrlLoading(webView, c[0]));
            assertEquals(c[0], launched());
        }
        // A plain https page on the SDK host is left to the WebView.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://manage.cn.sy.gamesdk.example/a.html"));
        assertNull(launched());

        shadowOf(activity.getApplication()).checkActivities(true);
        for (String[] c : cases) {
            assertTrue(client.shouldOverrideUrlLoading(webView, c[0]));
            assertEquals(c[1], toast());
        }
    }

    @Test
    public void aLoadOrSslErrorMovesThePageToTheNextDomain() {
        GameInfo.getInstance().initGameInfo(activity.getApplication());
        // Two backup domains, tried in order. The host keeps its manage.cn.sy. prefix and its path
        // and query, and only the base domain changes: gamesdk.example, then alt1.example after a
        // load error, then alt2.example after an SSL error.
        MultiConfigHelper.getMultiFile(activity).setProperty("domains", "alt1.example,alt2.example");
        RyWebViewClient client = new RyWebViewClient();
        webView.loadUrl("https://manage.cn.sy.gamesdk.example/a.html?x=1");
        client.onReceivedError(webView, -2, "host lookup", webView.getUrl());
        assertEquals("https://manage.cn.sy.alt1.example/a.html?x=1", shadowOf(webView).getLastLoadedUrl());
        // SslErrorHandler has no public constructor, so it is built by reflection; the SslError
        // passed alongside it is null.
        SslErrorHandler handler = ReflectionHelpers.callConstructor(SslErrorHandler.class);
        client.onReceivedSslError(webView, handler, null);
        assertEquals("https://manage.cn.sy.alt2.example/a.html?x=1", shadowOf(webView).getLastLoadedUrl());
        // With the list used up, a further error leaves the page on alt2.
        client.onReceivedError(webView, -2, "host lookup", webView.getUrl());
        assertEquals("https://manage.cn.sy.alt2.example/a.html?x=1", shadowOf(webView).getLastLoadedUrl());
        // Removes the domains property so later tests use the default hosts.
        MultiConfigHelper.getMultiFile(activity).remove("domains");
    }

    @Test
    public void halfScreenPageClosesByListenerOrWhenCancelableElseLogsOut() {
        List<Bundle> init = TestSupport.listen("EVENT_INIT_CALLBACK");
        // The SDK is initialised, and its init callback awaited, before logouts are listened for.
        ZSwanCore.getInstance().init(activity);
        TestSupport.idleUntil(() -> !init.isEmpty());
        List<Bundle> logouts = TestSupport.listen("EVENT_LOGOUT_CALLBACK");
        // One-element array so the lambda can count calls to the close listener.
        final int[] listened = {0};
        for (String orientation : new String[]{"portrait", "landscape"}) {
            RuntimeEnvironment.setQualifiers(orientation.equals("portrait") ? "+port" : "+land");
            // listener mode sets a close listener; cancelable passes true without one; logout
            // passes false. For each close, listener mode counts one call and the page stays open,
            // cancelable closes with no event, and logout closes and posts one
            // EVENT_LOGOUT_CALLBACK.
            for (String mode : new String[]{"listener", "cancelable", "logout"}) {
                RyHalfScreenWebDialog page = new RyHalfScreenWebDialog(activity, PAGE, !mode.equals("logout"));
                if (mode.equals("listener")) {
                    page.setCloseListener(v -> listened[0]++);
                }
                page.show();
                WebView web = (WebView) view(page, "half_screen_web_view");
                assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
                // Pages must never allow mixed content.
                assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
                // Only the dismiss icon for the current orientation is visible.
                View icon = view(page, "iv_dialog_dismiss_" + orientation);
                assertEquals(View.VISIBLE, icon.getVisibility());
                assertEquals(View.GONE, view(page, orientation.equals("portrait")
                        ? "iv_dialog_dismiss_landscape" : "iv_dialog_dismiss_portrait").getVisibility());
                // Two closes per page: the dismiss icon, then closeDialog on the android script
                // object, which must act the same way. The page is shown again after each close.
                for (int i = 0; i < 2; i++) {
                    int before = listened[0] + logouts.size();
                    if (i == 0) {
                        icon.performClick();
                    } else {
                        ((RyWebScriptInterface) shadowOf(web).getJavascriptInterface("android")).closeDialog();
                    }
                    int expected = mode.equals("cancelable") ? before : before + 1;
                    TestSupport.idleUntil(() -> listened[0] + logouts.size() == expected
                            && page.isShowing() == mode.equals("listener"));
                    // An extra idle lets any late event be counted before the count is asserted.
                    shadowOf(Looper.getMainLooper()).idle();
                    assertEquals(mode, expected, listened[0] + logouts.size());
                    page.show();
                }
                page.close();
            }
        }
    }

    @Test
    public void qrCodeOpensThePosterWithTheLoginOnlyForTheSdksDomains() {
        GameInfo.getInstance().initGameInfo(activity.getApplication());
        GameInfo.getInstance().setUid("10001");
        GameInfo.getInstance().setToken("tok-1");
        // alt1.example joins the SDK's own domain as a host whose QR links get the login.
        MultiConfigHelper.getMultiFile(activity).setProperty("domains", "alt1.example");
        // Pages opened and closed before leave no reader behind: each code opens one poster.
        for (int i = 0; i < 2; i++) {
            RyHalfScreenWebDialog closed = new RyHalfScreenWebDialog(activity, PAGE);
            closed.show();
            closed.close();
        }
        new RyHalfScreenWebDialog(activity, PAGE).show();
        // The login suffix carries uid, token and signV2, the MD5 of game id 1001, uid and token
        // joined in that order.
        String login = "&uid=10001&token=tok-1&signV2=" + Md5Utils.md5("1001" + "10001" + "tok-1");
        // Only https links to ApiQrcodeLogin.php on the SDK domain, its subdomains or a subdomain
        // of a configured domain get the suffix. These links get the URL unchanged: a host that
        // merely starts with the domain, the domain only in the query, a backslash before @, a
        // poster page, and an ftp link. Every case still opens exactly one poster.
        String[][] cases = {
                {"https://manage.cn.sy.gamesdk.example/ApiQrcodeLogin.php?c=1", login},
                {"https://gamesdk.example/ApiQrcodeLogin.php?c=1", login},
                {"https://user.cn.sy.alt1.example/ApiQrcodeLogin.php?c=1", login},
                {"https://manage.cn.sy.gamesdk.example/poster.html?c=1", ""},
                {"https://gamesdk.example.evil.example/ApiQrcodeLogin.php?c=1", ""},
                {"https://evil.example/ApiQrcodeLogin.php?r=gamesdk.example", ""},
                {"https://evil.example\\@gamesdk.example/ApiQrcodeLogin.php?c=1", ""},
                {"ftp://gamesdk.example/ApiQrcodeLogin.php?c=1", ""},
        };
        for (String[] c : cases) {
            int shown = ShadowDialog.getShownDialogs().size();
            // QR text reaches the open page through the EVENT_QRCODE_ON_READ channel.
            LiveEventBus.get().with("EVENT_QRCODE_ON_READ").post(c[0]);
            assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
            // The poster's WebView is the first child of the dialog's content view.
            ViewGroup poster = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
            assertTrue(ShadowDialog.getLatestDialog() instanceof RyWebPosterDialog);
            assertEquals(c[0] + c[1], shadowOf((WebView) poster.getChildAt(0)).getLastLoadedUrl());
        }
        MultiConfigHelper.getMultiFile(activity).remove("domains");
    }

    @Test
    public void severalQuickTapsOnTheHalfScreenPageShowTheDebugDialog() {
        RyHalfScreenWebDialog page = new RyHalfScreenWebDialog(activity, PAGE);
        page.show();
        View root = ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // With no time passing between them, four taps leave the page on top and the fifth opens
        // the debug dialog.
        for (int i = 0; i < 4; i++) {
            root.performClick();
        }
        assertTrue(ShadowDialog.getLatestDialog() == page);
        root.performClick();
        assertEquals("调试信息", text(ShadowDialog.getLatestDialog(), "title"));
    }

    @Test
    public void visibilityReachesRegisteredPagesUntilUnregistered() {
        RyWebViewVisibilityDispatcher.register(webView);
        // dispatchToRegistered(false) evaluates, on the main looper, a script in each registered
        // page that sets the state to hidden.
        RyWebViewVisibilityDispatcher.dispatchToRegistered(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("var s='hidden'"));

        // After unregistering, dispatching true evaluates nothing in the page, so the last script
        // is still the hidden one.
        RyWebViewVisibilityDispatcher.unregister(webView);
        RyWebViewVisibilityDispatcher.dispatchToRegistered(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("var s='hidden'"));
    }

    @Test
    public void alertDialogShowsItsTextsAndButtons() {
        RyAlertDialog dialog = new RyAlertDialog(activity, "网络提示");
        dialog.setMessage("请检查网络");
        dialog.setMark("错误码 3");
        final boolean[] retried = {false};
        // The positive button runs its listener and leaves the dialog open; the negative button,
        // with a null listener, still closes it.
        dialog.setPositiveButton("重试", v -> retried[0] = true);
        dialog.setNegativeButton("退出", null);
        dialog.show();

        assertEquals("网络提示", text(dialog, "title"));
        assertEquals("请检查网络", text(dialog, "tv_message"));
        assertEquals("错误码 3", text(dialog, "tv_mark"));
        assertEquals("重试", text(dialog, "btn_agree"));
        assertEquals("退出", text(dialog, "btn_disagree"));
        assertEquals(View.VISIBLE, view(dialog, "btn_disagree").getVisibility());

        view(dialog, "btn_agree").performClick();
        assertTrue(retried[0]);
        assertTrue(dialog.isShowing());
        view(dialog, "btn_disagree").performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Idles first so a toast posted to the main looper has been shown; returns the latest toast's
     * text, or null if there is none.
     */
    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Finds a dialog's view by its resource name, resolved through ResourceUtil against the
     * dialog's context; null when the dialog has no such view.
     */
    static View view(android.app.Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtil.getViewId(dialog.getContext(), id));
    }

    static String text(android.app.Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }
}
