/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on this machine that does
 * the backend's work for every path the app calls (the host is ignored), from stubs/data.json, keeping
 * changes in memory. Answers {"err":0,"msg":...,"data":...}; refused input {"err":1,"msg":...}; a missing
 * or unknown token {"error_code":-5,...}.
 */
package io.dcloud.botong.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class StubServer {
    /** The data file as loaded; changes made through the endpoints are kept here. */
    public final JSONObject data;
    private final HttpServer server;
    /**
     * Every time this stub reports comes from this instant, fixed at construction. A live's
     * "start" is an hour offset from it, and a record's "days" is a day offset back from it. So
     * within one run a live never moves from upcoming to ended, and "today" never rolls over.
     */
    private final LocalDateTime now = LocalDateTime.now();
    private final List<byte[]> uploads = new ArrayList<>();
    private int nextId = 1000;

    public StubServer() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/data.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        String path = exchange.getRequestURI().getPath().substring(1);
        JSONObject user = first(list(data, "users"), u -> u.getString("token").equals(request.header("token")));
        Object answer;
        if (user == null && !path.equals("login/p_list") && !path.equals("ver/android")) {
            answer = obj("error_code", -5, "msg", "登录已过期，请重新登录");
        } else {
            answer = answer(path, request, user);
        }
        byte[] body = answer == null ? "{}".getBytes() : JSON.toJSONBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Object answer(String path, Request r, JSONObject user) {
        switch (path) {
            case "login/p_list":
                return ok(pick(list(data, "projects"), "id", "name"));
            case "login/get":
                return ok(obj("phone", user.get("phone")));
            case "person/c_list":
                return ok(pick(filter(list(data, "projects"), p -> has(user, "projects", p.get("id"))), "id", "name"));
            case "person/no_help": {
                int help = user.getIntValue("help");
                user.put("help", 0);
                return ok(obj("help", help));
            }
            case "person/my_address":
                return ok(user.get("addresses"));
            case "person/add_address":
            case "person/update_address": {
                boolean add = path.endsWith("add_address");
                JSONObject address = add ? obj("id", nextId++) : byId(user.getJSONArray("addresses"), r.query.get("id"));
                if (address == null) {
                    return fail("地址不存在");
                }
                for (String key : new String[]{"name", "phone", "address"}) {
                    if (empty(r.query.get(key))) {
                        return fail("收货人、电话和地址都不能为空");
                    }
                }
                address.putAll(obj("name", r.query.get("name"), "phone", r.query.get("phone"), "address", r.query.get("address")));
                if (add) {
                    user.getJSONArray("addresses").add(address);
                }
                return ok(add ? "添加成功" : "修改成功", null);
            }
            case "person/del_address": {
                JSONObject address = byId(user.getJSONArray("addresses"), r.query.get("id"));
                if (address == null) {
                    return fail("地址不存在");
                }
                user.getJSONArray("addresses").remove(address);
                return ok("删除成功", null);
            }
            case "agreement/agree_sign_info": {
                JSONObject agreement = byId(data.getJSONArray("agreements"), r.query.get("id"));
                if (agreement == null) {
                    return fail("协议不存在");
                }
                return ok(obj("id", agreement.get("id"), "title", agreement.get("title"), "content", agreement.get("content"),
                        "sign", has(user, "signed", agreement.get("id")) ? 1 : 0));
            }
            case "agreement/check_card": {
                JSONObject card = first(list(data, "cards"), c -> c.getString("card").equals(r.query.get("card")));
                if (card == null) {
                    return fail("学习卡不存在");
                }
                if (card.getIntValue("used") == 1) {
                    return fail("学习卡已被使用");
                }
                card.put("used", 1);
                if (!has(user, "projects", card.get("pid"))) {
                    user.getJSONArray("projects").add(card.get("pid"));
                }
                return ok("激活成功", null);
            }
            case "newclass/audition_sid":
                return ok(filter(list(data, "courses"), c -> c.getIntValue("audition") == 1 && inProject(c, r.query.get("pid"), null))
                        .stream().map(c -> obj("id", c.get("id"), "name", c.get("name"), "teacher", c.get("teacher"),
                                "added", has(user, "trials", c.get("id")) ? 1 : 0)).collect(Collectors.toList()));
            case "newclass/est_add": {
                JSONObject course = byId(data.getJSONArray("courses"), r.header("id"));
                if (course == null || course.getIntValue("audition") != 1) {
                    return fail("不是体验课程");
                }
                if (has(user, "trials", course.get("id"))) {
                    return fail("已添加过该体验课程");
                }
                user.getJSONArray("trials").add(course.get("id"));
                return ok("添加成功", null);
            }
            case "newclass/analyse": {
                List<JSONObject> records = list(user, "records");
                return ok(obj("total", records.stream().mapToInt(x -> x.getIntValue("minutes")).sum(),
                        "today", filter(records, x -> x.getIntValue("days") == 0).stream().mapToInt(x -> x.getIntValue("minutes")).sum(),
                        "days", records.stream().map(x -> x.get("days")).distinct().count()));
            }
            case "newclass/c_course":
                return ok(pick(filter(list(data, "courses"), c -> inProject(c, r.query.get("pid"), user)), "id", "name", "teacher"));
            case "newclass/record_list":
            case "newclass/record_orbit": {
                // record_list: the latest record of each course; record_orbit: the minutes of each day, by course
                boolean byDay = path.endsWith("orbit");
                Map<String, JSONObject> rows = new LinkedHashMap<>();
                for (JSONObject x : sorted(list(user, "records"), "days", false)) {
                    JSONObject course = byId(data.getJSONArray("courses"), x.getString("course"));
                    String date = now.toLocalDate().minusDays(x.getIntValue("days")).toString();
                    String key = (byDay ? date : "") + "/" + course.get("id");
                    JSONObject row = rows.get(key);
                    if (row == null) {
                        rows.put(key, obj("id", course.get("id"), "name", course.get("name"), "date", date, "minutes", x.getIntValue("minutes")));
                    } else if (byDay) {
                        row.put("minutes", row.getIntValue("minutes") + x.getIntValue("minutes"));
                    }
                }
                return ok(new ArrayList<>(rows.values()));
            }
            case "newclass/enable": {
                JSONObject course = byId(data.getJSONArray("courses"), r.query.get("id"));
                if (course == null) {
                    return fail("课程不存在");
                }
                boolean enable = has(user, "projects", course.get("pid")) || has(user, "trials", course.get("id"));
                return ok(enable ? "课程已开通，可以学习" : "课程未开通，请先购买", obj("enable", enable ? 1 : 0));
            }
            case "newclass/live_notice":
                return ok(lives(user, true, l -> has(user, "projects", l.get("pid"))));
            case "newclass/live_not":
                return ok(lives(user, true, l -> true));
            case "newclass/open_class":
                return ok(lives(user, true, l -> l.getIntValue("open") == 1));
            case "newclass/playback": {
                String date = r.form.get("date");
                return ok(lives(user, false, l -> has(user, "projects", l.get("pid")) && (empty(date) || time(l).startsWith(date))));
            }
            case "newclass/curr_back": {
                List<JSONObject> groups = new ArrayList<>();
                for (JSONObject course : list(data, "courses")) {
                    List<JSONObject> lives = lives(user, false, l -> l.get("course").equals(course.get("id")) && has(user, "projects", l.get("pid")));
                    if (!lives.isEmpty()) {
                        groups.add(obj("id", course.get("id"), "name", course.get("name"), "lives", lives));
                    }
                }
                return groups.isEmpty() ? fail("暂无回放课程") : ok(groups);
            }
            case "newclass/review":
                return ok(lives(user, false, l -> l.getIntValue("open") == 1));
            case "newclass/to_order": {
                JSONObject live = byId(data.getJSONArray("lives"), r.query.get("id"));
                if (live == null || live.getIntValue("start") < 0) {
                    return fail("直播不存在或已结束");
                }
                if (has(user, "booked", live.get("id"))) {
                    return fail("已预约过该直播");
                }
                user.getJSONArray("booked").add(live.get("id"));
                return ok("预约成功", null);
            }
            case "blem/u_list":
                return ok(obj("name", user.get("name"), "phone", user.get("phone")));
            case "blem/qstatus":
                return ok(obj("status", filter(list(user, "questions"), q -> !empty(q.getString("answer")) && q.getIntValue("read") == 0).size()));
            case "blem/qlist": {
                int page = Math.max(1, Integer.parseInt(r.query.getOrDefault("page", "1")));
                List<JSONObject> questions = sorted(list(user, "questions"), "id", true).stream().skip((page - 1) * 10L).limit(10)
                        .collect(Collectors.toList());
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject q : questions) {
                    if (!empty(q.getString("answer"))) {
                        q.put("read", 1);
                    }
                    rows.add(obj("id", q.get("id"), "content", q.get("content"), "image", q.get("image"), "answer", q.get("answer"), "again", q.get("again")));
                }
                return ok(rows);
            }
            case "blem/qsubmit":
                if (empty(r.json.getString("content")) || byId(data.getJSONArray("projects"), r.json.getString("pid")) == null) {
                    return fail("请选择项目并填写问题");
                }
                user.getJSONArray("questions").add(obj("id", nextId++, "pid", r.json.getIntValue("pid"), "content", r.json.getString("content"),
                        "image", r.json.getString("image") == null ? "" : r.json.getString("image"), "answer", "", "read", 0, "again", new JSONArray()));
                return ok("提交成功", null);
            case "blem/upload": {
                byte[] file = r.parts.get("file");
                if (file == null || file.length == 0) {
                    return fail("文件为空");
                }
                uploads.add(file);
                // The uploaded bytes are only held in this list, and nothing in this server
                // answers the returned address. The URL, built from the upload count and the byte
                // length, cannot be fetched back as a file.
                return ok(obj("url", "https://api.school.example/blem/file/" + uploads.size() + "-" + file.length + ".jpg"));
            }
            case "blem/qagain": {
                JSONObject question = byId(user.getJSONArray("questions"), r.json.getString("id"));
                if (question == null || empty(r.json.getString("content"))) {
                    return fail("追问内容不能为空");
                }
                question.getJSONArray("again").add(r.json.getString("content"));
                return ok("追问成功", null);
            }
            case "blem/t_list":
                return ok(pick(filter(list(data, "teachers"), t -> has(user, "projects", t.get("pid"))), "id", "name", "title"));
            case "course/comment":
                if (empty(r.json.getString("content"))) {
                    return fail("评论内容不能为空");
                }
                data.computeIfAbsent("comments", k -> new JSONArray());
                data.getJSONArray("comments").add(obj("token", user.get("token"), "content", r.json.getString("content")));
                return ok("评论成功", null);
            case "course/if_frame": {
                String today = now.toLocalDate().toString();
                int frame = today.equals(user.getString("frameDay")) ? 0 : 1;
                user.put("frameDay", today);
                return ok(obj("frame", frame, "text", data.get("frame")));
            }
            case "newtopic/t_list":
                return ok(filter(list(data, "papers"), p -> p.getString("type").equals(r.query.get("type")) && inProject(p, r.query.get("pid"), null))
                        .stream().map(p -> obj("id", p.get("id"), "title", p.get("title"), "count", p.get("count"), "done",
                                list(user, "answers").stream().filter(a -> a.get("paper").equals(p.get("id"))).mapToInt(a -> a.getIntValue("done")).sum()))
                        .collect(Collectors.toList()));
            case "newtopic/t_first":
                return ok(list(data, "projects").stream().map(p -> obj("id", p.get("id"), "name", p.get("name"),
                        "buy", has(user, "projects", p.get("id")) ? 1 : 0)).collect(Collectors.toList()));
            case "newtopic/t_do_continue": {
                for (JSONObject answer : sorted(list(user, "answers"), "days", false)) {
                    JSONObject paper = byId(data.getJSONArray("papers"), answer.getString("paper"));
                    if (inProject(paper, r.query.get("pid"), null) && answer.getIntValue("done") < paper.getIntValue("count")) {
                        return ok(obj("id", paper.get("id"), "title", paper.get("title"), "index", answer.getIntValue("done") + 1));
                    }
                }
                return fail("该项目暂无未完成的练习");
            }
            case "newtopic/h_study": {
                List<JSONObject> answers = filter(list(user, "answers"),
                        a -> inProject(byId(data.getJSONArray("papers"), a.getString("paper")), r.query.get("pid"), null));
                int done = answers.stream().mapToInt(a -> a.getIntValue("done")).sum();
                int right = answers.stream().mapToInt(a -> a.getIntValue("right")).sum();
                return ok(obj("done", done, "right", right, "rate", done == 0 ? 0 : right * 100 / done,
                        "days", answers.stream().map(a -> a.get("days")).distinct().count()));
            }
            case "ver/android":
                return obj("info", data.get("version"));
            default:
                return null;
        }
    }

    /** Lives that pass the test, upcoming (soonest first) or ended (newest first), as the app shows them. */
    private List<JSONObject> lives(JSONObject user, boolean upcoming, Predicate<JSONObject> test) {
        return sorted(filter(list(data, "lives"), l -> (l.getIntValue("start") > 0) == upcoming && test.test(l)), "start", !upcoming)
                .stream().map(l -> obj("id", l.get("id"), "name", l.get("name"), "teacher", l.get("teacher"), "start", time(l),
                        "booked", has(user, "booked", l.get("id")) ? 1 : 0)).collect(Collectors.toList());
    }

    private String time(JSONObject live) {
        return now.plusHours(live.getIntValue("start")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    /** An item of the given project, or with no project given, of the user's projects (or any, without a user). */
    private static boolean inProject(JSONObject item, String pid, JSONObject user) {
        return empty(pid) ? user == null || has(user, "projects", item.get("pid")) : item.getString("pid").equals(pid);
    }

    private static boolean has(JSONObject user, String key, Object value) {
        return user.getJSONArray(key).contains(value);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static List<JSONObject> list(JSONObject o, String key) {
        return o.getJSONArray(key).toJavaList(JSONObject.class);
    }

    private static List<JSONObject> filter(List<JSONObject> items, Predicate<JSONObject> test) {
        return items.stream().filter(test).collect(Collectors.toList());
    }

    private static JSONObject first(List<JSONObject> items, Predicate<JSONObject> test) {
        return items.stream().filter(test).findFirst().orElse(null);
    }

    private static JSONObject byId(JSONArray items, String id) {
        return first(items.toJavaList(JSONObject.class), x -> x.getString("id").equals(id));
    }

    private static List<JSONObject> sorted(List<JSONObject> items, String key, boolean descending) {
        Comparator<JSONObject> order = Comparator.comparingInt(x -> x.getIntValue(key));
        items.sort(descending ? order.reversed() : order);
        return items;
    }

    private static List<JSONObject> pick(List<JSONObject> items, String... keys) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject item : items) {
            JSONObject row = new JSONObject(true);
            for (String key : keys) {
                row.put(key, item.get(key));
            }
            rows.add(row);
        }
        return rows;
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static JSONObject ok(Object data) {
        return ok("成功", data);
    }

    private static JSONObject ok(String msg, Object data) {
        return obj("err", 0, "msg", msg, "data", data);
    }

    private static JSONObject fail(String msg) {
        return obj("err", 1, "msg", msg);
    }

    /** What a request carries: headers, query, form fields, a JSON body and multipart parts. */
    private static class Request {
        final HttpExchange exchange;
        final Map<String, String> query;
        final Map<String, String> form = new HashMap<>();
        final Map<String, byte[]> parts = new HashMap<>();
        JSONObject json = new JSONObject();

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            query = fields(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                form.putAll(fields(new String(body, StandardCharsets.UTF_8)));
            } else if (type.startsWith("application/json")) {
                json = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("multipart/form-data")) {
                String text = new String(body, StandardCharsets.ISO_8859_1);
                for (String part : text.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
                    int split = part.indexOf("\r\n\r\n");
                    int name = part.indexOf("name=\"");
                    if (split > 0 && name > 0 && name < split) {
                        String content = part.substring(split + 4, part.length() - 2);
                        parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), content.getBytes(StandardCharsets.ISO_8859_1));
                    }
                }
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        private static Map<String, String> fields(String raw) {
            Map<String, String> fields = new HashMap<>();
            if (raw != null && !raw.isEmpty()) {
                for (String pair : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
            return fields;
        }
    }
}
