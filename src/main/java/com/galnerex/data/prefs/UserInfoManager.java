package com.galnerex.data.prefs;

import com.galnerex.common.user.UserInfoCache;

/**
 * The name some callers give the user-info cache: the one {@link UserInfoCache} instance.
 */
public class UserInfoManager extends UserInfoCache {
    private static final UserInfoManager INSTANCE = new UserInfoManager();

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }
}
