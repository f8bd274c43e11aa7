package com.ixnevel.mockexam.impl;

import org.json.JSONObject;

/**
 * Given the engine's result of an evaluation.
 */
public interface IEngineResultCallback {
    void onResult(JSONObject result);
}
