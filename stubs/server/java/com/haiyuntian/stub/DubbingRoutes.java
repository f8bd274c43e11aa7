/*
 * Serves video data read from videos.json and keeps saved dubbings in per-user in-memory lists.
 * Each api_v2 route except user/login-token first goes through AccountRoutes.withUser to find the
 * calling user.
 */
package com.haiyuntian.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import static com.haiyuntian.stub.AccountRoutes.arg;
import static com.haiyuntian.stub.AccountRoutes.fail;
import static com.haiyuntian.stub.AccountRoutes.ok;
import static com.haiyuntian.stub.AccountRoutes.str;

/**
 * Stand-in for the backend's video and dubbing endpoints, cloud storage, the login token by
 * username and the class of a teacher (the rest of APIService2's paths). Videos, their subtitles,
 * the video filter, the cloud storages and the partner token are seeded from
 * {@code stubs/server/data/videos.json}; saved dubbings are kept in memory per user, so the
 * records and their contents come from what was saved. Users, tokens and classes are
 * AccountRoutes'; a missing or unknown access token gets HTTP 401 there.
 */
public class DubbingRoutes {
    private final AccountRoutes account;
    private final String base;
    private final JsonObject seed;
    private final Map<String, JsonObject> videos = new LinkedHashMap<>();
    /** Saved dubbings by user id, newest first. */
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    private int nextId = 1;

    private DubbingRoutes(StubServer server, AccountRoutes account) throws Exception {
        this.account = account;
        base = server.baseUrl();
        String text = new String(Files.readAllBytes(new File(StubServer.DATA, "videos.json").toPath()), StandardCharsets.UTF_8);
        seed = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        for (JsonElement video : seed.getAsJsonArray("videos")) {
            videos.put(str(video.getAsJsonObject(), "video_key"), video.getAsJsonObject());
        }
    }

    /** Adds the routes under each city's api_v2, beside the account routes. */
    public static DubbingRoutes install(StubServer server, AccountRoutes account) throws Exception {
        DubbingRoutes d = new DubbingRoutes(server, account);
        for (String p : account.apiPaths()) {
            server.route(p + "video/today", r -> account.withUser(r, u -> d.today(u)));
            server.route(p + "video/list", r -> account.withUser(r, u -> d.list(r, u)));
            server.route(p + "video/query", r -> account.withUser(r, u -> d.query()));
            server.route(p + "video/info", r -> account.withUser(r, u -> d.info(r)));
            server.route(p + "video/related", r -> account.withUser(r, u -> d.related(r, u)));
            server.route(p + "video/dubbing", r -> account.withUser(r, u -> d.dubbing(r)));
            server.route(p + "dubbing/save", r -> account.withUser(r, u -> d.save(r, u)));
            server.route(p + "dubbing/records", r -> account.withUser(r, u -> d.records(r, u)));
            server.route(p + "dubbing/record", r -> account.withUser(r, u -> d.record(r, u)));
            server.route(p + "cloud/list", r -> account.withUser(r, u -> ok(d.seed.get("cloud_storages"))));
            server.route(p + "cloud/token", r -> account.withUser(r, u -> d.cloudToken(r, u)));
            server.route(p + "user/login-token", d::loginToken);
            server.route(p + "teacher/classes", r -> account.withUser(r, u -> d.classOfTeacher(r, u)));
        }
        server.route("/files/video/", r -> StubServer.file(d.videoFile(r.path.substring("/files/video/".length()))));
        return d;
    }

    private synchronized StubServer.Response today(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject video : videos.values()) {
            if (video.has("recommend")) list.add(brief(video, user));
        }
        return ok(list);
    }

    /** Videos of a period and a type ("0" or none for all), one page of num. */
    private synchronized StubServer.Response list(StubServer.Request r, JsonObject user) {
        String period = arg(r, "period"), type = arg(r, "type");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject video : videos.values()) {
            if ((period.isEmpty() || period.equals("0") || period.equals(str(video, "period")))
                    && (type.isEmpty() || type.equals("0") || type.equals(str(video, "type")))) {
                found.add(video);
            }
        }
        int page = Math.max(1, number(arg(r, "page"), 1)), num = Math.max(1, number(arg(r, "num"), 20));
        int from = Math.min(found.size(), (page - 1) * num), to = Math.min(found.size(), from + num);
        JsonArray list = new JsonArray();
        for (JsonObject video : found.subList(from, to)) {
            list.add(brief(video, user));
        }
        JsonObject data = new JsonObject();
        data.add("video_list", list);
        data.addProperty("next_page", to < found.size() ? String.valueOf(page + 1) : "");
        data.addProperty("no_data", list.size() == 0 ? "1" : "0");
        return ok(data);
    }

    private StubServer.Response query() {
        JsonObject data = new JsonObject();
        data.add("periods", seed.get("periods"));
        data.add("types", seed.get("types"));
        return ok(data);
    }

    private StubServer.Response info(StubServer.Request r) {
        JsonObject video = videos.get(arg(r, "video_key"));
        if (video == null) return fail(1021, "视频不存在");
        JsonObject data = media(video);
        data.addProperty("video_desc", str(video, "video_desc"));
        data.addProperty("speed", str(video, "speed"));
        data.add("topic_list", video.has("topics") ? video.get("topics") : new JsonArray());
        return ok(data);
    }

    /** Other videos of the same type. */
    private synchronized StubServer.Response related(StubServer.Request r, JsonObject user) {
        JsonObject video = videos.get(arg(r, "video_key"));
        if (video == null) return fail(1021, "视频不存在");
        JsonArray list = new JsonArray();
        for (JsonObject other : videos.values()) {
            if (other != video && str(other, "type").equals(str(video, "type"))) list.add(brief(other, user));
        }
        return ok(list);
    }

    private StubServer.Response dubbing(StubServer.Request r) {
        JsonObject video = videos.get(arg(r, "video_key"));
        if (video == null) return fail(1021, "视频不存在");
        JsonObject data = media(video);
        JsonArray list = new JsonArray();
        for (JsonObject line : subtitles(video)) {
            JsonObject item = new JsonObject();
            item.addProperty("vsubtitle_id", str(line, "id"));
            item.addProperty("eng_text", str(line, "eng"));
            // the words the speech evaluation checks: the English text without punctuation
            item.addProperty("check_text", str(line, "eng").replaceAll("[^A-Za-z0-9' ]", "").trim());
            item.addProperty("ch_text", str(line, "ch"));
            item.addProperty("begin_time", line.get("begin").getAsLong());
            item.addProperty("end_time", line.get("end").getAsLong());
            item.addProperty("test_result", "");
            list.add(item);
        }
        data.add("video_subtitle_list", list);
        return ok(data);
    }

    /**
     * Saves a dubbing: video_key, dub_path (the uploaded recording) and subtitle_list, a JSON array
     * of {vsubtitle_id, score, test_result}. The record's average is the mean of the scores.
     */
    private synchronized StubServer.Response save(StubServer.Request r, JsonObject user) {
        JsonObject video = videos.get(arg(r, "video_key"));
        if (video == null) return fail(1021, "视频不存在");
        if (arg(r, "dub_path").isEmpty()) return fail(1022, "配音文件不能为空");
        JsonArray lines;
        try {
            lines = JsonParser.parseString(arg(r, "subtitle_list")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail(1023, "配音字幕格式错误");
        }
        JsonObject results = new JsonObject();
        double sum = 0;
        for (JsonElement line : lines) {
            JsonObject result = line.getAsJsonObject();
            results.add(str(result, "vsubtitle_id"), result);
            try {
                sum += Double.parseDouble(str(result, "score"));
            } catch (NumberFormatException e) {
                return fail(1023, "配音字幕格式错误");
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", String.valueOf(nextId++));
        record.addProperty("user_id", str(user, "id"));
        record.addProperty("video_key", str(video, "video_key"));
        record.addProperty("dub_path", arg(r, "dub_path"));
        record.addProperty("average", String.valueOf(lines.size() == 0 ? 0 : Math.round(sum / lines.size())));
        record.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        record.add("results", results);
        records.computeIfAbsent(str(user, "id"), k -> new ArrayList<>()).add(0, record);
        return ok("");
    }

    private synchronized StubServer.Response records(StubServer.Request r, JsonObject user) {
        List<JsonObject> mine = records.getOrDefault(str(user, "id"), new ArrayList<>());
        int page = Math.max(1, number(arg(r, "page"), 1)), num = Math.max(1, number(arg(r, "num"), 20));
        int from = Math.min(mine.size(), (page - 1) * num), to = Math.min(mine.size(), from + num);
        JsonArray list = new JsonArray();
        for (JsonObject record : mine.subList(from, to)) {
            JsonObject video = videos.get(str(record, "video_key"));
            JsonObject item = new JsonObject();
            item.addProperty("id", str(record, "id"));
            item.addProperty("title", str(video, "title"));
            item.addProperty("average", str(record, "average"));
            item.addProperty("created", str(record, "created"));
            item.add("free", video.get("free"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("dubbing_list", list);
        return ok(data);
    }

    /** One of the user's saved dubbings: the video's subtitles with the saved results. */
    private synchronized StubServer.Response record(StubServer.Request r, JsonObject user) {
        JsonObject record = null;
        for (JsonObject mine : records.getOrDefault(str(user, "id"), new ArrayList<>())) {
            if (str(mine, "id").equals(arg(r, "id"))) record = mine;
        }
        if (record == null) return fail(1024, "配音记录不存在");
        JsonObject video = videos.get(str(record, "video_key"));
        JsonObject data = media(video);
        for (String key : new String[]{"id", "user_id", "average", "dub_path"}) {
            data.addProperty(key, str(record, key));
        }
        JsonArray list = new JsonArray();
        for (JsonObject line : subtitles(video)) {
            JsonElement saved = record.getAsJsonObject("results").get(str(line, "id"));
            JsonObject result = saved == null ? new JsonObject() : saved.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", str(line, "id"));
            item.addProperty("eng_text", str(line, "eng"));
            item.addProperty("ch_text", str(line, "ch"));
            item.addProperty("begin_time", str(line, "begin"));
            item.addProperty("end_time", str(line, "end"));
            item.addProperty("score", str(result, "score"));
            item.addProperty("average", str(result, "score"));
            item.addProperty("test_result", str(result, "test_result"));
            list.add(item);
        }
        data.add("dubbing_subtitle_list", list);
        return ok(data);
    }

    /** A short-lived upload token for one of the cloud storages, in the STS answer's shape. */
    private StubServer.Response cloudToken(StubServer.Request r, JsonObject user) {
        JsonObject storage = null;
        for (JsonElement each : seed.getAsJsonArray("cloud_storages")) {
            if (str(each.getAsJsonObject(), "cloud_type").equals(arg(r, "cloud_type"))) storage = each.getAsJsonObject();
        }
        if (storage == null) return fail(1025, "不支持的存储类型");
        String userId = str(user, "id"), bucket = str(storage, "cloud_storage_bucket");
        JsonObject role = new JsonObject();
        role.addProperty("AssumedRoleId", bucket + ":" + userId);
        role.addProperty("Arn", "acs:ram::" + bucket + ":role/dubbing-upload/" + userId);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject credentials = new JsonObject();
        // The key id, secret and security token here are only random UUIDs, and no role is
        // actually assumed, so a storage service will not accept them, unlike the credentials a
        // real STS role call returns.
        credentials.addProperty("AccessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""));
        credentials.addProperty("AccessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        credentials.addProperty("Expiration", iso.format(new Date(System.currentTimeMillis() + 3600_000L)));
        credentials.addProperty("SecurityToken", UUID.randomUUID().toString());
        JsonObject data = new JsonObject();
        data.addProperty("RequestId", UUID.randomUUID().toString());
        data.add("AssumedRoleUser", role);
        data.add("Credentials", credentials);
        return ok(data);
    }

    /** A partner's token and a username give that user a new access token. */
    private StubServer.Response loginToken(StubServer.Request r) {
        JsonObject user = account.user(arg(r, "username"));
        if (user == null) return fail(1006, "用户不存在");
        if (!str(seed, "partner_token").equals(arg(r, "token"))) return fail(1026, "token无效");
        JsonObject data = new JsonObject();
        data.addProperty("loginToken", account.issueToken(user));
        return ok(data);
    }

    /** One class (class_id) of the teacher the access token belongs to. */
    private StubServer.Response classOfTeacher(StubServer.Request r, JsonObject user) {
        if (!"2".equals(str(user, "role"))) return fail(1027, "该账号不是老师账号");
        JsonObject data = account.classInfo(arg(r, "class_id"), str(user, "username"));
        return data == null ? fail(1009, "班级不存在") : ok(data);
    }

    private synchronized boolean done(JsonObject user, JsonObject video) {
        for (JsonObject record : records.getOrDefault(str(user, "id"), new ArrayList<>())) {
            if (str(record, "video_key").equals(str(video, "video_key"))) return true;
        }
        return false;
    }

    private JsonObject brief(JsonObject video, JsonObject user) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"video_key", "title", "duration"}) {
            item.addProperty(key, str(video, key));
        }
        item.addProperty("imgpath", file(video, ".jpg"));
        item.addProperty("done_mark", done(user, video) ? 1 : 0);
        item.add("free", video.get("free"));
        return item;
    }

    /** A video's key, title, duration and files (all under the server's /files/video/, see videoFile). */
    private JsonObject media(JsonObject video) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"video_key", "title", "duration"}) {
            data.addProperty(key, str(video, key));
        }
        data.addProperty("imgpath", file(video, ".jpg"));
        data.addProperty("org_path", file(video, ".mp4"));
        data.addProperty("vocalremove_path", file(video, "_bg.mp4"));
        data.addProperty("audio_path", file(video, ".mp3"));
        return data;
    }

    private String file(JsonObject video, String suffix) {
        return base + "files/video/" + str(video, "video_key") + suffix;
    }

    /** All videos share one placeholder file of each kind: v01_bg.mp4 is video/video.mp4. */
    private String videoFile(String name) {
        String key = name.replaceFirst("[._].*", "");
        return videos.containsKey(key) ? "video/video" + name.replaceFirst("^[^.]*", "") : "";
    }

    private static List<JsonObject> subtitles(JsonObject video) {
        List<JsonObject> lines = new ArrayList<>();
        if (video.has("subtitles")) {
            for (JsonElement line : video.getAsJsonArray("subtitles")) lines.add(line.getAsJsonObject());
        }
        return lines;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
