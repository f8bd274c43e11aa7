/*
 * Holds one process-wide list of screens to reload. register adds a listener only when no equal
 * listener is in the list already, so registering the same screen twice keeps one entry.
 */
package com.galnerex.business.manager;

import com.galnerex.business.callback.RegistryListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that reload on demand (each once).
 */
public class ListenerRegistry {
    private static final ListenerRegistry INSTANCE = new ListenerRegistry();
    private final List<RegistryListener> mListeners = new ArrayList<>();

    public static ListenerRegistry getInstance() {
        return INSTANCE;
    }

    public void register(RegistryListener listener) {
        // contains compares with equals and scans the whole list.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }
}
