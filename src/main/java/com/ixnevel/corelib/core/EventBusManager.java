/*
 * Keeps one process-wide subscriber list. post delivers at once when called on the main thread,
 * and from any other thread it queues delivery on a Handler bound to the main looper. Registration
 * checks equality and skips duplicates, so each subscriber hears an event once.
 */
package com.ixnevel.corelib.core;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus: screens register, and each posted event reaches every registered
 * subscriber on the main thread, since handlers touch views.
 */
public class EventBusManager {
    private static final EventBusManager INSTANCE = new EventBusManager();

    /**
     * Copy-on-write lets a handler register or unregister during delivery; the loop walks the
     * snapshot taken when it began, so a subscriber added mid-delivery first hears the next event.
     */
    private final List<SubscriberListener> subscribers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface SubscriberListener {
        void onEventHandler(MessageEvent event);
    }

    public static class MessageEvent {
        public int eventType;
        public Object data;

        /**
         * An event with no payload has data set to null.
         */
        public MessageEvent(int eventType) {
            this(eventType, null);
        }

        public MessageEvent(int eventType, Object data) {
            this.eventType = eventType;
            this.data = data;
        }
    }

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public void register(SubscriberListener listener) {
        // Registering a listener that is already present does nothing.
        if (!subscribers.contains(listener)) {
            subscribers.add(listener);
        }
    }

    public void unRegister(SubscriberListener listener) {
        subscribers.remove(listener);
    }

    public void post(final MessageEvent event) {
        // On the main thread, subscribers run before post returns; from any other thread post
        // returns first and delivery follows.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler.post(() -> deliver(event));
        }
    }

    private void deliver(MessageEvent event) {
        for (SubscriberListener listener : subscribers) {
            // one that a handler before it unregistered hears nothing more
            if (subscribers.contains(listener)) {
                listener.onEventHandler(event);
            }
        }
    }
}
