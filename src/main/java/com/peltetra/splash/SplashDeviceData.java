package com.peltetra.splash;

import android.app.Activity;
import android.content.Context;

public class SplashDeviceData {
    private static final SplashDeviceData INSTANCE = new SplashDeviceData();

    public static SplashDeviceData get() {
        return INSTANCE;
    }

    public void initDeviceData(Activity activity, SplashHandler.InitListener listener) {
        throw new UnsupportedOperationException("[splash]");
    }

    public String getOs() {
        throw new UnsupportedOperationException("[splash]");
    }

    public String getIp() {
        throw new UnsupportedOperationException("[splash]");
    }

    public String getScreenSize() {
        throw new UnsupportedOperationException("[splash]");
    }

    public String getOsId() {
        throw new UnsupportedOperationException("[splash]");
    }

    public String getAndroidVersion() {
        throw new UnsupportedOperationException("[splash]");
    }

    public String getMno() {
        throw new UnsupportedOperationException("[splash]");
    }

    public String getDevType() {
        throw new UnsupportedOperationException("[splash]");
    }

    public String getDevice() {
        throw new UnsupportedOperationException("[splash]");
    }

    public String getAndroidId() {
        throw new UnsupportedOperationException("[splash]");
    }

    public String getNetState() {
        throw new UnsupportedOperationException("[splash]");
    }

    public String getMac(Context context) {
        throw new UnsupportedOperationException("[splash]");
    }
}
