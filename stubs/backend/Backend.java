// Stand-in for the course platform's HTTP backend (ug, member, attch-api, fz, edu, pb, aic-gw,
// workorder, log and STS hosts, the OSS/COS upload endpoints and the file CDN), on one loopback
// port. Every answer is built from the state kept here: what the app sent and what tests put in.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class Backend {
    /** System property that the app's fixed-host getters read; start() sets it to the base URL. */
    public static final String URL_PROPERTY = "backend.url";
    private static final long TOKEN_SECONDS = 7 * 24 * 3600;
    private static Backend instance;
    /** The port of the first start; a restart keeps it, as the app caches its API clients with the URL. */
    private static int port;

    private final HttpServer http;
    private final Path data;
    public final String baseUrl;

    private int nextId = 1000;
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> deviceTokens = new LinkedHashMap<>();
    private final Map<String, String> config = new LinkedHashMap<>();
    private final Map<String, String> languages = new LinkedHashMap<>();
    private final List<JsonObject> banners = new ArrayList<>();
    private final List<JsonObject> ads = new ArrayList<>();
    private JsonObject update;
    private String h5Version = "1.0.0";
    private final Map<Integer, JsonObject> courses = new LinkedHashMap<>();
    private final Map<Integer, Long> liveSince = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> homework = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> evaluations = new LinkedHashMap<>();
    private final Map<String, JsonObject> playbacks = new LinkedHashMap<>();
    private final Map<String, JsonObject> courseware = new LinkedHashMap<>();
    private final Map<String, JsonObject> liveRatings = new LinkedHashMap<>();
    private final List<JsonObject> answers = new ArrayList<>();
    private final Map<String, Integer> userWorks = new LinkedHashMap<>();
    private final List<JsonObject> records = new ArrayList<>();
    private final Map<Integer, JsonObject> slots = new LinkedHashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, List<byte[]>> multipartUploads = new ConcurrentHashMap<>();
    private final List<JsonObject> issues = new ArrayList<>();
    private final Map<String, JsonObject> logDevices = new LinkedHashMap<>();
    private final List<JsonObject> logNotices = new ArrayList<>();
    private final List<JsonObject> logUploads = new ArrayList<>();

    private Backend(Path data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        port = http.getAddress().getPort();
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Starts the stand-in once (files from backend.data, default stubs/backend/data) and returns its base URL. */
    public static synchronized String start() throws IOException {
        if (instance == null) {
            instance = new Backend(Paths.get(System.getProperty("backend.data", "stubs/backend/data")));
            instance.http.start();
            System.setProperty(URL_PROPERTY, instance.baseUrl);
        }
        return instance.baseUrl;
    }

    public static synchronized Backend get() {
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.http.stop(0);
            instance = null;
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start());
        Thread.currentThread().join();
    }

    // ---- Java API for tests and the start command ----------------------------------------------

    public synchronized int addUser(String mobile, String password, String name, String studentStatus) {
        JsonObject u = new JsonObject();
        u.addProperty("id", ++nextId);
        u.addProperty("mobile", mobile);
        u.addProperty("password", password);
        u.addProperty("name", name);
        u.addProperty("studentStatus", studentStatus);
        users.put(nextId, u);
        return nextId;
    }

    /** Issues a long token for the user, as the login endpoint does; null for a wrong password. */
    public synchronized String login(String mobile, String password) {
        JsonObject u = findUser(mobile);
        return u != null && str(u, "password").equals(password) ? issue(u.get("id").getAsInt()) : null;
    }

    public synchronized void putConfig(String typeCode, String typeValue) {
        config.put(typeCode, typeValue);
    }

    public synchronized void setH5Version(String version) {
        h5Version = version;
    }

    /** Offers an update whose package is data/app/&lt;apk&gt;; needUp is decided per request from the app's version. */
    public synchronized void offerUpdate(String newestVersion, String minimumVersion, String title, String content, String apk) throws IOException {
        update = new JsonObject();
        update.addProperty("newestVersion", newestVersion);
        update.addProperty("minimumVersion", minimumVersion);
        update.addProperty("title", title);
        update.addProperty("upContent", content);
        update.addProperty("newestMD5", md5(Files.readAllBytes(data.resolve("app").resolve(apk))));
        update.addProperty("apk", "app/" + apk);
    }

    public synchronized void addBanner(int displayPosition, int userType, String title, String imgPath, String url) {
        JsonObject b = new JsonObject();
        b.addProperty("id", ++nextId);
        b.addProperty("displayPosition", displayPosition);
        b.addProperty("userType", userType);
        b.addProperty("title", title);
        b.addProperty("imgPath", imgPath);
        b.addProperty("url", url);
        b.addProperty("clickCount", 0);
        banners.add(b);
    }

    public synchronized void addAd(String title, String adImg, String adUrl) {
        JsonObject a = new JsonObject();
        a.addProperty("title", title);
        a.addProperty("adImg", adImg);
        a.addProperty("adUrl", adUrl);
        ads.add(a);
    }

    /** A course (CourseDetailBean / GoClassBean fields), keyed by its liveId. */
    public synchronized void addCourse(JsonObject course) {
        courses.put(course.get("liveId").getAsInt(), course);
        liveSince.put(course.get("liveId").getAsInt(), System.currentTimeMillis());
    }

    /** A homework (HomeWorkDetailBean fields), keyed by its onlineWorkId. */
    public synchronized void addHomework(JsonObject work) {
        homework.put(work.get("onlineWorkId").getAsInt(), work);
    }

    /** An evaluation (EvaluationDetailBean fields), keyed by its id. */
    public synchronized void addEvaluation(JsonObject evaluation) {
        evaluations.put(evaluation.get("id").getAsInt(), evaluation);
    }

    /** A playback (PlayBean fields) of course cid for user uid. */
    public synchronized void addPlayback(String uid, String cid, JsonObject playBean) {
        playbacks.put(uid + "/" + cid, playBean);
    }

    public synchronized void putCourseware(String courseType, JsonObject courseConfig) {
        courseware.put(courseType, courseConfig);
    }

    /** Asks the devices of userId to upload their logs of the given days. */
    public synchronized void requestLogUpload(String userId, String logDateStart, String logDateEnd) {
        JsonObject n = new JsonObject();
        n.addProperty("id", ++nextId);
        n.addProperty("userId", userId);
        n.addProperty("logDateStart", logDateStart);
        n.addProperty("logDateEnd", logDateEnd);
        n.addProperty("done", false);
        logNotices.add(n);
    }

    public synchronized List<JsonObject> answers() {
        return new ArrayList<>(answers);
    }

    /** The homework as it stands now (its status once the child finished it). */
    public synchronized JsonObject homework(int onlineWorkId) {
        return homework.get(onlineWorkId).deepCopy();
    }

    public synchronized List<JsonObject> records() {
        return new ArrayList<>(records);
    }

    public synchronized Map<String, JsonObject> deviceTokens() {
        return new LinkedHashMap<>(deviceTokens);
    }

    public synchronized List<JsonObject> issues() {
        return new ArrayList<>(issues);
    }

    /** The rating a user gave a live class, or null. */
    public synchronized JsonObject liveRating(String userId, int liveId) {
        return liveRatings.get(userId + "/" + liveId);
    }

    public synchronized List<JsonObject> logUploads() {
        return new ArrayList<>(logUploads);
    }

    public byte[] object(String path) {
        return objects.get(path.startsWith("/") ? path : "/" + path);
    }

    /** The uploaded bytes of an attachment (signed slot), or null. */
    public synchronized byte[] attachment(int id) {
        JsonObject s = slots.get(id);
        return s == null ? null : slotObject(s);
    }

    // ---- HTTP ----------------------------------------------------------------------------------

    /** An object-store answer: status, XML body and the ETag of the bytes stored. */
    private static final class Status {
        final int code;
        final String body;
        final byte[] etag;

        Status(int code, String body, byte[] etag) {
            this.code = code;
            this.body = body;
            this.etag = etag;
        }
    }

    private static final class Req {
        String method, path;
        final Map<String, String> query = new LinkedHashMap<>();
        final JsonObject in = new JsonObject();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        JsonElement json;
        byte[] body;
        HttpExchange ex;

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            Object out;
            synchronized (this) {
                out = route(r);
            }
            if (out instanceof Status) {
                Status st = (Status) out;
                ex.getResponseHeaders().set("ETag", "\"" + md5(st.etag).toUpperCase(Locale.ROOT) + "\"");
                send(ex, st.code, st.body.getBytes(StandardCharsets.UTF_8), "application/xml");
            } else if (out instanceof byte[]) {
                send(ex, 200, (byte[]) out, contentType(r.path));
            } else if (out == null) {
                send(ex, 404, new byte[0], "text/plain");
            } else {
                send(ex, 200, new Gson().toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
            }
        } catch (RuntimeException e) {
            // A request without the fields an endpoint reads gets the error envelope.
            send(ex, 200, env(400, "bad request: " + e, JsonNull.INSTANCE).toString().getBytes(StandardCharsets.UTF_8), "application/json");
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Date", httpDate(new Date()));
        if (!ex.getResponseHeaders().containsKey("ETag")) {
            ex.getResponseHeaders().set("ETag", "\"" + md5(body).toUpperCase(Locale.ROOT) + "\"");
        }
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        }
        ex.sendResponseHeaders(status, head ? -1 : (body.length == 0 ? -1 : body.length));
        if (!head && body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        r.method = ex.getRequestMethod();
        // A path that starts with "//" (base URL with a slash + "/path") parses as an authority.
        java.net.URI u = ex.getRequestURI();
        r.path = ((u.getScheme() == null && u.getRawAuthority() != null ? "/" + u.getRawAuthority() : "") + u.getRawPath()).replaceAll("/{2,}", "/");
        r.body = ex.getRequestBody().readAllBytes();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            form(q, r.query);
        }
        r.query.forEach(r.in::addProperty);
        String type = r.header("Content-Type");
        String text = new String(r.body, StandardCharsets.UTF_8);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            Map<String, String> f = new LinkedHashMap<>();
            form(text, f);
            f.forEach(r.in::addProperty);
        } else if (type.startsWith("multipart/")) {
            multipart(r, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (!text.isEmpty() && (text.startsWith("{") || text.startsWith("["))) {
            r.json = JsonParser.parseString(text);
            if (r.json.isJsonObject()) {
                r.json.getAsJsonObject().entrySet().forEach(e -> r.in.add(e.getKey(), e.getValue()));
            }
        }
        return r;
    }

    private static void form(String s, Map<String, String> out) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Text parts become parameters, file parts go to files (name -> bytes, with "#name" the file name). */
    private static void multipart(Req r, String boundary) {
        String all = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name");
            String file = attr(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file != null) {
                r.files.put(name, bytes);
                r.in.addProperty("#" + name, file);
            } else if (name != null) {
                r.in.addProperty(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    // ---- envelopes -----------------------------------------------------------------------------

    /** One envelope that every bean family of the app reads: code, msg (RxHttpResponse, BaseResp), message (HttpResponseBean), succeed (STS). */
    private static JsonObject env(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("message", msg);
        o.addProperty("succeed", code == 200);
        if (data != null && data.isJsonArray()) o.addProperty("count", data.getAsJsonArray().size());
        o.add("data", data);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        return env(200, "success", data);
    }

    private static JsonObject fail(int code, String msg) {
        return env(code, msg, JsonNull.INSTANCE);
    }

    private static JsonObject noToken() {
        return fail(401, "token invalid or expired");
    }

    // ---- routes --------------------------------------------------------------------------------

    private Object route(Req r) throws IOException {
        String p = r.path.substring(1);
        if ("PUT".equals(r.method) || r.query.containsKey("uploads") || r.query.containsKey("uploadId")) {
            return objectWrite(r);
        }
        switch (p) {
            // parent-app host (ug / member / attch-api)
            case "v1/app/clearVersion": return ok(obj("version", h5Version));
            case "v1/upgrade-config/getConfig": return appConfig(str(r.in, "typeCode"));
            case "v1/visitor/getAuthToken": return authToken(str(r.in, "token"));
            case "v1/index/banner": return banners(r.in);
            case "v1/common/getAppAD": return ok(arr(ads));
            case "v1/common/getAndroidUpdateInfo": return updateInfo(r.header("VERSION_NUMBER"));
            case "member/v2/checkToken": return checkToken(str(r.in, "token"));
            case "v1/personalCenter/getPersonInfo": return personInfo(str(r.in, "token"));
            case "v1/app/clearDeviceToken": return ok(obj("removed", deviceTokens.remove(str(r.in, "deviceToken")) != null));
            case "v1/app/addOrUpdateDeviceToken": return addDeviceToken(r);
            case "v1/app/reportLanguage":
                languages.put(r.header("DEVICEID"), r.in.toString());
                return ok(new JsonObject());
            case "v1/attach/getSignOrder": return user(r) == null ? noToken() : "1".equals(config.get("upload.refuseSign")) ? fail(403, "upload refused") : ok(slot(str(r.in, "name"), str(r.in, "mime"), config.getOrDefault("upload.driver", "")));
            case "v1/attach/notify": return user(r) == null ? noToken() : notifySlot(firstInt(r.in, "id", ""), r.in.has("status") ? r.in.get("status").getAsInt() : 1);
            case "v1/attach/uploadFileAndGetSign": return user(r) == null ? noToken() : uploadAndSign(r);
            // fz (ark) host: address map and accounts
            case "ApiAdapter/getUrl": return ok(apiBean());
            case "api_index.php/index/account/login": return loginResponse(login(str(r.in, "mobile"), str(r.in, "password")), "wrong mobile or password");
            case "api_index.php/index/account/register": return register(r.in);
            case "api_index.php/index/publics/findPassword": return findPassword(r.in);
            case "techcenter-file/o/v2/sls/sts/apply": return sts(r.in);
            default:
        }
        if (p.startsWith("log-backend/") || p.startsWith("key-manager/")) {
            return logBackend(p, r);
        }
        if (p.startsWith("api_index.php/") || p.startsWith("api/") || p.startsWith("work-order/")) {
            JsonObject u = user(r);
            if (u == null) {
                return p.startsWith("work-order/") ? workOrderError() : noToken();
            }
            return edu(p, r, u);
        }
        if ("GET".equals(r.method) || "HEAD".equals(r.method)) {
            byte[] stored = objects.get(r.path);
            if (stored != null) return stored;
            Path f = data.resolve(URLDecoder.decode(p, StandardCharsets.UTF_8)).normalize();
            return f.startsWith(data) && Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
        }
        return env(404, "no such api: " + p, JsonNull.INSTANCE);
    }

    private Object edu(String p, Req r, JsonObject u) {
        JsonObject in = r.in;
        int uid = u.get("id").getAsInt();
        switch (p) {
            case "api_index.php/index/my/info": return ok(myInfo(u));
            case "api_index.php/index/parent_appv1/goClass": {
                JsonObject c = courses.get(in.get("liveId").getAsInt());
                if (c == null) return fail(404, "no such live");
                JsonObject g = c.deepCopy();
                g.addProperty("liveStudentId", in.get("liveStudentId").getAsInt());
                g.addProperty("liveCnListId", in.get("liveCnListId").getAsInt());
                return ok(g);
            }
            case "api_index.php/index/my/getCourseDetail":
            case "api_index.php/index/my/updateReviewStatus": {
                JsonObject c = courses.get(in.get("liveId").getAsInt());
                if (c == null) return fail(404, "no such live");
                if (p.endsWith("updateReviewStatus")) c.addProperty("checkStatus", 1);
                return ok(c);
            }
            case "api_index.php/index/my/preClassTips": {
                JsonArray next = new JsonArray();
                courses.values().stream().filter(c -> str(c, "liveStatus").equals("0")).forEach(next::add);
                return ok(obj("list", next));
            }
            case "api_index.php/index/my/setLiveEvaluateInfo": {
                JsonObject e = in.deepCopy();
                e.remove("token");
                liveRatings.put(str(in, "userId") + "/" + str(in, "liveId"), e);
                return ok(e);
            }
            case "api_index.php/index/my/getLiveEvaluateInfo": {
                JsonObject e = liveRatings.get(str(in, "userId") + "/" + str(in, "liveId"));
                JsonObject c = courses.get(in.get("liveId").getAsInt());
                JsonObject out = e == null ? new JsonObject() : e.deepCopy();
                out.addProperty("liveId", in.get("liveId").getAsInt());
                if (c != null) out.addProperty("chapterName", str(c, "chapterName"));
                return ok(out);
            }
            case "api_index.php/index/my/getOssConfig": {
                JsonObject o = new JsonObject();
                o.addProperty("domainKey", baseUrl);
                o.addProperty("regionKey", "local");
                o.addProperty("bucketKey", bucket(str(in, "driver")));
                return ok(o);
            }
            case "api_index.php/index/my/notifySaveAttachment": {
                if ("1".equals(config.get("upload.refuseSign"))) return fail(403, "upload refused");
                JsonObject s = slot(str(in, "name"), "", str(in, "driver"));
                if (!str(in, "path").isEmpty()) s.addProperty("path", str(in, "path"));
                s.addProperty("md5", str(in, "md5"));
                s.addProperty("size", in.has("size") ? in.get("size").getAsLong() : 0);
                JsonObject out = s.deepCopy();
                out.add("oss_token", JsonParser.parseString(str(s, "ossToken")));
                out.remove("ossToken");
                return ok(out);
            }
            case "api_index.php/index/my/notifyUpTtachment": return notifySlot(firstInt(in, "file_id"), in.get("status").getAsInt());
            case "api_index.php/index/online_work/onlineWorkDetail": {
                JsonObject w = homework.get(in.get("onlineWorkId").getAsInt());
                return w == null ? fail(404, "no such homework") : ok(w);
            }
            case "api_index.php/index/online_work/answerQuestion":
                // The child's record of the work, which the screenshots' setAnswerImg names.
                in.addProperty("userOnlineWorkId", userWorks.computeIfAbsent(uid + "/" + str(in, "onlineWorkId"), k -> ++nextId));
            case "api_index.php/index/online_work/setAnswerImg":
            case "api_index.php/index/evaluation_center/setAnswerImg":
            case "api_index.php/index/evaluation_center/setevaluationanswer":
            case "api_index.php/student/evaluate/answerCorrect":
                return answer(p, in, uid);
            case "api_index.php/index/online_work/setUserOnlineWorkStatus": {
                // The finish names the lesson (liveId) and the kind of work (type 1 or 2).
                JsonObject w = homework.values().stream().filter(h -> str(h, "liveId").equals(str(in, "liveId"))).findFirst().orElse(null);
                if (w == null) return fail(404, "no such homework");
                w.addProperty("status", 1);
                return ok(workResult(w, uid));
            }
            case "api_index.php/index/online_work/userOnlineWorkFinishInfo": {
                JsonObject w = homework.get(in.get("onlineWorkId").getAsInt());
                return w == null ? fail(404, "no such homework") : ok(workResult(w, uid));
            }
            case "api_index.php/index/record/startRecord": {
                // The two-step handshake of a user in a room (LiveClassViewModel.startRecord): the first
                // request is answered with shake 1, the next with shake 2 and the record's offset in the
                // class (ms since the class went live). Only a live class is recorded.
                JsonObject rec = in.deepCopy();
                JsonObject c = courses.values().stream().filter(x -> str(x, "roomId").equals(str(in, "cid"))).findFirst().orElse(null);
                long asked = records.stream().filter(x -> str(x, "uid").equals(str(in, "uid")) && str(x, "cid").equals(str(in, "cid"))).count();
                rec.addProperty("canRecord", c != null && str(c, "liveStatus").equals("1") ? 1 : 0);
                rec.addProperty("shake", asked % 2 + 1);
                if (c != null && asked % 2 == 1) rec.addProperty("timeOffset", System.currentTimeMillis() - liveSince.get(c.get("liveId").getAsInt()));
                rec.addProperty("recordId", ++nextId);
                records.add(rec);
                return ok(rec);
            }
            case "api_index.php/index/record/playBackInfo": {
                JsonObject pb = playbacks.get(str(in, "uid") + "/" + str(in, "cid"));
                return pb == null ? fail(404, "no playback") : ok(pb);
            }
            case "api/aic-evaluation/open-api/v1/evaluation/center/mathSubjectEvaluationDetail": {
                JsonObject e = evaluations.get(in.get("evaId").getAsInt());
                return e == null ? fail(404, "no such evaluation") : ok(e);
            }
            case "api/aic-homework/open-api/v1/online-work/wrongQuestionIndex": {
                JsonArray wrong = new JsonArray();
                for (JsonObject a : answers) {
                    if (a.get("uid").getAsInt() == uid && str(a, "liveId").equals(str(in, "liveId")) && a.has("status") && a.has("level")
                            && a.get("status").getAsInt() != 1 && !wrong.contains(a.get("level"))) {
                        wrong.add(a.get("level"));
                    }
                }
                return ok(wrong);
            }
            case "api/aiclass-courseware/o/courseware/list": {
                JsonObject c = courseware.get(str(in, "courseType"));
                return c == null ? fail(404, "no courseware") : ok(c);
            }
            case "work-order/issue/createIssue/student": {
                JsonObject issue = in.deepCopy();
                issue.addProperty("id", ++nextId);
                issue.addProperty("status", 0);
                issues.add(issue);
                JsonObject o = new JsonObject();
                o.addProperty("code", "0");
                o.addProperty("message", "created " + nextId);
                return o;
            }
            case "work-order/issue/queryIssueByUserIdOrRoomCode": {
                JsonArray list = new JsonArray();
                for (JsonObject i : issues) {
                    if (str(i, "studentId").equals(str(in, "studentId")) && str(i, "roomId").equals(str(in, "roomId"))) {
                        list.add(obj("status", i.get("status").getAsInt()));
                    }
                }
                JsonObject o = new JsonObject();
                o.add("head", head("S00", "success"));
                JsonObject body = obj("bizResponseCode", list.size() == 0 ? "B01" : "B00");
                body.add("data", list);
                o.add("body", body);
                return o;
            }
            default:
                // Courseware posts (index/test/push, afterClassEva, ...) are kept as answers.
                return answer(p, in, uid);
        }
    }

    private JsonObject answer(String p, JsonObject in, int uid) {
        JsonObject a = in.deepCopy();
        a.remove("token");
        a.addProperty("api", p);
        a.addProperty("uid", uid);
        if (a.has("answerImgId") && !slots.containsKey(firstInt(a, "answerImgId"))) {
            return fail(404, "no such attachment " + str(a, "answerImgId"));
        }
        int times = 1;
        for (JsonObject old : answers) {
            if (old.get("uid").getAsInt() == uid && str(old, "api").equals(p) && str(old, "evaId").equals(str(a, "evaId"))
                    && str(old, "questionIndex").equals(str(a, "questionIndex"))) times++;
        }
        answers.add(a);
        if (p.endsWith("answerCorrect")) {
            JsonObject c = new JsonObject();
            c.add("evaId", a.get("evaId"));
            c.add("questionIndex", a.get("questionIndex"));
            c.addProperty("answerTimes", times);
            return ok(c);
        }
        JsonObject out = obj("answerId", answers.size());
        if (a.has("userOnlineWorkId")) out.add("userOnlineWorkId", a.get("userOnlineWorkId"));
        return ok(out);
    }

    private JsonObject workResult(JsonObject w, int uid) {
        int id = w.get("onlineWorkId").getAsInt();
        Map<String, JsonObject> last = new LinkedHashMap<>();
        for (JsonObject a : answers) {
            if (a.get("uid").getAsInt() == uid && str(a, "api").endsWith("answerQuestion") && str(a, "onlineWorkId").equals(String.valueOf(id))) {
                last.put(str(a, "level"), a);
            }
        }
        int right = 0;
        JsonArray list = new JsonArray();
        for (JsonObject a : last.values()) {
            int status = a.get("status").getAsInt();
            if (status == 1) right++;
            JsonObject q = new JsonObject();
            q.addProperty("onlineWorkId", id);
            q.add("level", a.get("level"));
            q.addProperty("status", status);
            list.add(q);
        }
        JsonObject o = new JsonObject();
        o.addProperty("onlineWorkId", id);
        o.addProperty("userId", uid);
        o.add("liveId", w.get("liveId"));
        o.addProperty("name", str(w, "name"));
        o.addProperty("trueCount", right);
        o.addProperty("errorCount", last.size() - right);
        o.addProperty("finishCount", last.size());
        o.addProperty("accuracy", last.isEmpty() ? 0 : right * 100 / last.size());
        o.add("questionList", list);
        return o;
    }

    // ---- accounts and tokens -------------------------------------------------------------------

    private JsonObject findUser(String mobile) {
        return users.values().stream().filter(u -> str(u, "mobile").equals(mobile)).findFirst().orElse(null);
    }

    private String issue(int uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject s = new JsonObject();
        s.addProperty("uid", uid);
        s.addProperty("appToken", UUID.randomUUID().toString().replace("-", ""));
        s.addProperty("time", System.currentTimeMillis() / 1000);
        s.addProperty("expired", System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
        sessions.put(token, s);
        return token;
    }

    private JsonObject session(String token) {
        JsonObject s = token == null || token.isEmpty() ? null : sessions.get(token);
        if (s != null && s.get("expired").getAsLong() < System.currentTimeMillis() / 1000) {
            sessions.remove(token);
            return null;
        }
        return s;
    }

    /** The user of the token the request carries (headers the app's interceptors set, or a token parameter). */
    private JsonObject user(Req r) {
        for (String h : new String[]{"token", "auth-center-token", "klzz_ol_home_auth", "Authorization"}) {
            JsonObject s = session(r.header(h).replaceFirst("^Bearer ", ""));
            if (s != null) return users.get(s.get("uid").getAsInt());
        }
        JsonObject s = session(str(r.in, "token"));
        return s == null ? null : users.get(s.get("uid").getAsInt());
    }

    private JsonObject loginResponse(String token, String error) {
        JsonObject s = session(token);
        if (s == null) return fail(400, error);
        JsonObject u = users.get(s.get("uid").getAsInt());
        JsonObject o = ok(myInfo(u));
        JsonObject data = new JsonObject();
        data.addProperty("id", str(u, "id"));
        data.addProperty("name", str(u, "name"));
        data.addProperty("avatarPath", "");
        o.add("data", data);
        JsonObject cookie = new JsonObject();
        cookie.addProperty("uid", str(u, "id"));
        cookie.addProperty("time", str(s, "time"));
        cookie.addProperty("token", str(s, "appToken"));
        cookie.addProperty("longToken", token);
        cookie.addProperty("tokenExpired", str(s, "expired"));
        o.add("cookie", cookie);
        o.addProperty("newUser", 0);
        return o;
    }

    private JsonObject register(JsonObject in) {
        if (str(in, "mobile").isEmpty() || findUser(str(in, "mobile")) != null) return fail(400, "mobile empty or taken");
        addUser(str(in, "mobile"), str(in, "password"), str(in, "name"), "UNOFFICIAL_STUDENT");
        return loginResponse(login(str(in, "mobile"), str(in, "password")), "");
    }

    private JsonObject findPassword(JsonObject in) {
        JsonObject u = findUser(str(in, "mobile"));
        if (u == null) return fail(404, "no such user");
        u.addProperty("password", str(in, "password"));
        return loginResponse(login(str(in, "mobile"), str(in, "password")), "");
    }

    private JsonObject myInfo(JsonObject u) {
        JsonObject i = new JsonObject();
        i.add("id", u.get("id"));
        i.add("name", u.get("name"));
        i.add("nickName", u.get("name"));
        i.add("mobile", u.get("mobile"));
        i.addProperty("payStatus", "OFFICIAL_STUDENT".equals(str(u, "studentStatus")) ? 1 : 0);
        i.addProperty("courseTotal", courses.size());
        return i;
    }

    /** A known token gets a fresh long token beside it (it stays valid); an empty one gets a visitor token; a wrong one gets 401. */
    private JsonObject authToken(String token) {
        JsonObject u;
        if (token.isEmpty()) {
            u = users.get(addUser("", "", "visitor", "TOURIST"));
        } else {
            JsonObject s = session(token);
            if (s == null) return noToken();
            u = users.get(s.get("uid").getAsInt());
        }
        String fresh = issue(u.get("id").getAsInt());
        JsonObject s = sessions.get(fresh);
        JsonObject a = new JsonObject();
        a.addProperty("id", str(u, "id"));
        a.addProperty("mobile", str(u, "mobile"));
        a.addProperty("name", str(u, "name"));
        a.addProperty("studentStatus", str(u, "studentStatus"));
        a.addProperty("token", fresh);
        a.addProperty("appToken", str(s, "appToken"));
        a.addProperty("time", str(s, "time"));
        a.addProperty("token_expired", str(s, "expired"));
        a.addProperty("isNew", token.isEmpty() ? "1" : "0");
        return ok(a);
    }

    private JsonObject checkToken(String token) {
        JsonObject s = session(token);
        if (s == null) return noToken();
        JsonObject l = new JsonObject();
        l.addProperty("token", issue(s.get("uid").getAsInt()));
        l.addProperty("authorization", str(s, "appToken"));
        l.addProperty("isFirstLogin", "0");
        l.addProperty("mainAccount", str(users.get(s.get("uid").getAsInt()), "mobile"));
        return ok(l);
    }

    private JsonObject personInfo(String token) {
        JsonObject s = session(token);
        if (s == null) return noToken();
        JsonObject u = users.get(s.get("uid").getAsInt());
        JsonObject d = new JsonObject();
        d.add("parentName", u.get("name"));
        d.add("parentPhone", u.get("mobile"));
        d.add("kidName", u.has("kidName") ? u.get("kidName") : u.get("name"));
        d.addProperty("attendClass", courses.size());
        return ok(d);
    }

    private JsonObject addDeviceToken(Req r) {
        JsonObject u = user(r);
        if (u == null) return noToken();
        JsonObject d = r.in.deepCopy();
        d.addProperty("userId", str(u, "id"));
        deviceTokens.put(str(d, "deviceToken"), d);
        return ok(d);
    }

    // ---- app config, banners, update -----------------------------------------------------------

    private JsonObject appConfig(String typeCodes) {
        JsonArray list = new JsonArray();
        for (String code : typeCodes.split(",")) {
            String v = config.get(code.trim());
            if (v == null) continue;
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(list.size() + 1));
            c.addProperty("typeCode", code.trim());
            c.addProperty("typeName", code.trim());
            c.addProperty("typeValue", v);
            c.addProperty("turnOn", true);
            list.add(c);
        }
        return ok(list);
    }

    private JsonObject banners(JsonObject in) {
        JsonArray list = new JsonArray();
        for (JsonObject b : banners) {
            int type = b.get("userType").getAsInt();
            if (str(b, "displayPosition").equals(str(in, "displayPosition")) && (type == 0 || str(in, "userType").equals(String.valueOf(type)))) {
                b.addProperty("clickCount", b.get("clickCount").getAsInt() + 1);
                list.add(b);
            }
        }
        return ok(list);
    }

    private JsonObject updateInfo(String appVersion) {
        if (update == null) return ok(JsonNull.INSTANCE);
        JsonObject u = update.deepCopy();
        u.addProperty("needUp", compare(str(u, "newestVersion"), appVersion) > 0 ? 1 : 0);
        u.addProperty("needUpForce", compare(str(u, "minimumVersion"), appVersion) > 0 ? 1 : 0);
        u.addProperty("type", 1);
        u.addProperty("upRemindCount", Integer.parseInt(config.getOrDefault("upRemindCount", "3")));
        u.addProperty("gray", 0);
        JsonArray urls = new JsonArray();
        urls.add(baseUrl + str(u, "apk"));
        u.add("url", urls);
        return ok(u);
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    private JsonObject apiBean() {
        JsonObject a = new JsonObject();
        a.addProperty("eduDomain", baseUrl);
        a.addProperty("gameDomain", baseUrl);
        a.addProperty("isFz", 0);
        a.addProperty("cacheTime", 300);
        a.addProperty("login", "/api_index.php/index/account/login");
        a.addProperty("goClass", "/api_index.php/index/parent_appv1/goClass");
        a.addProperty("course", "/api_index.php/index/my/getCourseDetail");
        return a;
    }

    // ---- uploads: signed slots, OSS/COS object writes ------------------------------------------

    private String bucket(String driver) {
        return "bucket-" + (driver.isEmpty() ? "oss" : driver);
    }

    /** Opens an upload slot: a path, a bucket and a security token that object writes must carry. */
    private JsonObject slot(String name, String mime, String driver) {
        int id = ++nextId;
        String secret = UUID.randomUUID().toString();
        String securityToken = UUID.randomUUID().toString();
        long now = System.currentTimeMillis() / 1000;
        JsonObject cred = new JsonObject();
        cred.addProperty("accessKeyId", "LOCAL" + id);
        cred.addProperty("accessKeySecret", secret);
        cred.addProperty("securityToken", securityToken);
        cred.addProperty("expiration", iso(new Date((now + 3600) * 1000)));
        cred.addProperty("tmpSecretId", "LOCAL" + id);
        cred.addProperty("tmpSecretKey", secret);
        cred.addProperty("sessionToken", securityToken);
        JsonObject token = new JsonObject();
        token.add("credentials", cred);
        token.addProperty("requestId", UUID.randomUUID().toString());
        token.addProperty("startTime", now);
        token.addProperty("expiredTime", now + 3600);
        token.add("expiration", cred.get("expiration"));
        JsonObject s = new JsonObject();
        s.addProperty("id", id);
        s.addProperty("name", name);
        s.addProperty("mime", mime);
        s.addProperty("driver", driver);
        s.addProperty("bucket", bucket(driver));
        s.addProperty("region", "local");
        s.addProperty("endpoint", baseUrl.substring(0, baseUrl.length() - 1));
        s.addProperty("ossDomain", baseUrl);
        s.addProperty("oss_domain", baseUrl);
        s.addProperty("path", "upload/" + id + "/" + (name.isEmpty() ? "file" : name));
        s.addProperty("ossToken", token.toString());
        s.addProperty("status", 0);
        slots.put(id, s);
        return s;
    }

    /** The slot one of whose credentials (key id, secret or security token) the write carries. */
    private JsonObject slotOfToken(String token) {
        for (JsonObject s : slots.values()) {
            JsonObject c = JsonParser.parseString(str(s, "ossToken")).getAsJsonObject().getAsJsonObject("credentials");
            if (!token.isEmpty() && (token.equals(str(c, "securityToken")) || token.equals(str(c, "accessKeyId")) || token.equals(str(c, "accessKeySecret")))) {
                return s;
            }
        }
        return null;
    }

    /** The uploaded object of a slot: path-style (/bucket/path), the COS/OSS host style (/path) or the CDN's. */
    private byte[] slotObject(JsonObject s) {
        // The request paths come with their slashes collapsed; a key may hold "//".
        String path = str(s, "path").replaceAll("/{2,}", "/");
        byte[] b = objects.get("/" + str(s, "bucket") + "/" + path);
        return b != null ? b : objects.get("/" + path);
    }

    private JsonObject notifySlot(int id, int status) {
        JsonObject s = slots.get(id);
        if (s == null) return fail(404, "no such file " + id);
        byte[] b = slotObject(s);
        if (status == 1 && b == null) return fail(400, "file " + id + " was not uploaded");
        if (status == 1 && !str(s, "md5").isEmpty() && !str(s, "md5").equalsIgnoreCase(md5(b))) return fail(400, "file " + id + " md5 mismatch");
        s.addProperty("status", status);
        return ok(s);
    }

    /**
     * OSS PutObject / multipart (initiate, upload part, complete) and the COS PUT, checked against
     * the slot's token: an unexpired token opens the folder of the path that it was issued for.
     */
    private Object objectWrite(Req r) {
        // Only the security token header is matched to a slot. Real OSS and COS also verify the
        // request's Authorization signature, made with the access key secret. This stub never
        // reads that signature, so an unsigned or wrongly signed write that carries a known token
        // is still stored.
        String token = r.header("x-oss-security-token").isEmpty() ? r.header("x-cos-security-token") : r.header("x-oss-security-token");
        JsonObject s = slotOfToken(token);
        String path = str(s, "path").replaceAll("/{2,}", "/");
        String bucket = str(s, "bucket");
        String key = r.path.startsWith("/" + bucket + "/") ? r.path.substring(bucket.length() + 1) : r.path;
        if (s == null || !key.startsWith("/" + path.substring(0, path.lastIndexOf('/') + 1))
                || JsonParser.parseString(str(s, "ossToken")).getAsJsonObject().get("expiredTime").getAsLong() < System.currentTimeMillis() / 1000) {
            return new Status(403, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>AccessDenied</Code><Message>security token does not open this object</Message></Error>", new byte[0]);
        }
        if (r.query.containsKey("uploads")) {
            String id = UUID.randomUUID().toString();
            multipartUploads.put(id, new ArrayList<>());
            return new Status(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>"
                + str(s, "path") + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>", new byte[0]);
        }
        // An unknown or absent uploadId gives null parts. A part upload then falls through to the
        // plain write at the end and stores that part as the whole object at the request path.
        // Real OSS answers NoSuchUpload for an upload ID it does not know.
        List<byte[]> parts = multipartUploads.get(r.query.getOrDefault("uploadId", ""));
        if (r.query.containsKey("partNumber") && parts != null) {
            int n = Integer.parseInt(r.query.get("partNumber"));
            while (parts.size() < n) parts.add(new byte[0]);
            parts.set(n - 1, r.body);
            return new Status(200, "", r.body);
        }
        // Completion joins the stored parts in part-number order, with unsent numbers below the
        // highest as empty arrays, and ignores the part list in the request body. Real OSS builds
        // the object from the parts and ETags that list names, and rejects a list with a missing
        // or mismatched part.
        if (parts != null) {
            java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
            parts.forEach(all::writeBytes);
            multipartUploads.remove(r.query.get("uploadId"));
            objects.put(r.path, all.toByteArray());
            // The ETag here is the MD5 of the joined bytes; handle also sends it in the ETag
            // header, uppercased. Real OSS gives an object built by multipart upload an ETag that
            // is not the MD5 of its content.
            return new Status(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CompleteMultipartUploadResult><Location>" + baseUrl + r.path.substring(1)
                + "</Location><Bucket>" + bucket + "</Bucket><Key>" + str(s, "path") + "</Key><ETag>\"" + md5(all.toByteArray()) + "\"</ETag></CompleteMultipartUploadResult>", all.toByteArray());
        }
        objects.put(r.path, r.body);
        return new Status(200, "", r.body);
    }

    private JsonObject uploadAndSign(Req r) {
        if (r.files.isEmpty()) return fail(400, "no file part");
        String part = r.files.keySet().iterator().next();
        JsonObject s = slot(str(r.in, "#" + part), "", config.getOrDefault("upload.driver", ""));
        objects.put("/" + str(s, "path"), r.files.get(part));
        s.addProperty("status", 1);
        s.addProperty("retry", false);
        s.addProperty("upDomain", baseUrl);
        s.addProperty("upRegion", "local");
        return ok(s);
    }

    // ---- log backend and STS -------------------------------------------------------------------

    private Object logBackend(String p, Req r) {
        JsonObject in = r.in;
        switch (p) {
            case "log-backend/device/bindDeviceInfo":
                logDevices.put(str(in, "deviceId"), in);
                return ok(new com.google.gson.JsonPrimitive("bound"));
            case "log-backend/log/getNotifyUploadRecordV2": {
                JsonArray list = new JsonArray();
                for (JsonObject n : logNotices) {
                    if (!n.get("done").getAsBoolean() && str(n, "userId").equals(str(in, "userId"))) {
                        JsonObject l = n.deepCopy();
                        JsonArray ids = new JsonArray();
                        ids.add(n.get("id"));
                        l.add("notifyRecordIdArray", ids);
                        list.add(l);
                    }
                }
                return ok(list);
            }
            case "log-backend/log/uploadV2": {
                if (r.files.isEmpty()) return fail(400, "no log file");
                if ("1".equals(config.get("log.refuseUpload"))) return fail(403, "log upload refused");
                JsonObject u = in.deepCopy();
                u.addProperty("bytes", r.files.values().iterator().next().length);
                logUploads.add(u);
                return ok(new com.google.gson.JsonPrimitive("uploaded"));
            }
            case "log-backend/log/updateLogNotifyManagerStatusToNotLog": {
                for (JsonObject n : logNotices) {
                    if (in.toString().contains(String.valueOf(n.get("id").getAsInt()))) n.addProperty("done", true);
                }
                return ok(new com.google.gson.JsonPrimitive("updated"));
            }
            case "log-backend/crash/getCrashTagInfo":
                return ok(obj("enable", "1".equals(config.get("log.crashTag"))));
            case "key-manager/p/v1/config/nosensitive": {
                JsonObject c = new JsonObject();
                c.addProperty("enable", "1".equals(config.get("log.sls")) ? 1 : 0);
                c.addProperty("project", config.getOrDefault("log.project", "app-log"));
                c.addProperty("logstore", config.getOrDefault("log.logstore", "app"));
                c.addProperty("endPoint", baseUrl);
                return env(0, "success", c);
            }
            default:
                return env(404, "no such api: " + p, JsonNull.INSTANCE);
        }
    }

    private JsonObject sts(JsonObject in) {
        if (str(in, "accessKeyId").isEmpty() || str(in, "project").isEmpty()) return fail(400, "accessKeyId and project are required");
        JsonObject s = slot(str(in, "logstore"), "", "sls");
        JsonObject cred = JsonParser.parseString(str(s, "ossToken")).getAsJsonObject().getAsJsonObject("credentials");
        JsonObject d = new JsonObject();
        d.addProperty("requestId", str(s, "id"));
        d.add("accessKeyId", cred.get("accessKeyId"));
        d.add("accessKeySecret", cred.get("accessKeySecret"));
        d.add("securityToken", cred.get("securityToken"));
        d.addProperty("expiration", System.currentTimeMillis() / 1000 + 3600);
        return ok(d);
    }

    private static JsonObject head(String code, String msg) {
        JsonObject h = obj("sysResponseCode", code);
        h.addProperty("sysResponseMsg", msg);
        return h;
    }

    private static JsonObject workOrderError() {
        JsonObject o = new JsonObject();
        o.addProperty("code", "401");
        o.addProperty("message", "token invalid or expired");
        o.add("head", head("401", "token invalid or expired"));
        return o;
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static JsonObject obj(String k, Object v) {
        JsonObject o = new JsonObject();
        if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else o.addProperty(k, String.valueOf(v));
        return o;
    }

    private static JsonArray arr(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int firstInt(JsonObject o, String... keys) {
        for (String k : keys) {
            try {
                return (int) Double.parseDouble(str(o, k));
            } catch (NumberFormatException e) {
                // try the next key
            }
        }
        return -1;
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String iso(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(d);
    }

    private static String httpDate(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(d);
    }

    private static String contentType(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".html")) return "text/html;charset=utf-8";
        if (p.endsWith(".js")) return "application/javascript";
        if (p.endsWith(".json")) return "application/json";
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".zip")) return "application/zip";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }
}
