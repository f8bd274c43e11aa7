/*
 * Builds a Retrofit client for one base address and offers two base-info requests that send the
 * same query values to the two AppInfoService endpoints. instance() creates a new OkHttp client
 * and Retrofit object on each call. The returned Observable runs the request on the io scheduler
 * and delivers the result on the Android main thread once subscribed.
 */
package com.ixnevel.corelib.core;

import android.text.TextUtils;

import io.reactivex.Observable;

import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.ixnevel.corelib.core.network.interceptor.RequestHeaderInterceptor;
import com.ixnevel.corelib.core.network.service.AppInfoService;
import com.galnerex.data.prefs.AppSettings;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DefaultRetrofitManager {

    private final AppInfoService mService;
    private final String mAppInfoUrl;

    private DefaultRetrofitManager(String mAppInfoUrl) {
        this.mAppInfoUrl = mAppInfoUrl;
        // Each client logs full bodies only when AppSettings reports debug and adds
        // RequestHeaderInterceptor. It waits at most 10 seconds to connect and 10 seconds for each
        // read.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // 添加日志拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(AppSettings.getInstance().isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(loggingInterceptor);
        // 添加请求头拦截器
        builder.addInterceptor(new RequestHeaderInterceptor());
        // 超时时间 10 秒
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.connectTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = builder.build();
        // Retrofit throws here if the address is null, is not a valid HTTP URL, or has a path that
        // does not end in "/".
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(this.mAppInfoUrl)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mService = retrofit.create(AppInfoService.class);
    }

    /**
     * Nothing is cached: every call builds a fresh client, so the address can change between
     * requests.
     */
    public static DefaultRetrofitManager instance(String url) {
        return new DefaultRetrofitManager(url);
    }

    /**
     * "size" is sent only when non-empty, while app_id and app_version are put even when empty,
     * and mobile_sys is always "android". Nothing is sent until the Observable is subscribed.
     */
    public Observable<Response<ResponseBody>> requestBaseInfo(String size, String appId, String version) {
        Map<String, String> baseInfoMap = new HashMap<>();
        baseInfoMap.put("app_id", appId);
        baseInfoMap.put("mobile_sys", "android");
        if (!TextUtils.isEmpty(size)) {
            baseInfoMap.put("size", size);
        }
        baseInfoMap.put("app_version", version);
        return mService.requestBaseInfo(baseInfoMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same query values as requestBaseInfo, sent to the V2 endpoint; this is the one
     * AppConfigHelper calls.
     */
    public Observable<Response<ResponseBody>> requestBaseInfoV2(String size, String appId, String version) {
        Map<String, String> baseInfoMap = new HashMap<>();
        baseInfoMap.put("app_id", appId);
        baseInfoMap.put("mobile_sys", "android");
        if (!TextUtils.isEmpty(size)) {
            baseInfoMap.put("size", size);
        }
        baseInfoMap.put("app_version", version);
        return mService.requestBaseInfoV2(baseInfoMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
