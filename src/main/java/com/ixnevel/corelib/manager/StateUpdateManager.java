/*
 * One static instance keeps the listeners; notifyStateUpdate calls each one with the flag, in the
 * order they were added.
 */
package com.ixnevel.corelib.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the H5 page's show/hide state to the screens that listen for it.
 */
public class StateUpdateManager {

    public interface OnStateUpdateListener {
        void onStateUpdate(boolean isShow);
    }

    private static final StateUpdateManager INSTANCE = new StateUpdateManager();

    /**
     * A listener may add or remove listeners while being notified without
     * ConcurrentModificationException; the running loop keeps the list it started with.
     */
    private final List<OnStateUpdateListener> listeners = new CopyOnWriteArrayList<>();

    public static StateUpdateManager getInstance() {
        return INSTANCE;
    }

    public void addListener(OnStateUpdateListener listener) {
        // Null and an already added listener are ignored, so each is called once per notify.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnStateUpdateListener listener) {
        listeners.remove(listener);
    }

    public void notifyStateUpdate(boolean isShow) {
        for (OnStateUpdateListener listener : listeners) {
            listener.onStateUpdate(isShow);
        }
    }
}
