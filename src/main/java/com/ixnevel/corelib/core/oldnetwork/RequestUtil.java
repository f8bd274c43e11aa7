/*
 * Sends the app's HTTP requests and turns their JSON replies into entity objects handed to a
 * single callback. Each public send or get method builds a header map or an argument list, calls
 * one endpoint on the service from RetrofitClient, runs the call on the RxJava IO scheduler and
 * delivers the reply on the Android main thread to a new ResultObserver tagged with a
 * RequestTypeEnum. ResultObserver.onNext parses the reply and uses the tag to choose how the data
 * is read. It then reports either onSuccessful with the tag and a parsed value, or onFailed with a
 * message. The only state that requests share is the instance's mOnHttpCallBack, which must be
 * assigned before replies come back.
 */
package com.ixnevel.corelib.core.oldnetwork;

import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.galnerex.business.data.AccountSession;
import com.ixnevel.corelib.entity.StudySectionEntity;
import com.ixnevel.corelib.entity.StudySectionItemEntity;
import com.ixnevel.corelib.entity.TopicListEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.data.ClassInfoData;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.corelib.entity.data.UpdateAppData;
import com.ixnevel.corelib.entity.data.UserInfoData;
import com.ixnevel.corelib.entity.dub.AssumedRoleUserEntity;
import com.ixnevel.corelib.entity.dub.CloudStorageEntity;
import com.ixnevel.corelib.entity.dub.CloudStorageTokenEntity;
import com.ixnevel.corelib.entity.dub.CredentialsEntity;
import com.ixnevel.corelib.entity.dub.DubbingSubtitleListEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingInfoEntity;
import com.ixnevel.corelib.entity.dub.VideoDubrecordEntity;
import com.ixnevel.corelib.entity.dub.VideoEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.example.ui.model.UserInfoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc : 网络请求工具类
 */
public class RequestUtil {
    /**
     * Tag for the Log.w output written when a user-info reply arrives.
     */
    private static final String TAG = "RequestUtil";
    /**
     * Receives every result and error for requests sent from this instance. ResultObserver is an
     * inner class and reads this field when a reply arrives, not when the request is sent, so
     * replacing it while requests are pending sends their results to the new callback. The switch
     * in onNext and onError both call it without a null check, so it must be set before the first
     * reply.
     */
    public OnHttpCallBack mOnHttpCallBack;
    /**
     * For COMPARE_VERIFICATION_CODE replies this chooses what the callback gets: with "getpass", a
     * token and an id joined into one string; with "reg", a plain success marker; with any other
     * value, no callback at all.
     */
    private String mCompareVerificationCodeType;
    // 网络异常 提示
    private String INVABLE_ERROR = "网络异常,请检查网络";

    /**
     * Private so that instances come only from newInstance.
     */
    private RequestUtil() {
    }

    /**
     * Each call returns a separate instance with its own callback field, and nothing is cached.
     * Two screens holding two instances therefore never receive each other's results.
     */
    public static RequestUtil newInstance() {
        return new RequestUtil();
    }

    /**
     * 请求基本版本信息
     *
     * @param app_id 手机App
     */
    public void sendRequestBaseInfo(String size, String app_id, String app_version) {
        // 请求头部信息
        Map<String, String> headerMap = new HashMap<String, String>();
        // These values travel as entries of the header map that the service method receives.
        headerMap.put("app_id", app_id);
        headerMap.put("mobile_sys", "android");
        // A null or empty size leaves the key out entirely rather than sending an empty value.
        if (!TextUtils.isEmpty(size)) {
            headerMap.put("size", size);
        }
        headerMap.put("app_version", app_version);
        // This is the only request here that goes through getFirstService; all the others use
        // getAPIService2. The reply is tagged BASE_INFO, whose success case passes an empty string
        // to the callback.
        RetrofitClient.getInstance().getFirstService()
                .requestBaseInfoV1(headerMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultObserver(
                RequestTypeEnum.BASE_INFO));
    }


    /**
     * 请求用户基本信息
     */
    public void sendRequestUseInfo() {
        // 请求头部信息
        Map<String, String> headerMap = new HashMap<String, String>();
        // The access token is read from AccountSession when the request is built, unlike the other
        // methods, which take it as an argument. onNext parses the reply's data with Gson into
        // UserInfoSettingEntity.
        headerMap.put("access-token", AccountSession.getInstance().getAccessToken());
        RetrofitClient.getInstance().getAPIService2()
                .getUserInfo(headerMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.USER_INFO));

    }

    /**
     * 登陆请求
     *
     * @param username
     * @param password
     */
    public void sendLoginRequest(String username, String password) {
        // The username and password go as separate arguments with a fixed third value "0". On
        // success onNext builds a UserInfoEntity from the reply's user_info and role_info objects,
        // as described at the LOGIN case.
        RetrofitClient.getInstance().getAPIService2().loginAPI2(username, password, "0")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.LOGIN));
    }

    /**
     * 注册请求
     *
     * @param username
     * @param password
     */
    public void sendRegisterRequest(String username, String password, String type) {
        // The caller's type is passed through and a fixed fourth value "1" is added. Success is
        // reported with the "ic_success" marker rather than with parsed data.
        RetrofitClient.getInstance().getAPIService2().registerAPI2(username, password, type, "1")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.REGISTER));
    }

    /**
     * 对比 是否 有绑定 手机号
     *
     * @param username
     */
    public void sendIsBind_PhoneRequest(String username) {
        Map<String, String> headerMap = new HashMap<String, String>();
        // The phone number goes under the key "mobile". The callback receives only the success
        // marker, so the answer lies in whether status 1000 or a failure message comes back.
        headerMap.put("mobile", username);
        RetrofitClient.getInstance().getAPIService2()
                .compareIsBind_PhoneAPI2(headerMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.COMPARE_BIND_PHONE));
    }


    /**
     * 重置密码的请求
     */
    public void sendRetPasswordRequest(String action, String module, String username,
                                       String code, String password, String repassword, String type) {
        // Success is reported with the "ic_success" marker; a reply whose status is not 1000
        // passes the server's msg to onFailed.
        RetrofitClient.getInstance().getAPIService2()
                .resetFindPasswordAPI2(username, code, password, repassword)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.RESET_FIND_PASSWORD));

    }

    /**
     * 修改班级的请求
     *
     * @param access_token
     * @param classid
     */
    public void sendModifyClassRequest(String access_token, String classid) {
        Map<String, String> headerMap = new HashMap<String, String>();
        // The token and the class id both go in the header map. A status 1000 reply carries the
        // updated user in data, which fastjson parses into UserInfoData.
        headerMap.put("access-token", access_token);
        headerMap.put("class_id", classid);
        RetrofitClient.getInstance().getAPIService2().modifyclassAPI2(headerMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.MODIFY_CLASS));
    }

    /**
     * 检验用户输入的课程码
     *
     * @param access_token
     * @param code
     */
    public void sendCheckClassNumRequest(String access_token, String code) {
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("access-token", access_token);
        // The code the user typed is sent under the key class_id, and the reply's data object is
        // parsed into ClassInfoData.
        headerMap.put("class_id", code);
        RetrofitClient.getInstance().getAPIService2().checkClassNum(
                headerMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.CHECK_CLASS_ID));
    }

    /**
     * 更新个人的基本信息
     *
     * @param authusername
     */
    public void sendUpdateUserInfoRequest(String authusername) {
        Map<String, String> headerMap = new HashMap<String, String>();
        // The argument is sent as the access-token value. The reply is tagged GET_USER_INFO, which
        // onNext handles like a login reply, building a UserInfoEntity from user_info and
        // role_info.
        headerMap.put("access-token", authusername);
        RetrofitClient.getInstance().getAPIService2()
                .updateUserinfoAPI2(headerMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.GET_USER_INFO));
    }

    /**
     * 根据旧密码修改密码
     */
    public void sendModifyPasswordByOldPassRequest(String authusername, String id, String oldpass,
                                                   String newpass) {
        // newpass is passed twice, filling both the new password and its confirmation, so on this
        // path the two always match.
        RetrofitClient.getInstance().getAPIService2()
                .modifypasswordByoldAPI2(authusername, oldpass, newpass, newpass)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.FMODIFY_PASSWORD_BY_OLD));
    }

    /**
     * 用于修改姓名
     */
    public void sendMdifyNameRequest(String authusername, String id, String truename) {
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("access-token", authusername);
        headerMap.put("truename", truename);
        // The fixed type value baseInfo goes along with the new name; the reply's data object is
        // parsed into UserInfoData.
        headerMap.put("type", "baseInfo");
        RetrofitClient.getInstance().getAPIService2()
                .modifyNameAPI2(headerMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.MODIFY_NAME));
    }

    /**
     * 修改手机号码
     */
    public void sendCompareVerificationCodeToBangDingMobileRequest(String sersonId,
                                                                   String mobile, String verifycode) {
        Map<String, String> headerMap = new HashMap<String, String>();
        // sersonId is sent as the access token, together with the new mobile number and the code
        // received for it.
        headerMap.put("access-token", sersonId);
        headerMap.put("mobile", mobile);
        headerMap.put("verifycode", verifycode);
        RetrofitClient.getInstance().getAPIService2()
                .bangdingMobileAPI2(headerMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.BANGDING_MOBILE));
    }

    /**
     * 更新应用
     *
     * @param app_id
     */
    public void sendUpdateAppVersion(String app_id) {
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("app_id", app_id);
        headerMap.put("mobil_sys", "android");
        // The reply's data object is parsed with fastjson into UpdateAppData; a reply without data
        // produces no callback.
        RetrofitClient.getInstance().getAPIService2()
                .updateAppAPI2(headerMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.UPDATEAPP));
    }

    /**
     * 使用优惠码
     *
     * @param code
     */
    public void sendUseRedeemCode(String accessToken, String code) {
        Map<String, String> headerMap1 = new HashMap<String, String>();
        headerMap1.put("access-token", accessToken);
        headerMap1.put("use", "1");
        headerMap1.put("code", code);
        // The token, the code and a fixed "1" go to the endpoint as direct arguments.
        RetrofitClient.getInstance().getAPIService2().useRedeemCodeAPI2(accessToken, code, "1")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.USEREDEEMCODE));
    }

    /**
     * 上传头像
     *
     * @param file
     */
    public void sendUpdateHeaderPHoto(File file, String accessToken) {
        // The whole file becomes the request body with a multipart/form-data media type; the file
        // is read when the request runs on the IO thread, not here.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The server receives the image under the form field User[avatar] with the file's own
        // name. On success onNext passes the data.result string, the stored avatar name, to the
        // callback.
        MultipartBody.Part part = MultipartBody.Part.createFormData("User[avatar]", file.getName(), requestBody);
        RetrofitClient.getInstance().getAPIService2().updatePhotoAPI2(accessToken, part)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.UPDATE_PHOTO));
    }


    /**
     * 今日推荐
     */
    public void sendTodayRecomm(String accessToken) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("access-token", accessToken);
        // The reply's data is an array of videos, which onNext turns into a list of
        // DubbingVideoData.
        RetrofitClient.getInstance().getAPIService2().todayRecomm(headerMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.TODAY_RECOMM));
    }

    /**
     * 视频列表接口
     *
     * @param accessToken
     * @param period
     * @param type
     * @param page
     */
    public void sendVideoIndexList(String accessToken, String period, String type, String page) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("access-token", accessToken);
        headerMap.put("period", period);
        headerMap.put("type", type);
        headerMap.put("page", page);
        // Every page is requested with a fixed num of "20", and page is sent as given. The caller
        // decides the next page using nextPage and noData from the parsed DubbingVideoListData.
        headerMap.put("num", "20");
        RetrofitClient.getInstance().getAPIService2().videoIndexList(headerMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_INDEX_LIST));
    }

    /**
     * 获取autoVideo筛选信息
     */
    public void sendVideoGetQuery(String accessToken) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("access-token", accessToken);
        // The reply lists the periods and types available as filters; onNext puts a selected
        // default entry in front of each list.
        RetrofitClient.getInstance().getAPIService2().videoGetQuery(headerMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_GET_QUERY));
    }

    /**
     * 获取视频内容
     *
     * @param accessToken
     * @param videoKey
     */
    public void sendVideoContentInfo(String accessToken, String videoKey) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("access-token", accessToken);
        headerMap.put("video_key", videoKey);
        // The reply's data object is read into VideoInfoEntity together with its topic_list.
        RetrofitClient.getInstance().getAPIService2().videoContentInfo(headerMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_CONTENT_INFO));
    }

    /**
     * 我配音的视频列表
     * @param accessToken
     * @param page
     */
    public void sendVideoDubrecordIndex(String accessToken, String page) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("access-token", accessToken);
        headerMap.put("page", page);
        // Uses the same fixed num of "20" as sendVideoIndexList; the reply's dubbing_list becomes
        // a list of VideoDubrecordEntity.
        headerMap.put("num", "20");
        RetrofitClient.getInstance().getAPIService2().videoDubrecordIndex(headerMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_UDUBRECORD_LIST));
    }

    /**
     * 获取推荐视频
     * @param accessToken
     * @param videoKey
     */
    public void sendVideoRelated(String accessToken,String videoKey) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("access-token", accessToken);
        headerMap.put("video_key", videoKey);
        // The reply's data is an array of related videos, which onNext parses into VideoEntity
        // objects.
        RetrofitClient.getInstance().getAPIService2().videoRelated(headerMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_RELATED));
    }

    /**
     * 获取配音内容
     * @param accessToken
     * @param videoKey
     */
    public void sendVideoDubbingContent(String accessToken, String videoKey) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("access-token", accessToken);
        headerMap.put("video_key", videoKey);
        // The reply carries the video's media paths and its video_subtitle_list, whose begin and
        // end times are read as long values.
        RetrofitClient.getInstance().getAPIService2().videoDubbingContent(headerMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_DUBBING_CONTENT));
    }

    /**
     * 获取我配音的内容
     * @param accessToken
     * @param id
     */
    public void sendvideoDubrecordContent(String accessToken,String id){
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("access-token", accessToken);
        headerMap.put("id", id);
        // Fetches one saved dubbing by its id; the reply includes per-line scores in
        // dubbing_subtitle_list.
        RetrofitClient.getInstance().getAPIService2().videoDubrecordContent(headerMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_DUBRECORD_CONTENT));
    }

    /**
     * 获取云存储列表接口
     * @param access_token
     */
    public void getCloudStorageList(String access_token){
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("access-token", access_token);
        // The reply is an array of storage configurations, each parsed into a CloudStorageEntity
        // with weight, endpoint, bucket, retry count, file key rule and type.
        RetrofitClient.getInstance().getAPIService2().getCloudStorageList(headerMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.CLOUD_STORAGE_LIST));
    }

    /**
     * 获取云存储token
     * @param access_token
     * @param cloudType
     */
    public void getCloudStorageToken(String access_token,String cloudType){
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("access-token", access_token);
        headerMap.put("cloud_type", cloudType);
        // The cloud type selects which storage the server returns temporary credentials for;
        // onNext copies them into CloudStorageTokenEntity.
        RetrofitClient.getInstance().getAPIService2().getCloudStorageToken(headerMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.CLOUD_STORAGE_TOKEN));
    }

    /**
     * 配音保存接口
     * @param access_token
     * @param paramsMap
     */
    public void sendDubbingSave(String access_token,Map<String, String> paramsMap){
        // The caller's paramsMap goes to the endpoint unchanged, so every field to be saved must
        // already be in it. Success is reported with the "ic_success" marker.
        RetrofitClient.getInstance().getAPIService2().getDubbingSave(access_token,paramsMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.DUBBING_SAVE));
    }

    /**
     * 通过用户名和token请求登录token
     *
     * @param username
     * @param token
     */
    public void requestTokenByZjh(String username, String token) {
        Map<String, String> headerMap = new HashMap<>();
        // The reply's data.loginToken string is passed to the callback; a reply without data is
        // reported as a failure.
        headerMap.put("token", token);
        headerMap.put("username", username);
        RetrofitClient.getInstance().getAPIService2().requestTokenByZjh(headerMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.ASK_TOKEN_ZJH));
    }

    /**
     * 老师班级管理
     */
    public void requestClassOfTeacher(Map<String, String> headerMap) {
        // The caller supplies the complete header map, including any token. onNext copies the
        // reply's data fields one by one into a ClassInfoData.
        RetrofitClient.getInstance().getAPIService2().requestClassOfTeacher(
                headerMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.CLASS_OF_TEACHER));
    }

    /**
     * 泛型接口回调
     *
     * @param <T>
     */
    public interface OnHttpCallBack<T> {
        /**
         * The runtime type of bean depends on typeEnum: a String marker, a parsed entity or a
         * List, as chosen in ResultObserver.onNext. The receiver must cast it to match.
         */
        void onSuccessful(RequestTypeEnum typeEnum, /* 请求类型 */
                          T bean/* T 返回的数据 */);
        /**
         * Receives the server's msg field, a fixed text for the teacher role, or the network error
         * text built from INVABLE_ERROR.
         */
        void onFailed(String errorInfo/* 错误信息 */);
    }

    /**
     * One observer is created per request and keeps the tag of that request. The tag is the only
     * thing that tells onNext how to read the reply.
     */
    private class ResultObserver implements Observer<String> {
        /**
         * Chooses the branch of both switch statements in onNext.
         */
        private RequestTypeEnum requestTypeEnum;
        public ResultObserver(RequestTypeEnum requestTypeEnum) {
            this.requestTypeEnum = requestTypeEnum;
        }


        /**
         * The Disposable is not stored, so a request sent through this class runs to its end and
         * cannot be cancelled here.
         */
        @Override
        public void onSubscribe(Disposable d) {

        }

        /**
         * Runs on the main thread with the raw reply text. The first try block handles replies
         * that use a numeric status field, where 1000 means success. The second handles three
         * request types whose replies use a boolean result field. A parse exception in either
         * block becomes onFailed with the network error text.
         */
        @Override
        public void onNext(String s) {
            try {
                // A reply that is not a JSON object throws here and goes straight to the catch
                // below.
                JSONObject resultJsonapi2 = new JSONObject(s);
                LogUtils.debug("resultJsonapi2: " + requestTypeEnum);
                // optInt gives 0 when status is absent, so such a reply skips the switch and
                // reaches the failure check after it.
                int status = resultJsonapi2.optInt("status");
                String msg = resultJsonapi2.optString("msg");
                if (status == 1000) {
                    // Each case reads the data field in the shape its request returns, so a new
                    // request type needs its own case here. Otherwise the default branch drops the
                    // reply silently.
                    switch (requestTypeEnum) {
                        case BASE_INFO:
                            // BASE_INFO success carries no data; the empty string only signals
                            // completion.
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "");
                            break;
                        case USEREDEEMCODE:
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ic_success");
                            break;
                        case FMODIFY_PASSWORD_BY_OLD:
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ic_success");
                            break;
                        case RESET_FIND_PASSWORD:
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ic_success");
                            break;
                        case UPDATE_PHOTO:
                            // Nothing is reported when data or result is missing or empty, so in
                            // that case the caller gets neither success nor failure.
                            JSONObject dataJson = resultJsonapi2.optJSONObject("data");
                            if (dataJson != null) {
                                String result = dataJson.optString("result");
                                // result用户头像名
                                if (result != null && !TextUtils.isEmpty(result)) {
                                    mOnHttpCallBack.onSuccessful(RequestTypeEnum.UPDATE_PHOTO, result);
                                }
                            }
                            break;
                        case BANGDING_MOBILE:
                            JSONObject objectt = resultJsonapi2.optJSONObject("data");
                            if (objectt != null) {
                                // fastjson maps the fields of the data object onto UserInfoData by
                                // name.
                                UserInfoData userBean = JSON
                                        .parseObject(objectt.toString(), UserInfoData.class);
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, userBean);
                            }
                            break;
                        case COMPARE_BIND_PHONE:
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ic_success");
                            break;
                        case MODIFY_NAME:
                            JSONObject objectname = resultJsonapi2.optJSONObject("data");
                            if (objectname != null) {
                                UserInfoData userBean = JSON
                                        .parseObject(objectname.toString(), UserInfoData.class);
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, userBean);
                            }
                            break;
                        case MODIFY_CLASS:
                            JSONObject objectclass = resultJsonapi2.optJSONObject("data");
                            if (objectclass != null) {
                                UserInfoData userBean = JSON
                                        .parseObject(objectclass.toString(), UserInfoData.class);
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, userBean);
                            }
                            break;
                        case REGISTER:
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ic_success");
                            break;
                        case LOGIN:
                            // 1 获取data
                            JSONObject dataObject = resultJsonapi2.optJSONObject("data");
                            // 2.分析数据
                            JSONObject jsonObjectUserInfo = dataObject.optJSONObject("user_info");
                            // 用户信息json
                            JSONObject jsonObjectRoleInfo = dataObject.optJSONObject("role_info");// 角色信息json
                            // 判断是否为学生
                            String role = jsonObjectUserInfo.optString("role");
                            // There are three outcomes. Role "1" builds a UserInfoEntity and
                            // reports success; role "2" reports that teacher accounts are refused;
                            // any other role produces no callback. For example, user_info
                            // {"role":"1"} with a role_info object yields an entity, while
                            // {"role":"3"} yields nothing.
                            if (jsonObjectUserInfo != null && jsonObjectRoleInfo != null
                                    && role != null && role.equals("1")) {
                                UserInfoEntity userEntity = new UserInfoEntity();
                                // The token sits directly in data, beside user_info and role_info,
                                // not inside either of them.
                                userEntity.setUserToken(dataObject.optString("access_token"));
                                // Ids and the school and class names come from role_info, while
                                // the contact and VIP fields below come from user_info.
                                userEntity.setUserId(jsonObjectRoleInfo.optString("user_id"));
                                userEntity.setId(jsonObjectRoleInfo.optString("id"));
                                userEntity.setSchoolId(jsonObjectRoleInfo.optString("school_id"));
                                userEntity.setClassId(jsonObjectRoleInfo.optString("class_id"));
                                userEntity.setGradeId(jsonObjectRoleInfo.optString("grade_id"));
                                userEntity.setSchoolIdText(jsonObjectRoleInfo.optString("school_name"));
                                userEntity.setClassIdText(jsonObjectRoleInfo.optString("class_name"));

                                userEntity.setMobile(jsonObjectUserInfo.optString("mobile"));
                                // The server sends a relative avatar path, which is joined here to
                                // a fixed base address.
                                userEntity.setAvatar("http://avatar-cdn.example" + jsonObjectUserInfo.optString("avatar"));
                                userEntity.setTruename(jsonObjectUserInfo.optString("truename"));
                                userEntity.setUsername(jsonObjectUserInfo.optString("username"));
                                userEntity.setVipUseCode(jsonObjectUserInfo.optString("vip_use_code"));
                                userEntity.setVipEndtime(jsonObjectUserInfo.optString("vip_endtime"));

                                // These two go through the local getters, so a missing is_vip
                                // becomes 0 and a missing app_avater becomes an empty string
                                // instead of throwing.
                                userEntity.isVip = getInt(jsonObjectUserInfo, "is_vip");
                                userEntity.appAvater = getString(jsonObjectUserInfo, "app_avater");
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, userEntity);
                            } else if (role != null && role.equals("2")) {
                                mOnHttpCallBack.onFailed("该账号是老师账号,不能使用");
                            }
                            break;
                        case USER_INFO:
                            // Logs the whole raw reply at warn level before parsing.
                            Log.w(TAG, "update user info  ======== : " + s);
                            JSONObject dataJson1 = resultJsonapi2.optJSONObject("data");
                            if (dataJson1 != null) {
                                // Gson rather than fastjson fills this entity.
                                UserInfoSettingEntity datainfo = new Gson().fromJson(dataJson1.toString(), UserInfoSettingEntity.class);
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, datainfo);
                            }

                            break;
                        case GET_USER_INFO:
                            // 更新用户信息
                            // 1 获取data
                            JSONObject dataObject1 = resultJsonapi2.optJSONObject("data");
                            // 2.分析数据
                            JSONObject jsonObjectUserInfo1 = dataObject1.optJSONObject("user_info");
                            // 用户信息json
                            JSONObject jsonObjectRoleInfo1 = dataObject1.optJSONObject("role_info");// 角色信息json
                            // Same rule as the LOGIN case: role "1" succeeds, "2" fails with the
                            // teacher text, and any other value gives no callback.
                            String role1 = jsonObjectUserInfo1.optString("role");
                            if (jsonObjectUserInfo1 != null && jsonObjectRoleInfo1 != null
                                    && role1 != null && role1.equals("1")) {
                                UserInfoEntity userEntity1 = new UserInfoEntity();
                                userEntity1.setUserToken(dataObject1.optString("access_token"));
                                userEntity1.setUserId(jsonObjectRoleInfo1.optString("user_id"));
                                userEntity1.setId(jsonObjectRoleInfo1.optString("id"));
                                userEntity1.setSchoolId(jsonObjectRoleInfo1.optString("school_id"));
                                userEntity1.setClassId(jsonObjectRoleInfo1.optString("class_id"));
                                userEntity1.setGradeId(jsonObjectRoleInfo1.optString("grade_id"));
                                userEntity1.setSchoolIdText(jsonObjectRoleInfo1.optString("school_name"));
                                userEntity1.setClassIdText(jsonObjectRoleInfo1.optString("class_name"));
                                userEntity1.setMobile(jsonObjectUserInfo1.optString("mobile"));
                                userEntity1.setAvatar("http://avatar-cdn.example" + jsonObjectUserInfo1.optString("avatar"));
                                userEntity1.setTruename(jsonObjectUserInfo1.optString("truename"));
                                userEntity1.setUsername(jsonObjectUserInfo1.optString("username"));
                                userEntity1.setVipUseCode(jsonObjectUserInfo1.optString("vip_use_code"));
                                userEntity1.setVipEndtime(jsonObjectUserInfo1.optString("vip_endtime"));

                                userEntity1.isVip = getInt(jsonObjectUserInfo1, "is_vip");
                                userEntity1.appAvater = getString(jsonObjectUserInfo1, "app_avater");

                                mOnHttpCallBack.onSuccessful(requestTypeEnum, userEntity1);
                            } else if (role1 != null && role1.equals("2")) {
                                mOnHttpCallBack.onFailed("该账号是老师账号,不能使用");
                            }
                            break;
                        // The data object is parsed by fastjson here. CLASS_OF_TEACHER builds the
                        // same ClassInfoData type field by field.
                        case CHECK_CLASS_ID:
                            JSONObject objectclassnum = resultJsonapi2.optJSONObject("data");
                            if (objectclassnum != null) {
                                ClassInfoData userBean = JSON
                                        .parseObject(objectclassnum.toString(), ClassInfoData.class);
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, userBean);
                            }
                            break;
                        case UPDATEAPP:
                            JSONObject upadteAppObject = resultJsonapi2.optJSONObject("data");
                            if (upadteAppObject != null) {
                                // A reply without data produces no callback, so the caller cannot
                                // tell that case from a request still in flight.
                                UpdateAppData userBean = JSON.parseObject(upadteAppObject.toString(), UpdateAppData.class);
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, userBean);
                            }
                            break;
                        case CLASS_OF_TEACHER:
                            JSONObject dataObject11 = resultJsonapi2.optJSONObject("data");
                            if (dataObject11 != null) {
                                String teacher_name = dataObject11.optString("teacher_name");
                                // optInt and optString give 0 and an empty string for missing
                                // keys, so a partial reply still produces a ClassInfoData.
                                int class_id = dataObject11.optInt("class_id");
                                String class_name = dataObject11.optString("class_name");
                                int grade = dataObject11.optInt("grade");
                                String grade_name = dataObject11.optString("grade_name");
                                String school_name = dataObject11.optString("school_name");
                                String class_state = dataObject11.optString("class_state");
                                String class_state_name = dataObject11.optString("class_state_name");

                                ClassInfoData data = new ClassInfoData();
                                data.setTeacher_name(teacher_name);
                                data.setClass_id(class_id);
                                data.setClass_name(class_name);
                                data.setGrade(grade);
                                data.setGrade_name(grade_name);
                                data.setSchool_name(school_name);
                                data.setClass_state(class_state);
                                data.setClass_state_name(class_state_name);
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, data);
                            }
                            break;
                        case ASK_TOKEN_ZJH:
                            JSONObject dataJsonzjjh = resultJsonapi2.optJSONObject("data");
                            if (dataJsonzjjh != null) {
                                // optString returns an empty string when loginToken is absent, and
                                // that empty token is still reported as success.
                                String token = dataJsonzjjh.optString("loginToken");
                                mOnHttpCallBack.onSuccessful(RequestTypeEnum.ASK_TOKEN_ZJH, token);
                            } else {
                                mOnHttpCallBack.onFailed("get Token error");
                            }
                            break;
                        case TODAY_RECOMM: {
                            List<DubbingVideoData> todayRecommEntityList = new ArrayList<>();
                            // getArray returns an empty array when data is missing or not an
                            // array, so the callback then receives an empty list rather than a
                            // failure.
                            JSONArray data = getArray(resultJsonapi2, "data");
                            for (int i = 0; i < data.length(); i++) {
                                DubbingVideoData dubbingVideoData = new DubbingVideoData();
                                // Each entry is parsed in its own try, so an entry that is not an
                                // object is dropped while the rest are kept. With three entries
                                // and a bad second one, the list holds two.
                                try {
                                    JSONObject tempJsonObject = data.getJSONObject(i);
                                    dubbingVideoData.videoKey = getString(tempJsonObject, "video_key");
                                    dubbingVideoData.title = getString(tempJsonObject, "title");
                                    dubbingVideoData.duration = getString(tempJsonObject, "duration");
                                    dubbingVideoData.imgpath = getString(tempJsonObject, "imgpath");
                                    dubbingVideoData.doneMark = getInt(tempJsonObject, "done_mark");
                                    dubbingVideoData.free = getInt(tempJsonObject, "free");
                                    todayRecommEntityList.add(dubbingVideoData);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, todayRecommEntityList);
                        }
                        break;

                        case VIDEO_INDEX_LIST: {
                            // Logs the milliseconds since the start value stored on
                            // DubbingVideoListData, at error level under the tag "TAG".
                            Log.e("TAG", "sendVideoIndexList end: " + (System.currentTimeMillis() - DubbingVideoListData.start));
                            DubbingVideoListData entity = new DubbingVideoListData();
                            List<DubbingVideoData> videoIndexEntityList = new ArrayList<>();
                            JSONObject resultJson = resultJsonapi2.optJSONObject("data");
                            // If data is missing, resultJson is null. getArray and getString catch
                            // the resulting exception, which gives an empty video list and empty
                            // nextPage and noData.
                            JSONArray data = getArray(resultJson, "video_list");
                            entity.nextPage = getString(resultJson, "next_page");
                            entity.noData = getString(resultJson, "no_data");
                            for (int i = 0; i < data.length(); i++) {
                                DubbingVideoData dubbingVideoData = new DubbingVideoData();
                                try {
                                    JSONObject tempJsonObject = data.getJSONObject(i);
                                    dubbingVideoData.videoKey = getString(tempJsonObject, "video_key");
                                    dubbingVideoData.title = getString(tempJsonObject, "title");
                                    dubbingVideoData.duration = getString(tempJsonObject, "duration");
                                    dubbingVideoData.imgpath = getString(tempJsonObject, "imgpath");
                                    dubbingVideoData.doneMark = getInt(tempJsonObject, "done_mark");
                                    dubbingVideoData.free = getInt(tempJsonObject, "free");
                                    videoIndexEntityList.add(dubbingVideoData);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            entity.videoList = videoIndexEntityList;
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, entity);
                        }
                        break;
                        case VIDEO_GET_QUERY:
                            // Each list starts with a default entry whose id is "0" and that is
                            // already selected, followed by the server's entries. Three periods
                            // from the server give four entries, with the first one selected.
                            StudySectionEntity queryEntity = new StudySectionEntity();
                            {
                                queryEntity = new StudySectionEntity();
                                JSONObject resultJson = resultJsonapi2.optJSONObject("data");
                                List<StudySectionItemEntity> periodsList = new ArrayList<>();
                                StudySectionItemEntity defaultPeriodsEntity = new StudySectionItemEntity();
                                defaultPeriodsEntity.id = "0";
                                defaultPeriodsEntity.name = "全部";
                                defaultPeriodsEntity.isSelect = true;
                                periodsList.add(defaultPeriodsEntity);
                                // Unlike getArray, getJSONArray throws when periods or types is
                                // absent or not an array, so such a reply ends in the outer catch
                                // and onFailed.
                                JSONArray periods = resultJson.getJSONArray("periods");
                                for (int i = 0; i < periods.length(); i++) {
                                    StudySectionItemEntity entity = new StudySectionItemEntity();
                                    JSONObject jsonObject = periods.getJSONObject(i);
                                    entity.id = getString(jsonObject, "id");
                                    entity.name = getString(jsonObject, "name");
                                    periodsList.add(entity);
                                }
                                queryEntity.periods = periodsList;

                                List<StudySectionItemEntity> typesList = new ArrayList<>();
                                StudySectionItemEntity defaultTypesEntity = new StudySectionItemEntity();
                                defaultTypesEntity.id = "0";
                                defaultTypesEntity.name = "全部";
                                defaultTypesEntity.isSelect = true;
                                typesList.add(defaultTypesEntity);
                                JSONArray types = resultJson.getJSONArray("types");
                                for (int i = 0; i < types.length(); i++) {
                                    StudySectionItemEntity entity = new StudySectionItemEntity();
                                    JSONObject jsonObject = types.getJSONObject(i);
                                    entity.id = getString(jsonObject, "id");
                                    entity.name = getString(jsonObject, "name");
                                    typesList.add(entity);
                                }
                                queryEntity.types = typesList;
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, queryEntity);
                            }
                            break;
                        case VIDEO_CONTENT_INFO: {
                            JSONObject resultJson = resultJsonapi2.optJSONObject("data");
                            VideoInfoEntity videoInfoEntity = new VideoInfoEntity();
                            videoInfoEntity.videoKey = getString(resultJson, "video_key");
                            videoInfoEntity.title = getString(resultJson, "title");
                            videoInfoEntity.videoDesc = getString(resultJson, "video_desc");
                            List<TopicListEntity> topicList = new ArrayList<>();
                            // A missing topic_list throws here and the whole reply goes to
                            // onFailed, even though the scalar fields read with getString would
                            // have defaulted to empty strings.
                            JSONArray tempTopicList = resultJson.getJSONArray("topic_list");
                            for (int i = 0; i < tempTopicList.length(); i++) {
                                TopicListEntity tp = new TopicListEntity();
                                JSONObject tempData = tempTopicList.getJSONObject(i);
                                tp.topic1 = getString(tempData, "topic1");
                                tp.topic2 = getString(tempData, "topic2");
                                topicList.add(tp);
                            }
                            videoInfoEntity.topicList = topicList;
                            videoInfoEntity.speed = getString(resultJson, "speed");
                            videoInfoEntity.duration = getString(resultJson, "duration");
                            videoInfoEntity.orgPath = getString(resultJson, "org_path");
                            videoInfoEntity.imgpath = getString(resultJson, "imgpath");

                            mOnHttpCallBack.onSuccessful(requestTypeEnum, videoInfoEntity);
                        }
                        break;
                        case VIDEO_UDUBRECORD_LIST: {
                            List<VideoDubrecordEntity> videoDubrecordEntityList = new ArrayList<>();
                            JSONObject resultJson = resultJsonapi2.optJSONObject("data");
                            JSONArray data = resultJson.optJSONArray("dubbing_list");
                            for (int i = 0; i < data.length(); i++) {
                                VideoDubrecordEntity entity = new VideoDubrecordEntity();
                                // As in TODAY_RECOMM, each entry has its own try, so one malformed
                                // record is skipped and the rest still reach the callback.
                                try {
                                    JSONObject tempData = data.getJSONObject(i);
                                    entity.id = getString(tempData, "id");
                                    entity.title = getString(tempData, "title");
                                    entity.average = getString(tempData, "average");
                                    entity.created = getString(tempData, "created");
                                    entity.free = getInt(tempData, "free");
                                    videoDubrecordEntityList.add(entity);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, videoDubrecordEntityList);
                        }
                        break;
                        case VIDEO_RELATED: {
                            List<VideoEntity> relatedList = new ArrayList<>();
                            // Here the data field itself is the array, not an object that holds
                            // one.
                            JSONArray data = resultJsonapi2.optJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                VideoEntity entity = new VideoEntity();
                                try {
                                    JSONObject tempData = data.getJSONObject(i);
                                    entity.videoKey = getString(tempData, "video_key");
                                    entity.doneMark = getInt(tempData, "done_mark");
                                    entity.title = getString(tempData, "title");
                                    entity.duration = getString(tempData, "duration");
                                    entity.imgpath = getString(tempData, "imgpath");
                                    relatedList.add(entity);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, relatedList);
                        }
                        break;
                        case VIDEO_DUBRECORD_CONTENT: {
                            VideoDubbingInfoEntity videoDubbingInfoEntity = new VideoDubbingInfoEntity();
                            JSONObject resultJson = resultJsonapi2.optJSONObject("data");
                            videoDubbingInfoEntity.id = getString(resultJson, "id");
                            videoDubbingInfoEntity.userId = getString(resultJson, "user_id");
                            videoDubbingInfoEntity.average = getString(resultJson, "average");
                            videoDubbingInfoEntity.dubPath = getString(resultJson, "dub_path");
                            videoDubbingInfoEntity.videoKey = getString(resultJson, "video_key");
                            videoDubbingInfoEntity.title = getString(resultJson, "title");
                            videoDubbingInfoEntity.duration = getString(resultJson, "duration");
                            videoDubbingInfoEntity.imgpath = getString(resultJson, "imgpath");
                            videoDubbingInfoEntity.orgPath = getString(resultJson, "org_path");
                            videoDubbingInfoEntity.vocalremovePath = getString(resultJson, "vocalremove_path");
                            videoDubbingInfoEntity.audioPath = getString(resultJson, "audio_path");

                            List<DubbingSubtitleListEntity> dubbingList = new ArrayList<>();
                            // Subtitle times are kept as strings in this entity, unlike
                            // VIDEO_DUBBING_CONTENT below, which reads them with getLong.
                            JSONArray tempDubbingList = resultJson.getJSONArray("dubbing_subtitle_list");
                            for (int i = 0; i < tempDubbingList.length(); i++) {
                                DubbingSubtitleListEntity tp = new DubbingSubtitleListEntity();
                                JSONObject tempData = tempDubbingList.getJSONObject(i);
                                tp.id = getString(tempData, "id");
                                tp.average = getString(tempData, "average");
                                tp.testResult = getString(tempData, "test_result");
                                tp.engText = getString(tempData, "eng_text");
                                tp.chText = getString(tempData, "ch_text");
                                tp.beginTime = getString(tempData, "begin_time");
                                tp.endTime = getString(tempData, "end_time");
                                tp.score = getString(tempData, "score");
                                dubbingList.add(tp);
                            }
                            videoDubbingInfoEntity.dubbingSubtitleList = dubbingList;
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, videoDubbingInfoEntity);
                        }
                        break;
                        case VIDEO_DUBBING_CONTENT: {
                            VideoDubbingEntity videoDubbingInfoEntity = new VideoDubbingEntity();
                            JSONObject resultJson = resultJsonapi2.optJSONObject("data");
                            videoDubbingInfoEntity.videoKey = getString(resultJson, "video_key");
                            videoDubbingInfoEntity.title = getString(resultJson, "title");
                            videoDubbingInfoEntity.duration = getString(resultJson, "duration");
                            videoDubbingInfoEntity.orgPath = getString(resultJson, "org_path");
                            videoDubbingInfoEntity.vocalremovePath = getString(resultJson, "vocalremove_path");
                            videoDubbingInfoEntity.audioPath = getString(resultJson, "audio_path");
                            videoDubbingInfoEntity.imgpath = getString(resultJson, "imgpath");

                            List<VideoLetterEntity> dubbingSubtitleList = new ArrayList<>();
                            // A missing video_subtitle_list throws and the reply goes to onFailed.
                            JSONArray tempDubbingList = resultJson.getJSONArray("video_subtitle_list");
                            for (int i = 0; i < tempDubbingList.length(); i++) {
                                VideoLetterEntity tp = new VideoLetterEntity();
                                JSONObject tempData = tempDubbingList.getJSONObject(i);
                                tp.vsubtitleId = getString(tempData, "vsubtitle_id");
                                tp.engText = getString(tempData, "eng_text");
                                tp.checkText = getString(tempData, "check_text");
                                tp.chText = getString(tempData, "ch_text");
                                // getLong turns a missing or non-numeric time into 0, so such a
                                // line is placed at time 0.
                                tp.beginTime = getLong(tempData, "begin_time");
                                tp.testResult = getString(tempData, "test_result");
                                tp.endTime = getLong(tempData, "end_time");
                                dubbingSubtitleList.add(tp);
                            }
                            videoDubbingInfoEntity.videoSubtitleList = dubbingSubtitleList;
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, videoDubbingInfoEntity);
                        }
                        break;
                        case CLOUD_STORAGE_LIST: {
                            List<CloudStorageEntity> cloudStorageEntityList = new ArrayList<>();
                            JSONArray data = resultJsonapi2.optJSONArray("data");
                            // There is no per-entry try here, so a single bad entry throws to the
                            // outer catch and the whole list is reported as a failure.
                            for (int i = 0; i < data.length(); i++) {
                                CloudStorageEntity entity = new CloudStorageEntity();
                                JSONObject tempData = data.getJSONObject(i);
                                entity.cloudWeight = getInt(tempData, "cloud_weight");
                                entity.cloudEndpoint = getString(tempData, "cloud_endpoint");
                                entity.cloudStorageBucket = getString(tempData, "cloud_storage_bucket");
                                entity.cloudMaxRetry = getInt(tempData, "cloud_max_retry");
                                entity.cloudStorageFilekeyRule = getString(tempData, "cloud_storage_filekey_rule");
                                entity.cloudType = getString(tempData, "cloud_type");
                                cloudStorageEntityList.add(entity);
                            }
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, cloudStorageEntityList);
                        }
                        break;
                        case CLOUD_STORAGE_TOKEN: {
                            CloudStorageTokenEntity cloudStorageTokenEntity = new CloudStorageTokenEntity();
                            JSONObject resultJson = resultJsonapi2.optJSONObject("data");
                            // The keys in this reply are capitalised. The two nested objects are
                            // read with optJSONObject; if one is missing, getString on the null
                            // object catches the exception, so each of its fields becomes an empty
                            // string.
                            cloudStorageTokenEntity.requestId = getString(resultJson, "RequestId");
                            AssumedRoleUserEntity assumedRoleUserEntity = new AssumedRoleUserEntity();
                            JSONObject temAssumedRoleUser = resultJson.optJSONObject("AssumedRoleUser");
                            assumedRoleUserEntity.assumedRoleId = getString(temAssumedRoleUser, "AssumedRoleId");
                            assumedRoleUserEntity.arn = getString(temAssumedRoleUser, "Arn");
                            cloudStorageTokenEntity.assumedRoleUser = assumedRoleUserEntity;
                            CredentialsEntity credentialsEntity = new CredentialsEntity();
                            JSONObject temCredentials = resultJson.optJSONObject("Credentials");
                            credentialsEntity.accessKeyId = getString(temCredentials, "AccessKeyId");
                            credentialsEntity.accessKeySecret = getString(temCredentials, "AccessKeySecret");
                            credentialsEntity.expiration = getString(temCredentials, "Expiration");
                            credentialsEntity.securityToken = getString(temCredentials, "SecurityToken");
                            cloudStorageTokenEntity.credentials = credentialsEntity;

                            mOnHttpCallBack.onSuccessful(requestTypeEnum, cloudStorageTokenEntity);
                        }
                        break;
                        case DUBBING_SAVE:
                            // The saved record is not parsed; only the success marker is reported.
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ic_success");
                            break;
                        default:
                            break;
                    }
                } else if (!resultJsonapi2.has("result")) {
                    mOnHttpCallBack.onFailed(msg);
                }
            } catch (Exception e) {
                if (mOnHttpCallBack != null) {
                    // The exception text is appended only when AccountSession reports a debug
                    // build; otherwise the user sees just the fixed message.
                    mOnHttpCallBack.onFailed(INVABLE_ERROR + (AccountSession.getInstance().isDebug() ? e : ""));
                }
                e.printStackTrace();
            }
            try {
                // Runs for every reply after the first block, but acts only for these three
                // request types.
                if (requestTypeEnum.equals(RequestTypeEnum.GET_VERIFICATION_CODE)
                        || requestTypeEnum.equals(RequestTypeEnum.COMPARE_VERIFICATION_CODE)
                        || requestTypeEnum.equals(RequestTypeEnum.FEEDBACK)) {
                    JSONObject resultJson;
                    resultJson = new JSONObject(s);
                    // optBoolean gives false when result is missing, which leads to onFailed with
                    // msg.
                    Boolean result = resultJson.optBoolean("result");
                    String msg = resultJson.optString("msg");
                    if (result) {
                        switch (requestTypeEnum) {
                            case GET_VERIFICATION_CODE:
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, "ic_success");
                                break;
                            case COMPARE_VERIFICATION_CODE:
                                // With getpass, the caller gets the token and the user id in one
                                // string separated by "###". Token "abc" and id "7" give
                                // "abc###7", which the caller has to split.
                                if (mCompareVerificationCodeType.equals("getpass")) {
                                    // getJSONObject and getString throw when data, userInfo, id or
                                    // token is missing, and the catch below turns that into the
                                    // network error text.
                                    String sersonId = resultJson.getJSONObject("data")
                                            .getJSONObject("userInfo").getString("id");
                                    String authusername = resultJson.getJSONObject("data")
                                            .getString("token");
                                    mOnHttpCallBack.onSuccessful(requestTypeEnum,
                                            authusername + "###" + sersonId);
                                } else if (mCompareVerificationCodeType.equals("reg")) {
                                    mOnHttpCallBack.onSuccessful(requestTypeEnum, "ic_success");
                                }
                                break;
                            case FEEDBACK:
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, "ic_success");
                            default:
                                break;
                        }

                    } else {
                        mOnHttpCallBack.onFailed(msg);
                    }
                }
            } catch (JSONException e) {
                // JSON errors here get the same message and debug suffix as in the first block.
                if (mOnHttpCallBack != null) {
                    mOnHttpCallBack.onFailed(INVABLE_ERROR + (AccountSession.getInstance().isDebug() ? e : ""));
                }
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable e) {
            // Called for failures in the request stream itself, before any reply text exists; the
            // message is the same as for parse errors, so the caller cannot tell the two apart.
            mOnHttpCallBack.onFailed(INVABLE_ERROR + (AccountSession.getInstance().isDebug() ? e : ""));
        }

        /**
         * Nothing needs to happen on completion, because each request produces at most one reply
         * and onNext has already delivered it.
         */
        @Override
        public void onComplete() {

        }
    }

    /**
     * Returns the array under key, or a new empty array when the key is missing, holds another
     * type, or jsonObject is null; the error is logged. Callers can therefore loop over the result
     * without a null check.
     */
    private JSONArray getArray(JSONObject jsonObject, String key) {
        JSONArray string;
        try {
            string = jsonObject.getJSONArray(key);
        } catch (Exception e) {
            LogUtils.error(e.getLocalizedMessage());
            string = new JSONArray();
        }
        return string;
    }

    /**
     * Returns the value under key as text, or, after logging, an empty string when the key is
     * missing or jsonObject is null. Android's org.json getString turns numbers into text, so 12
     * becomes "12".
     */
    private String getString(JSONObject jsonObject, String key) {
        String string;
        try {
            string = jsonObject.getString(key);
        } catch (Exception e) {
            LogUtils.error(e.getLocalizedMessage());
            string = "";
        }
        return string;
    }

    /**
     * Returns the value under key as an int, or, after logging, 0 when it is missing, not numeric,
     * or jsonObject is null. Android's org.json also accepts a numeric string, so "3" becomes 3.
     */
    private int getInt(JSONObject jsonObject, String key) {
        int i;
        try {
            i = jsonObject.getInt(key);
        } catch (Exception e) {
            LogUtils.error(e.getLocalizedMessage());
            i = 0;
        }
        return i;
    }

    /**
     * Same fallback as getInt, but for long values such as subtitle times; a missing time becomes
     * 0.
     */
    private long getLong(JSONObject jsonObject, String key) {
        long i;
        try {
            i = jsonObject.getLong(key);
        } catch (Exception e) {
            LogUtils.error(e.getLocalizedMessage());
            i = 0;
        }
        return i;
    }
}
