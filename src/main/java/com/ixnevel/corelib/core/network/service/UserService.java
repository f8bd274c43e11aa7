package com.ixnevel.corelib.core.network.service;

import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;

/**
 * The user calls on the api_v2 server.
 */
public interface UserService {
    /** The token's user; headers carry "access-token". */
    @GET("user/info")
    Observable<BaseEntity<UserInfoSettingEntity>> getUserInfo(@HeaderMap Map<String, String> headers);
}
