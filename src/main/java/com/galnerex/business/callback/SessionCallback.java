package com.galnerex.business.callback;

/**
 * Told when the session's login has expired.
 */
public interface SessionCallback {
    void onSessionExpired();
}
