/*
 * Application class that adds nothing to the inherited external BaseApplication behaviour.
 */
package com.peltetra.msdk.api.sdk;

import com.netease.yofun.external.BaseApplication;

public class ZsBaseApplication extends BaseApplication {

}
