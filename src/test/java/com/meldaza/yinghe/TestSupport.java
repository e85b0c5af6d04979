package com.meldaza.yinghe;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.meldaza.yinghe.backend.BackendServer;
import com.soldano.common.LiveEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: the backend stand-in, a way to run the main looper until a condition
 * holds, and what the game hears on the event bus.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * The backend stand-in, started once for the JVM and emptied for this test.
     */
    public static BackendServer backend() {
        try {
            BackendServer server = BackendServer.start();
            server.reset();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("backend did not start", e);
        }
    }

    /**
     * Idles the main looper (and its delayed tasks) until the condition holds, for at most 10 s.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Every bundle posted under the event from now on.
     */
    public static List<Bundle> listen(String event) {
        List<Bundle> received = new ArrayList<>();
        LiveEventBus.get().with(event).observeForever(o -> received.add((Bundle) o));
        return received;
    }
}
