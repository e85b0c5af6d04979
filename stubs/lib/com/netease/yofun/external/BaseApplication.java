/*
 * Stand-in for the outside sign-in and billing platform SDK the Mumu core works through.
 */
package com.netease.yofun.external;

import android.app.Application;

public class BaseApplication extends Application {
}
