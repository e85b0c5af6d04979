/*
 * Intercepts WebView navigation URLs for payment links. handle() recognizes five custom schemes,
 * may rewrite the link according to which of three related app packages is installed, and launches
 * it with an ACTION_VIEW intent. Before the launch it tells RyWebViewVisibilityDispatcher that the
 * WebView is hidden, and reverses that if the launch fails. The boolean it returns tells the
 * caller whether it claimed the URL.
 */
package com.calleVik.view.com;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.soldano.common.toast.Toaster;
import com.peltetra.utils.LogUtil;

/**
 * 抖音支付链接处理。
 */
public final class RyDouyinPayHandler {

    private static final String SCHEME_DYPAY_LIVE = "dypay8663";
    private static final String HOST_DYPAY = "dypay";

    private static final String PKG_DOUYIN = "com.ss.android.ugc.aweme";
    private static final String PKG_DOUYIN_LITE = "com.ss.android.ugc.aweme.lite";
    private static final String PKG_DOUYIN_LIVE = "com.ss.android.ugc.live";

    private RyDouyinPayHandler() {
    }

    /**
     * 处理抖音支付跳转链接。
     *
     * @return 是否已按抖音支付链接处理
     */
    public static boolean handle(WebView webView, String url) {
        // Returning false here, on a parse failure or on an unknown scheme lets the caller load
        // the URL as usual. Once the scheme matches, the method returns true even when the launch
        // fails, and the user sees a toast instead.
        if (webView == null || TextUtils.isEmpty(url)) {
            return false;
        }
        LogUtil.d("跳转抖音支付中,url:" + url);
        Uri originUri;
        try {
            originUri = Uri.parse(url);
        } catch (Exception e) {
            LogUtil.e("解析抖音支付链接失败", e);
            return false;
        }

        if (!isDouyinPayScheme(originUri.getScheme())) {
            return false;
        }

        Uri launchUri = processUri(webView.getContext(), originUri);
        try {
            // 跳转前通知 WebView 已不可见
            RyWebViewVisibilityDispatcher.dispatch(webView, false);
            Intent intent = new Intent(Intent.ACTION_VIEW, launchUri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // NEW_TASK is needed because the WebView's context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            webView.getContext().startActivity(intent);
            LogUtil.d("跳转抖音支付成功");
        } catch (Exception e) {
            RyWebViewVisibilityDispatcher.dispatch(webView, true);
            Toaster.show("跳转抖音支付失败");
            LogUtil.e("跳转抖音支付失败: " + launchUri, e);
        }
        return true;
    }

    private static boolean isDouyinPayScheme(String scheme) {
        return "ttcjpay".equals(scheme)
                || "snssdk1128".equals(scheme)
                || "snssdk2329".equals(scheme)
                || "snssdk8663".equals(scheme)
                || SCHEME_DYPAY_LIVE.equals(scheme);
    }

    private static Uri processUri(Context context, Uri originUri) {
        // Only links with the first listed scheme and the host HOST_DYPAY are rewritten; all other
        // links pass through unchanged.
        if (!"ttcjpay".equals(originUri.getScheme()) || !HOST_DYPAY.equals(originUri.getHost())) {
            return originUri;
        }
        boolean hasDouyin = isPackageInstalled(context, PKG_DOUYIN);
        boolean hasDouyinLite = isPackageInstalled(context, PKG_DOUYIN_LITE);
        boolean hasDouyinLive = isPackageInstalled(context, PKG_DOUYIN_LIVE);

        // If only the second of the three packages is installed, the path is replaced. If only the
        // third is installed, the scheme becomes SCHEME_DYPAY_LIVE. Any other combination,
        // including having the first package or none at all, keeps the link as it is.
        if (!hasDouyin && hasDouyinLite && !hasDouyinLive) {
            // 只装了抖音极速版：改 path
            return originUri.buildUpon().path("/awemelite").build();
        } else if (!hasDouyin && !hasDouyinLite && hasDouyinLive) {
            // 只装了抖音直播：改 scheme
            return originUri.buildUpon().scheme(SCHEME_DYPAY_LIVE).build();
        }
        return originUri;
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        // getPackageInfo throws NameNotFoundException when the package is absent. Any other error
        // is logged and also counts as not installed.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e) {
            LogUtil.e("查询应用安装状态失败: " + packageName, e);
            return false;
        }
    }
}
