package com.ixnevel.h5.util;

import com.ixnevel.corelib.core.AppConfigs;

/**
 * URLs for the browser screen: a page of the city's H5 site, or a web address as given.
 */
public class UrlBuilder {

    /** A page of the H5 site (AppConfigs.H5_URL ends in "/#"). */
    public static String buildLocalUrl(String page) {
        return AppConfigs.H5_URL + "/" + page;
    }

    /** A web address; one without a scheme is taken as http. */
    public static String buildRemoteUrl(String url) {
        return url.contains("://") ? url : "http://" + url;
    }
}
