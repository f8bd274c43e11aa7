/*
 * Fetches the app's base configuration and the user's profile, saves them through BaseInfoStore,
 * AppSettings and UserInfoManager, and tells waiting screens when they are ready. Callers take the
 * shared object from instance(Activity) and pass an OnCompleteBaseInfo to makeSureInfoExist or
 * makeSureUserInfoExist, and listeners wait in mObservers until notifyObservers empties it.
 * doRequestBaseInfo sends the request through DefaultRetrofitManager. handleBaseInfoCompatAts
 * routes the response to the array or object handler, which saves it, applies it with
 * updateAppInfo and may continue to doRequestUserInfo. Two volatile flags, request in flight and
 * response handled, decide whether a call waits, starts a request or answers at once.
 */
package com.ixnevel.corelib.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfov2.AppInfoEntity;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.data.prefs.AppSettings;
import com.galnerex.data.prefs.BaseInfoStore;
import com.galnerex.data.prefs.UserInfoManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class AppConfigHelper {

    /**
     * Single shared object, created lazily by instance() and kept for the life of the process.
     */
    private static AppConfigHelper instance;
    /**
     * Context for the screen-size string and the version name sent with the base-info request. It
     * is replaced on every instance() call, including with null, and doRequestBaseInfo clears it
     * unless the user-info step follows.
     */
    private Activity mActivity;
    /**
     * Listeners waiting for the next result. Collections.synchronizedList synchronizes single
     * adds, removes and clears, and notifyObservers copies the list before iterating.
     */
    private List<OnCompleteBaseInfo> mObservers;

    /**
     * 请求成功
     */
    public static final int TYPE_NORMAL = 0;
    /**
     * 网络请求失败
     */
    public static final int TYPE_NO_NET = -1;

    /**
     * True from when makeSureInfoExist starts a request until either callback of that request
     * runs, so a second caller queues instead of sending another request.
     */
    private volatile boolean mIsRequested;
    /**
     * Set true once any handler processes a status-1000 response. Nothing here sets it back to
     * false, so afterwards makeSureInfoExist answers without a request.
     */
    private volatile boolean mIsRequestCompleted;
    private String appId;
    private String mAppInfoUrl;

    private AppConfigHelper(Activity mActivity) {
        this.mActivity = mActivity;
        mObservers = Collections.synchronizedList(new ArrayList<AppConfigHelper.OnCompleteBaseInfo>());
    }

    /**
     * Double-checked creation under the class lock. Every path, including the first, stores the
     * given Activity, so the latest caller's Activity is the one the next request uses.
     */
    public static AppConfigHelper instance(Activity mActivity) {
        if (instance == null) {
            synchronized (AppConfigHelper.class) {
                if (instance == null) {
                    instance = new AppConfigHelper(mActivity);
                } else {
                    // Another thread created the instance between the unlocked check and the lock,
                    // so only its Activity is updated.
                    instance.mActivity = mActivity;
                }
            }
        } else {
            instance.mActivity = mActivity;
        }
        return instance;
    }

    /**
     * Applies the stored base-info JSON to the process. It parses the JSON with
     * AppInfoEntity.instance, copies the API and H5 addresses into the static AppConfigs fields,
     * and mirrors them, the app's name, icon and ids, and the feature switches into AppSettings.
     * An empty store or a null parse result changes nothing.
     */
    public static void updateAppInfo() {
        final String storedBaseInfo = BaseInfoStore.getInstance(AppSettings.getInstance().getContext()).getBaseInfo();
        if (!TextUtils.isEmpty(storedBaseInfo)) {
            AppInfoEntity appInfo = AppInfoEntity.instance(storedBaseInfo);
            if (appInfo != null) {
                AppConfigs.NATIVE_URL = appInfo.urlEntity.apiV1;
                AppConfigs.NATIVE_URL2 = appInfo.urlEntity.apiV2;
                // The H5 address gets "/#" appended, so a stored h5Url of "abc" becomes "abc/#" in
                // both AppConfigs and AppSettings.
                AppConfigs.H5_URL = appInfo.urlEntity.h5Url + "/#";
                AppSettings.getInstance().setH5Url(AppConfigs.H5_URL);
                AppSettings.getInstance().setNativeUrl(AppConfigs.NATIVE_URL);
                AppSettings.getInstance().setNativeUrl2(AppConfigs.NATIVE_URL2);
                // The one appIcon value fills the icon, the logo and the icon URL settings.
                AppSettings.getInstance().setAppIcon(appInfo.appIcon);
                AppSettings.getInstance().setAppLogo(appInfo.appIcon);
                AppSettings.getInstance().setCompanyInfo(appInfo.companyInfo);
                AppSettings.getInstance().setAppName(appInfo.appName);
                AppSettings.getInstance().setAppIconUrl(appInfo.appIcon);
                AppSettings.getInstance().setAppId(appInfo.appId);
                AppSettings.getInstance().setEngineId(appInfo.engineId);
                AppSettings.getInstance().setPayAble(appInfo.payAble);
                AppSettings.getInstance().setChangeClass(appInfo.isChangeClass);
                AppSettings.getInstance().setShowMyClass(appInfo.isShowMyClass);
                AppSettings.getInstance().setShowSchool(appInfo.isShowSchool);
                AppSettings.getInstance().setRegister(appInfo.isRegister);
                // Built from the app id saved on the previous line, so it must stay after
                // setAppId.
                AppSettings.getInstance().setAgreementUrl("http://docs.example/agreement/" + AppSettings.getInstance().getAppId() + "/agreement.html");
            }
        }
    }

    /**
     * True only when the store reports valid base info and the stored text cannot be parsed as a
     * JSON object. For example, an array such as "[{}]" throws and marks the data old, while a
     * stored object gives false.
     */
    public static boolean hasNotNewBaseInfo() {
        String storedBaseInfo = BaseInfoStore.getInstance(AppSettings.getInstance().getContext()).getBaseInfo();
        boolean isOldData = false;
        try {
            // 不是 JSON 对象时视为旧数据
            JSONObject jsonObject = new JSONObject(storedBaseInfo);
            if (jsonObject == null) {
                isOldData = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            isOldData = true;
        }
        return BaseInfoStore.getInstance(AppSettings.getInstance().getContext()).isBaseInfoValid() && isOldData;
    }

    /**
     * Delegates to BaseInfoStore.isBaseInfoValid, so it reflects stored data, not whether a
     * request finished in this session.
     */
    public boolean hasBaseInfo() {
        return BaseInfoStore.getInstance(AppSettings.getInstance().getContext()).isBaseInfoValid();
    }

    /**
     * Overrides the app id used by the next base-info request and by handleBaseInfoCompatAts. A
     * null or empty value falls back to AppSettings.getAppId().
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Overrides the address that requests go to. A null or empty value falls back to
     * AppSettings.getBaseUrl().
     */
    public void setAppInfoUrl(String mAppInfoUrl) {
        this.mAppInfoUrl = mAppInfoUrl;
    }

    /**
     * 确保基础信息存在
     *
     * @param requestUserInfo 是否继续请求用户信息
     */
    public void makeSureInfoExist(final OnCompleteBaseInfo baseInfo, final boolean requestUserInfo) {
        // Once a response has been handled, the caller is answered without queuing. It gets
        // TYPE_NORMAL directly after the stored info is reapplied, or it goes through the
        // user-info path.
        if (mIsRequestCompleted) {
            if (requestUserInfo) {
                makeSureUserInfoExist(baseInfo);
            } else {
                updateAppInfo();
                baseInfo.onComplete(TYPE_NORMAL);
            }
        } else {
            // Until then the listener is queued and at most one request is started. Later callers
            // only queue, and the same notifyObservers call answers them all.
            addObserver(baseInfo);
            if (!mIsRequested) {
                doRequestBaseInfo(baseInfo, requestUserInfo);
                // Set after the call returns. Both callbacks are delivered through the main-thread
                // scheduler, so when this runs on the main thread neither callback can clear the
                // flag before it is set.
                mIsRequested = true;
            }
        }
    }

    /**
     * The listener is queued first in every branch. With stored base info, a background refresh
     * starts and a known user id answers the queue at once with TYPE_NORMAL, then refreshes the
     * profile silently. Without a user id, the queue waits for doRequestUserInfo to notify.
     * Without base info, it defers to makeSureInfoExist with the user step requested.
     */
    public void makeSureUserInfoExist(OnCompleteBaseInfo baseInfo) {
        addObserver(baseInfo);
        if (hasBaseInfo()) {
            // The refresh passes a null observer, so an object-shaped response notifies no one and
            // failures are silent. A status-1000 array response still notifies through
            // handleAtsInfoArray.
            doRequestBaseInfo(null, false);
            if (hasUserInfo()) {
                notifyObservers(TYPE_NORMAL);
                doRequestUserInfo(true);
            } else {
                doRequestUserInfo(false);
            }
        } else {
            makeSureInfoExist(baseInfo, true);
        }
    }

    /**
     * A user counts as known when AppSettings holds a non-empty user id; the profile fields are
     * not checked.
     */
    public boolean hasUserInfo() {
        return !TextUtils.isEmpty(AppSettings.getInstance().getUserId());
    }

    /**
     * The URL is mAppInfoUrl when set, else the stored base URL. appId likewise prefers the value
     * from setAppId. observer gets TYPE_NO_NET on a non-200 status or a failed request, and the
     * queued listeners do on a body that does not complete the request. A null response or null
     * body calls nothing.
     */
    public void doRequestBaseInfo(final OnCompleteBaseInfo observer, final boolean isRequestUser) {
        // Both device values come from mActivity, and getAppVersionName turns a null context into
        // "1.0.0".
        String screenDpiInfo = MobileUtil.getScreenDpiInfo(mActivity);
        String appId = TextUtils.isEmpty(this.appId) ? AppSettings.getInstance().getAppId() : this.appId;
        String baseUrl = AppSettings.getInstance().getBaseUrl();
        DefaultRetrofitManager.instance(!TextUtils.isEmpty(mAppInfoUrl) ? mAppInfoUrl : baseUrl)
                .requestBaseInfoV2(screenDpiInfo, appId, getAppVersionName(mActivity))
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> bodyResponse) throws Exception {
                        // Cleared before the response is handled, so a listener called from the
                        // handlers can start a new request.
                        mIsRequested = false;
                        if (bodyResponse != null) {
                            if (bodyResponse.code() == 200) {
                                ResponseBody body = bodyResponse.body();
                                if (body != null) {
                                    // An OkHttp body can be read only once, so the text is kept in
                                    // response for the handlers.
                                    String response = body.string();
                                    //处理结果
                                    handleBaseInfoCompatAts(response, isRequestUser, observer);
                                    // A body that does not parse, or a status other than 1000,
                                    // leaves the request uncompleted: the queued listeners hear it
                                    // as a failed request.
                                    if (!mIsRequestCompleted && observer != null) {
                                        notifyObservers(TYPE_NO_NET);
                                    }
                                }
                            } else {
                                // A non-200 status tells only this call's observer, not the queue.
                                if (observer != null) {
                                    observer.onComplete(TYPE_NO_NET);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        mIsRequested = false;
                        if (observer != null) {
                            observer.onComplete(TYPE_NO_NET);
                        }
                    }
                });
        // Cleared once the request is built, unless the response goes on to user info, whose
        // base-info refresh is built with it too. Later requests use whatever Activity the next
        // instance() call passes.
        if (!isRequestUser) {
            mActivity = null;
        }
    }

    /**
     * For app id "ats" with no base info stored yet, the response is treated as the app array.
     * Otherwise a status 1000 response whose data is an array takes the array path. Everything
     * else, including other statuses, goes to handleBaseInfoV2. Unparseable JSON is logged here and
     * reported by the caller.
     */
    private void handleBaseInfoCompatAts(String response, boolean requestUserInfo, OnCompleteBaseInfo baseInfo) {
        /**
         * ats 的 json 模型不一样
         */
        String app_id = TextUtils.isEmpty(appId) ? AppSettings.getInstance().getAppId() : appId;
        // Only the first ats fetch, before any base info is stored, saves the array without
        // choosing an entry or applying it. Once base info exists, an ats array response takes the
        // branch below with selection enabled.
        if (TextUtils.equals(app_id, "ats") && !hasBaseInfo()) {
            handleAtsInfoArray(response, false);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int status = jsonObject.optInt("status");
                if (status == 1000) {
                    // Here the true argument means choose this app's entry and apply it, not fetch
                    // the user.
                    if (jsonObject.optJSONArray("data") != null) {
                        handleAtsInfoArray(response, true);
                    } else {
                        handleBaseInfoV2(response, requestUserInfo, baseInfo);
                    }
                } else {
                    handleBaseInfoV2(response, requestUserInfo, baseInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Saves, as the base info, the first entry in the stored list whose "app_id" equals the app id
     * in AppSettings. With no match, or with text that is not a JSON array, the stored base info
     * stays as it was.
     */
    private void chooseLastCity() {
        String cityList = BaseInfoStore.getInstance(AppSettings.getInstance().getContext()).getCityList();
        try {
            JSONArray jsonArray = new JSONArray(cityList);
            int length = jsonArray.length();
            String app_id;

            for (int i = 0; i < length; i++) {
                app_id = jsonArray.getJSONObject(i).optString("app_id");
                if (TextUtils.equals(AppSettings.getInstance().getAppId(), app_id)) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    BaseInfoStore.getInstance(AppSettings.getInstance().getContext()).saveBaseInfo(jsonObject.toString());
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For status 1000 it saves the "data" array as the app list and, when requestUserInfo is true,
     * selects and applies this app's entry; queued listeners then get TYPE_NORMAL either way. Any
     * other status shows the server's "msg" as a toast and leaves the request uncompleted for the
     * caller to report.
     */
    private void handleAtsInfoArray(String response, boolean requestUserInfo) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.optInt("status");
            String message = jsonObject.optString("msg");
            if (status == 1000) {
                JSONArray data = jsonObject.optJSONArray("data");
                String cityList = data.toString();
                Log.e("TAG", "accept: " + cityList);
                BaseInfoStore.getInstance(AppSettings.getInstance().getContext()).saveAppList(cityList);
                if (requestUserInfo) {
                    chooseLastCity();
                    updateAppInfo();
                }
                notifyObservers(TYPE_NORMAL);
                // Set after notifying, so a listener that calls makeSureInfoExist from onComplete
                // is queued again and starts a new request instead of being answered at once.
                mIsRequestCompleted = true;
            } else {
                ToastUtils.showCenterToast(AppSettings.getInstance().getContext(), message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Array variant of the status-1000 handling: it saves the "data" array itself as the base
     * info, then goes on to the user step or notifies TYPE_NORMAL. Any other status shows "msg" as
     * a toast.
     */
    private void handleBaseInfoV1(String response, boolean requestUserInfo, OnCompleteBaseInfo baseInfo) throws JSONException {
        JSONObject jsonObject;
        jsonObject = new JSONObject(response);
        int status = jsonObject.optInt("status");
        String message = jsonObject.optString("msg");
        if (status == 1000) {
            JSONArray data = jsonObject.optJSONArray("data");
            String baseInfoStr = data.toString();
            Log.e("TAG", "accept: " + baseInfoStr);
            BaseInfoStore.getInstance(AppSettings.getInstance().getContext()).saveBaseInfo(baseInfoStr);
            if (requestUserInfo) {
                makeSureUserInfoExist(baseInfo);
            } else {
                notifyObservers(TYPE_NORMAL);
            }
            mIsRequestCompleted = true;
        } else {
            ToastUtils.showCenterToast(AppSettings.getInstance().getContext(), message);
        }
    }

    /**
     * Object variant: it saves the "data" object as the base info and applies it with
     * updateAppInfo. It then either continues to makeSureUserInfoExist or, when an observer was
     * given, notifies TYPE_NORMAL. A null baseInfo marks the request completed without telling the
     * queue.
     */
    private void handleBaseInfoV2(String response, boolean requestUserInfo, OnCompleteBaseInfo baseInfo) throws JSONException {
        JSONObject jsonObject;
        jsonObject = new JSONObject(response);
        int status = jsonObject.optInt("status");
        String message = jsonObject.optString("msg");
        if (status == 1000) {
            try {
                // A missing or non-object "data" gives null here and toString throws. The
                // exception is dropped, the earlier stored base info stays, and updateAppInfo
                // applies that.
                JSONObject data = jsonObject.optJSONObject("data");
                String baseInfoStr = data.toString();
                Log.e("TAG", "accept: " + baseInfoStr);
                BaseInfoStore.getInstance(AppSettings.getInstance().getContext()).saveBaseInfo(baseInfoStr);
            } catch (Exception e) {
            }
            updateAppInfo();
            if (requestUserInfo) {
                // makeSureUserInfoExist adds baseInfo again, and the contains check ignores it if
                // it is still queued.
                makeSureUserInfoExist(baseInfo);
            } else {
                if (baseInfo != null) {
                    notifyObservers(TYPE_NORMAL);
                }
            }
            mIsRequestCompleted = true;
        } else {
            ToastUtils.showCenterToast(AppSettings.getInstance().getContext(), message);
        }
    }

    /**
     * Each queued listener is called once with type, the queue being emptied first. A listener
     * must be added again, also from its own onComplete, to hear later results.
     */
    private void notifyObservers(int type) {
        if (mObservers != null) {
            // The loop runs over the copy, so the synchronized list is never iterated while
            // listeners add or remove entries.
            List<OnCompleteBaseInfo> observers = new ArrayList<>(mObservers);
            mObservers.clear();
            for (OnCompleteBaseInfo baseInfo : observers) {
                baseInfo.onComplete(type);
            }
        }
    }

    /**
     * Reads this package's versionName. A null or empty name gives "", and any exception,
     * including one from a null context, gives "1.0.0".
     */
    public String getAppVersionName(Context context) {
        String versionName;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            versionName = "1.0.0";
        }
        return versionName;
    }

    /**
     * 请求用户信息
     */
    public void doRequestUserInfo(final boolean stillness) {
        // An empty user id changes nothing, and queued listeners stay queued. A failed request
        // gives them TYPE_NO_NET unless stillness.
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<UserInfoSettingEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum typeEnum, UserInfoSettingEntity userInfoEntity) {
                UserInfoManager userInfoManager = UserInfoManager.getInstance();
                String userId = userInfoEntity.id;
                if (!TextUtils.isEmpty(userId)) {
                    userInfoManager.setId(userId);
                    userInfoManager.setMobile(userInfoEntity.mobile);
                    userInfoManager.setUsername(userInfoEntity.username);
                    userInfoManager.setTruename(userInfoEntity.truename);
                    userInfoManager.setSex(userInfoEntity.sex);
                    userInfoManager.setAvatar(userInfoEntity.avatar);
                    userInfoManager.setRole(userInfoEntity.role);
                    userInfoManager.setVip(userInfoEntity.isVip);
                    userInfoManager.setVipEndtime(userInfoEntity.vipEndtime);
                    // The student id is overwritten only when non-empty, so an empty value keeps
                    // the one stored before; the other fields are overwritten as received.
                    String studentId = userInfoEntity.studentId;
                    if (!TextUtils.isEmpty(studentId)) {
                        userInfoManager.setStudentId(studentId);
                    }
                    userInfoManager.setStudentState(userInfoEntity.studentState);
                    userInfoManager.setSchoolId(userInfoEntity.schoolId);
                    userInfoManager.setSchoolName(userInfoEntity.schoolName);
                    userInfoManager.setClassId(userInfoEntity.classId);
                    userInfoManager.setClassName(userInfoEntity.className);
                    userInfoManager.setGradeId(userInfoEntity.gradeId);
                    userInfoManager.setGradeName(userInfoEntity.gradeName);
                    userInfoManager.setVersionId(userInfoEntity.versionId);
                    userInfoManager.setPeriod(userInfoEntity.period);
                    userInfoManager.setPeriodName(userInfoEntity.periodName);
                    AppSettings.saveUserInfo();
                    // stillness 为 true 时只更新用户信息，不通知观察者
                    if (!stillness) {
                        notifyObservers(TYPE_NORMAL);
                    }

                }
            }

            @Override
            public void onFailed(String str) {
                if (!stillness) {
                    notifyObservers(TYPE_NO_NET);
                }
            }
        };
        // The callback is assigned before sending so that both outcomes reach it.
        requestUtil.sendRequestUseInfo();
    }

    /**
     * A listener already queued, by equals, is not added twice, so repeated calls with the same
     * object give one onComplete per notification.
     */
    public void addObserver(OnCompleteBaseInfo baseInfo) {
        if (!mObservers.contains(baseInfo))
            mObservers.add(baseInfo);
    }

    /**
     * Drops a listener so the next notifyObservers does not call it; a listener that is not queued
     * is ignored.
     */
    public void removeObserver(OnCompleteBaseInfo baseInfo) {
        mObservers.remove(baseInfo);
    }


    /**
     * Result callback; the shown callers pass TYPE_NORMAL or TYPE_NO_NET.
     */
    public interface OnCompleteBaseInfo {

        void onComplete(int type);

    }
}
