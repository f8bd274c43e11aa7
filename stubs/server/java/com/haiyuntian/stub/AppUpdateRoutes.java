package com.haiyuntian.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Stand-in for the backend's update endpoint (APIService2 "app/update" under each city's api_v2):
 * the latest version of the app for the app_id asked, from {@code stubs/server/data/app_update.json}.
 * A run can publish a newer version with {@link #publish}.
 */
public class AppUpdateRoutes {
    private final JsonObject versions;

    private AppUpdateRoutes(StubServer server) throws Exception {
        String text = new String(Files.readAllBytes(new File(StubServer.DATA, "app_update.json").toPath()), StandardCharsets.UTF_8);
        versions = JsonParser.parseString(text.replace("{base}", server.baseUrl())).getAsJsonObject();
    }

    /** Adds the route under each city's api_v2 of seed.json. */
    public static AppUpdateRoutes install(StubServer server) throws Exception {
        AppUpdateRoutes routes = new AppUpdateRoutes(server);
        String text = new String(Files.readAllBytes(new File(StubServer.DATA, "seed.json").toPath()), StandardCharsets.UTF_8);
        JsonObject seed = JsonParser.parseString(text.replace("{base}", server.baseUrl())).getAsJsonObject();
        for (Map.Entry<String, JsonElement> app : seed.getAsJsonObject("apps").entrySet()) {
            for (JsonElement city : app.getValue().getAsJsonArray()) {
                String api = city.getAsJsonObject().getAsJsonObject("url").get("api_v2").getAsString();
                server.route("/" + api.substring(server.baseUrl().length()) + "app/update", routes::latest);
            }
        }
        return routes;
    }

    /** Makes a version the latest for an app id. */
    public synchronized void publish(String appId, int versionCode, String versionName, String content) {
        JsonObject version = versions.getAsJsonObject(appId).deepCopy();
        version.addProperty("version_code", versionCode);
        version.addProperty("version_name", versionName);
        version.addProperty("content", content);
        versions.add(appId, version);
    }

    private synchronized StubServer.Response latest(StubServer.Request r) {
        JsonObject version = versions.getAsJsonObject(String.valueOf(r.param("app_id")));
        return version == null ? AccountRoutes.fail(1004, "应用不存在") : AccountRoutes.ok(version);
    }
}
