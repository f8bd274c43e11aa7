/*
 * Keeps the login session for the whole process. init points AppSettings at the application
 * context, copies the stored server URLs and app name into the static AppConfigs fields, and
 * restores the user cache from its stored JSON. login and clearAccount change the token and the
 * user cache, then store the cache through AppSettings.saveUserInfo. The callback and handler
 * fields are set by screens and read by other code, each holding one value that a later set
 * replaces. Every getter that reads settings goes through AppSettings, which has no context until
 * init has run.
 */
package com.galnerex.business.data;

import android.content.Context;
import android.text.TextUtils;

import com.example.ui.model.UserInfoEntity;
import com.galnerex.business.callback.LogoutCallback;
import com.galnerex.business.callback.SessionCallback;
import com.galnerex.common.user.UserInfoCache;
import com.galnerex.data.prefs.AppSettings;
import com.ixnevel.corelib.core.AppConfigs;

import java.io.File;

/**
 * The login session: token, app id and the callbacks for an expired or ended login. One instance
 * per process, so the logout callback the home screen sets is the one a 401 answer runs.
 */
public class AccountSession {
    /**
     * Created when the class loads, so every getInstance call returns this same object and its
     * callbacks.
     */
    private static final AccountSession INSTANCE = new AccountSession();

    /**
     * Each of these is null until a screen sets it, so callers of the getters must check for null.
     */
    private SessionCallback sessionCallback;
    private LogoutCallback logoutCallback;
    private AccountHandler accountHandler;
    private PayPageHandler payPageHandler;
    private PaymentPage paymentPage;

    /** Asks for a login (from an H5 page). */
    public interface AccountHandler {
        void handle();
    }

    /** Opens the app's payment page. */
    public interface PayPageHandler {
        void open();
    }

    /** The payment page shown for a paper that needs VIP. */
    public interface PaymentPage {
        void show();
    }

    public static AccountSession getInstance() {
        return INSTANCE;
    }

    /** Loads the stored settings: the server URLs and the user. */
    public static void init(Context context) {
        // init must come first: every AppSettings read goes through the context it stores here.
        AppSettings settings = AppSettings.getInstance();
        settings.init(context);
        // Keys that were never stored read as "", so on a first run these static fields become
        // empty strings.
        AppConfigs.APP_INFO_URL = settings.getBaseUrl();
        AppConfigs.NATIVE_URL = settings.getNativeUrl();
        AppConfigs.NATIVE_URL2 = settings.getNativeUrl2();
        AppConfigs.H5_URL = settings.getH5Url();
        AppConfigs.appName = settings.getAppName();
        // An empty stored value, or JSON that fails to parse, leaves the cache empty.
        UserInfoCache.getInstance().restore(settings.getUserInfo());
    }

    /** Stores the user info just written to the cache. */
    public static void notifyUserInfoChanged() {
        AppSettings.saveUserInfo();
    }

    /** Keeps a login's token and user. */
    public void login(UserInfoEntity user) {
        // The token alone decides isLogin, so a user is logged in from this line on.
        AppSettings.getInstance().setToken(user.getUserToken());
        UserInfoCache cache = UserInfoCache.getInstance();
        // The setters only overwrite the keys they are given, so without clearing, fields of the
        // previous user that this login leaves unset would carry over.
        cache.clear();
        cache.setUserId(user.getUserId());
        cache.setStudentId(user.getId());
        cache.setMobile(user.getMobile());
        cache.setUsername(user.getUsername());
        cache.setTrueName(user.getTruename());
        cache.setAvatar(user.getAvatar());
        cache.setRole("1"); // RequestUtil delivers student logins only
        cache.setSchoolId(user.getSchoolId());
        cache.setSchoolName(user.getSchoolIdText());
        cache.setClassId(user.getClassId());
        cache.setClassName(user.getClassIdText());
        cache.setGradeId(user.getGradeId());
        // Stored as a string; getVip returns 1 only for the exact value "1".
        cache.setVip(user.isVip);
        cache.setVipEndTime(user.getVipEndtime());
        // Without this store, the next init would restore the previous user from the settings.
        AppSettings.saveUserInfo();
    }

    public void clearAccount() {
        // An empty token makes isLogin false straight away.
        AppSettings.getInstance().setToken("");
        UserInfoCache.getInstance().clear();
        AppSettings.saveUserInfo();
    }

    /** Deletes the app's cached files. */
    public void clearCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    /**
     * Deletes the contents depth first, because File.delete fails on a folder that is not empty.
     * The folder itself is kept. listFiles returns null for a plain file, which ends the
     * recursion; a null dir, such as a missing external cache, also returns.
     */
    private static void delete(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            delete(file);
            file.delete();
        }
    }

    public Context getContext() {
        return AppSettings.getInstance().getContext();
    }

    public String getAppId() {
        return AppSettings.getInstance().getAppId();
    }

    /**
     * The city's name is kept as the app name, so this reads the same key as getAppName.
     */
    public String getCityName() {
        return AppSettings.getInstance().getAppName();
    }

    public String getAccessToken() {
        return AppSettings.getInstance().getToken();
    }

    public String getToken() {
        return getAccessToken();
    }

    /**
     * TextUtils.isEmpty is true for null and "", so both count as logged out.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    public boolean isVip() {
        return UserInfoCache.getInstance().getVip() == 1;
    }

    public boolean isDebug() {
        return AppSettings.getInstance().isDebug();
    }

    public SessionCallback getSessionCallback() {
        return sessionCallback;
    }

    public void setSessionCallback(SessionCallback sessionCallback) {
        this.sessionCallback = sessionCallback;
    }

    public LogoutCallback getLogoutCallback() {
        return logoutCallback;
    }

    public void setLogoutCallback(LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    public AccountHandler getAccountHandler() {
        return accountHandler;
    }

    public void setAccountHandler(AccountHandler accountHandler) {
        this.accountHandler = accountHandler;
    }

    public PayPageHandler getPayPageHandler() {
        return payPageHandler;
    }

    public void setPayPageHandler(PayPageHandler payPageHandler) {
        this.payPageHandler = payPageHandler;
    }

    public PaymentPage getPaymentPage() {
        return paymentPage;
    }

    public void setPaymentPage(PaymentPage paymentPage) {
        this.paymentPage = paymentPage;
    }
}
