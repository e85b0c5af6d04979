/*
 * The interface a reporting plug-in implements to receive the application start, each Activity
 * lifecycle callback, and register, custom and pay events, with their parameters as a string map.
 */
package com.soldano.report;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

/**
 * A reporting plug-in that ReportHelper hands the game's lifecycle and events to.
 */
public interface Report {
    void onApplication(Context context);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onRegisterEvent(Context context, HashMap<String, String> params);

    /**
     * eventName identifies the custom event; params carries its string key-value pairs.
     */
    void onCustomEvent(Context context, String eventName, HashMap<String, String> params);

    void onPayEvent(Context context, HashMap<String, String> params);
}
