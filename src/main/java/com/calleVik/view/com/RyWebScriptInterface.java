package com.calleVik.view.com;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The half-screen page's "android" object.
 */
public class RyWebScriptInterface {
    private final RyHalfScreenWebDialog mDialog;

    public RyWebScriptInterface(RyHalfScreenWebDialog dialog, boolean cancelable) {
        mDialog = dialog;
    }

    /**
     * Closes the dialog as its close icon does (the close listener if set, else dismiss when
     * cancelable, else close and log out), on the main thread.
     */
    @JavascriptInterface
    public void closeDialog() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mDialog.onClick(mDialog.ivDialogDismissPortrait);
            }
        });
    }
}
