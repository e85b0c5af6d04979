/*
 * Stand-in for the OAID library (a device service that asks the phone maker's identifier
 * service). No such service exists here, so every lookup reports that no OAID is there.
 */
package com.soldano.common.oaid.github.gzuliyujiang.oaid;

import android.content.Context;

public final class DeviceID {

    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new IllegalStateException("no OAID service on this device"));
    }
}
