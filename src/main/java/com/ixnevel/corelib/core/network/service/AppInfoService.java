package com.ixnevel.corelib.core.network.service;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The base info (app infos) of an app id, on the app-info server.
 */
public interface AppInfoService {
    @GET("app/base-info")
    Observable<Response<ResponseBody>> requestBaseInfo(@QueryMap Map<String, String> params);

    @GET("app/base-info-v2")
    Observable<Response<ResponseBody>> requestBaseInfoV2(@QueryMap Map<String, String> params);
}
