/*
 * Replacement for the LiveEventBus library the SDK bundles: named channels, each value posted to
 * a channel reaches every observer on the main thread. Observers see only values posted after
 * they start observing.
 */
package com.soldano.common;

import android.arch.lifecycle.Observer;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LiveEventBus {
    private static final LiveEventBus INSTANCE = new LiveEventBus();
    private final Map<String, Channel> channels = new HashMap<>();

    public interface Observable<T> {
        void observeForever(Observer<T> observer);

        void removeObserver(Observer<T> observer);

        void post(T value);
    }

    public static LiveEventBus get() {
        return INSTANCE;
    }

    public synchronized Observable<Object> with(String key) {
        Channel channel = channels.get(key);
        if (channel == null) {
            channel = new Channel();
            channels.put(key, channel);
        }
        return channel;
    }

    private static final class Channel implements Observable<Object> {
        private final CopyOnWriteArrayList<Observer<Object>> observers = new CopyOnWriteArrayList<>();

        @Override
        public void observeForever(Observer<Object> observer) {
            observers.add(observer);
        }

        @Override
        public void removeObserver(Observer<Object> observer) {
            observers.remove(observer);
        }

        @Override
        public void post(final Object value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                for (Observer<Object> observer : observers) {
                    observer.onChanged(value);
                }
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        post(value);
                    }
                });
            }
        }
    }
}
