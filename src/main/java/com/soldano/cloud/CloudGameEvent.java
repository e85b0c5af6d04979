package com.soldano.cloud;

import android.content.Context;

import java.util.HashMap;

public class CloudGameEvent {
    private static final CloudGameEvent INSTANCE = new CloudGameEvent();

    public static CloudGameEvent getInstance() {
        return INSTANCE;
    }

    public boolean needReplaceCloudLogin() {
        throw new UnsupportedOperationException("[core]");
    }

    public void loginCloud(Context context, CloudGameEventCallback callback) {
        throw new UnsupportedOperationException("[core]");
    }

    public void loginSuccess(Context context) {
        throw new UnsupportedOperationException("[core]");
    }

    public void onRegisterEvent(Context context, HashMap<String, String> event) {
        throw new UnsupportedOperationException("[core]");
    }
}
