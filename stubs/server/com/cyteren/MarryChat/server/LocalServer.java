package com.cyteren.MarryChat.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.imsdk.LocalImService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stands in for the app's backend (https://api.app.example/v1/), the Aliyun OSS bucket the app
 * uploads pictures to, the privacy-agreement web page and the update download. A loopback HTTP
 * server (JDK com.sun.net.httpserver + Gson) with all state in memory:
 * <ul>
 * <li>POST /v1/&lt;method&gt; with a form body answers {error, desc, timestamp (seconds), data},
 * computed from the request and the state (users, SMS codes, sessions, likes, visits, shields,
 * zones, moments and comments, albums, certifications, orders, feedback, share rewards,
 * WeChat exchanges). Errors: -1009 uid/token not a session, -1010 certification fee unpaid (while the fee is on),
 * -1011 profile incomplete, -1050 a non-VIP's likes for today used up, -2000 bad input.</li>
 * <li>The OSS SDK's PutObject goes to a second listener ({@link #ossEndpoint}), which stores the body
 * under /&lt;bucket&gt;/&lt;key&gt;; GET on the main port serves stored objects back.</li>
 * <li>GET /admin1/agreement is the privacy agreement page; GET /update/... the update file.</li>
 * </ul>
 * Orders are never paid by the app (no payment confirmation reaches this server); only a test's
 * {@link #markOrderPaid} pays one. Nothing is checked beyond what the app's screens react to.
 */
public class LocalServer {
    public static final int CUSTOMER_SERVICE = 20001;
    /** Likes a non-VIP user may give per day. */
    public static final int BECK_QUOTA = 5;
    static final int PAGE_SIZE = 10;
    static final int CERT_PLAN_ID = 100;
    static final String[] CERT_FLAGS = {null, "rz_sf", "rz_ly", "rz_fz", "rz_xl", "rz_cz"};
    static final String[] INT_KEYS = {"sex", "age", "height", "mar_history", "have_children", "zo_have_children"};
    static final String[] EDITABLE = {"nickname", "header_url", "birthday", "height", "annual_income", "work_area",
            "mar_time", "nation", "hometown", "mar_history", "job", "have_children", "education", "autograph",
            "emotion", "family", "zo_age", "zo_height", "zo_income", "zo_work_area", "zo_hometown",
            "zo_mar_history", "zo_have_children"};

    private static LocalServer shared;

    /** One registered user; profile holds the JSON fields of user_info. */
    public static class User {
        public final int uid;
        public String mobile;
        public String token;
        public String userSig;
        public final Map<String, Object> profile = new LinkedHashMap<>();
        public final List<Map<String, Object>> albums = new ArrayList<>();
        /** Certification rows by type (1 identity, 2 divorce, 3 deed, 4 education, 5 car). */
        public final Map<Integer, Map<String, Object>> certifications = new TreeMap<>();
        public int sun;
        public int usedSun;
        /** Reason given when the account was deleted; null while it exists. */
        public String destroyReason;

        User(int uid) {
            this.uid = uid;
        }

        int i(String key) {
            Object v = profile.get(key);
            return v instanceof Integer ? (Integer) v : 0;
        }

        String s(String key) {
            Object v = profile.get(key);
            return v == null ? "" : String.valueOf(v);
        }
    }

    /** A like, visit, shield or WeChat exchange from one user to another, at time (seconds). */
    static class Edge {
        final int from, to, time;

        Edge(int from, int to, int time) {
            this.from = from;
            this.to = to;
            this.time = time;
        }
    }

    static class Fail extends Exception {
        final int code;

        Fail(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final String base;
    /** The OSS endpoint: a bare listener, see ossListener. */
    public final String ossEndpoint;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();

    private Map<Integer, User> users;
    private Map<String, String> codes;
    private List<Edge> likes, visits, shields, exchanges;
    private List<Map<String, Object>> moments, comments, orders;
    private List<Map<String, String>> feedback;
    private Map<String, byte[]> objects;
    private Map<String, String> types;
    private int nextUid, nextId, latestVersion;
    private boolean forceUpdate, certificationFee;

    public LocalServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        ossEndpoint = "http://127.0.0.1:" + ossListener();
        reset();
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server once per JVM on a free port and points the app's settings at it. */
    public static synchronized LocalServer shared() {
        if (shared == null) {
            try {
                shared = new LocalServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.base.url", shared.base + "/v1/");
            System.setProperty("privacy.url", shared.base + "/admin1/agreement");
            System.setProperty("oss.endpoint", shared.ossEndpoint);
        }
        return shared;
    }

    /** Runs the server in the foreground: {@code LocalServer [port]} (default 8080). */
    public static void main(String[] args) throws IOException {
        LocalServer server = new LocalServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("api.base.url=" + server.base + "/v1/");
        System.out.println("privacy.url=" + server.base + "/admin1/agreement");
        System.out.println("oss.endpoint=" + server.ossEndpoint);
    }

    public String baseUrl() {
        return base;
    }

    // ---------------------------------------------------------------- Java API for tests

    /** Forgets everything; only customer service (20001) and the VIP picture remain. */
    public synchronized void reset() {
        users = new LinkedHashMap<>();
        codes = new HashMap<>();
        likes = new ArrayList<>();
        visits = new ArrayList<>();
        shields = new ArrayList<>();
        exchanges = new ArrayList<>();
        moments = new ArrayList<>();
        comments = new ArrayList<>();
        orders = new ArrayList<>();
        feedback = new ArrayList<>();
        objects = new HashMap<>();
        types = new HashMap<>();
        nextUid = CUSTOMER_SERVICE;
        nextId = 1;
        latestVersion = 0;
        forceUpdate = false;
        certificationFee = true;
        // The IM service's accounts are these users, from scratch (nickname, avatar, the user_sig getUserSig gives).
        LocalImService.setDirectory(id -> { User u = id.matches("\\d{1,9}") ? user(Integer.parseInt(id)) : null; return u == null || u.destroyReason != null ? null : new String[]{u.s("nickname"), u.s("header_url"), u.userSig}; });
        User service = newUser("");
        service.profile.put("nickname", "客服");
        put("/static/vip.png", png(0xE8, 0x32, 0x5D), "image/png");
    }

    /** A user with a complete profile and a session; read uid and token from it. */
    public synchronized User createUser(String nickname, int sex) {
        User u = newUser(String.format("138%08d", nextUid + 1));
        u.profile.put("nickname", nickname);
        u.profile.put("sex", sex);
        u.profile.put("age", 28);
        u.profile.put("height", sex == 1 ? 175 : 163);
        u.profile.put("city", "北京");
        u.token = newToken();
        return u;
    }

    /** The live state of a user (also of a deleted one), or null. */
    public synchronized User user(int uid) {
        return users.get(uid);
    }

    /** The last SMS code sent to this mobile, or null. */
    public synchronized String smsCode(String mobile) {
        return codes.get(mobile);
    }

    public synchronized void setVip(int uid, boolean vip) {
        users.get(uid).profile.put("is_vip", vip ? 1 : 0);
    }

    /** Marks the certification fee as paid (rz_jf 1) or unpaid. */
    public synchronized void setCertified(int uid, boolean paid) {
        users.get(uid).profile.put("rz_jf", paid ? 1 : 0);
    }

    /** Sets a certification's status (0 none, 1 under review, 2 passed, 3 refused) and its rz_ flag. */
    public synchronized void setCertification(int uid, int type, int status) {
        User u = users.get(uid);
        Map<String, Object> row = u.certifications.get(type);
        if (row == null) {
            row = certification(type, "", "", "");
            u.certifications.put(type, row);
        }
        row.put("status", status);
        u.profile.put(CERT_FLAGS[type], status);
    }

    public synchronized boolean likes(int from, int to) {
        return find(likes, from, to) != null;
    }

    public synchronized boolean visited(int from, int to) {
        return find(visits, from, to) != null;
    }

    public synchronized boolean shields(int from, int to) {
        return find(shields, from, to) != null;
    }

    /** Records a "like", "visit" or "shield" from one user to another, now. */
    public synchronized void addEdge(String kind, int from, int to) {
        (kind.equals("like") ? likes : kind.equals("visit") ? visits : shields).add(0, new Edge(from, to, now()));
    }

    /** Records that user from added user to's WeChat (nothing in the app creates these). */
    public synchronized void addWeChatExchange(int from, int to) {
        exchanges.add(0, new Edge(from, to, now()));
    }

    /** Adds share points ("sun") a user earned by inviting others. */
    public synchronized void giveSun(int uid, int n) {
        users.get(uid).sun += n;
    }

    /** Posts a moment for a user; imgs joins URLs with ";". Returns its id. */
    public synchronized int postMoment(int uid, String content, String imgs) {
        Map<String, Object> m = map("id", nextId++, "uid", uid, "content", content, "imgs", imgs,
                "create_time", now(), "see_num", 0, "zan_num", 0, "is_zan", 0, "status", 1);
        moments.add(0, m);
        return (Integer) m.get("id");
    }

    /** A top-level comment by a user on a moment. Returns its id. */
    public synchronized int addComment(int uid, int momentId, String cont) {
        comments.add(map("id", nextId, "comment_id", momentId, "com_id", 0, "uid", uid, "to_uid", 0, "cont", cont, "create_time", now()));
        return nextId++;
    }

    public synchronized List<Map<String, Object>> moments() {
        return new ArrayList<>(moments);
    }

    public synchronized List<Map<String, Object>> comments() {
        return new ArrayList<>(comments);
    }

    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Orders, newest last: order_id, uid, type (1 VIP, 2 certification), plan_id, price, paid. */
    public synchronized List<Map<String, Object>> orders() {
        return new ArrayList<>(orders);
    }

    /** Pays an order as a payment confirmation would: VIP for type 1, certification fee for type 2. */
    public synchronized void markOrderPaid(String orderId) {
        for (Map<String, Object> o : orders) {
            if (o.get("order_id").equals(orderId) && !(Boolean) o.get("paid")) {
                o.put("paid", true);
                User u = users.get((Integer) o.get("uid"));
                if ((Integer) o.get("type") == 2) {
                    u.profile.put("rz_jf", 1);
                } else {
                    addVipDays(u, plan((Integer) o.get("plan_id"))[4]);
                }
            }
        }
    }

    /** Turns paid certification on or off (getConfig's rz_status 1 or 0). */
    public synchronized void setCertificationFee(boolean on) {
        certificationFee = on;
    }

    /** Makes checkForUpdate offer this versionCode to clients below it (0 = no update). */
    public synchronized void setLatestVersion(int version, boolean force) {
        latestVersion = version;
        forceUpdate = force;
        put(updatePath(), ("MarryChat update " + version).getBytes(StandardCharsets.UTF_8),
                "application/vnd.android.package-archive");
    }

    /** A stored object (upload) by URL path, e.g. "/photo-bucket/ly_albums/a.jpg", or null. */
    public synchronized byte[] object(String path) {
        return objects.get(path);
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                if (path.startsWith("/v1/")) {
                    Map<String, String> q = form(ex.getRequestURI().getRawQuery());
                    q.putAll(form(new String(body, StandardCharsets.UTF_8)));
                    byte[] json;
                    try {
                        json = answer(path.substring(4), q);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    send(ex, 200, "application/json; charset=utf-8", json);
                } else if (path.equals("/admin1/agreement")) {
                    send(ex, 200, "text/html; charset=utf-8", agreement());
                } else if (objects.containsKey(path)) {
                    send(ex, 200, types.get(path), objects.get(path));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
        }
    }

    private byte[] answer(String name, Map<String, String> q) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        try {
            Object data = api(name, q);
            envelope.put("error", 0);
            envelope.put("desc", data instanceof Done ? ((Done) data).desc : "success");
            envelope.put("timestamp", now());
            envelope.put("data", data instanceof Done ? ((Done) data).data : data);
        } catch (Fail f) {
            envelope.put("error", f.code);
            envelope.put("desc", f.getMessage());
            envelope.put("timestamp", now());
        }
        return gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
    }

    /** Data with a desc other than "success". */
    static class Done {
        final String desc;
        final Object data;

        Done(String desc, Object data) {
            this.desc = desc;
            this.data = data;
        }
    }

    // ---------------------------------------------------------------- the API

    private Object api(String name, Map<String, String> q) throws Fail {
        switch (name) {
            case "sendCode":
                return sendCode(q);
            case "login":
                return login(q);
            case "getAboutUs":
                return map("id", 1, "var", "1.0", "content", "MarryChat 是一款认真婚恋交友应用，已有 "
                        + live(0).size() + " 位会员在这里寻找另一半。");
            case "checkForUpdate":
                boolean update = num(q.get("version"), 0) < latestVersion;
                return map("id", 1, "client", 2, "version", latestVersion, "is_update", update ? 1 : 0,
                        "is_force", update && forceUpdate ? 1 : 0, "update_desc", "新版本 " + latestVersion,
                        "dow_url", base + updatePath());
            case "getConfig":
                return map("rz_status", certificationFee ? 1 : 0, "rz_price", plan(CERT_PLAN_ID)[2], "rz_o_price", plan(CERT_PLAN_ID)[3],
                        "rz_vip_price_id", CERT_PLAN_ID, "is_shared", 1);
            case "getTouristHomeList":
                return homeList(null, other(num(q.get("sex"), 0)), q);
        }
        User me = session(q);
        int to = num(q.get("to_uid"), 0);
        switch (name) {
            case "getUserSig":
                return map("user_sig", me.userSig);
            case "destroyUser":
                gate(me);
                me.destroyReason = q.containsKey("content") ? q.get("content") : "";
                me.token = null;
                return map();
            case "sendFeedback":
                gate(me);
                require(q, "content", "请填写反馈内容");
                Map<String, String> f = new LinkedHashMap<>(q);
                f.remove("token");
                feedback.add(f);
                return new Done("感谢您的反馈", map());
            case "getHomeList":
                return homeList(me, other(me.i("sex")), q);
            case "getUserInfo":
                return userInfo(me, to == 0 ? me.uid : to);
            case "setUserInfo":
                for (String key : EDITABLE) {
                    if (q.containsKey(key)) {
                        setField(me, key, q.get(key));
                    }
                }
                if (q.containsKey("header_url")) {
                    me.profile.put("rz_header", 1);
                }
                return map();
            case "editUserInfo":
                if (num(q.get("sex"), 0) != 1 && num(q.get("sex"), 0) != 2) {
                    throw new Fail(-2000, "请选择性别");
                }
                for (String key : new String[]{"sex", "age", "city", "mar_history", "mar_time"}) {
                    setField(me, key, q.containsKey(key) ? q.get(key) : "");
                }
                if (!empty(q.get("img1")) && !empty(q.get("img2"))) {
                    verify(me, 1, "", q.get("img1"), q.get("img2"));
                }
                return new LinkedHashMap<>(q);
            case "setAlbums":
                require(q, "imgs", "请选择照片");
                for (String url : q.get("imgs").split(";")) {
                    if (!url.trim().isEmpty()) {
                        me.albums.add(map("id", nextId++, "img_url", url.trim()));
                    }
                }
                return map();
            case "deleteAlbums":
                List<String> ids = new ArrayList<>();
                Collections.addAll(ids, (q.containsKey("ids") ? q.get("ids") : "").split(","));
                for (Iterator<Map<String, Object>> it = me.albums.iterator(); it.hasNext(); ) {
                    if (ids.contains(String.valueOf(it.next().get("id")))) {
                        it.remove();
                    }
                }
                return new ArrayList<>();
            case "userVerify":
                int type = num(q.get("type"), 0);
                if (type < 1 || type > 5) {
                    throw new Fail(-2000, "认证类型错误");
                }
                require(q, "img1", "请上传认证照片");
                verify(me, type, q.get("content"), q.get("img1"), q.get("img2"));
                return new Done("已提交，等待审核", map());
            case "beckOn":
                return beckOn(me, target(me, to), num(q.get("type"), 0) == 1);
            case "getHeartRecord":
                gate(me);
                boolean mine = num(q.get("type"), 1) == 1;
                List<Object> hearts = new ArrayList<>();
                for (Edge e : likes) {
                    if ((mine ? e.from : e.to) == me.uid && alive(mine ? e.to : e.from)) {
                        hearts.add(withTime(brief(users.get(mine ? e.to : e.from)), e.time));
                    }
                }
                return page(hearts, q);
            case "getSeeRecord":
                gate(me);
                List<Object> seen = new ArrayList<>();
                for (Edge e : visits) {
                    if (e.to == me.uid && alive(e.from)) {
                        seen.add(withTime(brief(users.get(e.from)), e.time));
                    }
                }
                return map("list", page(seen, q));
            case "getShieldList":
                gate(me);
                List<Object> shielded = new ArrayList<>();
                for (Edge e : shields) {
                    if (e.from == me.uid && alive(e.to)) {
                        shielded.add(brief(users.get(e.to)));
                    }
                }
                return page(shielded, q);
            case "sendShield":
                target(me, to);
                Edge shield = find(shields, me.uid, to);
                if (num(q.get("type"), 1) == 2) {
                    shields.remove(shield);
                } else if (shield == null) {
                    shields.add(0, new Edge(me.uid, to, now()));
                }
                return map();
            case "getZoneList":
                return zones(me);
            case "getMoments":
                List<Object> all = new ArrayList<>();
                for (Map<String, Object> m : moments) {
                    int author = (Integer) m.get("uid");
                    if (alive(author) && find(shields, me.uid, author) == null && find(shields, author, me.uid) == null) {
                        all.add(momentView(m));
                    }
                }
                return page(all, q);
            case "getUserMoments":
                List<Object> his = new ArrayList<>();
                for (Map<String, Object> m : moments) {
                    if ((Integer) m.get("uid") == (to == 0 ? me.uid : to)) {
                        his.add(momentView(m));
                    }
                }
                return page(his, q);
            case "verifySendMoment":
                gate(me);
                return new ArrayList<>();
            case "sendMoment":
                gate(me);
                if (empty(q.get("content")) && empty(q.get("imgs"))) {
                    throw new Fail(-2000, "内容不能为空");
                }
                postMoment(me.uid, q.containsKey("content") ? q.get("content") : "", q.containsKey("imgs") ? q.get("imgs") : "");
                return new Done("发布成功", new ArrayList<>());
            case "getMomentDetail":
                return momentDetail(moment(num(q.get("comment_id"), 0)), q);
            case "commentMoment":
                return comment(me, moment(num(q.get("comment_id"), 0)), q);
            case "getVipPrices":
                List<Object> prices = new ArrayList<>();
                for (Object[] p : PLANS) {
                    if ((Integer) p[1] == 1) {
                        prices.add(map("id", p[0], "title", p[5], "price", p[2], "o_price", p[3],
                                "vip_img", map("android", Collections.singletonList(base + "/static/vip.png"))));
                    }
                }
                return prices;
            case "createOrder":
                return createOrder(me, q);
            case "getShare":
                return share(me);
            case "exchangeShare":
                Object[] reward = null;
                for (Object[] r : REWARDS) {
                    if ((Integer) r[0] == num(q.get("type"), 0)) {
                        reward = r;
                    }
                }
                if (reward == null) {
                    throw new Fail(-2000, "奖励不存在");
                }
                if (me.sun - me.usedSun < (Integer) reward[2]) {
                    throw new Fail(-2000, "阳光值不足");
                }
                me.usedSun += (Integer) reward[2];
                addVipDays(me, (Integer) reward[3]);
                return new Done("兑换成功", map("ky_count", me.sun - me.usedSun));
            case "getExchangeWeChatList":
                boolean iAdded = num(q.get("type"), 1) == 1;
                List<Object> list = new ArrayList<>();
                for (Edge e : exchanges) {
                    int otherUid = iAdded ? e.to : e.from;
                    if ((iAdded ? e.from : e.to) == me.uid && alive(otherUid)) {
                        Map<String, Object> item = withTime(brief(users.get(otherUid)), e.time);
                        item.put("uid", e.from);
                        item.put("to_uid", e.to);
                        item.put("wechat", users.get(otherUid).s("wechat"));
                        list.add(item);
                    }
                }
                return page(list, q);
            default:
                throw new Fail(-2000, "未知接口 " + name);
        }
    }

    private Object sendCode(Map<String, String> q) throws Fail {
        String mobile = q.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new Fail(-2000, "请输入正确的手机号");
        }
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(mobile, code);
        return new Done("验证码已发送", map());
    }

    private Object login(Map<String, String> q) throws Fail {
        String mobile = q.get("mobile");
        if (empty(q.get("code")) || !q.get("code").equals(codes.get(mobile))) {
            throw new Fail(-2000, "验证码错误");
        }
        codes.remove(mobile);
        User u = null;
        for (User each : users.values()) {
            if (mobile.equals(each.mobile) && each.destroyReason == null) {
                u = each;
            }
        }
        boolean first = u == null;
        if (first) {
            u = newUser(mobile);
        }
        u.token = newToken();
        return map("uid", u.uid, "token", u.token, "sex", u.i("sex"), "nickname", u.s("nickname"),
                "header_url", u.s("header_url"), "user_sig", u.userSig, "isfrist", first ? 1 : 0,
                "rz_jf", u.i("rz_jf"));
    }

    private Object homeList(User me, int sex, Map<String, String> q) {
        List<Object> rows = new ArrayList<>();
        List<Object> vips = new ArrayList<>();
        List<User> candidates = live(sex);
        Collections.reverse(candidates);
        for (User u : candidates) {
            if (me != null && (u.uid == me.uid || find(shields, me.uid, u.uid) != null || find(shields, u.uid, me.uid) != null)) {
                continue;
            }
            if (u.i("is_vip") == 1 && vips.size() < PAGE_SIZE) {
                vips.add(brief(u));
            }
            if (matches(u, q)) {
                Map<String, Object> row = new LinkedHashMap<>(u.profile);
                row.put("is_beck", me != null && find(likes, me.uid, u.uid) != null ? 1 : 0);
                rows.add(row);
            }
        }
        Map<String, Object> page = page(rows, q);
        return map("page", page.get("current_page"), "refresh", 0, "userinfo", page.get("data"),
                "vip_list", (Integer) page.get("current_page") == 1 ? vips : new ArrayList<>());
    }

    /** The search[...] filters; age and height are "from-to" ranges. */
    private boolean matches(User u, Map<String, String> q) {
        for (Map.Entry<String, String> e : q.entrySet()) {
            String key = e.getKey(), value = e.getValue();
            if (!key.startsWith("search[") || empty(value)) {
                continue;
            }
            key = key.substring(7, key.length() - 1);
            if (key.equals("to_uid")) {
                if (!value.trim().equals(String.valueOf(u.uid))) {
                    return false;
                }
            } else if (key.equals("age") || key.equals("height")) {
                String[] range = value.split("-");
                int v = u.i(key);
                if (v < num(range[0], 0) || (range.length > 1 && v > num(range[1], Integer.MAX_VALUE))) {
                    return false;
                }
            } else if (key.equals("mar_history")) {
                if (u.i(key) != num(value, 0)) {
                    return false;
                }
            } else if (!u.s(key).contains(value)) {
                return false;
            }
        }
        return true;
    }

    private Object userInfo(User me, int uid) throws Fail {
        User u = users.get(uid);
        if (u == null || u.destroyReason != null) {
            throw new Fail(-2000, "该用户不存在");
        }
        if (uid != me.uid) {
            visits.remove(find(visits, me.uid, uid));
            visits.add(0, new Edge(me.uid, uid, now()));
        }
        Map<String, Object> info = new LinkedHashMap<>(u.profile);
        info.put("is_beck", find(likes, me.uid, uid) != null ? 1 : 0);
        return map("user_info", info, "albums", u.albums, "renzheng", new ArrayList<>(u.certifications.values()));
    }

    private Object beckOn(User me, User to, boolean like) throws Fail {
        gate(me);
        Edge old = find(likes, me.uid, to.uid);
        if (!like) {
            likes.remove(old);
            return new Done("已取消心动", map());
        }
        if (old == null) {
            int today = (int) LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond(), used = 0;
            for (Edge e : likes) {
                used += e.from == me.uid && e.time >= today ? 1 : 0;
            }
            if (me.i("is_vip") != 1 && used >= BECK_QUOTA) {
                throw new Fail(-1050, "今日心动次数已用完，开通会员可无限心动");
            }
            likes.add(0, new Edge(me.uid, to.uid, now()));
            to.profile.put("beck_count", to.i("beck_count") + 1);
        }
        return new Done("心动成功", map());
    }

    private Object zones(User me) {
        String[][] zones = {{"VIP会员", "尊贵会员，诚意满满"}, {"实名认证", "已通过身份认证的用户"}, {"新人报到", "最近加入的用户"}};
        List<Object> result = new ArrayList<>();
        for (int z = 0; z < zones.length; z++) {
            List<Object> members = new ArrayList<>();
            List<User> candidates = live(other(me.i("sex")));
            Collections.reverse(candidates);
            for (User u : candidates) {
                boolean in = z == 0 ? u.i("is_vip") == 1 : z == 1 ? u.i("rz_sf") == 2 : true;
                if (in && u.uid != me.uid && members.size() < 8) {
                    members.add(map("uid", u.uid, "header_url", u.s("header_url")));
                }
            }
            result.add(map("title", zones[z][0], "desc", zones[z][1], "users", members));
        }
        return result;
    }

    private Map<String, Object> momentView(Map<String, Object> m) {
        User author = users.get((Integer) m.get("uid"));
        Map<String, Object> view = new LinkedHashMap<>(m);
        for (String key : new String[]{"header_url", "nickname", "sex", "age", "height", "city"}) {
            view.put(key, author.profile.get(key));
        }
        int count = 0;
        for (Map<String, Object> c : comments) {
            count += c.get("comment_id").equals(m.get("id")) ? 1 : 0;
        }
        view.put("com_num", count);
        return view;
    }

    private Map<String, Object> moment(int id) throws Fail {
        for (Map<String, Object> m : moments) {
            if ((Integer) m.get("id") == id && alive((Integer) m.get("uid"))) {
                return m;
            }
        }
        throw new Fail(-2000, "动态不存在");
    }

    private Object momentDetail(Map<String, Object> m, Map<String, String> q) {
        if (num(q.get("page"), 1) == 1) {
            m.put("see_num", (Integer) m.get("see_num") + 1);
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : comments) {
            if (c.get("comment_id").equals(m.get("id"))) {
                Map<String, Object> row = new LinkedHashMap<>(c);
                User from = users.get((Integer) c.get("uid")), to = users.get((Integer) c.get("to_uid"));
                row.put("uid_name", from.s("nickname"));
                row.put("uid_header_url", from.s("header_url"));
                row.put("to_uid_name", to == null ? "" : to.s("nickname"));
                row.put("to_uid_header_url", to == null ? "" : to.s("header_url"));
                rows.add(row);
            }
        }
        return map("comment", momentView(m), "com", page(rows, q));
    }

    private Object comment(User me, Map<String, Object> m, Map<String, String> q) throws Fail {
        gate(me);
        require(q, "cont", "评论内容不能为空");
        int comId = num(q.get("com_id"), 0), toUid = 0;
        if (comId != 0) {
            Map<String, Object> replied = null;
            for (Map<String, Object> c : comments) {
                if ((Integer) c.get("id") == comId && c.get("comment_id").equals(m.get("id"))) {
                    replied = c;
                }
            }
            if (replied == null) {
                throw new Fail(-2000, "评论不存在");
            }
            toUid = (Integer) replied.get("uid");
        }
        Map<String, Object> c = map("id", nextId++, "comment_id", m.get("id"), "com_id", comId, "uid", me.uid,
                "to_uid", toUid, "cont", q.get("cont"), "create_time", now());
        comments.add(c);
        return new Done("评论成功", map("id", c.get("id"), "comment_id", String.valueOf(m.get("id")),
                "com_id", String.valueOf(comId), "uid", String.valueOf(me.uid), "to_uid", toUid,
                "cont", q.get("cont"), "create_time", c.get("create_time")));
    }

    /** {id, type (1 VIP, 2 certification fee), price, original price, days, title}. */
    static final Object[][] PLANS = {
            {1, 1, "30", "60", 30, "1个月会员"},
            {2, 1, "68", "180", 90, "3个月会员"},
            {3, 1, "198", "720", 365, "12个月会员"},
            {CERT_PLAN_ID, 2, "99", "199", 0, "认证费"}};
    /** {reward_id, reward, sun needed, VIP days}. */
    static final Object[][] REWARDS = {{1, "7天会员", 3, 7}, {2, "30天会员", 10, 30}};

    private Object[] plan(int id) {
        for (Object[] p : PLANS) {
            if ((Integer) p[0] == id) {
                return p;
            }
        }
        return null;
    }

    private Object createOrder(User me, Map<String, String> q) throws Fail {
        Object[] plan = plan(num(q.get("vip_price_id"), 0));
        if (plan == null || (Integer) plan[1] != num(q.get("type"), 1)) {
            throw new Fail(-2000, "套餐不存在");
        }
        if (!"wxpay".equals(q.get("trade_type"))) {
            throw new Fail(-2000, "不支持的支付方式");
        }
        String orderId = "MC" + now() + nextId++;
        orders.add(map("order_id", orderId, "uid", me.uid, "type", plan[1], "plan_id", plan[0],
                "price", plan[2], "paid", false, "create_time", now()));
        Map<String, Object> wx = new TreeMap<>();
        wx.put("appid", "wx_local_stand_in");
        wx.put("partnerid", "local_merchant");
        wx.put("prepayid", "wx" + orderId);
        wx.put("noncestr", md5(orderId.getBytes(StandardCharsets.UTF_8)));
        wx.put("timestamp", now());
        wx.put("package", "Sign=WXPay");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, Object> e : wx.entrySet()) {
            signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        wx.put("sign", md5(signed.append("key=local").toString().getBytes(StandardCharsets.UTF_8)).toUpperCase());
        return map("order_id", orderId, "price", plan[2], "wx_order", wx);
    }

    private Object share(User me) {
        List<Object> list = new ArrayList<>();
        for (Object[] r : REWARDS) {
            list.add(map("reward_id", r[0], "reward", r[1], "des", "消耗" + r[2] + "阳光值",
                    "is_mz", me.sun - me.usedSun >= (Integer) r[2] ? 1 : 0));
        }
        String code = "MC" + me.uid;
        return map("command", code, "share_url", base + "/share?code=" + code, "sun_num", me.sun,
                "use_sun_num", me.usedSun, "ky_sun_num", me.sun - me.usedSun, "list", list);
    }

    // ---------------------------------------------------------------- rules and helpers

    private User session(Map<String, String> q) throws Fail {
        User u = users.get(num(q.get("uid"), 0));
        if (u == null || u.token == null || !u.token.equals(q.get("token"))) {
            throw new Fail(-1009, "登录已失效，请重新登录");
        }
        return u;
    }

    /** Actions that need a complete profile (-1011) and, while the fee is on, the certification fee paid (-1010). */
    private void gate(User me) throws Fail {
        if (me.s("nickname").isEmpty() || me.i("sex") == 0 || me.i("age") == 0) {
            throw new Fail(-1011, "请先完善个人资料");
        }
        if (certificationFee && me.i("rz_jf") == 0) {
            throw new Fail(-1010, "请先完成认证");
        }
    }

    private User target(User me, int uid) throws Fail {
        User u = users.get(uid);
        if (u == null || u.destroyReason != null || uid == me.uid) {
            throw new Fail(-2000, "该用户不存在");
        }
        return u;
    }

    private void verify(User me, int type, String content, String img1, String img2) {
        me.certifications.put(type, certification(type, content, img1, img2));
        me.profile.put(CERT_FLAGS[type], 1);
    }

    private Map<String, Object> certification(int type, String content, String img1, String img2) {
        return map("type", type, "status", 1, "content", content == null ? "" : content, "content2", "",
                "img1", img1 == null ? "" : img1, "img2", img2 == null ? "" : img2, "update_time", now());
    }

    private void setField(User u, String key, String value) {
        boolean isInt = false;
        for (String k : INT_KEYS) {
            isInt |= k.equals(key);
        }
        u.profile.put(key, isInt ? num(value, 0) : value);
        if (key.equals("birthday") && value.matches("\\d{4}.*")) {
            u.profile.put("age", LocalDate.now().getYear() - Integer.parseInt(value.substring(0, 4)));
        }
    }

    private void addVipDays(User u, Object days) {
        int from = Math.max(now(), u.i("vip_exprie"));
        u.profile.put("is_vip", 1);
        u.profile.put("vip_exprie", from + (Integer) days * 86400);
    }

    private User newUser(String mobile) {
        User u = new User(nextUid++);
        u.mobile = mobile;
        u.userSig = "sig-" + u.uid + "-" + md5(String.valueOf(random.nextLong()).getBytes(StandardCharsets.UTF_8));
        u.profile.put("uid", u.uid);
        for (String key : new String[]{"nickname", "header_url", "birthday", "city", "annual_income", "work_area",
                "mar_time", "nation", "hometown", "job", "education", "autograph", "emotion", "family", "wechat",
                "zo_age", "zo_height", "zo_income", "zo_work_area", "zo_hometown", "zo_mar_history"}) {
            u.profile.put(key, "");
        }
        for (String key : new String[]{"sex", "age", "height", "mar_history", "have_children", "zo_have_children",
                "is_vip", "vip_exprie", "beck_count", "rz_sf", "rz_xl", "rz_fz", "rz_cz", "rz_ly", "rz_jf", "rz_header"}) {
            u.profile.put(key, 0);
        }
        users.put(u.uid, u);
        return u;
    }

    /** Existing users of a sex (0 = any set sex), oldest first; customer service is not listed. */
    private List<User> live(int sex) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (u.destroyReason == null && u.uid != CUSTOMER_SERVICE && u.i("sex") != 0 && (sex == 0 || u.i("sex") == sex)) {
                list.add(u);
            }
        }
        return list;
    }

    private boolean alive(int uid) {
        User u = users.get(uid);
        return u != null && u.destroyReason == null;
    }

    private static int other(int sex) {
        return sex == 1 ? 2 : sex == 2 ? 1 : 0;
    }

    private Map<String, Object> brief(User u) {
        return map("uid", u.uid, "nickname", u.s("nickname"), "header_url", u.s("header_url"), "sex", u.i("sex"),
                "age", u.i("age"), "height", u.i("height"), "autograph", u.s("autograph"));
    }

    private static Map<String, Object> withTime(Map<String, Object> item, int time) {
        item.put("create_time", time);
        return item;
    }

    private Map<String, Object> page(List<Object> all, Map<String, String> q) {
        int page = Math.max(1, num(q.get("page"), 1));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE), to = Math.min(all.size(), from + PAGE_SIZE);
        return map("current_page", page, "per_page", PAGE_SIZE, "total", all.size(),
                "last_page", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE), "data", new ArrayList<>(all.subList(from, to)));
    }

    private static Edge find(List<Edge> edges, int from, int to) {
        for (Edge e : edges) {
            if (e.from == from && e.to == to) {
                return e;
            }
        }
        return null;
    }

    private static void require(Map<String, String> q, String key, String desc) throws Fail {
        if (empty(q.get(key))) {
            throw new Fail(-2000, desc);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int num(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private String newToken() {
        return md5((random.nextLong() + "-" + System.nanoTime()).getBytes(StandardCharsets.UTF_8));
    }

    private String updatePath() {
        return "/update/MarryChat-" + latestVersion + ".apk";
    }

    private void put(String path, byte[] bytes, String type) {
        objects.put(path, bytes);
        types.put(path, type == null ? "application/octet-stream" : type);
    }

    private byte[] agreement() {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>用户协议与隐私政策</title></head><body>"
                + "<h1>用户协议与隐私政策</h1><p>我们仅为提供婚恋交友服务收集您的手机号、资料与照片，"
                + "不会向第三方出售您的个人信息。您可随时在设置中注销账号。</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> q = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return q;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            try {
                q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return q;
    }

    /**
     * The OSS SDK puts to "//<key>" with the bucket in the Host header (<bucket>.<ip:port>); a key at the bucket
     * root leaves HttpServer an empty path it cannot route, so OSS uploads come to this bare listener, which
     * stores each under /<bucket>/<key> (served back by the main port) and answers as OSS does.
     */
    private int ossListener() throws IOException {
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket s = socket.accept()) {
                    InputStream in = new java.io.BufferedInputStream(s.getInputStream());
                    String[] request = line(in).split(" ");
                    Map<String, String> headers = new HashMap<>();
                    for (String h; !(h = line(in)).isEmpty(); ) {
                        headers.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(), h.substring(h.indexOf(':') + 1).trim());
                    }
                    // Only a Content-Length body is read, and the Authorization header is never
                    // looked at, so every upload is stored whatever its signature; Aliyun OSS
                    // refuses a PutObject whose signature does not match the bucket's access key.
                    byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
                    new java.io.DataInputStream(in).readFully(body);
                    String host = headers.getOrDefault("host", ""), key = request[1].replaceFirst("^/+", "").replaceFirst("\\?.*", "");
                    int id;
                    synchronized (this) {
                        // The request method in request[0] is never checked: a GET or DELETE sent
                        // here also stores its body, usually empty, under the key and gets 200,
                        // where OSS would return or remove the object. Stored objects are read
                        // back only through GET on the main port.
                        put("/" + host.substring(0, Math.max(host.indexOf('.'), 0)) + "/" + URLDecoder.decode(key, "UTF-8"), body, headers.get("content-type"));
                        id = nextId++;
                    }
                    s.getOutputStream().write(("HTTP/1.1 200 OK\r\nETag: \"" + md5(body) + "\"\r\nx-oss-request-id: " + id
                            + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }, "oss-stand-in");
        thread.setDaemon(true);
        thread.start();
        return socket.getLocalPort();
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) {
            if (c != '\r') {
                out.write(c);
            }
        }
        return out.toString("UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 48x48 PNG of one colour. */
    private static byte[] png(int r, int g, int b) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 48; y++) {
            raw.write(0);
            for (int x = 0; x < 48; x++) {
                raw.write(r);
                raw.write(g);
                raw.write(b);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buffer = new byte[8192];
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        while (!deflater.finished()) {
            zipped.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x89);
        out.write('P');
        out.write('N');
        out.write('G');
        out.write(new byte[]{13, 10, 26, 10}, 0, 4);
        chunk(out, "IHDR", new byte[]{0, 0, 0, 48, 0, 0, 0, 48, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, data.length);
        out.write(t, 0, t.length);
        out.write(data, 0, data.length);
        writeInt(out, crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, long v) {
        out.write((int) (v >> 24));
        out.write((int) (v >> 16));
        out.write((int) (v >> 8));
        out.write((int) v);
    }
}
