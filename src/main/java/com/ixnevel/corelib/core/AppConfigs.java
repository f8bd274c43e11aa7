package com.ixnevel.corelib.core;

/**
 * The base URLs of the backend for this process. AccountSession.init fills them from the stored
 * settings and AppConfigHelper.updateAppInfo from the chosen city's app info. The URLs end in "/".
 */
public class AppConfigs {
    /** The server that answers the base info (the city list); a setting. */
    public static String APP_INFO_URL;
    public static String NATIVE_URL;
    public static String NATIVE_URL2;
    public static String H5_URL;
    public static String appName;
}
