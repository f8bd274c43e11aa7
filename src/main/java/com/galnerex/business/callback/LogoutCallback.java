package com.galnerex.business.callback;

/**
 * Told when the server has ended the login (an answer with code "401").
 */
public interface LogoutCallback {
    void onLogout();
}
