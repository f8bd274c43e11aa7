package com.galnerex.caidou;

import com.ixnevel.corelib.core.AppConfigs;

/**
 * The app's name for {@link AppConfigs}: the same fields (APP_INFO_URL, appName).
 */
public class CaidouAppConfig extends AppConfigs {
}
