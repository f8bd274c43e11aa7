package com.galnerex.business.callback;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;

/**
 * A navigation callback with nothing to do on arrival; callers override onLost (and the others)
 * as they need.
 */
public class RouteCallback extends NavCallback {

    @Override
    public void onArrival(Postcard postcard) {
    }
}
