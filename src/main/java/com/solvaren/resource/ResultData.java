package com.solvaren.resource;

/**
 * The outcome of one speech evaluation: 0 for success, otherwise the engine's error code.
 */
public class ResultData {
    private final int code;

    public ResultData(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
