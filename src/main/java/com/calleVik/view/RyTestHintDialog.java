package com.calleVik.view;

import android.content.Context;

import com.calleVik.view.com.RyAlertDialog;

/**
 * Tells the player that this package is a channel test version; 确定 closes it and goes on.
 */
public class RyTestHintDialog extends RyAlertDialog {

    public interface ActionListener {
        void authSuccess();
    }

    public RyTestHintDialog(Context context, ActionListener listener) {
        super(context, "测试版本提示");
        setMessage("当前为渠道测试版本，仅供测试使用。");
        setPositiveButton("确定", v -> {
            dismiss();
            listener.authSuccess();
        });
    }
}
