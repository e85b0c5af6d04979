/*
 * Tracks WebViews in a static list of weak references and pushes a page-visibility state into
 * them. It runs a script that redefines document.hidden and visibilityState and fires
 * visibilitychange events. register skips duplicates and prunes cleared references.
 * dispatchToRegistered sends the state to every live view and drops dead entries on the way. The
 * script itself is posted to each view's message queue.
 */
package com.calleVik.view.com;

import android.text.TextUtils;
import android.webkit.WebView;

import com.peltetra.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RyWebViewVisibilityDispatcher {
    /**
     * Weak references keep registration from holding views alive. Copy-on-write lets the loops
     * remove entries while they iterate over a snapshot.
     */
    private static final CopyOnWriteArrayList<WeakReference<WebView>> WEB_VIEWS = new CopyOnWriteArrayList<>();

    private RyWebViewVisibilityDispatcher() {
    }

    /**
     * Views are compared by identity, so registering the same view twice keeps one entry.
     */
    public static void register(WebView webView) {
        if (webView == null) {
            return;
        }
        cleanup();
        for (WeakReference<WebView> ref : WEB_VIEWS) {
            if (ref.get() == webView) {
                return;
            }
        }
        WEB_VIEWS.add(new WeakReference<>(webView));
    }

    /**
     * It also drops any cleared references it passes, not only the one for this view.
     */
    public static void unregister(WebView webView) {
        if (webView == null) {
            return;
        }
        for (WeakReference<WebView> ref : WEB_VIEWS) {
            WebView existing = ref.get();
            if (existing == null || existing == webView) {
                WEB_VIEWS.remove(ref);
            }
        }
    }

    /**
     * Live views get the state; references whose view has been collected are removed as they are
     * met.
     */
    public static void dispatchToRegistered(boolean isVisible) {
        for (WeakReference<WebView> ref : WEB_VIEWS) {
            WebView webView = ref.get();
            if (webView == null) {
                WEB_VIEWS.remove(ref);
                continue;
            }
            dispatch(webView, isVisible);
        }
    }

    /**
     * The script runs inside a Runnable posted to the view, on the view's UI thread, and any
     * exception there is logged rather than thrown.
     */
    public static void dispatch(final WebView webView, final boolean isVisible) {
        if (webView == null) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String script = buildVisibilityScript(isVisible);
                    if (TextUtils.isEmpty(script)) {
                        return;
                    }
                    webView.evaluateJavascript(script, null);
                } catch (Exception e) {
                    LogUtil.e("dispatch webview visibilitychange failed", e);
                }
            }
        });
    }

    // Overrides document.hidden / visibilityState once, then updates the value and fires visibilitychange events.
    private static String buildVisibilityScript(boolean isVisible) {
        // The getters are defined configurable so they can be redefined. A new page gets a fresh
        // window without the patched flag, so the next dispatch patches it again. The createEvent
        // path covers engines where Event is not a constructor.
        final String value = isVisible ? "visible" : "hidden";
        return "(function(){try{"
                + "var s='" + value + "';"
                + "if(!window.__ryVisibilityPatched){"
                + "window.__ryVisibilityValue=s;"
                + "var d=document;"
                + "var def=function(n,g){try{Object.defineProperty(d,n,{configurable:true,get:g});}catch(e){}};"
                + "def('hidden',function(){return window.__ryVisibilityValue==='hidden';});"
                + "def('webkitHidden',function(){return window.__ryVisibilityValue==='hidden';});"
                + "def('visibilityState',function(){return window.__ryVisibilityValue;});"
                + "def('webkitVisibilityState',function(){return window.__ryVisibilityValue;});"
                + "window.__ryVisibilityPatched=true;"
                + "}"
                + "window.__ryVisibilityValue=s;"
                + "var fire=function(n){var e;if(typeof Event==='function'){e=new Event(n);}else{e=document.createEvent('Event');e.initEvent(n,true,true);}document.dispatchEvent(e);};"
                + "fire('visibilitychange');"
                + "fire('webkitvisibilitychange');"
                + "}catch(e){}})();";
    }

    /**
     * Removes every entry whose WebView has been garbage collected.
     */
    private static void cleanup() {
        for (WeakReference<WebView> ref : WEB_VIEWS) {
            WebView webView = ref.get();
            if (webView == null) {
                WEB_VIEWS.remove(ref);
            }
        }
    }
}
