package com.haiyuntian.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the backend's base-info and account endpoints (the paths the app's service
 * interfaces name: AppInfoService, FirstService, UserService, APIService2). State lives in memory,
 * seeded from {@code stubs/server/data/seed.json}: app infos (the cities of app id "ats"), users
 * and classes. Answers use the envelope {status, msg, data}; status 1000 is success; a missing or
 * unknown token gets HTTP 401. Nobody is VIP and every redeem code is refused. Requests run on
 * the server's threads, so the methods that touch the state are synchronized.
 */
public class AccountRoutes {
    private final StubServer server;
    private final JsonObject seed;
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, JsonObject> classes = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private int nextId = 3001;

    private AccountRoutes(StubServer server) throws Exception {
        this.server = server;
        String text = new String(Files.readAllBytes(new File(StubServer.DATA, "seed.json").toPath()), StandardCharsets.UTF_8);
        seed = JsonParser.parseString(text.replace("{base}", server.baseUrl())).getAsJsonObject();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.put(str(user.getAsJsonObject(), "username"), user.getAsJsonObject());
        }
        for (JsonElement klass : seed.getAsJsonArray("classes")) {
            classes.put(str(klass.getAsJsonObject(), "class_id"), klass.getAsJsonObject());
        }
    }

    /** Adds the routes to a started server: base info at its root, the account calls under each city's api_v2. */
    public static AccountRoutes install(StubServer server) throws Exception {
        AccountRoutes routes = new AccountRoutes(server);
        server.route("/app/base-info", routes::baseInfo);
        server.route("/app/base-info-v2", routes::baseInfo);
        for (String p : routes.apiPaths()) {
            routes.installApi(p);
        }
        return routes;
    }

    /** Each city's api_v2 path, where the calls of APIService2 live. */
    List<String> apiPaths() {
        List<String> paths = new ArrayList<>();
        for (Map.Entry<String, JsonElement> app : seed.getAsJsonObject("apps").entrySet()) {
            for (JsonElement city : app.getValue().getAsJsonArray()) {
                String api = city.getAsJsonObject().getAsJsonObject("url").get("api_v2").getAsString();
                paths.add("/" + api.substring(server.baseUrl().length()));
            }
        }
        return paths;
    }

    private void installApi(String p) {
        server.route(p + "user/info", r -> withUser(r, u -> ok(userInfo(u))));
        server.route(p + "user/profile", r -> withUser(r, u -> ok(loginData(u, token(r)))));
        server.route(p + "user/login", this::login);
        server.route(p + "user/register", this::register);
        server.route(p + "user/phone-bound", r -> findBy("mobile", r.param("mobile")) != null
                ? ok("") : fail(1005, "该手机号未绑定账号"));
        server.route(p + "user/reset-password", this::resetPassword);
        server.route(p + "user/class", r -> withUser(r, u -> modifyClass(r, u)));
        server.route(p + "class/check", r -> withUser(r, u -> checkClass(r)));
        server.route(p + "user/password", r -> withUser(r, u -> modifyPassword(r, u)));
        server.route(p + "user/name", r -> withUser(r, u -> modifyName(r, u)));
        server.route(p + "user/mobile", r -> withUser(r, u -> bindMobile(r, u)));
        server.route(p + "redeem/use", r -> withUser(r, u -> fail(1013, "兑换码无效")));
        server.route(p + "user/avatar", r -> withUser(r, u -> uploadAvatar(r, u)));
    }

    interface UserRoute {
        StubServer.Response handle(JsonObject user) throws Exception;
    }

    private StubServer.Response baseInfo(StubServer.Request r) {
        String appId = arg(r, "app_id");
        JsonObject apps = seed.getAsJsonObject("apps");
        if (apps.has(appId)) {
            return ok(apps.get(appId));
        }
        for (Map.Entry<String, JsonElement> app : apps.entrySet()) {
            for (JsonElement city : app.getValue().getAsJsonArray()) {
                if (appId.equals(str(city.getAsJsonObject(), "app_id"))) return ok(city);
            }
        }
        return fail(1001, "应用不存在");
    }

    private synchronized StubServer.Response login(StubServer.Request r) {
        JsonObject user = users.get(arg(r, "username"));
        if (user == null || !str(user, "password").equals(arg(r, "password"))) {
            return fail(1002, "用户名或密码错误");
        }
        return ok(loginData(user, issueToken(user)));
    }

    /** A new access token for the user. */
    synchronized String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    /** The user of a username, or null. */
    synchronized JsonObject user(String username) {
        return users.get(username);
    }

    private synchronized StubServer.Response register(StubServer.Request r) {
        String username = arg(r, "username");
        if (username.isEmpty() || arg(r, "password").isEmpty()) return fail(1004, "用户名和密码不能为空");
        if (users.containsKey(username)) return fail(1003, "该用户名已被注册");
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(nextId++));
        user.addProperty("username", username);
        user.addProperty("password", arg(r, "password"));
        user.addProperty("role", "1");
        user.addProperty("student_id", "");
        users.put(username, user);
        return ok("");
    }

    private synchronized StubServer.Response resetPassword(StubServer.Request r) {
        JsonObject user = users.get(arg(r, "username"));
        if (user == null) return fail(1006, "用户不存在");
        if (!str(seed, "verify_code").equals(arg(r, "code"))) return fail(1007, "验证码错误");
        String password = arg(r, "password");
        if (password.isEmpty() || !password.equals(arg(r, "repassword"))) return fail(1008, "两次输入的密码不一致");
        user.addProperty("password", password);
        return ok("");
    }

    private StubServer.Response modifyClass(StubServer.Request r, JsonObject user) {
        if (!classes.containsKey(arg(r, "class_id"))) return fail(1009, "班级不存在");
        user.addProperty("class_id", arg(r, "class_id"));
        return ok(userData(user));
    }

    private StubServer.Response checkClass(StubServer.Request r) {
        JsonObject data = classInfo(arg(r, "class_id"), null);
        return data == null ? fail(1009, "班级不存在") : ok(data);
    }

    /** A class as the class calls answer it, or null when it is missing or (teacher given) not that teacher's. */
    JsonObject classInfo(String classId, String teacherName) {
        JsonObject klass = classes.get(classId);
        if (klass == null || (teacherName != null && !teacherName.equals(str(klass, "teacher")))) return null;
        JsonObject data = new JsonObject();
        JsonObject teacher = users.get(str(klass, "teacher"));
        data.addProperty("teacher_name", teacher == null ? "" : str(teacher, "truename"));
        data.addProperty("class_id", Integer.parseInt(str(klass, "class_id")));
        data.addProperty("class_name", str(klass, "class_name"));
        data.addProperty("grade", Integer.parseInt(str(klass, "grade")));
        for (String key : new String[]{"grade_name", "school_name", "class_state", "class_state_name"}) {
            data.addProperty(key, str(klass, key));
        }
        return data;
    }

    private StubServer.Response modifyPassword(StubServer.Request r, JsonObject user) {
        if (!str(user, "password").equals(arg(r, "oldpass"))) return fail(1010, "原密码错误");
        String password = arg(r, "newpass");
        if (password.isEmpty() || !password.equals(arg(r, "repass"))) return fail(1008, "两次输入的密码不一致");
        user.addProperty("password", password);
        return ok("");
    }

    private StubServer.Response modifyName(StubServer.Request r, JsonObject user) {
        if (arg(r, "truename").trim().isEmpty()) return fail(1011, "姓名不能为空");
        user.addProperty("truename", arg(r, "truename"));
        return ok(userData(user));
    }

    private StubServer.Response bindMobile(StubServer.Request r, JsonObject user) {
        if (!str(seed, "verify_code").equals(arg(r, "verifycode"))) return fail(1007, "验证码错误");
        JsonObject other = findBy("mobile", arg(r, "mobile"));
        if (other != null && other != user) return fail(1012, "该手机号已绑定其他账号");
        user.addProperty("mobile", arg(r, "mobile"));
        return ok(userData(user));
    }

    private StubServer.Response uploadAvatar(StubServer.Request r, JsonObject user) {
        Matcher part = Pattern.compile("name=\"User\\[avatar]\"; filename=\"([^\"/\\\\]+)\"").matcher(r.body);
        if (!part.find()) return fail(1014, "请选择头像图片");
        user.addProperty("avatar", "/avatar/" + str(user, "id") + "/" + part.group(1));
        JsonObject data = new JsonObject();
        data.addProperty("result", part.group(1));
        return ok(data);
    }

    synchronized StubServer.Response withUser(StubServer.Request r, UserRoute route) throws Exception {
        JsonObject user = tokens.get(token(r));
        if (user == null) {
            return new StubServer.Response(401, "application/json; charset=utf-8",
                    envelope(401, "登录失效", null).getBytes(StandardCharsets.UTF_8));
        }
        return route.handle(user);
    }

    private static String token(StubServer.Request r) {
        return arg(r, "access-token");
    }

    /** A parameter from the query, the form or the headers; "" when absent. */
    static String arg(StubServer.Request r, String name) {
        String value = r.param(name);
        if (value == null) value = r.header(name);
        return value == null ? "" : value;
    }

    private synchronized JsonObject findBy(String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject user : users.values()) {
            if (value.equals(str(user, key))) return user;
        }
        return null;
    }

    private JsonObject klass(JsonObject user) {
        JsonObject klass = classes.get(str(user, "class_id"));
        return klass == null ? new JsonObject() : klass;
    }

    private JsonObject userInfo(JsonObject user) {
        JsonObject klass = klass(user);
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "mobile", "username", "truename", "sex", "avatar", "role", "student_id",
                "student_state", "class_id", "version_id", "period", "period_name"}) {
            info.addProperty(key, str(user, key));
        }
        info.addProperty("is_vip", 0);
        info.addProperty("vip_endtime", "");
        for (String key : new String[]{"school_id", "school_name", "class_name", "grade_id", "grade_name"}) {
            info.addProperty(key, str(klass, key));
        }
        return info;
    }

    private JsonObject loginData(JsonObject user, String token) {
        JsonObject klass = klass(user);
        JsonObject userInfo = new JsonObject();
        for (String key : new String[]{"id", "role", "mobile", "avatar", "truename", "username"}) {
            userInfo.addProperty(key, str(user, key));
        }
        userInfo.addProperty("vip_use_code", "");
        userInfo.addProperty("vip_endtime", "");
        userInfo.addProperty("is_vip", 0);
        userInfo.addProperty("app_avater", str(user, "avatar"));
        JsonObject roleInfo = new JsonObject();
        roleInfo.addProperty("user_id", str(user, "id"));
        roleInfo.addProperty("id", str(user, "student_id"));
        roleInfo.addProperty("class_id", str(user, "class_id"));
        for (String key : new String[]{"school_id", "grade_id", "school_name", "class_name"}) {
            roleInfo.addProperty(key, str(klass, key));
        }
        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        data.add("user_info", userInfo);
        data.add("role_info", roleInfo);
        return data;
    }

    private JsonObject userData(JsonObject user) {
        JsonObject klass = klass(user);
        JsonObject data = new JsonObject();
        data.addProperty("class_id", str(user, "class_id"));
        data.addProperty("class_name", str(klass, "class_name"));
        data.addProperty("school_id", str(klass, "school_id"));
        data.addProperty("school_name", str(klass, "school_name"));
        data.addProperty("truename", str(user, "truename"));
        data.addProperty("mobile", str(user, "mobile"));
        return data;
    }

    static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String envelope(int status, String msg, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("msg", msg);
        if (data != null) body.add("data", data);
        return body.toString();
    }

    static StubServer.Response ok(Object data) {
        JsonElement element = data instanceof JsonElement ? (JsonElement) data : new com.google.gson.JsonPrimitive(String.valueOf(data));
        return StubServer.Response.json(envelope(1000, "ok", element));
    }

    static StubServer.Response fail(int status, String msg) {
        return StubServer.Response.json(envelope(status, msg, null));
    }
}
