package com.soldano.common.push;

import android.content.Context;

public class RyPushHelper {
    private static final RyPushHelper INSTANCE = new RyPushHelper();

    public static RyPushHelper getInstance() {
        return INSTANCE;
    }

    public void bindAlias(Context context) {
        throw new UnsupportedOperationException("[core]");
    }
}
