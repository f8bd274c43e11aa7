package com.haiyuntian.stub;

import com.example.ui.model.UserInfoEntity;
import com.galnerex.business.data.AccountSession;
import com.galnerex.business.data.UserPrefs;
import com.galnerex.caidou.AppFlow;
import com.galnerex.data.prefs.AppSettings;
import com.galnerex.data.prefs.BaseInfoStore;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

/**
 * Test side: the stand-in server with the account and dubbing routes, and the app's settings pointed at it.
 */
public class TestBackend {
    public final StubServer server;

    /** Starts the server on a free port and points the app-info setting at it. */
    public TestBackend() throws Exception {
        server = StubServer.start(0);
        DubbingRoutes.install(server, AccountRoutes.install(server));
        H5Routes.install(server);
        AccountSession.init(RuntimeEnvironment.getApplication());
        AppSettings.getInstance().setBaseUrl(server.baseUrl());
    }

    /** Stores the city list and the n-th city as the chosen one, as the city screens do. */
    public void pickCity(int n) throws Exception {
        String seed = new String(Files.readAllBytes(new File(StubServer.DATA, "seed.json").toPath()), "UTF-8");
        JSONArray list = new JSONObject(seed.replace("{base}", server.baseUrl())).getJSONObject("apps").getJSONArray("ats");
        BaseInfoStore.getInstance(RuntimeEnvironment.getApplication()).saveAppList(list.toString());
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setAppInfoJson(list.getJSONObject(n).toString());
        AppConfigHelper.updateAppInfo();
    }

    /** Sends one request through RequestUtil; gives the delivered bean, or "failed: <message>". */
    public static Object send(Consumer<RequestUtil> request) {
        final Object[] result = new Object[1];
        RequestUtil util = RequestUtil.newInstance();
        util.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<Object>() {
            @Override public void onSuccessful(RequestTypeEnum type, Object bean) { result[0] = bean; }
            @Override public void onFailed(String error) { result[0] = "failed: " + error; }
        };
        request.accept(util);
        AppFlow.await(() -> result[0] != null);
        return result[0];
    }

    /** Logs in through RequestUtil and keeps the session as the login screen does. */
    public UserInfoEntity login(String username, String password) {
        UserInfoEntity user = (UserInfoEntity) send(util -> util.sendLoginRequest(username, password));
        AccountSession.getInstance().login(user);
        return user;
    }

    /** Puts each route of the server whose path ends so behind the wrapper. */
    public static void wrap(StubServer server, String path, UnaryOperator<StubServer.Route> wrapper) {
        Map<String, StubServer.Route> routes = ReflectionHelpers.getField(server, "routes");
        for (Map.Entry<String, StubServer.Route> e : routes.entrySet()) {
            if (e.getKey().endsWith(path)) e.setValue(wrapper.apply(e.getValue()));
        }
    }

    public void stop() {
        server.stop();
    }
}
