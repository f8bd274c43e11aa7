package com.ixnevel.corelib.entity.baseinfo;

import java.io.Serializable;

/**
 * The old base info's system record; passed to the city picker as an intent extra.
 */
public class SystemInfoEntity implements Serializable {
}
