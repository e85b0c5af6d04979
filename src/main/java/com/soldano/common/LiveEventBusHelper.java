package com.soldano.common;

import android.os.Bundle;

/**
 * Results for the game: the bundle goes out on the event bus under the event's name, with
 * "status" 1 for success and 2 for failure.
 */
public class LiveEventBusHelper {

    public static void postCallbackEvent(String event, int status, Bundle data) {
        Bundle bundle = data == null ? new Bundle() : data;
        bundle.putInt("status", status);
        LiveEventBus.get().with(event).post(bundle);
    }
}
