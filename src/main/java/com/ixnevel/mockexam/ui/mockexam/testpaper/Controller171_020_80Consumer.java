package com.ixnevel.mockexam.ui.mockexam.testpaper;

import c.a.d.d_2;

final class Controller171_020_80Consumer implements d_2 {
    /**
     * Nothing is captured, so one instance is shared and the factory never allocates.
     */
    private static final Controller171_020_80Consumer instance = new Controller171_020_80Consumer();

    private Controller171_020_80Consumer() {
    }

    public static d_2 lambdaFactory$() {
        return instance;
    }

    @Override // c.a.d.d_2
    public void accept(Object obj) throws Exception {
        // A non-Integer value throws ClassCastException before the call.
        TestPaperActivity._lambda$controller171_020$80((Integer) obj);
    }
}
