package com.calleVik.view;

import android.content.Context;

import com.calleVik.view.com.RyComDialog;

import java.util.HashMap;

public class RyPayWebDialog extends RyComDialog {

    public RyPayWebDialog(Context context, HashMap<String, String> payParams) {
        super(context);
        throw new UnsupportedOperationException("[pay]");
    }
}
