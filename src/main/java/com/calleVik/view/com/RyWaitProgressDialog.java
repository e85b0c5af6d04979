package com.calleVik.view.com;

import android.content.Context;

public class RyWaitProgressDialog extends RyComDialog {

    public RyWaitProgressDialog(Context context) {
        super(context);
        throw new UnsupportedOperationException("[net]");
    }
}
