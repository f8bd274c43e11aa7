package com.ixnevel.h5.util;

import com.galnerex.data.prefs.AppSettings;
import com.ixnevel.corelib.core.AppConfigs;

/**
 * URLs for the H5 screens and the browser screen: pages of the city's H5 site (AppConfigs.H5_URL,
 * from the stored app info), or a web address as given.
 */
public class UrlBuilder {

    /** The routes of getUrl(int): 0 homework, 1 homework records, 2 practice. */
    private static final String[] ROUTES = {"homework", "homerecord", "practice"};

    /** A page of the H5 site (AppConfigs.H5_URL ends in "/#"). */
    public static String buildLocalUrl(String page) {
        return AppConfigs.H5_URL + "/" + page;
    }

    /** A web address; one without a scheme is taken as http. */
    public static String buildRemoteUrl(String url) {
        return url.contains("://") ? url : "http://" + url;
    }

    /** A page of the H5 site by its key. */
    public static String getUrl(String page) {
        return buildLocalUrl(page);
    }

    /** The H5 screen of the given type for the logged-in user (its token in the query). */
    public static String getUrl(int type) {
        return buildLocalUrl(ROUTES[type]) + "?token=" + AppSettings.getInstance().getToken();
    }

    /** The practice page; homeUp is 1 when the screen shows a back arrow. */
    public static String getPracticeUrl(int homeUp) {
        return getUrl(2) + "&homeUp=" + homeUp;
    }
}
