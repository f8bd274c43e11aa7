/*
 * Runs RetrofitRequestManager end to end against a TestBackend. requestUserInfo builds the
 * user-info observable, subscribes, and waits through AppFlow.await until onSuccess sets data or
 * onFailure sets code and netError. The tests then check a parsed success, a 401 that runs
 * AccountSession's logout callback and shows a toast, and a network failure with its own toast.
 */
package com.ixnevel.corelib.core.network;

import com.galnerex.business.data.AccountSession;
import com.galnerex.caidou.network.UserApiManager;
import com.galnerex.caidou.AppFlow;
import com.haiyuntian.stub.TestBackend;
import com.ixnevel.corelib.core.AppConfigs;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RetrofitRequestManagerTest {
    private TestBackend backend;
    private UserInfoSettingEntity data;
    /**
     * Set only by onFailure; null means no failure yet, which the await condition relies on.
     */
    private String code;
    private boolean netError;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        backend.pickCity(0);
    }

    @After
    public void tearDown() {
        // The AccountSession singleton holds the logout callback, so it is cleared here to keep it
        // from reaching later tests.
        AccountSession.getInstance().setLogoutCallback(null);
        backend.stop();
    }

    /** The user info as the splash and home screens ask for it. */
    private void requestUserInfo(String token) {
        RetrofitRequestManager<UserInfoSettingEntity> manager = new RetrofitRequestManager<>(RuntimeEnvironment.getApplication());
        manager.setSourceObservable(UserApiManager.getInstance().getUserInfo(Collections.singletonMap("access-token", token)));
        manager.setObserverCallback(new ObserverCallback<UserInfoSettingEntity>() {
            @Override public void onSuccess(UserInfoSettingEntity entity) { data = entity; }
            @Override public void onFailure(String c, String message, boolean isNetError) { code = c; netError = isNetError; }
        });
        manager.subscribe();
        // Waits for either callback; whichever fires first ends the wait.
        AppFlow.await(() -> data != null || code != null);
    }

    @Test
    public void userInfoComesForTheTokensUser() {
        backend.login("student1", "pass1001");
        requestUserInfo(AccountSession.getInstance().getAccessToken());
        assertEquals("1001", data.id);
        assertEquals("七年级1班", data.className);
        assertEquals("第一中学", data.schoolName);
        assertEquals(0, data.isVip);
    }

    @Test
    public void answer401RunsTheLogoutCallback() {
        final boolean[] loggedOut = {false};
        AccountSession.getInstance().setLogoutCallback(() -> loggedOut[0] = true);
        // The backend answers 401 for a token it does not know.
        requestUserInfo("no-such-token");
        assertEquals("401", code);
        assertTrue(loggedOut[0]);
        assertEquals("登录失效，请尝试重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkErrorGivesTheNetworkMessage() {
        // Points the base URL at an address where the connection fails, so onFailure gets
        // isNetError true.
        AppConfigs.NATIVE_URL2 = "http://127.0.0.1:9/";
        requestUserInfo("");
        assertTrue(netError);
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
