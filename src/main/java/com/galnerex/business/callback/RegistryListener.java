package com.galnerex.business.callback;

/**
 * A screen that reloads its data when the registry asks all screens to refresh.
 */
public interface RegistryListener {
    void onRefresh();
}
