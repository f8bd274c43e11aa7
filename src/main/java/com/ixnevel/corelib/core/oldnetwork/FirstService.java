package com.ixnevel.corelib.core.oldnetwork;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * RequestUtil's calls on the app-info server; answers are read as text.
 */
public interface FirstService {
    @GET("app/base-info")
    Observable<String> requestBaseInfoV1(@QueryMap Map<String, String> params);
}
