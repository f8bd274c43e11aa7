/*
 * Home screen base that hosts the tab bar, while subclasses supply the tabs through initTabs and
 * may end start-up early through handleRedirect. On a fresh start, onCreate builds the tabs and
 * may divert to the name screen or a redirect. Otherwise it requests storage permission or checks
 * for an update, may show a membership-expired dialog, and installs session, logout and account
 * callbacks on the shared AccountSession. Bus events are handled here first and then passed on to
 * each attached fragment that also subscribes. The event bus and StateUpdateManager registrations
 * made in onCreate are undone in onDestroy.
 */
package com.galnerex.caidou.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.widget.dialog.AlertDialogBuilder;
import com.example.ui.widget.tabview.TabView;
import com.haiyuntian.tz.R;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.updateapp.UpdateAppManager;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.manager.StateUpdateManager;
import com.ixnevel.h5.ui.BrowserActivity;
import com.ixnevel.h5.util.UrlBuilder;
import com.galnerex.business.PaymentRouter;
import com.galnerex.business.callback.LogoutCallback;
import com.galnerex.business.callback.RouteCallback;
import com.galnerex.business.callback.SessionCallback;
import com.galnerex.business.data.AccountSession;
import com.galnerex.common.user.UserInfoCache;
import com.galnerex.business.data.UserPrefs;
import com.galnerex.caidou.CaidouAppConfig;
import com.galnerex.caidou.navigation.ActivityNavigator;
import com.galnerex.caidou.network.UserApiManager;
import com.galnerex.my.ui.setting.SettingNameActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页基类，标签页由子类初始化
 */
public abstract class BaseHomeActivity extends BaseActivity implements EventBusManager.SubscriberListener, StateUpdateManager.OnStateUpdateListener {

    /**
     * Assigned in onCreate before the StateUpdateManager listener is added, so onStateUpdate
     * always finds it set.
     */
    public TabView tabView;
    /**
     * Selected tab index, saved under "position" and read back before initTabs runs on a restore,
     * so subclasses can reselect that tab.
     */
    public int currentPosition = 0;
    public static boolean skipUpdateCheck = false;

    /**
     * Static, so it is shared by every home instance; onResume clears it before showing the
     * exchange dialog, so each time it is set the dialog appears once.
     */
    public static boolean pendingVipExchange = false;

    @Override
    protected boolean isStateColor() {
        return false;
    }

    /**
     * Epoch milliseconds of the last back press that showed the toast; starting at 0 puts the
     * first press outside the two-second window.
     */
    protected long lastBackPressTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_home);
        EventBusManager.getInstance().register(BaseHomeActivity.this);
        tabView = findViewById(R.id.tabView);
        // The H5 pages show and hide the tab bar; paired with removeListener in onDestroy.
        StateUpdateManager.getInstance().addListener(this);
        // On a restore, the tabs are built in onRestoreInstanceState instead, and the nickname and
        // redirect checks do not run.
        if (savedInstanceState == null) {
            initTabs();
            // An empty nickname opens the name setting screen and returns early. That skips the
            // permission request, the update check, the VIP dialog and the session callbacks.
            if (TextUtils.isEmpty(UserInfoCache.getInstance().getNickName())) {
                Bundle bundle = new Bundle();
                bundle.putString("FromActivity", "AppHomeActivity");
                ActivityNavigator.startActivity(this, SettingNameActivity.class, bundle);
                return;
            }
            // A true result from the subclass ends onCreate here and skips the same later steps as
            // the nickname case.
            if (handleRedirect()) {
                return;
            }
        }
        // Request code 1; while the permission is not granted, this method does not run the update
        // check.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            UpdateAppManager.instance(BaseHomeActivity.this).checkNewVersion(BaseHomeActivity.this, AccountSession.getInstance().getAppId());
        }
        // Shown only when VIP is not valid and the token has timed out. Both buttons dismiss the
        // dialog and write the same two prefs, so the prompt is recorded as handled whichever one
        // is pressed.
        if (!UserPrefs.getInstance(this).isVipValid() && UserPrefs.getInstance(this).isTokenTimeout()) {
            AlertDialogBuilder.with(this)
                    .setMessage(R.string.members_expired)
                    .setCancelable(true)
                    .setPositiveButton(R.string.txt_go_recharge)
                    .setNegativeButton(R.string.txt_token_time_out_cancel)
                    .setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // If the payment route is lost, the session callback that
                            // AccountSession holds when the button is pressed is told the session
                            // expired.
                            PaymentRouter.getInstance().navigate(BaseHomeActivity.this, new RouteCallback() {
                                @Override
                                public void onLost(Postcard postcard) {
                                    super.onLost(postcard);
                                    if (AccountSession.getInstance().getSessionCallback() != null) {
                                        AccountSession.getInstance().getSessionCallback().onSessionExpired();
                                    }
                                }
                            });
                            UserPrefs.getInstance(BaseHomeActivity.this).setVipPromptShown(false);
                            UserPrefs.getInstance(BaseHomeActivity.this).setTokenTimeoutHandled(true);
                        }
                    }).setNegativeListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    UserPrefs.getInstance(BaseHomeActivity.this).setVipPromptShown(false);
                    UserPrefs.getInstance(BaseHomeActivity.this).setTokenTimeoutHandled(true);
                }
            })
                    .build()
                    .show();
        }
        // The timeout dialog opens only while this activity's class is on top, so an expiry
        // reported while another screen is in front shows nothing.
        AccountSession.getInstance().setSessionCallback(new SessionCallback() {
            @Override
            public void onSessionExpired() {
                if (ActivityNavigator.isTopActivity(BaseHomeActivity.this, BaseHomeActivity.this.getClass().getName())) {
                    ActivityNavigator.showTokenTimeoutDialog(BaseHomeActivity.this);
                }
            }
        });

        // 设置退出登录回调
        AccountSession.getInstance().setLogoutCallback(new LogoutCallback() {
            @Override
            public void onLogout() {
                PaymentRouter.getInstance().logout();
                // 关闭主页
                finish();
            }
        });

        // An H5 page that needs a login (on the page's bridge thread): the timeout dialog, whose
        // buttons log out to the login screen.
        AccountSession.getInstance().setAccountHandler(new AccountSession.AccountHandler() {
            @Override
            public void handle() {
                runOnUiThread(() -> ActivityNavigator.showTokenTimeoutDialog(BaseHomeActivity.this));
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(pendingVipExchange){
            pendingVipExchange = false;
            ActivityNavigator.showAlertDialog(this,
                    "恭喜您兑换成功",
                    "您已拥有"+ CaidouAppConfig.appName+"30天VIP会员权限",
                    "VIP会员截止日期: "+UserInfoCache.getInstance().getVipEndDate());
        }
    }

    /**
     * Stores the tab index that onRestoreInstanceState reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("position", currentPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The index is read before initTabs so that the rebuilt tabs can use the saved position.
        currentPosition = savedInstanceState.getInt("position");
        initTabs();
        super.onRestoreInstanceState(savedInstanceState);

    }


    /**
     * Builds the tab pages in tabView; it is called once per creation, from onCreate on a fresh
     * start or from onRestoreInstanceState on a restore.
     */
    protected abstract void initTabs();

    /**
     * Returns true when the subclass has sent the user elsewhere, which ends onCreate early.
     */
    protected abstract boolean handleRedirect();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the default back handling never runs; other keys go to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void handleBackPress() {
        long currentTime = System.currentTimeMillis();
        // Two presses within 2000 ms close the screen. For example, a press at 10000 ms shows the
        // toast and stores that time, and a press at 11500 ms gives 1500, which is not above 2000,
        // so the activity finishes.
        if (currentTime - lastBackPressTime > 2 * 1000) {
            Toast.makeText(getApplicationContext(), "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        switch (event.eventType) {
            case 50103: {
                // The event data is cast to a String and opened in BrowserActivity as a local URL.
                String serviceQq = (String) event.data;
                Bundle bundle = new Bundle();
                bundle.putString("URL", UrlBuilder.buildLocalUrl(serviceQq));
                ActivityNavigator.startActivity(this, BrowserActivity.class, bundle);
            }
            break;
            case 50104: {
                String webUrl = (String) event.data;
                // With an empty URL, the payment route opens instead. A lost route reports session
                // expiry as in the dialog above, and the break skips the browser.
                if (TextUtils.isEmpty(webUrl)) {
                    PaymentRouter.getInstance().navigate(this, new RouteCallback() {
                        @Override
                        public void onLost(Postcard postcard) {
                            super.onLost(postcard);
                            if (AccountSession.getInstance().getSessionCallback() != null) {
                                AccountSession.getInstance().getSessionCallback().onSessionExpired();
                            }
                        }
                    });
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("URL", UrlBuilder.buildRemoteUrl(webUrl));
                ActivityNavigator.startActivity(this, BrowserActivity.class, bundle);
            }
            break;
            case 50107:
                fetchUserInfo();
                break;
            default:
                break;
        }
        // Runs for every event type, including types not matched above, so fragments see each
        // event after this activity has acted on it.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            for (int i = 0; i < fragmentList.size(); ++i) {
                Fragment fragment = fragmentList.get(i);
                if (fragment instanceof EventBusManager.SubscriberListener) {
                    ((EventBusManager.SubscriberListener) fragment).onEventHandler(event);
                }
            }
        }
    }

    public void fetchUserInfo() {
        Map<String, String> headerMap = new HashMap<>();
        // The current access token goes in the access-token header; the request starts only when
        // subscribe is called below.
        headerMap.put("access-token", AccountSession.getInstance().getAccessToken());
        RetrofitRequestManager requestManager = new RetrofitRequestManager<UserInfoSettingEntity>(this);
        requestManager.setSourceObservable(UserApiManager.getInstance().getUserInfo(headerMap));
        requestManager.setObserverCallback(new ObserverCallback<UserInfoSettingEntity>() {
            @Override
            public void onSuccess(UserInfoSettingEntity entity) {
                onUserInfoLoaded(entity);
            }

            @Override
            public void onFailure(String errorCode, String message, boolean isNetError) {

            }

            public void onUserInfoLoaded(UserInfoSettingEntity entity) {
            }
        });
        requestManager.subscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreate, so neither singleton goes on calling back
        // into a destroyed activity.
        EventBusManager.getInstance().unRegister(BaseHomeActivity.this);
        StateUpdateManager.getInstance().removeListener(this);
    }

    /** An H5 page shows or hides the tab bar; it asks on the page's bridge thread. */
    @Override
    public void onStateUpdate(boolean isShow) {
        runOnUiThread(() -> tabView.setTabBarVisible(isShow));
    }
}
