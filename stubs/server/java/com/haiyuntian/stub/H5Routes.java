package com.haiyuntian.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Stand-in for the H5 site of each city (the seed's url.h5_url): one plain page, data/h5/index.html,
 * that shows the route after "#/" (homework, homerecord, practice) and calls the app's bridge. The
 * files it asks the app to download are served under /files/h5/.
 */
public class H5Routes {

    /** Adds the page under each city's H5 URL to a started server. */
    public static void install(StubServer server) throws Exception {
        String text = new String(Files.readAllBytes(new File(StubServer.DATA, "seed.json").toPath()), StandardCharsets.UTF_8);
        JsonObject seed = JsonParser.parseString(text.replace("{base}", server.baseUrl())).getAsJsonObject();
        byte[] page = Files.readAllBytes(new File(StubServer.DATA, "h5/index.html").toPath());
        for (Map.Entry<String, JsonElement> app : seed.getAsJsonObject("apps").entrySet()) {
            for (JsonElement city : app.getValue().getAsJsonArray()) {
                String h5 = city.getAsJsonObject().getAsJsonObject("url").get("h5_url").getAsString();
                server.route("/" + h5.substring(server.baseUrl().length()) + "/",
                        request -> new StubServer.Response(200, "text/html; charset=utf-8", page));
            }
        }
    }
}
