/*
 * Declares the callbacks for the splash Activity, one for each stage from create to destroy plus
 * onSplashInit, and each one receives the Activity it concerns.
 */
package com.peltetra.splash;

import android.app.Activity;

/**
 * The splash screen's lifecycle, as ReportHelper hands it on.
 */
public interface SplashLifecycle {
    void onSplashCreate(Activity activity);

    void onSplashRestart(Activity activity);

    void onSplashStart(Activity activity);

    void onSplashResume(Activity activity);

    void onSplashPause(Activity activity);

    void onSplashStop(Activity activity);

    void onSplashDestroy(Activity activity);

    void onSplashInit(Activity activity);
}
