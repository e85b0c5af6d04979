package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Reports the package the one-key login key was issued for (config phone_auth_package) as its
 * own package name.
 */
public class AliContextWrapper extends ContextWrapper {

    private final String packageName;

    public AliContextWrapper(Context base, String packageName) {
        super(base);
        this.packageName = packageName;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }
}
