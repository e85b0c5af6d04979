package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.content.ContextWrapper;

public class AliContextWrapper extends ContextWrapper {

    public AliContextWrapper(Context base, String packageName) {
        super(base);
        throw new UnsupportedOperationException("[login]");
    }
}
