/*
 * A WebViewClient that routes navigation in this order: a payment handler first; Douyin links to
 * an external app; http and https loaded in place; QQ and WeChat schemes to their apps; any other
 * scheme is swallowed. After each page finishes it stores the URL in a static field and calls the
 * page's androidApp(). When an SSL or load error occurs, it reloads the current URL with its
 * domain swapped for the next fallback from DomainConfig, and retryDomainIndex tracks its place in
 * that list.
 */
package com.calleVik.view.com;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soldano.common.toast.Toaster;
import com.peltetra.means.OutilString;
import com.peltetra.msdk.api.DomainConfig;
import com.peltetra.utils.LogUtil;

public class RyWebViewClient extends WebViewClient {
    /**
     * Static, so it holds the last finished URL from whichever instance finished most recently.
     */
    public static String pageFinishedUrl = "";
    /**
     * Index in the DomainConfig list of the next fallback domain to try. Each client instance has
     * its own.
     */
    private int retryDomainIndex = 0;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A missing request yields "", which is not http and matches no scheme, so it ends up
        // consumed, returning true.
        String url = "";
        if (request != null && request.getUrl() != null) {
            url = request.getUrl().toString();
        }
        return handleUrl(view, url);
    }

    /**
     * Returning true stops the WebView from loading the URL itself; returning false lets it load
     * in place.
     */
    private boolean handleUrl(WebView view, String url) {
        LogUtil.d("Loading: " + url);
        if (url == null) {
            return true;
        }

        if (RyDouyinPayHandler.handle(view, url)) {
            return true;
        }

        // This is a substring test on the whole URL and runs before the http check, so http links
        // to these hosts also leave the WebView.
        if (url.contains("webcast.amemv.com") || url.contains("v.douyin.com")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                Toaster.show("跳转抖音失败");
                LogUtil.e("跳转抖音", e);
            }
            return true;
        }

        // Plain web links stay inside this WebView.
        if (url.startsWith("http") || url.startsWith("https")) {
            return false;
        }

        // If the app is not installed, starting the activity throws; the exception is caught and a
        // toast is shown instead.
        if (url.startsWith("mqqwpa://") || url.startsWith("mqqapi://") || url.startsWith("mqqopensdkapi://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                Toaster.show("请安装最新版 QQ");
                LogUtil.e("跳转QQ", e);
            }
        } else if (url.startsWith("weixin://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                Toaster.show("请安装最新版微信");
                LogUtil.e("跳转微信", e);
            }

        }
        // Every non-http URL is consumed here, including unknown schemes, which are dropped
        // without any message.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        pageFinishedUrl = url;
        LogUtil.d("onPageFinished: " + url);
        // Calls the page's androidApp() after every load; if the page does not define it, the
        // error stays inside the page.
        view.loadUrl("javascript:androidApp()");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default WebViewClient cancels the failing request, so recovery depends on the domain
        // switch below.
        super.onReceivedSslError(view, handler, error);
        LogUtil.e("onReceivedSslError, ErrorHandler: " + handler + " SslError: " + error);
        //SSL出错，尝试切换到备用域名
        String[] domains = DomainConfig.INSTANCE.getDomains();
        if (domains != null && domains.length > 0) {
            String originUrl = view.getUrl();
            //查找主域名为基准
            if (originUrl.contains(OutilString.BASE_DOMAIN)) {
                retryDomainIndex = 0;
                LogUtil.e("切域名 " + "domains[" + retryDomainIndex + "] = " + domains[retryDomainIndex]);
                String newUrl = originUrl.replace(OutilString.BASE_DOMAIN, domains[retryDomainIndex]);
                view.loadUrl(newUrl);
                retryDomainIndex += 1;
                return;
            }

            // On a fallback host, the first listed domain found in the URL is replaced by
            // domains[retryDomainIndex], not by the one after the current host.
            if (retryDomainIndex < domains.length) {
                for (String domain : domains) {
                    if (originUrl.contains(domain)) {
                        LogUtil.e("切域名 " + "domains[" + retryDomainIndex + "] = " + domains[retryDomainIndex]);
                        String newUrl = originUrl.replace(domain, domains[retryDomainIndex]);
                        view.loadUrl(newUrl);
                        retryDomainIndex += 1;
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Uses the same domain fallback walk as onReceivedSslError, and shares retryDomainIndex
        // with it.
        LogUtil.e("onReceivedError, ERROR_CODE: " + errorCode + ", Description: " + description + ", URL: " + failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
        //加载出错，尝试切换到备用域名
        String[] domains = DomainConfig.INSTANCE.getDomains();
        if (domains != null && domains.length > 0) {
            String originUrl = view.getUrl();
            //查找主域名为基准
            if (originUrl.contains(OutilString.BASE_DOMAIN)) {
                retryDomainIndex = 0;
                LogUtil.e("切域名 " + "domains[" + retryDomainIndex + "] = " + domains[retryDomainIndex]);
                String newUrl = originUrl.replace(OutilString.BASE_DOMAIN, domains[retryDomainIndex]);
                view.loadUrl(newUrl);
                retryDomainIndex += 1;
                return;
            }

            if (retryDomainIndex < domains.length) {
                for (String domain : domains) {
                    if (originUrl.contains(domain)) {
                        LogUtil.e("切域名 " + "domains[" + retryDomainIndex + "] = " + domains[retryDomainIndex]);
                        String newUrl = originUrl.replace(domain, domains[retryDomainIndex]);
                        view.loadUrl(newUrl);
                        retryDomainIndex += 1;
                        return;
                    }
                }
            }
        }
    }
}
