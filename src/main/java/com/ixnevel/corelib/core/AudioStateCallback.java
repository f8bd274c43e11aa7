package com.ixnevel.corelib.core;

/**
 * What the player reports about the clip it plays: its length once known (ms), then its end or
 * its failure.
 */
public interface AudioStateCallback {
    void audioPlayCompelete();

    void audioPlayError();

    void audioUrlDuration(long duration);
}
