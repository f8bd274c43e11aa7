package com.galnerex.caidou;

import com.ixnevel.corelib.core.AppConfigs;

/**
 * The app's name for {@link AppConfigs}: the same fields.
 */
public class AppConfig extends AppConfigs {
}
