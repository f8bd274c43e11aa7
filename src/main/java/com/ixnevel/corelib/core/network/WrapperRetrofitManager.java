/*
 * Builds Retrofit clients on demand for a given base URL. Each create call makes a new OkHttp
 * client with a logging interceptor, a header interceptor and whatever setBuilder adds, then wraps
 * it in a Retrofit instance with RxJava2 call adapters. The newest client and Retrofit overwrite
 * the previous ones in the fields. transformation moves a service observable's work to the IO
 * scheduler and its results to the Android main thread.
 */
package com.ixnevel.corelib.core.network;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.ixnevel.corelib.core.network.covert.StringConverterFactory;
import com.ixnevel.corelib.core.network.interceptor.RequestHeaderInterceptor;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.business.data.AccountSession;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WrapperRetrofitManager {

    public static final String TAG = "WrapperRetrofitManager";

    private Retrofit mRetrofit;
    private Retrofit mRetrofitForString;
    private OkHttpClient mOkHttpClient;

    /**
     * Same as createRetrofit, but without logging the base URL.
     */
    protected Retrofit createRetrofitWelcome(String baseUrl) {
        return getRetrofit(baseUrl);
    }

    protected Retrofit createRetrofit(String baseUrl) {
        LogUtils.error("baseUrl:" + baseUrl);
        return getRetrofit(baseUrl);
    }

    protected Retrofit createRetrofitForString(String baseUrl) {
        LogUtils.error("baseUrl:" + baseUrl);
        return getRetrofitForString(baseUrl);
    }

    private Retrofit getRetrofit(String baseUrl) {
        // OkHttp runs application interceptors in the order they are added. The logging
        // interceptor therefore sees each request before the header interceptor and setBuilder's
        // additions change it.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(buildHttpLoggingInterceptor());
        builder.addInterceptor(new RequestHeaderInterceptor());
        setBuilder(builder);
        mOkHttpClient = builder.build();
        // Retrofit tries converter factories in the order they are added, so the string converter
        // takes String bodies before Gson, which claims every type.
        mRetrofit = new Retrofit.Builder()
                .client(mOkHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(StringConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return mRetrofit;
    }

    /**
     * Unlike getRetrofit, this registers only the string converter and not Gson, so bodies are
     * converted only by StringConverterFactory.
     */
    private Retrofit getRetrofitForString(String baseUrl) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(buildHttpLoggingInterceptor());
        builder.addInterceptor(new RequestHeaderInterceptor());
        setBuilder(builder);
        mOkHttpClient = builder.build();
        mRetrofit = new Retrofit.Builder()
                .client(mOkHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return mRetrofit;
    }


    private Interceptor buildHttpLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> LogUtils.debug(message));
        // Bodies are logged only when the session reports debug mode; otherwise logging is off.
        interceptor.setLevel(AccountSession.getInstance().isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }

    private Interceptor buildGeneralHeader() {
        return chain -> chain.proceed(chain.request().newBuilder().build());
    }

    /**
     * Hook called during client construction, after the two default interceptors. An override
     * replaces this default addition unless it calls super.
     */
    public void setBuilder(OkHttpClient.Builder builder) {
        builder.addInterceptor(buildGeneralHeader());
    }

    /**
     * subscribeOn puts the network call on the IO pool, and observeOn delivers results on the main
     * thread, where views can be touched.
     */
    protected <T> Observable<T> transformation(final Observable<T> inObservable) {
       return inObservable.subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread());
    }
}
