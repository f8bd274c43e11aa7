/*
 * Tests how AppConfigHelper loads base info and user info from the stub backend and reports a
 * result code to a listener. setUp makes a fresh TestBackend and clears the helper's static
 * instance through reflection, so each test gets a new helper that must fetch again. start() sets
 * the helper up as the splash does and waits until the listener hears a first code. The tests then
 * read the stored city list, the URLs set in AppConfig and AppConfigs, the session's app id and
 * city, and the user caches.
 */
package com.ixnevel.corelib.core;

import android.app.Activity;

import com.galnerex.business.data.AccountSession;
import com.galnerex.business.data.UserPrefs;
import com.galnerex.caidou.AppConfig;
import com.galnerex.caidou.CaidouAppConfig;
import com.galnerex.common.user.UserInfoCache;
import com.galnerex.data.prefs.AppSettings;
import com.galnerex.data.prefs.BaseInfoStore;
import com.galnerex.caidou.AppFlow;
import com.haiyuntian.stub.TestBackend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppConfigHelperTest {
    /**
     * A fresh backend for each test, stopped in tearDown.
     */
    private TestBackend backend;
    /**
     * Result codes the listener heard, in order.
     */
    private final List<Integer> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        // Without this reset, the helper built by an earlier test would be reused with its
        // activity and app id.
        Field instance = AppConfigHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // a new process
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** As the splash starts it: app id "ats" and the app-info URL setting. */
    private AppConfigHelper start() {
        AppConfigHelper helper = AppConfigHelper.instance(Robolectric.buildActivity(Activity.class).setup().get());
        helper.setAppId("ats");
        helper.setAppInfoUrl(CaidouAppConfig.APP_INFO_URL);
        // The listener only adds each code to heard; the test then waits for the first one.
        helper.makeSureInfoExist(heard::add, false);
        AppFlow.await(() -> !heard.isEmpty());
        return helper;
    }

    @Test
    public void baseInfoGivesCitiesAndPickedCityGivesItsUrls() throws Exception {
        start();
        // Code 0 is heard when base info loads, unlike TYPE_NO_NET.
        assertEquals(0, (int) heard.get(0));
        // After start the stored app-info JSON holds the full city list of two entries, north
        // first.
        JSONArray cities = new JSONArray(UserPrefs.getInstance(RuntimeEnvironment.getApplication()).getAppInfoJson());
        assertEquals(2, cities.length());
        assertEquals("ats_north", cities.getJSONObject(0).getString("app_id"));

        // the first-city screen stores the picked entry and applies it
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setAppInfoJson(cities.getJSONObject(1).toString());
        AppConfigHelper.updateAppInfo();
        String base = backend.server.baseUrl();
        // URLs are the server base plus the city's path, for example base + "ats_south/api/v2/"
        // for the native v2 API.
        assertEquals(base + "ats_south/api/v2/", AppConfig.NATIVE_URL2);
        assertEquals(base + "ats_south/api/v1/", AppConfigs.NATIVE_URL);
        assertEquals(base + "ats_south/h5/#", AppConfigs.H5_URL);
        assertEquals("ats_south", AccountSession.getInstance().getAppId());
        // Applying the entry also sets the session's app id and city name.
        assertEquals("南城", AccountSession.getInstance().getCityName());
    }

    @Test
    public void laterStartRefreshesTheStoredCityFromTheList() throws Exception {
        AppSettings.getInstance().setAppId("ats_south");
        // Stored base info for ats_south whose v2 URL points at loopback port 9, so a refresh is
        // needed to get the test server's URL.
        JSONObject stale = new JSONObject("{\"app_id\":\"ats_south\",\"url\":{\"api_v2\":\"http://127.0.0.1:9/old/\"}}");
        BaseInfoStore.getInstance(RuntimeEnvironment.getApplication()).saveBaseInfo(stale.toString());

        start();
        // The URL is refreshed after the listener has been called, so the test polls for it.
        AppFlow.await(() -> (backend.server.baseUrl() + "ats_south/api/v2/").equals(AppConfigs.NATIVE_URL2));
        assertEquals(0, (int) heard.get(0));
    }

    @Test
    public void serverDownGivesNoNet() throws Exception {
        // Base URL on loopback port 9, where the test expects no answer; start must then report
        // TYPE_NO_NET.
        AppSettings.getInstance().setBaseUrl("http://127.0.0.1:9/");
        start();
        assertEquals(AppConfigHelper.TYPE_NO_NET, (int) heard.get(0));
    }

    @Test
    public void unknownAppGivesNoNet() {
        AppConfigHelper helper = AppConfigHelper.instance(Robolectric.buildActivity(Activity.class).setup().get());
        // An app id the backend does not know also ends in TYPE_NO_NET.
        helper.setAppId("nowhere");
        helper.makeSureInfoExist(heard::add, false);
        AppFlow.await(() -> !heard.isEmpty());
        assertEquals(AppConfigHelper.TYPE_NO_NET, (int) heard.get(0));
    }

    @Test
    public void aListenerAskingAgainFromItsCallbackIsHeardToo() {
        AppConfigHelper helper = AppConfigHelper.instance(Robolectric.buildActivity(Activity.class).setup().get());
        helper.setAppId("ats");
        // The second request starts from inside the first callback and must also be answered,
        // giving two codes of 0.
        helper.makeSureInfoExist(type -> {
            heard.add(type);
            helper.makeSureInfoExist(heard::add, false);
        }, false);
        AppFlow.await(() -> heard.size() == 2);
        assertEquals(Arrays.asList(0, 0), heard);
    }

    @Test
    public void userInfoAfterBaseInfoSendsTheScreenSizeOnBothBaseInfoRequests() throws Exception {
        List<String> sizes = new CopyOnWriteArrayList<>();
        // Wraps every base-info-v2 route so each request's size parameter is recorded before the
        // real handler answers.
        TestBackend.wrap(backend.server, "/app/base-info-v2", real -> r -> {
            sizes.add(String.valueOf(r.param("size")));
            return real.handle(r);
        });
        backend.pickCity(1);
        backend.login("student1", "pass1001");
        // Emptying the stored base info makes the user-info path fetch base info again, so two
        // base-info requests are expected and both must carry the same size.
        BaseInfoStore.getInstance(RuntimeEnvironment.getApplication()).saveBaseInfo("");

        AppConfigHelper.instance(Robolectric.buildActivity(Activity.class).setup().get()).makeSureUserInfoExist(heard::add);
        AppFlow.await(() -> sizes.size() == 2 && !heard.isEmpty());
        assertEquals(sizes.get(0), sizes.get(1));
    }

    @Test
    public void failedUserInfoGivesNoNet() throws Exception {
        backend.pickCity(0);
        // No activity is passed, and with no login done the user-info request fails and reports
        // TYPE_NO_NET.
        AppConfigHelper.instance(null).makeSureUserInfoExist(heard::add);
        AppFlow.await(() -> !heard.isEmpty());
        assertEquals(AppConfigHelper.TYPE_NO_NET, (int) heard.get(0));
    }

    @Test
    public void userInfoThroughRequestUtilFillsTheCaches() throws Exception {
        backend.pickCity(0);
        backend.login("student1", "pass1001");
        // The cache is cleared and saved so the values checked below can only come from the
        // user-info request.
        UserInfoCache.getInstance().clear();
        AppSettings.saveUserInfo();

        AppConfigHelper helper = AppConfigHelper.instance(null);
        helper.setAppId("ats");
        helper.makeSureUserInfoExist(heard::add);
        // Waits until the user id is written to settings, which happens once the user-info answer
        // is stored.
        AppFlow.await(() -> !AppSettings.getInstance().getUserId().isEmpty());
        UserInfoCache cache = UserInfoCache.getInstance();
        assertEquals("1001", cache.getUserId());
        assertEquals("李明", cache.getNickName());
        assertEquals("101", cache.getClassId());
        assertEquals("5001", cache.getStudentId());
        assertTrue(AppSettings.getInstance().getUserInfo().contains("第一中学"));
        // The seeded student is expected to have a VIP value of 0.
        assertEquals(0, cache.getVip());
    }
}
