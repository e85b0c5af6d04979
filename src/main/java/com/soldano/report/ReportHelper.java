/*
 * Fans each splash lifecycle callback and each game event out to reporting plug-ins through one
 * instance built when the class loads. The constructor fills two lists: one for event reporters
 * and one for splash observers. It puts the same MumuReport object in both, so that one object
 * gets both kinds of call. Each public method loops over its list in insertion order and forwards
 * its arguments unchanged. If a plug-in throws, the loop stops and later entries miss that call.
 */
package com.soldano.report;

import android.app.Activity;
import android.content.Context;

import com.peltetra.splash.SplashLifecycle;
import com.soldano.report.mumu.MumuReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hands the splash lifecycle and the game's events to every registered reporting plug-in.
 */
public class ReportHelper {
    /**
     * Built when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final ReportHelper INSTANCE = new ReportHelper();

    /**
     * Receivers of onRegisterEvent and onCustomEvent. Both lists are filled only in the
     * constructor and are never changed afterwards.
     */
    private final List<Report> reports = new ArrayList<>();
    private final List<SplashLifecycle> splashes = new ArrayList<>();

    private ReportHelper() {
        MumuReport mumuReport = new MumuReport();
        reports.add(mumuReport);
        splashes.add(mumuReport);
    }

    public static ReportHelper getInstance() {
        return INSTANCE;
    }

    public void onSplashCreate(Activity activity) {
        for (SplashLifecycle s : splashes) {
            s.onSplashCreate(activity);
        }
    }

    public void onSplashInit(Activity activity) {
        for (SplashLifecycle s : splashes) {
            s.onSplashInit(activity);
        }
    }

    public void onSplashStart(Activity activity) {
        for (SplashLifecycle s : splashes) {
            s.onSplashStart(activity);
        }
    }

    public void onSplashResume(Activity activity) {
        for (SplashLifecycle s : splashes) {
            s.onSplashResume(activity);
        }
    }

    public void onSplashPause(Activity activity) {
        for (SplashLifecycle s : splashes) {
            s.onSplashPause(activity);
        }
    }

    public void onSplashStop(Activity activity) {
        for (SplashLifecycle s : splashes) {
            s.onSplashStop(activity);
        }
    }

    public void onSplashDestroy(Activity activity) {
        for (SplashLifecycle s : splashes) {
            s.onSplashDestroy(activity);
        }
    }

    public void onSplashRestart(Activity activity) {
        for (SplashLifecycle s : splashes) {
            s.onSplashRestart(activity);
        }
    }

    public void onRegisterEvent(Context context, HashMap<String, String> event) {
        for (Report r : reports) {
            r.onRegisterEvent(context, event);
        }
    }

    public void onCustomEvent(Context context, String eventName, HashMap<String, String> params) {
        for (Report r : reports) {
            r.onCustomEvent(context, eventName, params);
        }
    }
}
