/*
 * A half-screen dialog that hosts a WebView: in portrait it slides up from the bottom, and in
 * landscape it slides in from the left. It loads the given URL with JavaScript and a bridge
 * enabled. While it is open, picked images are passed to the page through a JavaScript callback.
 * QR codes read from an event bus open a poster dialog, and session credentials are added only to
 * login codes whose host matches an app domain. The close buttons use a custom listener if one is
 * set, otherwise either dismiss or close plus zhuxiao. dismiss first animates out, then
 * releaseDialog really dismisses, destroys the WebView and calls the optional dismiss listener;
 * onStop removes the QR observer.
 */
package com.calleVik.view.com;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.soldano.common.DebugUtils;
import com.soldano.common.GameInfo;
import com.soldano.common.ImagePickerHelper;
import com.soldano.common.ImagePickerListener;
import com.soldano.common.LiveEventBus;
import com.peltetra.means.OutilString;
import com.peltetra.means.OutilTool;
import com.peltetra.msdk.ZSwanCore;
import com.peltetra.msdk.api.DomainConfig;
import com.peltetra.utils.DisplayUtils;
import com.peltetra.utils.LogUtil;
import com.rzm.downloadlibrary.utils.Md5Utils;

/**
 * Description: 半屏WebView弹窗
 */
public class RyHalfScreenWebDialog extends RyComDialog implements View.OnClickListener {
    /**
     * Static, so every instance shares them: they hold the window size from the most recent
     * onCreate, and dismiss uses originWidth as the landscape slide-out distance.
     */
    public static int originWidth, originHeight;
    WebView webView;
    ImageView ivDialogDismissPortrait, ivDialogDismissLandscape;
    String url;

    private View rootView;
    /**
     * Decides what a close click does. It is also passed to RyWebScriptInterface in onCreate as a
     * primitive copy, so setUserCancelable after that changes only the click behaviour.
     */
    boolean mCancelable;
    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * When set, it replaces the default close handling entirely.
     */
    View.OnClickListener closeListener;
    private Observer<Object> qrCodeObserver;

    public RyHalfScreenWebDialog(Context context, String url) {
        this(context, url, true);
    }

    /**
     * The listener is not attached to the Dialog; releaseDialog calls it once the exit animation
     * has finished.
     */
    public RyHalfScreenWebDialog(Context context, String url, DialogInterface.OnDismissListener onDismissListener) {
        this(context, url, true);
        mOnDismissListener = onDismissListener;
    }

    /**
     * The other constructors pass true here.
     */
    public RyHalfScreenWebDialog(Context context, String url, boolean cancelable) {
        super(context);
        this.url = url;
        mCancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView = View.inflate(getContext(), OutilTool.getIdByName("ry_half_screen_web_dialog", "layout", getContext()), null));
        // Back press and outside touches are ignored, so closing goes through the close buttons or
        // the page.
        setCancelable(false);
        ivDialogDismissLandscape = rootView.findViewById(OutilTool.getIdByName("iv_dialog_dismiss_landscape", "id", getContext()));
        ivDialogDismissPortrait = rootView.findViewById(OutilTool.getIdByName("iv_dialog_dismiss_portrait", "id", getContext()));

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Window animations are off because the enter and exit motion comes from the
            // ValueAnimators on rootView.
            window.setWindowAnimations(0);
            WindowManager.LayoutParams wlp = window.getAttributes();
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            //支持异形屏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams p = window.getAttributes();
                p.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(p);
                //9.0处于正常使用状态时，会隐藏状态栏的时候，顶部会添加padding值的空白区域，当用户上滑时会去掉空白区域，继续全屏显示，所以需要强制设置SYSTEM_UI_FLAG_LAYOUT_STABLE。
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }

            //竖屏
            if (OutilTool.isPortrait(getContext())) {
                window.setGravity(Gravity.BOTTOM);
                // The integer division runs before the multiply, so the height is rounded down:
                // heightPixels 2340 gives 2340/7 = 334, times 6 = 2004, not 2005.
                wlp.height = dm.heightPixels / 7 * 6;
                wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                ivDialogDismissPortrait.setVisibility(View.VISIBLE);
                ivDialogDismissLandscape.setVisibility(View.GONE);
                // rootView starts one window height below, with Y = window height, and moves up to
                // Y = 0 over 250 ms.
                startPortraitAnim(DisplayUtils.getWindowHeight(getContext()), 0, null);
            } else {
                window.setGravity(Gravity.START);
                // In landscape, heightPixels is the short side of the screen, so the panel is that
                // length plus 44dp wide and runs the full height along the start edge.
                wlp.width = dm.heightPixels + DisplayUtils.dp2px(getContext(), 44);
                wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
                ivDialogDismissPortrait.setVisibility(View.GONE);
                ivDialogDismissLandscape.setVisibility(View.VISIBLE);
                // rootView starts at X = -width, fully off the left edge, and slides to 0.
                startLandscapeAnim(-wlp.width, 0, null);
            }
            // Stored after either branch, so dismiss can slide back out by the same distance.
            originWidth = wlp.width;
            originHeight = wlp.height;
        }
        webView = rootView.findViewById(OutilTool.getIdByName("half_screen_web_view", "id", getContext()));

        // The picker result is put into the script unquoted as the argument, so it must already be
        // a valid JavaScript expression such as a JSON literal.
        ImagePickerHelper.addImagePickerListener(new ImagePickerListener() {
            @Override
            public void imagePickSuccess(String result) {
                String script = "javascript:ImageSelectorDialogCallback(" + result + ")";

                LogUtil.e("imagePickSuccess", "script:" + script);
                webView.loadUrl(script);
            }
        });
        // observeForever is not tied to any lifecycle, which is why onStop has to remove this
        // observer by reference.
        LiveEventBus.get().with("EVENT_QRCODE_ON_READ").observeForever(qrCodeObserver = new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                if (o instanceof String) {
                    String url = o.toString();
                    // Credentials are added only when the URL is a QR login URL and isAppDomainUrl
                    // accepts its host. The signV2 value is the MD5 of gameId, uid and token
                    // joined in that order.
                    if (url.contains("ApiQrcodeLogin") && isAppDomainUrl(url)) {
                        //扫码登录
                        url += "&uid=" + GameInfo.getInstance().getUid() + "&token=" + GameInfo.getInstance().getToken() + "&signV2=" + Md5Utils.md5(GameInfo.getInstance().getGameId() + GameInfo.getInstance().getUid() + GameInfo.getInstance().getToken());
                        new RyWebPosterDialog(getContext(), url, false, false, 0.8D, 4, 3, 4, 3).show();
                    } else {
                        // Any other scanned string is opened as it is, without credentials, and
                        // differs from the login case only in the third constructor argument.
                        new RyWebPosterDialog(getContext(), url, true, false, 0.8D, 4, 3, 4, 3).show();
                    }

                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new RyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // The page reaches this bridge as window.android.
        webView.addJavascriptInterface(new RyWebScriptInterface(this, mCancelable), "android");
        // An HTTPS page will not load HTTP subresources.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.loadUrl(url);
        LogUtil.d("HalfScreenWeb: "+url);
        ivDialogDismissLandscape.setOnClickListener(this);
        ivDialogDismissPortrait.setOnClickListener(this);
        // Taps on the root area are counted toward a multi-tap that opens the debug dialog.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugUtils.showDebugDialogByMultiClick(getContext());
            }
        });
    }

    private static boolean isAppDomainUrl(String url) {
        // The check is done on the raw string before parsing, so no parser is asked to decide
        // where a host ends near a backslash.
        if (url.indexOf('\\') >= 0) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || scheme == null
                || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        if (hostMatches(host, OutilString.BASE_DOMAIN)) {
            return true;
        }
        String[] domains = DomainConfig.INSTANCE.getDomains();
        if (domains != null) {
            for (String domain : domains) {
                if (hostMatches(host, domain)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hostMatches(String host, String domain) {
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        String domainHost = Uri.parse(domain.contains("://") ? domain : "https://" + domain).getHost();
        if (TextUtils.isEmpty(domainHost)) {
            return false;
        }
        String h = host.toLowerCase();
        String d = domainHost.toLowerCase();
        return h.equals(d) || h.endsWith("." + d);
    }

    /**
     * Animates rootView's Y between the two values over 250 ms. The listener is added after
     * start(), so only callbacks that come later, such as onAnimationEnd, can be relied on.
     */
    private void startPortraitAnim(int start, int end, AnimatorListenerAdapter listener) {
        LogUtil.d("startPortraitAnim",  start + " - " + end);
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(250).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rootView.setY((Integer) (animation.getAnimatedValue()));
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
    }

    /**
     * Same as the portrait version, but it moves X, for the slide from the left edge.
     */
    private void startLandscapeAnim(int start, int end, AnimatorListenerAdapter listener) {
        LogUtil.d("startLandscapeAnim",  start + " - " + end);
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(250).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rootView.setX((Integer) (animation.getAnimatedValue()));
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
    }

    /**
     * Works only after onCreate, because webView is assigned there.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void setUserCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    @Override
    public void onClick(View v) {
        // Priority order: the custom listener first; then a cancelable dialog dismisses with
        // animation; otherwise close() runs and zhuxiao is called on the SDK core.
        if (closeListener == null) {
            if (mCancelable) {
                dismiss();
            } else {
                close();
                ZSwanCore.getInstance().zhuxiao(getContext());
            }
        } else {
            closeListener.onClick(v);
        }
    }

    /**
     * A null argument is ignored, so once a listener is set it cannot be cleared.
     */
    public void setCloseListener(View.OnClickListener listener) {
        if (listener != null) {
            closeListener = listener;
        }
    }

    @Override
    public void dismiss() {
        if (OutilTool.isPortrait(getContext())) {
            startPortraitAnim(0, DisplayUtils.getWindowHeight(getContext()), new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    releaseDialog();
                }
            });
        } else {
            startLandscapeAnim(0, -originWidth, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    releaseDialog();
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Without this, the forever observer would keep opening poster dialogs after this dialog
        // stops.
        LiveEventBus.get().with("EVENT_QRCODE_ON_READ").removeObserver(qrCodeObserver);
    }

    /**
     * Hides the window through the superclass dismiss, then destroys the WebView, so the dialog
     * cannot load again after this point.
     */
    private void releaseDialog() {
        super.dismiss();
        webView.removeAllViews();
        webView.destroy();
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(this);
        }
    }
}
