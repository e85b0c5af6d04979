package com.calleVik.view;

import android.content.Context;

import com.calleVik.view.com.RyComDialog;

public class RyTraditionalLoginDialog extends RyComDialog {

    public RyTraditionalLoginDialog(Context context, boolean check) {
        super(context);
        throw new UnsupportedOperationException("[login]");
    }
}
