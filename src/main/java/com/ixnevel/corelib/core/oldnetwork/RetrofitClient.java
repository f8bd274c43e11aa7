/*
 * getInstance returns the one static client; each service getter passes a base URL to create,
 * which wraps the shared OkHttpClient in a new Retrofit with the string converter and the RxJava2
 * adapter.
 */
package com.ixnevel.corelib.core.oldnetwork;

import android.text.TextUtils;

import com.galnerex.data.prefs.AppSettings;
import com.ixnevel.corelib.core.AppConfigs;
import com.ixnevel.corelib.core.network.covert.StringConverterFactory;
import com.ixnevel.corelib.core.network.interceptor.RequestHeaderInterceptor;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * RequestUtil's services: the first on the app-info server, the second on the chosen city's
 * api_v2 server. They are built on each call, since the URLs change with the city.
 */
public class RetrofitClient {
    private static final RetrofitClient INSTANCE = new RetrofitClient();

    /**
     * Shared by every service built here, so the header interceptor and the 10-second connect and
     * read limits apply to all their requests.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new RequestHeaderInterceptor())
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public static RetrofitClient getInstance() {
        return INSTANCE;
    }

    private <T> T create(String baseUrl, Class<T> service) {
        // Retrofit's builder throws if the base URL is null or does not end with a slash.
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    public FirstService getFirstService() {
        String url = AppConfigs.APP_INFO_URL;
        // A null or empty APP_INFO_URL falls back to the base URL saved in AppSettings.
        return create(TextUtils.isEmpty(url) ? AppSettings.getInstance().getBaseUrl() : url, FirstService.class);
    }

    public APIService2 getAPIService2() {
        return create(AppConfigs.NATIVE_URL2, APIService2.class);
    }
}
