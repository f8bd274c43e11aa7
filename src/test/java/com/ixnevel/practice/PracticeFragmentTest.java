/*
 * Runs PracticeFragment under Robolectric against the in-process TestBackend and checks what its
 * WebView loads. setUp selects city 0, logs in as student1, and hosts a fresh fragment in a bare
 * FragmentActivity. The second test sends a modify-class request with the fragment as its HTTP
 * callback. It then checks that exactly one bus event was posted and that the practice page was
 * loaded again.
 */
package com.ixnevel.practice;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.galnerex.common.user.UserInfoCache;
import com.galnerex.data.prefs.AppSettings;
import com.galnerex.caidou.AppFlow;
import com.haiyuntian.stub.TestBackend;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PracticeFragmentTest {

    private TestBackend backend;
    private PracticeFragment fragment;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        backend.pickCity(0);
        backend.login("student1", "pass1001");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = PracticeFragment.newInstance();
        // commitNow attaches the fragment synchronously, so fragment.getView() is non-null by the
        // time any test runs.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs tasks the fragment queued on the main looper while attaching, so the first page
        // load has already happened before assertions read getLastLoadedUrl.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private String practiceUrl() {
        // The expected URL uses the token AppSettings holds after login; assertEquals compares the
        // whole string, so the parameter order and homeUp=0 must match exactly.
        return backend.server.baseUrl() + "ats_north/h5/#/practice?token=" + AppSettings.getInstance().getToken() + "&homeUp=0";
    }

    private WebView webView() {
        return fragment.getView().findViewById(R.id.id_h5_web_view);
    }

    @Test
    public void practiceTabLoadsThePracticePageWithTheUsersToken() {
        assertEquals(practiceUrl(), shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void classChangeResultStoresTheNewClassAndReloadsThePage() {
        List<Integer> events = new ArrayList<>();
        // Collects the eventType of every event posted while this listener is registered.
        EventBusManager.SubscriberListener listener = event -> events.add(event.eventType);
        EventBusManager.getInstance().register(listener);
        WebView webView = webView();
        // Loading about:blank first makes the later assertion meaningful, because without a reload
        // the last loaded URL stays about:blank instead of the practice URL.
        webView.loadUrl("about:blank");

        RequestUtil util = RequestUtil.newInstance();
        util.mOnHttpCallBack = fragment;
        util.sendModifyClassRequest(AppSettings.getInstance().getToken(), "102");
        // The condition handed to AppFlow.await is that UserInfoCache reports class 102, which
        // marks the response as handled.
        AppFlow.await(() -> "102".equals(UserInfoCache.getInstance().getClassId()));
        // Unregistering before asserting keeps later events out of the list.
        EventBusManager.getInstance().unRegister(listener);
        // Exactly one event, of type 20000100, must have been posted; a duplicate would print as
        // two entries.
        assertEquals("[20000100]", events.toString());
        assertEquals(practiceUrl(), shadowOf(webView).getLastLoadedUrl());
    }
}
