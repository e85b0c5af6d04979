/*
 * One shared instance whose getters call OutilInfo, GameInfo or DeviceInfoUtils afresh each time,
 * so every value reflects the current state rather than a snapshot. initDeviceData asks
 * GamePluginHelper for the IP with true as its flag. getIp reads GameInfo's wifi IP, which that
 * request fills, so it belongs in or after the listener.
 */
package com.peltetra.splash;

import android.app.Activity;
import android.content.Context;

import com.peltetra.means.OutilInfo;
import com.peltetra.utils.DeviceInfoUtils;
import com.soldano.common.GameInfo;
import com.soldano.common.GamePluginHelper;

/**
 * The device data the splash 'open' statistics send. The getters hand on to OutilInfo and
 * GameInfo, whose context SplashActivity sets through GameInfo.initGameInfo.
 */
public class SplashDeviceData {
    private static final SplashDeviceData INSTANCE = new SplashDeviceData();

    public static SplashDeviceData get() {
        return INSTANCE;
    }

    /**
     * Gets the IP (stored in GameInfo), then runs the listener once.
     */
    public void initDeviceData(Activity activity, SplashHandler.InitListener listener) {
        GamePluginHelper.getInstance().initializeIp(activity, true, new GamePluginHelper.ResultListener() {
            @Override
            public void onResult() {
                // listener is captured from the parameter and runs only when the helper reports
                // its result, not during initDeviceData itself.
                listener.onSuccess();
            }
        });
    }

    private Context context() {
        // The context comes from GameInfo on each call rather than being kept here, so a later
        // initGameInfo with another activity is picked up.
        return GameInfo.getInstance().getContext();
    }

    public String getOs() {
        return OutilInfo.getZsSystemType();
    }

    public String getIp() {
        return GameInfo.getInstance().getWifiIp();
    }

    public String getScreenSize() {
        return OutilInfo.getZsScreen(context());
    }

    public String getOsId() {
        return GameInfo.getInstance().getOsid();
    }

    public String getAndroidVersion() {
        return OutilInfo.getZsSystemVersion();
    }

    public String getMno() {
        return OutilInfo.getZsMno(context());
    }

    public String getDevType() {
        return OutilInfo.getZsDevType();
    }

    public String getDevice() {
        return OutilInfo.getZsDev();
    }

    public String getAndroidId() {
        return OutilInfo.getZsAndroidId();
    }

    public String getNetState() {
        return OutilInfo.getNm(context());
    }

    public String getMac(Context context) {
        // Unlike the other getters, this one uses the caller's context instead of GameInfo's.
        return DeviceInfoUtils.getMacAddress(context);
    }
}
