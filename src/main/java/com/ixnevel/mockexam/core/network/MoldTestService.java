/*
 * Declares the Retrofit calls that MoldTestRSManager wraps. There are five GET requests, whose map
 * becomes the query string, and one form POST for the segment submit, whose map becomes the
 * request body. Each call returns an Observable of the common BaseEntity envelope. The submit
 * keeps its data as a raw JsonElement, so the manager can pass it on as text whatever its shape.
 */
package com.ixnevel.mockexam.core.network;

import com.google.gson.JsonElement;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.mockexam.entity.AnswerHomeEntity;
import com.ixnevel.mockexam.entity.records.MockExamRecordEntity;
import com.ixnevel.mockexam.entity.records.TPReportEntity;
import com.ixnevel.mockexam.entity.v0.MockExamItemPagerEntity;
import com.ixnevel.mockexam.entity.v0.address.MockExamAreaEntity;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The mock-exam calls on the api_v1 server; every map carries "access-token".
 */
public interface MoldTestService {
    @GET("mock/papers")
    Observable<BaseEntity<MockExamItemPagerEntity>> getFilterList(@QueryMap Map<String, String> map);

    @GET("mock/areas")
    Observable<BaseEntity<List<MockExamAreaEntity>>> getAreaList(@QueryMap Map<String, String> map);

    @GET("mock/paper")
    Observable<BaseEntity<AnswerHomeEntity>> getPaperDetail(@QueryMap Map<String, String> map);

    /**
     * Retrofit rejects null field values, so every value put in this map has to be non-null.
     */
    @FormUrlEncoded
    @POST("mock/submit")
    Observable<BaseEntity<JsonElement>> startTestTask(@FieldMap Map<String, String> map);

    @GET("mock/records")
    Observable<BaseEntity<List<MockExamRecordEntity>>> getRecords(@QueryMap Map<String, String> map);

    @GET("mock/report")
    Observable<BaseEntity<TPReportEntity>> getReport(@QueryMap Map<String, String> map);
}
