package com.ixnevel.mockexam.impl;

/**
 * Told when an evaluation ends without a result: errCode is the engine's error code.
 */
public interface IEngineEndCallback {
    void onEnd(int errCode, String desc);
}
