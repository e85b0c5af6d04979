package com.meldaza.yinghe.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.calleVik.view.com.RyAlertDialog;
import com.calleVik.view.com.RyDouyinPayHandler;
import com.calleVik.view.com.RyWebViewClient;
import com.calleVik.view.com.RyWebViewVisibilityDispatcher;
import com.peltetra.means.ResourceUtil;
import com.soldano.common.GameInfo;
import com.soldano.common.MultiConfigHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The web pages' link handling (RyWebViewClient, RyDouyinPayHandler), the page visibility
 * dispatcher and RyAlertDialog.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private static final String DOUYIN = "com.ss.android.ugc.aweme";
    private static final String LITE = "com.ss.android.ugc.aweme.lite";
    private static final String LIVE = "com.ss.android.ugc.live";

    private Activity activity;
    private WebView webView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
        activity.setContentView(webView);
    }

    private String launched() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    private void install(String... packages) {
        PackageManager pm = activity.getPackageManager();
        for (String name : new String[]{DOUYIN, LITE, LIVE}) {
            shadowOf(pm).removePackage(name);
        }
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(pm).installPackage(info);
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
            assertTrue(RyDouyinPayHandler.handle(webView, (String) c[1]));
            assertEquals((String) c[1], c[2], launched());
        }
        assertFalse(RyDouyinPayHandler.handle(webView, "https://pay.example/x"));
        assertNull(launched());

        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(RyDouyinPayHandler.handle(webView, pay));
        assertEquals("跳转抖音支付失败", toast());
    }

    @Test
    public void appLinksOpenTheirAppsOrToastThatTheAppIsMissing() {
        RyWebViewClient client = new RyWebViewClient();
        String[][] cases = {
                {"https://v.douyin.com/abc", "跳转抖音失败"},
                {"mqqapi://card/show_pslcard?uin=1", "请安装最新版 QQ"},
                {"weixin://dl/business/?t=x", "请安装最新版微信"},
        };
        for (String[] c : cases) {
            assertTrue(client.shouldOverrideUrlLoading(webView, c[0]));
            assertEquals(c[0], launched());
        }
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
        MultiConfigHelper.getMultiFile(activity).setProperty("domains", "alt1.example,alt2.example");
        RyWebViewClient client = new RyWebViewClient();
        webView.loadUrl("https://manage.cn.sy.gamesdk.example/a.html?x=1");
        client.onReceivedError(webView, -2, "host lookup", webView.getUrl());
        assertEquals("https://manage.cn.sy.alt1.example/a.html?x=1", shadowOf(webView).getLastLoadedUrl());
        SslErrorHandler handler = ReflectionHelpers.callConstructor(SslErrorHandler.class);
        client.onReceivedSslError(webView, handler, null);
        assertEquals("https://manage.cn.sy.alt2.example/a.html?x=1", shadowOf(webView).getLastLoadedUrl());
        client.onReceivedError(webView, -2, "host lookup", webView.getUrl());
        assertEquals("https://manage.cn.sy.alt2.example/a.html?x=1", shadowOf(webView).getLastLoadedUrl());
        MultiConfigHelper.getMultiFile(activity).remove("domains");
    }

    @Test
    public void visibilityReachesRegisteredPagesUntilUnregistered() {
        RyWebViewVisibilityDispatcher.register(webView);
        RyWebViewVisibilityDispatcher.dispatchToRegistered(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("var s='hidden'"));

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
        dialog.setPositiveButton("重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retried[0] = true;
            }
        });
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

    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static View view(android.app.Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtil.getViewId(dialog.getContext(), id));
    }

    static String text(android.app.Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }
}
