package com.galnerex.caidou;

import com.galnerex.caidou.ui.guide.WelcomeActivity;
import com.ixnevel.corelib.utils.SPUtils;

/**
 * The launcher: the splash, with the "FirstRun" flag the guide writes once it is done.
 */
public class SplashActivity extends WelcomeActivity {

    @Override
    protected boolean isFirstRun() {
        return SPUtils.getInstance(this).getBoolean("FirstRun", false);
    }
}
