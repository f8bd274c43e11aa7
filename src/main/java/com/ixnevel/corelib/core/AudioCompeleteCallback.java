package com.ixnevel.corelib.core;

/**
 * Told when a clip has finished, whether it played to the end or failed.
 */
public interface AudioCompeleteCallback {
    void audioPlayCompelete();
}
