package com.ixnevel.corelib.core.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Names the client to the server on every request: the "mobile_sys" header is "android".
 */
public class RequestHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("mobile_sys", "android").build());
    }
}
