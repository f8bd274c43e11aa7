/*
 * Abstract launch screen that decides where the app goes after start-up. onCreate configures
 * AppConfigHelper and asks it to make sure base info exists, passing this activity as the
 * OnCompleteBaseInfo callback. onComplete then branches on the status to request user info, show
 * the guide or close. User info from the legacy RequestUtil is copied into UserInfoCache.
 * onSystemInfoLoaded then checks the cached user id and either starts PaymentRouter or, through
 * syncUserAndEnter, refreshes the user with the stored token before opening HomeActivity.
 * Subclasses only supply isFirstRun.
 */
package com.galnerex.caidou.ui.guide;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.haiyuntian.tz.R;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.caidou.CaidouAppConfig;
import com.galnerex.caidou.HomeActivity;
import com.galnerex.caidou.navigation.ActivityNavigator;
import com.galnerex.caidou.network.UserApiManager;
import com.galnerex.caidou.ui.GuideActivity;
import com.galnerex.business.PaymentRouter;
import com.galnerex.business.data.AccountSession;
import com.galnerex.common.user.UserInfoCache;

import java.util.HashMap;
import java.util.Map;

public abstract class WelcomeActivity extends Activity implements AppConfigHelper.OnCompleteBaseInfo {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_welcome);
        AppConfigHelper mApptHelper = AppConfigHelper.instance(this);
        mApptHelper.setAppId("ats");
        mApptHelper.setAppInfoUrl(CaidouAppConfig.APP_INFO_URL);
        mApptHelper.makeSureInfoExist(this, false);
    }

    /**
     * Only statuses -1 and 0 are handled; any other value leaves this screen open with nothing
     * started. For -1 the helper is asked whether base info is present, and without it the screen
     * simply closes.
     */
    @Override public void onComplete(int status) {
        switch (status) {
            case -1:
                if (AppConfigHelper.instance(this).hasBaseInfo()) {
                    this.requestUserInfo();
                } else {
                    finish();
                }
                break;
            case 0:
                // When isFirstRun returns true the user info request starts; when it returns false
                // the guide screen replaces this one.
                if (isFirstRun()) {
                    this.requestUserInfo();
                } else {
                    ActivityNavigator.startActivityAndFinish(this, GuideActivity.class, null);
                }
                break;
        }
    }

    protected abstract boolean isFirstRun();

    private void requestUserInfo() {
        RequestUtil mRequestUtil = RequestUtil.newInstance();
        // The callback is assigned before sendRequestUseInfo so the response has a handler.
        // Success and failure both end in onSystemInfoLoaded, so a failed request proceeds with
        // whatever user id is already cached.
        mRequestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack() {
            @Override public void onSuccessful(RequestTypeEnum requestType, Object response) {
                saveUserInfo(requestType, (UserInfoSettingEntity) response);
            }

            public void saveUserInfo(RequestTypeEnum requestType, UserInfoSettingEntity entity) {
                UserInfoCache mUserInfoCache = UserInfoCache.getInstance();
                // The entity's id is stored as both user id and uid.
                mUserInfoCache.setUserId(entity.id);
                mUserInfoCache.setUid(entity.id);
                mUserInfoCache.setMobile(entity.mobile);
                mUserInfoCache.setUsername(entity.username);
                mUserInfoCache.setTrueName(entity.truename);
                mUserInfoCache.setSex(entity.sex);
                mUserInfoCache.setAvatar(entity.avatar);
                mUserInfoCache.setRole(entity.role);
                mUserInfoCache.setVip(entity.isVip);
                mUserInfoCache.setVipEndTime(entity.vipEndtime);
                mUserInfoCache.setStudentId(entity.studentId);
                mUserInfoCache.setStudentState(entity.studentState);
                mUserInfoCache.setSchoolId(entity.schoolId);
                mUserInfoCache.setSchoolName(entity.schoolName);
                mUserInfoCache.setClassId(entity.classId);
                mUserInfoCache.setClassName(entity.className);
                mUserInfoCache.setGradeId(entity.gradeId);
                mUserInfoCache.setGradeName(entity.gradeName);
                mUserInfoCache.setVersionId(entity.versionId);
                mUserInfoCache.setPeriod(entity.period);
                mUserInfoCache.setPeriodName(entity.periodName);
                // Listeners are notified after every field is written, so they see a complete
                // record.
                AccountSession.notifyUserInfoChanged();
                onSystemInfoLoaded(null);
            }

            @Override public void onFailed(String result) {
                onSystemInfoLoaded(null);
            }
        };
        mRequestUtil.sendRequestUseInfo();
    }

    /**
     * The systemInfo argument is not read; the decision rests on the cached user id, which
     * Long.valueOf parses as a decimal number. For example, "0" or an empty id starts
     * PaymentRouter and closes the screen, while "42" goes on to syncUserAndEnter.
     */
    private void onSystemInfoLoaded(SystemInfoEntity systemInfo) {
        String uid = UserInfoCache.getInstance().getUserId();
        if (uid == null || TextUtils.isEmpty(uid) || Long.valueOf(uid) <= 0) {
            PaymentRouter.getInstance().start();
            finish();
            return;
        }
        syncUserAndEnter();
    }

    private void syncUserAndEnter() {
        // An empty token goes straight to the home screen with no network call.
        String token = AccountSession.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            ActivityNavigator.startActivityAndFinish(this, HomeActivity.class, null);
            return;
        }
        // The stored token is sent as the access-token header. The observable and the callback are
        // both set before subscribe starts the request.
        Map<String, String> headers = new HashMap<>();
        headers.put("access-token", AccountSession.getInstance().getToken());
        RetrofitRequestManager<UserInfoSettingEntity> rManager = new RetrofitRequestManager<>(this);
        rManager.setSourceObservable(UserApiManager.getInstance().getUserInfo(headers));
        rManager.setObserverCallback(new ObserverCallback<UserInfoSettingEntity>() {
            @Override public void onSuccess(UserInfoSettingEntity data) {
                onUserInfoLoaded(data);
            }

            @Override public void onFailure(String code, String rawMessage, boolean isNetworkError) {
                // A 401 response still opens HomeActivity. Any other failure code, network error
                // or not, shows the connection toast and closes the screen.
                if ("401".equals(code)) {
                    ActivityNavigator.startActivityAndFinish(WelcomeActivity.this, HomeActivity.class, null);
                } else {
                    ToastUtils.showShort(WelcomeActivity.this, "网络连接不可用，请检查网络");
                    finish();
                }
            }
        });
        rManager.subscribe();
    }

    /**
     * Of the fresh entity only schoolId is written to the cache before HomeActivity replaces this
     * screen.
     */
    private void onUserInfoLoaded(UserInfoSettingEntity entity) {
        UserInfoCache userCache = UserInfoCache.getInstance();
        userCache.setSchoolId(entity.schoolId);
        if (entity.isVip == 1) {
        }
        ActivityNavigator.startActivityAndFinish(this, HomeActivity.class, null);
    }
}
