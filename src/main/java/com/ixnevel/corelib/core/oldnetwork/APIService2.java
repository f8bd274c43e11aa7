/*
 * Each method is one endpoint, relative to the base URL the interface is built with, and emits the
 * response body as a String. @Field and @FieldMap values go in a form-encoded body, @Query and
 * @QueryMap on the URL, and @HeaderMap as headers; Retrofit rejects a null key or value in any of
 * these maps when the call is made.
 */
package com.ixnevel.corelib.core.oldnetwork;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * RequestUtil's calls on the api_v2 server; answers are read as text.
 */
public interface APIService2 {
    /**
     * The access token rides in the header map here, while other calls pass it as a form field or
     * a query parameter.
     */
    @GET("user/info")
    Observable<String> getUserInfo(@HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST("user/login")
    Observable<String> loginAPI2(@Field("username") String username, @Field("password") String password,
                                 @Field("type") String type);

    @FormUrlEncoded
    @POST("user/register")
    Observable<String> registerAPI2(@Field("username") String username, @Field("password") String password,
                                    @Field("type") String type, @Field("role") String role);

    @GET("user/phone-bound")
    Observable<String> compareIsBind_PhoneAPI2(@QueryMap Map<String, String> params);

    /**
     * The new password is sent twice, as password and repassword.
     */
    @FormUrlEncoded
    @POST("user/reset-password")
    Observable<String> resetFindPasswordAPI2(@Field("username") String username, @Field("code") String code,
                                             @Field("password") String password, @Field("repassword") String repassword);

    @FormUrlEncoded
    @POST("user/class")
    Observable<String> modifyclassAPI2(@FieldMap Map<String, String> params);

    @GET("class/check")
    Observable<String> checkClassNum(@QueryMap Map<String, String> params);

    /**
     * A GET, so every profile value travels as a query parameter on the URL.
     */
    @GET("user/profile")
    Observable<String> updateUserinfoAPI2(@QueryMap Map<String, String> params);

    /**
     * The token is a form field named access-token, beside oldpass, newpass and repass.
     */
    @FormUrlEncoded
    @POST("user/password")
    Observable<String> modifypasswordByoldAPI2(@Field("access-token") String token, @Field("oldpass") String oldpass,
                                               @Field("newpass") String newpass, @Field("repass") String repass);

    @FormUrlEncoded
    @POST("user/name")
    Observable<String> modifyNameAPI2(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/mobile")
    Observable<String> bangdingMobileAPI2(@FieldMap Map<String, String> params);

    @GET("app/update")
    Observable<String> updateAppAPI2(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("redeem/use")
    Observable<String> useRedeemCodeAPI2(@Field("access-token") String token, @Field("code") String code,
                                         @Field("use") String use);

    /**
     * Multipart POST: the token is on the URL and the avatar is one part, whose name and content
     * type come from how the caller builds it.
     */
    @Multipart
    @POST("user/avatar")
    Observable<String> updatePhotoAPI2(@Query("access-token") String token, @Part MultipartBody.Part avatar);

    @GET("video/today")
    Observable<String> todayRecomm(@QueryMap Map<String, String> params);

    @GET("video/list")
    Observable<String> videoIndexList(@QueryMap Map<String, String> params);

    @GET("video/query")
    Observable<String> videoGetQuery(@QueryMap Map<String, String> params);

    @GET("video/info")
    Observable<String> videoContentInfo(@QueryMap Map<String, String> params);

    @GET("dubbing/records")
    Observable<String> videoDubrecordIndex(@QueryMap Map<String, String> params);

    @GET("video/related")
    Observable<String> videoRelated(@QueryMap Map<String, String> params);

    @GET("video/dubbing")
    Observable<String> videoDubbingContent(@QueryMap Map<String, String> params);

    @GET("dubbing/record")
    Observable<String> videoDubrecordContent(@QueryMap Map<String, String> params);

    @GET("cloud/list")
    Observable<String> getCloudStorageList(@QueryMap Map<String, String> params);

    @GET("cloud/token")
    Observable<String> getCloudStorageToken(@QueryMap Map<String, String> params);

    /**
     * The fixed access-token field and the caller's map entries all land in the same form body.
     */
    @FormUrlEncoded
    @POST("dubbing/save")
    Observable<String> getDubbingSave(@Field("access-token") String token, @FieldMap Map<String, String> params);

    @GET("user/login-token")
    Observable<String> requestTokenByZjh(@QueryMap Map<String, String> params);

    @GET("teacher/classes")
    Observable<String> requestClassOfTeacher(@QueryMap Map<String, String> params);
}
