package com.ixnevel.mockexam.ui.mockexam.testpaper;

import c.a.d.d_2;

final class Controller171_74Consumer implements d_2 {
    /**
     * No state is captured, so every factory call returns this one shared instance.
     */
    private static final Controller171_74Consumer instance = new Controller171_74Consumer();

    private Controller171_74Consumer() {
    }

    public static d_2 lambdaFactory$() {
        return instance;
    }

    @Override // c.a.d.d_2
    public void accept(Object obj) throws Exception {
        // A non-Integer value throws ClassCastException here.
        TestPaperActivity._lambda$controller171$74((Integer) obj);
    }
}
