/*
 * A lazily built Mumu platform core singleton. The volatile field and the double check make sure
 * that concurrent callers build only one instance.
 */
package com.peltetra.msdk;

public class ZSwanCore extends MumuSDKPlatformCore{
    private static volatile ZSwanCore instance;
    private ZSwanCore() {
    }
    public static ZSwanCore getInstance() {
        if (instance == null) {
            synchronized (ZSwanCore.class) {
                if (instance == null) {
                    instance = new ZSwanCore();
                }
            }
        }
        return instance;
    }
}
