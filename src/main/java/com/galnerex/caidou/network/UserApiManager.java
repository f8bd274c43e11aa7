/*
 * Provides one shared UserApiManager that builds its Retrofit for AppConfig.NATIVE_URL2 through
 * the base class's createRetrofit. It exposes a user-info request whose Observable is passed
 * through the base class's transformation before it is returned.
 */
package com.galnerex.caidou.network;

import io.reactivex.Observable;

import com.galnerex.caidou.AppConfig;
import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.core.network.service.UserService;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;

import java.util.Map;

import retrofit2.Retrofit;

/**
 * api 处理
 */
public class UserApiManager extends WrapperRetrofitManager {

    /**
     * The holder class is loaded on the first getInstance call, so INSTANCE is created lazily, and
     * JVM class initialization creates it only once, even with concurrent callers.
     */
    private static class SingletonHolder {
        private final static UserApiManager INSTANCE = new UserApiManager();
    }

    public static UserApiManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    protected Retrofit buildRetrofit() {
        return createRetrofit(AppConfig.NATIVE_URL2);
    }


    /**
     * Each call builds a new Retrofit and a new service proxy through buildRetrofit; nothing is
     * cached in this class.
     */
    private UserService userService() {
        return buildRetrofit().create(UserService.class);
    }

    public Observable<BaseEntity<UserInfoSettingEntity>> getUserInfo(
            Map<String, String> map) {
        // The query map is passed straight to UserService.getUserInfo.
        return transformation(userService().getUserInfo(map));
    }
}
