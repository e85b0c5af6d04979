package com.calleVik.view.com.dialog;

import android.content.Context;
import android.view.View;

import com.calleVik.view.com.RyComDialog;

public class RySdkNetworkErrorDialog extends RyComDialog {

    public RySdkNetworkErrorDialog(Context context, View.OnClickListener retryListener) {
        super(context);
        throw new UnsupportedOperationException("[splash]");
    }
}
