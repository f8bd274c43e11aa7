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

import static com.haiyuntian.stub.AccountRoutes.arg;
import static com.haiyuntian.stub.AccountRoutes.fail;
import static com.haiyuntian.stub.AccountRoutes.ok;
import static com.haiyuntian.stub.AccountRoutes.str;

/**
 * Stand-in for the backend's mock-exam endpoints under each city's api_v1 (the paths
 * MoldTestService names). Seeded from {@code stubs/server/data/papers.json}: areas, papers of both
 * versions with their audio, answer keys. Opening a paper starts (or goes on with) the user's task
 * for it; segment submits are stored per user; the last segment finishes the task, and the
 * records and the report are computed from what was stored. Nobody is VIP: a paper that is not
 * free is refused. Every route runs inside AccountRoutes.withUser (401 without a known token), so
 * the state is touched under its lock.
 */
public class MockExamRoutes {
    private static final int PAGE_SIZE = 10;

    private final StubServer server;
    private final JsonObject seed;
    private final Map<String, List<Task>> tasks = new HashMap<>();
    private int nextTask = 1;

    private static class Task {
        String id;
        String resultId;
        JsonObject paper;
        int status;
        long timeLeft;
        String updated;
        final Map<String, String> answers = new LinkedHashMap<>();
        final List<String> recorded = new ArrayList<>();
    }

    private MockExamRoutes(StubServer server) throws Exception {
        this.server = server;
        String text = new String(Files.readAllBytes(new File(StubServer.DATA, "papers.json").toPath()), StandardCharsets.UTF_8);
        seed = JsonParser.parseString(text.replace("{base}", server.baseUrl())).getAsJsonObject();
    }

    /** Adds the routes under every api_v1 prefix of the cities in seed.json. */
    public static MockExamRoutes install(StubServer server, AccountRoutes accounts) throws Exception {
        MockExamRoutes routes = new MockExamRoutes(server);
        String text = new String(Files.readAllBytes(new File(StubServer.DATA, "seed.json").toPath()), StandardCharsets.UTF_8);
        JsonObject apps = JsonParser.parseString(text.replace("{base}", server.baseUrl())).getAsJsonObject().getAsJsonObject("apps");
        for (Map.Entry<String, JsonElement> app : apps.entrySet()) {
            for (JsonElement city : app.getValue().getAsJsonArray()) {
                String api = city.getAsJsonObject().getAsJsonObject("url").get("api_v1").getAsString();
                String p = "/" + api.substring(server.baseUrl().length());
                server.route(p + "mock/papers", r -> accounts.withUser(r, u -> routes.papers(r, u)));
                server.route(p + "mock/areas", r -> accounts.withUser(r, u -> ok(routes.seed.get("areas"))));
                server.route(p + "mock/paper", r -> accounts.withUser(r, u -> routes.paper(r, u)));
                server.route(p + "mock/submit", r -> accounts.withUser(r, u -> routes.submit(r, u)));
                server.route(p + "mock/records", r -> accounts.withUser(r, u -> routes.records(r, u)));
                server.route(p + "mock/report", r -> accounts.withUser(r, u -> routes.report(r, u)));
            }
        }
        return routes;
    }

    private StubServer.Response papers(StubServer.Request r, JsonObject user) {
        String userId = str(user, "id");
        String area = arg(r, "area");
        if (area.isEmpty()) {
            area = seed.getAsJsonArray("areas").get(0).getAsJsonObject().get("id").getAsString();
        }
        int page = Integer.parseInt(arg(r, "page"));
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonElement e : seed.getAsJsonArray("papers")) {
            JsonObject paper = e.getAsJsonObject();
            if (!area.equals(paper.get("area").getAsString())) continue;
            if (index >= (page - 1) * PAGE_SIZE && index < page * PAGE_SIZE) {
                JsonObject item = new JsonObject();
                item.add("id", paper.get("id"));
                item.add("title", paper.get("title"));
                item.add("free", paper.get("free"));
                item.add("version", content(paper).get("version"));
                list.add(item);
            }
            index++;
        }
        boolean unfinished = false;
        for (Task task : tasks(userId)) {
            unfinished |= task.status == 0;
        }
        JsonObject data = new JsonObject();
        data.add("paper", list);
        data.addProperty("isVip", 0);
        data.addProperty("has_unfinished", unfinished ? 1 : 0);
        return ok(data);
    }

    private StubServer.Response paper(StubServer.Request r, JsonObject user) {
        String userId = str(user, "id");
        JsonObject paper = findPaper(arg(r, "id"));
        if (paper == null) return fail(1021, "试卷不存在");
        if (paper.get("free").getAsInt() != 1) return fail(1020, "该试卷需要开通VIP");
        Task task = null;
        for (Task t : tasks(userId)) {
            if (t.status == 0 && t.paper == paper) task = t;
        }
        JsonObject content = content(paper);
        if (task == null) {
            task = new Task();
            task.id = String.valueOf(nextTask);
            task.resultId = "R" + nextTask++;
            task.paper = paper;
            task.timeLeft = content.get("total_time").getAsLong();
            task.updated = now(0);
            tasks(userId).add(task);
        }
        JsonObject publish = new JsonObject();
        publish.addProperty("task_id", task.id);
        publish.add("paper_id", paper.get("id"));
        publish.add("title", paper.get("title"));
        JsonObject data = new JsonObject();
        data.add("version", content.get("version"));
        data.add("publish", publish);
        data.addProperty("total_time", task.timeLeft);
        data.addProperty("deadline", now(24 * 3600_000L));
        data.addProperty("result_id", task.resultId);
        data.addProperty("current_page", nextPosition(task, content));
        if (content.has("papers")) data.add("papers", content.get("papers"));
        if (content.has("paper")) data.add("paper", content.get("paper"));
        JsonArray cues = new JsonArray();
        for (JsonElement cue : seed.getAsJsonArray("cues")) {
            cues.add(server.baseUrl() + "files/" + cue.getAsString());
        }
        data.add("cue_urls", cues);
        return ok(data);
    }

    private StubServer.Response submit(StubServer.Request r, JsonObject user) {
        String userId = str(user, "id");
        Task task = null;
        for (Task t : tasks(userId)) {
            if (t.id.equals(arg(r, "task_id"))) task = t;
        }
        if (task == null || task.status != 0) return fail(1022, "任务不存在或已完成");
        for (int i = 0; r.param("answers[" + i + "][problem_id]") != null; i++) {
            String problem = r.param("answers[" + i + "][problem_id]");
            task.answers.put(problem, arg(r, "answers[" + i + "][result]"));
            if (!arg(r, "record_id").isEmpty()) task.recorded.add(problem);
        }
        if (!arg(r, "time").isEmpty()) task.timeLeft = (long) Double.parseDouble(arg(r, "time"));
        task.updated = now(0);
        if ("1".equals(arg(r, "completed"))) task.status = 1;
        JsonObject result = new JsonObject();
        result.addProperty("result_id", task.resultId);
        JsonObject data = new JsonObject();
        data.addProperty("rc", task.status == 1 ? 600 : 200);
        data.add("data", result);
        return ok(data);
    }

    private StubServer.Response records(StubServer.Request r, JsonObject user) {
        String userId = str(user, "id");
        int status = Integer.parseInt(arg(r, "status"));
        JsonArray list = new JsonArray();
        List<Task> mine = tasks(userId);
        for (int i = mine.size() - 1; i >= 0; i--) {
            Task task = mine.get(i);
            if (task.status != status) continue;
            JsonObject record = new JsonObject();
            record.addProperty("task_id", task.id);
            record.add("paper_id", task.paper.get("id"));
            record.add("title", task.paper.get("title"));
            record.addProperty("status", task.status);
            record.addProperty("result_id", task.status == 1 ? task.resultId : "");
            record.addProperty("score", task.status == 1 ? String.valueOf(10 * right(task)) : "");
            record.addProperty("update_time", task.updated);
            list.add(record);
        }
        return ok(list);
    }

    private StubServer.Response report(StubServer.Request r, JsonObject user) {
        String userId = str(user, "id");
        for (Task task : tasks(userId)) {
            if (task.status == 1 && task.resultId.equals(arg(r, "result_id"))) {
                JsonObject content = content(task.paper);
                int total = content.getAsJsonObject("keys").size() + content.getAsJsonArray("spoken").size();
                JsonObject data = new JsonObject();
                data.addProperty("result_id", task.resultId);
                data.add("title", task.paper.get("title"));
                data.addProperty("score", String.valueOf(10 * right(task)));
                data.addProperty("total_score", String.valueOf(10 * total));
                data.addProperty("right", right(task));
                data.addProperty("total", total);
                return ok(data);
            }
        }
        return fail(1023, "报告不存在");
    }

    /** Choices that match the key, and spoken questions submitted with a recording. */
    private int right(Task task) {
        JsonObject content = content(task.paper);
        int right = 0;
        for (Map.Entry<String, JsonElement> key : content.getAsJsonObject("keys").entrySet()) {
            if (key.getValue().getAsString().equals(task.answers.get(key.getKey()))) right++;
        }
        for (JsonElement spoken : content.getAsJsonArray("spoken")) {
            if (task.recorded.contains(spoken.getAsString())) right++;
        }
        return right;
    }

    /**
     * Where a continued task starts: the position (a v0 part, a v1 page) after the last one that
     * holds a problem the task has answers for; 0 when it has none.
     */
    private static int nextPosition(Task task, JsonObject content) {
        JsonArray positions = content.has("papers") ? content.getAsJsonArray("papers")
                : content.getAsJsonObject("paper").getAsJsonArray("paper_page_list");
        int next = 0;
        for (int i = 0; i < positions.size(); i++) {
            for (String problem : task.answers.keySet()) {
                if (holds(positions.get(i), problem)) next = i + 1;
            }
        }
        return next;
    }

    /** Whether the JSON, at any depth, holds an object with the given id. */
    private static boolean holds(JsonElement e, String id) {
        if (e.isJsonArray()) {
            for (JsonElement child : e.getAsJsonArray()) {
                if (holds(child, id)) return true;
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> child : e.getAsJsonObject().entrySet()) {
                if (child.getKey().equals("id") && child.getValue().getAsString().equals(id) || holds(child.getValue(), id)) return true;
            }
        }
        return false;
    }

    private List<Task> tasks(String userId) {
        return tasks.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private JsonObject findPaper(String id) {
        for (JsonElement e : seed.getAsJsonArray("papers")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject content(JsonObject paper) {
        return seed.getAsJsonObject("contents").getAsJsonObject(paper.get("content").getAsString());
    }

    private static String now(long plusMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(System.currentTimeMillis() + plusMillis));
    }
}
