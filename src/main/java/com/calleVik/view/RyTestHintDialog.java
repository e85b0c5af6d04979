package com.calleVik.view;

import android.content.Context;

import com.calleVik.view.com.RyComDialog;

public class RyTestHintDialog extends RyComDialog {

    public interface ActionListener {
        void authSuccess();
    }

    public RyTestHintDialog(Context context) {
        super(context);
        throw new UnsupportedOperationException("[splash]");
    }
}
