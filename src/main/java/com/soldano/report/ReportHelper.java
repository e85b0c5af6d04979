package com.soldano.report;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

public class ReportHelper {
    private static final ReportHelper INSTANCE = new ReportHelper();

    public static ReportHelper getInstance() {
        return INSTANCE;
    }

    public void onSplashCreate(Activity activity) {
        throw new UnsupportedOperationException("[core]");
    }

    public void onSplashInit(Activity activity) {
        throw new UnsupportedOperationException("[core]");
    }

    public void onSplashStart(Activity activity) {
        throw new UnsupportedOperationException("[core]");
    }

    public void onSplashResume(Activity activity) {
        throw new UnsupportedOperationException("[core]");
    }

    public void onSplashPause(Activity activity) {
        throw new UnsupportedOperationException("[core]");
    }

    public void onSplashStop(Activity activity) {
        throw new UnsupportedOperationException("[core]");
    }

    public void onSplashDestroy(Activity activity) {
        throw new UnsupportedOperationException("[core]");
    }

    public void onSplashRestart(Activity activity) {
        throw new UnsupportedOperationException("[core]");
    }

    public void onRegisterEvent(Context context, HashMap<String, String> event) {
        throw new UnsupportedOperationException("[core]");
    }
}
