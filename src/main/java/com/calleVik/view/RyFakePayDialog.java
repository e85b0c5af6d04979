package com.calleVik.view;

import android.content.Context;

import com.calleVik.view.com.RyComDialog;
import com.peltetra.msdk.api.listener.FakePayResultListener;

import java.util.HashMap;

public class RyFakePayDialog extends RyComDialog {

    public RyFakePayDialog(Context context, HashMap<String, String> payMap, FakePayResultListener listener) {
        super(context);
        throw new UnsupportedOperationException("[pay]");
    }
}
