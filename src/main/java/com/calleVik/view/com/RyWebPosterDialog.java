package com.calleVik.view.com;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.peltetra.means.OutilTool;
import com.peltetra.utils.LogUtil;

/**
 * A web page in a centred dialog. In landscape its height, in portrait its width, is sizeRatio of
 * the screen's shorter side; the other side follows the width:height ratio for that orientation.
 * A cancelable page closes with back or a touch outside.
 */
public class RyWebPosterDialog extends RyComDialog {
    private final String url;
    private final double sizeRatio;
    private final int landscapeWidthRatio, landscapeHeightRatio, portraitWidthRatio, portraitHeightRatio;
    WebView webView;

    public RyWebPosterDialog(Context context, String url, boolean cancelable, boolean flag, double sizeRatio,
                             int landscapeWidthRatio, int landscapeHeightRatio, int portraitWidthRatio, int portraitHeightRatio) {
        super(context);
        this.url = url;
        this.sizeRatio = sizeRatio;
        this.landscapeWidthRatio = landscapeWidthRatio;
        this.landscapeHeightRatio = landscapeHeightRatio;
        this.portraitWidthRatio = portraitWidthRatio;
        this.portraitHeightRatio = portraitHeightRatio;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new RyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        setContentView(webView);
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            int side = (int) (Math.min(dm.widthPixels, dm.heightPixels) * sizeRatio);
            if (OutilTool.isPortrait(getContext())) {
                window.setLayout(side, side * portraitHeightRatio / portraitWidthRatio);
            } else {
                window.setLayout(side * landscapeWidthRatio / landscapeHeightRatio, side);
            }
        }
        LogUtil.d("WebPoster: " + url);
        webView.loadUrl(url);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (webView != null) {
            webView.destroy();
        }
    }
}
