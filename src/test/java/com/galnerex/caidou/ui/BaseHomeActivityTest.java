/*
 * Drives the logged-in home screen through the shared AppFlow helpers and checks how it reacts to
 * the user and to bus events. Each test logs in a seeded student, then either acts on the UI,
 * posts an EventBusManager.MessageEvent, or sets up session state before home starts. Results are
 * read from toasts, dialogs, the next launched intent, and the AccountSession, UserInfoCache and
 * AppSettings singletons. The browser checks poll the next intent's "URL" extra, since the events
 * are handled after the post returns.
 */
package com.galnerex.caidou.ui;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.galnerex.business.data.AccountSession;
import com.galnerex.caidou.HomeActivity;
import com.galnerex.common.user.UserInfoCache;
import com.galnerex.data.prefs.AppSettings;
import com.galnerex.my.ui.setting.SettingNameActivity;
import com.haiyuntian.tz.R;
import com.ixnevel.corelib.core.EventBusManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.galnerex.caidou.AppFlow.app;
import static com.galnerex.caidou.AppFlow.await;
import static com.galnerex.caidou.AppFlow.home;
import static com.galnerex.caidou.AppFlow.login;
import static com.galnerex.caidou.AppFlow.loginScreen;
import static com.galnerex.caidou.AppFlow.next;
import static com.galnerex.caidou.AppFlow.nextIntent;
import static com.galnerex.caidou.AppFlow.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseHomeActivityTest {

    @Test
    public void emptyNicknameOpensNameScreenAndTheSavedNameIsKept() {
        // Logging in as student2 is expected to lead straight to the name screen, which the test
        // treats as the empty-nickname case.
        HomeActivity home = home("student2", "pass1002");
        SettingNameActivity name = next(SettingNameActivity.class);
        ((EditText) name.findViewById(R.id.id_setting_name_edit)).setText("张华");
        name.findViewById(R.id.id_setting_name_save).performClick();
        // Saving finishes the name screen after the update completes, so the test polls rather
        // than checking right away.
        await(name::isFinishing);
        assertEquals("张华", UserInfoCache.getInstance().getNickName());
        // The name must reach the persisted user info as well as the in-memory cache.
        assertTrue(AppSettings.getInstance().getUserInfo().contains("张华"));
        assertFalse(home.isFinishing());
        // Reopening the screen from home shows that the saved name is read back into the edit
        // field.
        SettingNameActivity again = (SettingNameActivity) start(new Intent(home, SettingNameActivity.class));
        assertEquals("张华", ((TextView) again.findViewById(R.id.id_setting_name_edit)).getText().toString());
    }

    @Test
    public void backOnceShowsToastTwiceClosesHome() {
        HomeActivity home = home("student1", "pass1001");
        // The first back press only warns; the second, sent straight after, closes the screen.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void unauthorizedAnswerLogsOutAndClosesHome() {
        HomeActivity home = home("student1", "pass1001");
        // A token is set first so the test can see the logout clear it.
        AppSettings.getInstance().setToken("token-the-server-dropped");
        // Event code 50107 is the case this test names unauthorized; home must finish and both the
        // token and the user id must be emptied.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50107));
        await(home::isFinishing);
        assertEquals("", AccountSession.getInstance().getAccessToken());
        assertEquals("", UserInfoCache.getInstance().getUserId());
    }

    @Test
    public void vipExpiredRechargeFindsNoPaymentRouteAndRunsSessionCallback() {
        login(loginScreen(), "student1", "pass1001");
        // Takes the intent bound for home without starting it, so the VIP end date and the task
        // list can be set before home is created.
        Intent toHome = nextIntent(10_000);
        // An end date in the past makes home open the members-expired dialog.
        UserInfoCache.getInstance().setVipEndTime("2020-01-01");
        // The shadowed ActivityManager is made to report HomeActivity at the top of the task list
        // when home starts.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app(), HomeActivity.class);
        ActivityManager manager = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(Collections.singletonList(task));
        HomeActivity home = (HomeActivity) start(toHome);

        Dialog expired = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.members_expired), text(expired, R.id.id_dialog_message));
        // Pressing the right button of the expired dialog finds no payment route, and the
        // session-timeout dialog takes its place.
        expired.findViewById(R.id.id_dialog_right).performClick();

        Dialog timeout = ShadowDialog.getLatestDialog();
        // The timeout dialog must be a different dialog from the expired one, and it must be
        // showing.
        assertTrue(timeout != expired && timeout.isShowing());
        assertEquals(home.getString(R.string.txt_token_time_out), text(timeout, R.id.id_dialog_message));
        // Confirming the timeout closes home, clears the token and opens the login screen.
        timeout.findViewById(R.id.id_dialog_right).performClick();
        assertTrue(home.isFinishing());
        assertEquals("", AccountSession.getInstance().getAccessToken());
        next(LoginActivity.class);
    }

    @Test
    public void serviceAndWebEventsOpenTheBrowser() {
        home("student1", "pass1001");
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50104, "example.org/news"));
        await(() -> "http://example.org/news".equals(browserUrl()));
        // With event 50103 the value is appended to the H5 path of the logged-in city, so the URL
        // ends in "/ats_north/h5/#/10086".
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50103, "10086"));
        await(() -> String.valueOf(browserUrl()).endsWith("/ats_north/h5/#/10086"));
    }

    private static String browserUrl() {
        // Waits briefly for a launched intent and gives null if none came.
        Intent next = nextIntent(50);
        // A null result becomes "null" through String.valueOf at the call site, so endsWith never
        // throws there.
        return next == null ? null : next.getStringExtra("URL");
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
