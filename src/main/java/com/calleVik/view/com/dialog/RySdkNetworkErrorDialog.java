package com.calleVik.view.com.dialog;

import android.content.Context;
import android.view.View;

import com.calleVik.view.com.RyAlertDialog;

/**
 * Shown when the SDK finds no network; 重试 calls the retry listener, which closes it.
 */
public class RySdkNetworkErrorDialog extends RyAlertDialog {

    public RySdkNetworkErrorDialog(Context context, View.OnClickListener retryListener) {
        super(context, "网络异常");
        setMessage("网络连接失败，请检查网络后重试");
        setPositiveButton("重试", retryListener);
    }
}
