/*
 * Drives RySDKPlatformCore against a Robolectric activity and the test backend. It checks which
 * page a pay call opens, what the pay page posts and launches, how each way of closing it reports
 * the result, and the fake-pay and real-name flows. setUp builds a fresh activity and core for
 * each test, logs in uid 10001 with token tok-1 and stores an uncertified age. tearDown closes
 * every dialog GamePluginHelper still tracks, and the table test also calls it between rows. Pages
 * are found in the helper's shared dialogs list after the main looper is idled.
 */
package com.meldaza.yinghe.pay;

import static com.meldaza.yinghe.TestSupport.idleUntil;
import static com.meldaza.yinghe.pay.WebPagesTest.text;
import static com.meldaza.yinghe.pay.WebPagesTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.calleVik.view.RyFakePayDialog;
import com.calleVik.view.RyPayWebDialog;
import com.calleVik.view.com.PayWebDialog;
import com.calleVik.view.com.RyDialog;
import com.calleVik.view.com.RyHalfScreenWebDialog;
import com.meldaza.yinghe.TestSupport;
import com.meldaza.yinghe.backend.BackendServer;
import com.peltetra.means.ResourceUtil;
import com.peltetra.means.SPUtils;
import com.peltetra.msdk.RySDKPlatformCore;
import com.peltetra.msdk.api.GameTimeStatisticUtil;
import com.peltetra.msdk.api.listener.FakePayResultListener;
import com.soldano.common.AntiAddictionStore;
import com.soldano.common.GameInfo;
import com.soldano.common.GamePluginHelper;
import com.soldano.common.MultiConfigHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Paying through RySDKPlatformCore: the pay-type table, the pay page, fake pay and the real-name
 * page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayTest.PostingWebView.class)
public class PayTest {

    /** Records what a WebView was asked to POST (Robolectric's WebView loads nothing). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * URL and body of the most recent postUrl call; both stay null until the page posts, and a
         * later post replaces the earlier one.
         */
        String postedUrl;
        byte[] postedData;

        /**
         * Replaces WebView.postUrl for every WebView while this shadow is listed in the class's
         * Config, so the pay page's POST is recorded instead of sent.
         */
        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            postedData = data;
        }
    }

    /**
     * Where the pay page must POST the order; also the base of a same-host link that must stay
     * inside the WebView.
     */
    private static final String PAY_URL = "https://pay.cn.sy.gamesdk.example/app/main/api/ApiMobilePay.php";

    /**
     * Shared backend from TestSupport, read to check the requests the SDK sends in the background.
     */
    private BackendServer backend;
    private Activity activity;
    private RySDKPlatformCore core;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        // The dialogs list lives in the singleton helper across tests; clearing it stops pages
        // left by an earlier test from being matched by showing().
        GamePluginHelper.getInstance().dialogs.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        core = new RySDKPlatformCore();
        core.init(activity);
        GameInfo.getInstance().setUid("10001");
        GameInfo.getInstance().setToken("tok-1");
        // Every test starts uncertified (age 0); tests that need a certified adult call
        // certify(18).
        certify(0);
    }

    @After
    public void tearDown() {
        // Walks a copy, so the helper's list can change while dialogs close without disturbing the
        // loop.
        for (RyDialog dialog : new ArrayList<>(GamePluginHelper.getInstance().dialogs)) {
            dialog.close();
        }
        // Drops the isReport property that everyCloseOfThePayPageEndsThePaymentForTheGame sets, so
        // it does not carry into later tests.
        MultiConfigHelper.getMultiFile(activity).remove("isReport");
    }

    /**
     * Writes the certified age into uid 10001's anti-addiction preferences. commit writes
     * synchronously, so the next pay call reads the new value. Here 0 means uncertified and 18 an
     * adult.
     */
    private void certify(int age) {
        AntiAddictionStore.getPreferences(activity, "10001").edit().putInt("age_certification", age).commit();
    }

    /**
     * Smallest order the pay calls read; only gameOrder varies, so assertions tell orders apart by
     * their id.
     */
    private static HashMap<String, String> order(String id) {
        HashMap<String, String> order = new HashMap<>();
        order.put("gameOrder", id);
        order.put("money", "6.00");
        order.put("goodName", "60钻石");
        return order;
    }

    /**
     * Idles the main looper so posted show() calls have run. Returns the first tracked dialog of
     * the type that is showing, or null; closed dialogs still in the list fail the isShowing
     * check.
     */
    private static <T extends Dialog> T showing(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (RyDialog dialog : GamePluginHelper.getInstance().dialogs) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    /**
     * Last URL Robolectric recorded as loaded into the half-screen page's WebView.
     */
    private static String loadedUrl(RyHalfScreenWebDialog dialog) {
        return shadowOf((WebView) view(dialog, "half_screen_web_view")).getLastLoadedUrl();
    }

    @Test
    public void payTypeDecidesBetweenRealNamePageAndPayPage() {
        // age, antiAddictionPayType, pay_but_not_certification, what the player sees
        Object[][] table = {
                {18, 2, false, "pay"},
                {0, 0, false, "pay"},
                {0, 3, false, "pay"},
                {0, 1, false, "real>pay"},
                {0, 5, false, "real>pay"},
                {0, 2, false, "real"},
                {0, 4, true, "real"},
                {0, 4, false, "real>pay"},
                {0, 6, false, ""},
        };
        // Each row certifies the age, sets the pay type and the flag, pays, then checks the pages.
        // Take row {0, 4, true, "real"}: an uncertified player sees only the real-name page, and
        // after it is dismissed no pay page opens. With the flag false, the same type goes on to
        // the pay page. "" means neither page, and a certified adult goes straight to pay.
        for (Object[] row : table) {
            String label = "type " + row[1] + " age " + row[0];
            certify((Integer) row[0]);
            GameTimeStatisticUtil.antiAddictionPayType = (Integer) row[1];
            AntiAddictionStore.getPreferences(activity, "10001").edit()
                    .putBoolean("pay_but_not_certification", (Boolean) row[2]).commit();
            core.pay(activity, order("G-" + row[1]));

            RyHalfScreenWebDialog realName = showing(RyHalfScreenWebDialog.class);
            // A real-name page must be open exactly when the expected outcome starts with "real".
            assertEquals(label, ((String) row[3]).startsWith("real"), realName != null);
            if (realName != null) {
                String url = loadedUrl(realName);
                // The page URL must begin with the login identity and game id, and end with the
                // row's pay type.
                assertTrue(url, url.startsWith("https://manage.cn.sy.gamesdk.example/app/static/html/swindown/new_swindown/realNameBind/realNameBind.html?uid=10001&token=tok-1&gid=1001&"));
                assertTrue(url, url.endsWith("&tourist_pay_type=" + row[1]));
                // While the real-name page is up, the pay page must not be open yet.
                assertNull(label, showing(RyPayWebDialog.class));
                // Closes the page with its portrait dismiss icon; in the "real>pay" rows this
                // close leads on to the pay page checked below.
                view(realName, "iv_dialog_dismiss_portrait").performClick();
                idleUntil(() -> !realName.isShowing());
            }
            assertEquals(label, ((String) row[3]).endsWith("pay"), showing(RyPayWebDialog.class) != null);
            // Clears all pages before the next row, so showing() sees only that row's dialogs.
            tearDown();
        }
    }

    @Test
    public void payPagePostsTheOrderAndOpensPayApps() {
        certify(18);
        core.pay(activity, order("G-7"));
        RyPayWebDialog page = showing(RyPayWebDialog.class);
        WebView webView = (WebView) view(page, "zspaywebView");
        PostingWebView web = Shadow.extract(webView);
        assertEquals(PAY_URL, web.postedUrl);
        // The body is Base64-decoded without wraps before the fields are searched. The form must
        // carry the order id, the amount and the uid.
        String form = new String(Base64.decode(web.postedData, Base64.NO_WRAP), StandardCharsets.UTF_8);
        assertTrue(form, form.contains("gameOrder=G-7") && form.contains("money=6.00") && form.contains("uid=10001"));

        // Until the page reports full progress, the loading panel shows and the WebView stays
        // hidden.
        assertEquals(View.VISIBLE, view(page, "zapaywebView_loadingLinear").getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        // Progress 100 through the chrome client swaps the two.
        web.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, view(page, "zapaywebView_loadingLinear").getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());

        // A link on the pay host is left to the WebView and starts no activity.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(webView, PAY_URL + "?step=2"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // App-scheme links are claimed and launched unchanged through an intent. For the first
        // two, a report with the named pay type and the order id must also be saved under
        // ry_pay_reports; the third is not checked for a report.
        String[][] links = {
                {"alipays://platformapi/startapp?saId=10000007", "支付宝"},
                {"weixin://wap/pay?prepayid=wx1", "微信h5"},
                {"ttcjpay://dypay/pay?order=G-7", null},
        };
        for (String[] link : links) {
            assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, link[0]));
            assertEquals(link[0], shadowOf(activity).getNextStartedActivity().getDataString());
            if (link[1] != null) {
                // Reports are kept as one JSON string whose default is an empty object.
                String saved = (String) SPUtils.get(activity, "ry_pay_reports", "{}");
                assertTrue(saved, saved.contains("\"pay_type\":\"" + link[1] + "\"") && saved.contains("G-7"));
            }
        }
    }

    @Test
    public void everyCloseOfThePayPageEndsThePaymentForTheGame() throws Exception {
        certify(18);
        MultiConfigHelper.getMultiFile(activity).setProperty("isReport", "1");
        // Collects every EVENT_PAY_CALLBACK bundle in the order it is posted.
        List<Bundle> results = TestSupport.listen("EVENT_PAY_CALLBACK");
        // Five ways the page can close: a method on one of its JavaScript objects (object name,
        // method name), or the back key where the object name is null.
        String[][] closes = {{"android", "jsToAndroidPayResult"}, {"AndroidFunction", "back_mtch"},
                {"AndroidFunction", "backKeydown"}, {"PAGE", "finish"}, {null, "back key"}};
        // The float is shown first, so the test can check that the pay page hides it and that each
        // close brings it back.
        GamePluginHelper.getInstance().showFloatView();
        assertTrue(floatShown());
        for (int i = 0; i < closes.length; i++) {
            core.pay(activity, order("G-" + i));
            PayWebDialog page = showing(RyPayWebDialog.class);
            assertFalse(floatShown());
            PostingWebView web = Shadow.extract(view(page, "zspaywebView"));
            if (closes[i][0] == null) {
                page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else {
                // Finds the script object registered under that name and calls each public method
                // with the wanted name, the way page script would. Methods that take an argument
                // get "1".
                Object script = web.getJavascriptInterface(closes[i][0]);
                for (Method m : script.getClass().getMethods()) {
                    if (m.getName().equals(closes[i][1])) {
                        m.setAccessible(true);
                        m.invoke(script, m.getParameterCount() == 0 ? new Object[0] : new Object[]{"1"});
                    }
                }
            }
            idleUntil(() -> !page.isShowing());
            assertTrue(floatShown());
            // Exactly one callback per close, so each path reports once; status 1 is what every
            // close must report.
            assertEquals(closes[i][1], i + 1, results.size());
            assertEquals(1, results.get(i).getInt("status"));
            final String order = "G-" + i;
            // The order postback arrives later, so poll until the backend's latest
            // ApiGetOrderPostBack request names this loop's order.
            idleUntil(() -> {
                BackendServer.Request report = backend.last("ApiGetOrderPostBack.php");
                return report != null && order.equals(report.params.get("order"));
            });
        }
    }

    /**
     * True when any view held by the activity's window manager contains the float icon; idles
     * first so pending add and remove calls have run.
     */
    private boolean floatShown() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        return windows.getViews().stream().anyMatch(v -> v.findViewById(ResourceUtil.getViewId(activity, "iv_float_icon")) != null);
    }

    @Test
    public void fakePayShowsTheOrderAndHandsOnThePlayersChoice() {
        final List<String> choices = new ArrayList<>();
        FakePayResultListener listener = new FakePayResultListener() {
            @Override
            public void onPaySuccess(HashMap<String, String> payMap) {
                choices.add("paid " + payMap.get("gameOrder"));
            }

            @Override
            public void onPayFailure(HashMap<String, String> payMap) {
                choices.add("failed " + payMap.get("gameOrder"));
            }
        };
        // Button id and the listener entry it must produce: agree reports success for G-1,
        // disagree reports failure for G-2.
        String[][] buttons = {{"btn_agree", "paid G-1"}, {"btn_disagree", "failed G-2"}};
        for (int i = 0; i < buttons.length; i++) {
            core.fakePay(activity, order("G-" + (i + 1)), listener);
            RyFakePayDialog dialog = showing(RyFakePayDialog.class);
            String message = text(dialog, "tv_message");
            // The message must show the goods name, the amount and the order id from order().
            assertTrue(message, message.contains("60钻石") && message.contains("6.00") && message.contains("G-" + (i + 1)));
            view(dialog, buttons[i][0]).performClick();
            // Either button must close the dialog and call the listener before performClick
            // returns.
            assertFalse(dialog.isShowing());
            assertEquals(buttons[i][1], choices.get(i));
        }
    }

    @Test
    public void realNameCertificationOpensThePageWithThePlayersIds() {
        // Pay type 2 must come back in the page URL as tourist_pay_type.
        GameTimeStatisticUtil.antiAddictionPayType = 2;
        core.realNameCertification(activity, "zone1", "s9", "role5");
        RyHalfScreenWebDialog page = showing(RyHalfScreenWebDialog.class);
        String url = loadedUrl(page);
        assertTrue(url, url.contains("realNameBind.html?uid=10001&token=tok-1&gid=1001&pkid=2001&"));
        assertTrue(url, url.contains("&zoneName=zone1&server=s9&roleid=role5&") && url.contains("&tourist_pay_type=2&isFirstPage=1"));
        // Opening the page also reports node 20 to androidNode.php, which arrives later.
        idleUntil(() -> backend.last("androidNode.php") != null);
        assertEquals("20", backend.last("androidNode.php").params.get("node"));
    }
}
