package com.ixnevel.mockexam.utils;

import java.util.concurrent.CountDownLatch;

/**
 * A CountDownLatch that carries the outcome to the thread waiting on it: code (0 = success) and
 * a tag (a message or a value).
 */
public class CountDownLatchWithTag extends CountDownLatch {
    public volatile int code;
    public volatile Object tag;

    public CountDownLatchWithTag(int count) {
        super(count);
    }

    public static CountDownLatchWithTag instance(int count) {
        return new CountDownLatchWithTag(count);
    }
}
