/*
 * Stand-in for the game's backend servers (a game server can't be had here): one plain in-process
 * HTTP server on 127.0.0.1 that keeps its accounts, sessions, roles, orders, gifts and vouchers in
 * memory and answers each call from what the request carries. It serves the GYLN login exchange,
 * the braronix API (JSON bodies) and its complex_* calls (AES bodies under the app key), and the
 * captcha image. Billing: orders stay unpaid unless a test's own call marks one paid (markPaid).
 * SMS and captcha codes are made here; a test or the start reads them (smsCode, lastCaptcha).
 */
package com.braronix.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class BackendServer {
    public interface Route {
        JSONObject answer(Map<String, String> params) throws Exception;
    }

    /** A refusal: code 0 and its message. */
    public static class Refused extends Exception {
        Refused(String msg) {
            super(msg);
        }
    }

    public static class Account {
        public final String username;
        public String password;
        public String mobile = "";
        public String realName = "";
        public String idCard = "";
        public int coins = 1000;
        /** The devices this account has signed in on; a sign-in elsewhere waits for a phone check. */
        public final java.util.Set<String> devices = java.util.concurrent.ConcurrentHashMap.newKeySet();
        String newDevice;
        final Map<String, String> gifts = new ConcurrentHashMap<>();
        final List<Held> coupons = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** System messages; isShow 1 is unread (the client shows its dot), 0 read. */
        public final List<JSONObject> messages = new java.util.concurrent.CopyOnWriteArrayList<>();

        Account(String username, String password) {
            this.username = username;
            this.password = password;
            try {
                messages.add(json("id", 1, "title", "欢迎", "content", "欢迎来到游戏，祝您游戏愉快。", "createTime", now(), "isShow", 1));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A voucher of the catalog; {@code code} exchanges it. */
    static class Coupon {
        final int id;
        final String name;
        final double money;
        final double minMoney;
        final String code;

        Coupon(int id, String name, double money, double minMoney, String code) {
            this.id = id;
            this.name = name;
            this.money = money;
            this.minMoney = minMoney;
            this.code = code;
        }
    }

    /** A voucher an account holds. */
    static class Held {
        final int memberId;
        final Coupon coupon;
        String useTime = "";

        Held(int memberId, Coupon coupon) {
            this.memberId = memberId;
            this.coupon = coupon;
        }
    }

    /** A gift pack of the catalog and its codes left. */
    static class Gift {
        final int id;
        final String title;
        final String content;
        final int total;
        int left;

        Gift(int id, String title, String content, int total) {
            this.id = id;
            this.title = title;
            this.content = content;
            this.total = total;
            this.left = total;
        }
    }

    static class Order {
        final String orderId;
        final String username;
        final String amount;
        final String product;
        String status = "0";
        String payType = "";
        /** A platform-coin top-up for this account, rather than a game order. */
        boolean topUp;
        final long at = System.currentTimeMillis();
        final String created = now();

        Order(String orderId, String username, String amount, String product) {
            this.orderId = orderId;
            this.username = username;
            this.amount = amount;
            this.product = product;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private final HttpServer server;
    private final byte[] appKey;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** GYLN users by channel uid. */
    private final Map<String, String> gylnUsers = new ConcurrentHashMap<>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** The accounts of third-party sign-ins, by type_id and the third party's user id. */
    private final Map<String, String> thirdAccounts = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final Map<String, String> resetTokens = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final List<String> roles = new ArrayList<>();
    private final List<Gift> gifts = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final List<Coupon> coupons = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final java.util.concurrent.atomic.AtomicInteger held = new java.util.concurrent.atomic.AtomicInteger(100);
    /** The game_notify answer: notify_qg (update), notify_dc (once), notify_sx (each login) items. */
    public final JSONObject notices = new JSONObject();
    /** The channel's app download link the center advertises (getYqlChannel), or "" for none. */
    public volatile String channelUrl = "";
    /** The web-AI page the personal center shows as its first tab, or "" for none. */
    public volatile String aiUrl = "";
    /** Seconds an order may stay unpaid; a later query finds it timed out (status 3). */
    public volatile int payTimeoutSeconds = 900;
    /** Whether the login screen offers QQ sign-in (getconfig qq_type). */
    public volatile boolean qqLogin;
    /** Whether the login screen offers WeChat sign-in (getconfig wx_type, wx_apppid). */
    public volatile boolean wxLogin;
    /** The account's exclusive coins (专属币): set, the pay types list them (ptb) with this balance; null, none. */
    public volatile String exclusiveCoins;
    /** Whether those exclusive coins are frozen (status 0). */
    public volatile boolean exclusiveFrozen;
    /** Whether the billing finds each new order paid already (pay_status 1), as one paid elsewhere. */
    public volatile boolean paidAtOnce;
    /** Whether the server asks an unverified account for its real name after login (isLoginPopup). */
    public volatile boolean certifyAtLogin = true;
    /** Whether the server asks an account without a phone to bind one after login. */
    public volatile boolean askBindPhone;
    /** The newest game package: its number, and whether it has been built (status 3 -> 2). */
    public volatile int packageNum = UPDATE_NUM;
    private volatile boolean packageBuilt;
    /** The newest SDK patch's number; the update check offers it when newer than the SDK's (0: none). */
    public volatile int patchNum;
    static final int UPDATE_NUM = 64;
    private volatile String lastCaptcha;

    /** @param appKey the app key (meta-data QM_APPKEY) of the AES bodies, or null for none */
    public BackendServer(int port, String appKey) throws IOException {
        this.appKey = appKey == null ? null : appKey.getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        routes.put("/gyln/login", this::gylnLogin);
        account();
        my();
        pay();
        complex();
        center();
        gifts.add(new Gift(1, "新手礼包", "金币x1000，体力x50", 100));
        gifts.add(new Gift(2, "每日礼包", "钻石x10", 1));
        coupons.add(new Coupon(1, "满6减3代金券", 3, 6, "WELCOME3"));
        coupons.add(new Coupon(2, "10元代金券", 10, 0, "TEN10"));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS code last sent to this phone. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The code of the captcha image served last. */
    public String lastCaptcha() {
        return lastCaptcha;
    }

    /** For tests only: the billing reports the order paid; a top-up credits its coins. */
    public void markPaid(String orderId) {
        Order order = orders.get(orderId);
        order.status = "1";
        if (order.topUp) accounts.get(order.username).coins += (int) Double.parseDouble(order.amount);
    }

    public String orderStatus(String orderId) {
        return orders.get(orderId).status;
    }

    public List<String> orderIds() {
        return new ArrayList<>(orders.keySet());
    }

    public synchronized List<String> roles() {
        return new ArrayList<>(roles);
    }

    /** For tests: an account that exists already, with its real name when one is given. */
    public void addAccount(String username, String password, String realName, String idCard) {
        Account account = new Account(username, password);
        if (realName != null) {
            account.realName = realName;
            account.idCard = idCard;
        }
        accounts.put(username, account);
    }

    /** The voucher of this exchange code goes to the account (the exchange call; tests use it too). */
    public void exchange(String username, String code) throws Refused {
        for (Coupon c : coupons) {
            if (c.code.equals(code)) {
                accounts.get(username).coupons.add(new Held(held.incrementAndGet(), c));
                return;
            }
        }
        throw new Refused("兑换码无效");
    }

    /** The accounts made for third-party sign-ins: "type_id:id" to the account's username. */
    public Map<String, String> thirdAccounts() {
        return new HashMap<>(thirdAccounts);
    }

    /** Expires every session, as the server does after the login lifetime. */
    public void expireSessions() {
        sessions.clear();
    }

    public Account account(String username) {
        return accounts.get(username);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/v2.Captcha/getCaptcha")) {
            captcha(exchange);
            return;
        }
        if (path.startsWith("/package/") || path.startsWith("/patch/")) { // the files the answers point at
            int num = path.startsWith("/package/") ? packageNum : patchNum;
            send(exchange, "application/octet-stream", file(path, num));
            return;
        }
        byte[] raw = read(exchange.getRequestBody());
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        boolean sealed = !text.isEmpty() && !text.startsWith("{") && path.contains("complex");
        JSONObject answer;
        try {
            Route route = routes.get(path);
            if (route == null) throw new Refused("no such call: " + path);
            Map<String, String> params = new HashMap<>();
            decode(exchange.getRequestURI().getRawQuery(), params);
            if (sealed) text = new String(aes(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
            if (text.startsWith("{")) {
                JSONObject json = new JSONObject(text);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, json.isNull(key) ? "" : String.valueOf(json.get(key)));
                }
            } else {
                decode(text, params);
            }
            answer = route.answer(params);
        } catch (Refused e) {
            answer = reply(0, e.getMessage(), null);
        } catch (Exception e) {
            answer = reply(0, String.valueOf(e), null);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        if (sealed) {
            try {
                body = Base64.getEncoder().encode(aes(Cipher.ENCRYPT_MODE, body));
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        send(exchange, "application/json; charset=utf-8", body);
    }

    /** The bytes of a served file: made from its path and number, so that a download can be checked. */
    public static byte[] file(String path, int num) {
        return (path + " #" + num + "\n").getBytes(StandardCharsets.UTF_8);
    }

    private byte[] aes(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(appKey, "AES"));
        return cipher.doFinal(data);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream stream = in) {
            byte[] chunk = new byte[4096];
            for (int n; (n = stream.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void decode(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static JSONObject reply(int code, String msg, Object data) {
        try {
            JSONObject json = new JSONObject().put("code", code).put("msg", msg).put("time", System.currentTimeMillis() / 1000);
            if (data != null) json.put("data", data);
            return json;
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject ok(Object data) {
        return reply(1, "成功", data);
    }

    static JSONObject json(Object... pairs) throws org.json.JSONException {
        JSONObject json = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) json.put((String) pairs[i], pairs[i + 1]);
        return json;
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
    }

    /** One page of a list, as the SDK's PageBean reads it. */
    private static JSONObject page(List<?> items, Map<String, String> p) throws Exception {
        int size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) data.put(items.get(i));
        return ok(json("lastPage", Math.max(1, (items.size() + size - 1) / size), "data", data));
    }

    private static String digits(int n) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < n; i++) code.append(RANDOM.nextInt(10));
        return code.toString();
    }

    private String newUsername() {
        String name;
        do {
            name = "yx" + digits(8);
        } while (accounts.containsKey(name));
        return name;
    }

    private void captcha(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        String code = digits(4);
        captchas.put(params.getOrDefault("random", ""), code);
        lastCaptcha = code;
        BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        g.drawString(code, 22, 30);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, "image/png", png.toByteArray());
    }

    /** The captcha typed for a random must be the one drawn for it; it is used up. */
    private void checkCaptcha(Map<String, String> p) throws Refused {
        String drawn = captchas.remove(p.getOrDefault("random", ""));
        if (drawn == null || !drawn.equals(p.get("captcha"))) throw new Refused("图形验证码错误");
    }

    private void checkSms(String phone, String code) throws Refused {
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) throw new Refused("短信验证码错误");
        smsCodes.remove(phone);
    }

    private Account user(Map<String, String> p) throws Refused {
        String username = sessions.get(p.getOrDefault("token", ""));
        if (username == null) throw new Refused("登录已失效，请重新登录");
        return accounts.get(username);
    }

    private JSONObject session(Account account) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account.username);
        return json("username", account.username, "subUsername", account.username, "token", token,
                "offlinetime", 0);
    }

    /** GYLN: a channel uid with a non-empty channel token gets its GYLN user and a new token. */
    private JSONObject gylnLogin(Map<String, String> params) throws Exception {
        JSONObject channel = new JSONObject(params.getOrDefault("channel_login_data", "{}"));
        String uid = channel.optString("uid");
        if (uid.isEmpty() || channel.optString("token").isEmpty()) {
            return reply(0, "渠道登录校验失败", null);
        }
        String userId = gylnUsers.computeIfAbsent(uid, k -> String.valueOf(100000 + gylnUsers.size()));
        return reply(1, "登录成功", new JSONObject()
                .put("user_id", userId)
                .put("token", UUID.randomUUID().toString().replace("-", ""))
                .put("auth", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    private void account() {
        routes.put("/v2.config/getconfig", p -> ok(json("game_id", p.get("gameid"), "qq_type", qqLogin ? 1 : 0,
                "wx_type", wxLogin ? 1 : 0, "wx_apppid", wxLogin ? "wx" + p.get("gameid") : "", "username_type", 1)));
        routes.put("/v1.register/createUsername.html", p -> ok(json("username", newUsername())));
        routes.put("/v1.register/index.html", p -> {
            boolean byPhone = "mobile".equals(p.get("type"));
            String username = p.getOrDefault("username", "");
            String password = p.getOrDefault("password", "");
            if (byPhone) checkSms(username, p.get("sms_code"));
            if (username.length() < 6 || password.length() < 6 || password.length() > 15) throw new Refused("账号或密码格式错误");
            if (accounts.containsKey(username)) throw new Refused("账号已存在");
            Account account = new Account(username, password);
            if (byPhone) account.mobile = username;
            accounts.put(username, account);
            return ok(session(account));
        });
        routes.put("/v1.login/index.html", p -> {
            Account account = accounts.get(p.getOrDefault("username", ""));
            if (account == null || !account.password.equals(p.get("password"))) throw new Refused("账号或密码错误");
            String device = p.getOrDefault("imeil", "");
            if (!account.mobile.isEmpty() && !account.devices.isEmpty() && !account.devices.contains(device)) {
                account.newDevice = device;
            } else {
                account.devices.add(device);
            }
            return ok(session(account));
        });
        routes.put("/v1.login/third", p -> {
            String thirdId = p.getOrDefault("username", "");
            if (thirdId.isEmpty()) throw new Refused("授权信息有误");
            Account account = accounts.get(thirdAccounts.computeIfAbsent(p.get("type_id") + ":" + thirdId, k -> {
                Account made = new Account(newUsername(), UUID.randomUUID().toString()); // signs in only through the third party
                accounts.put(made.username, made);
                return made.username;
            }));
            account.devices.add(p.getOrDefault("imeil", ""));
            return ok(session(account));
        });
        routes.put("/v1.login/checkToken.html", p -> ok(session(user(p))));
        routes.put("/v1.login/logout.html", p -> {
            sessions.remove(p.getOrDefault("token", ""));
            return ok(null);
        });
        routes.put("/v1.send_sms/index.html", p -> {
            checkCaptcha(p);
            String mobile = p.getOrDefault("mobile", "");
            if (!mobile.matches("1\\d{10}")) throw new Refused("手机号格式错误");
            if ("register".equals(p.get("action")) && accounts.containsKey(mobile)) throw new Refused("该手机号已注册");
            smsCodes.put(mobile, digits(6));
            return ok(null);
        });
        routes.put("/v2.forget/resetPwdSendCode", p -> {
            checkCaptcha(p);
            String phone = p.getOrDefault("phone", "");
            JSONArray users = new JSONArray();
            for (Account a : accounts.values()) {
                if (phone.equals(a.mobile)) users.put(json("id", a.username, "username", a.username));
            }
            if (users.length() == 0) throw new Refused("该手机号未绑定账号");
            smsCodes.put(phone, digits(6));
            return ok(json("userEntity", users));
        });
        routes.put("/v2.forget/resetPwdCheckCode", p -> {
            checkSms(p.get("phone"), p.get("code"));
            Account account = accounts.get(p.getOrDefault("userId", ""));
            if (account == null || !account.mobile.equals(p.get("phone"))) throw new Refused("账号不存在");
            String checkToken = UUID.randomUUID().toString();
            resetTokens.put(checkToken, account.username);
            return ok(json("checkToken", checkToken));
        });
        routes.put("/v2.forget/forgetPwdToReset", p -> {
            String username = resetTokens.remove(p.getOrDefault("checkToken", ""));
            if (username == null) throw new Refused("验证已过期");
            String password = p.getOrDefault("password", "");
            if (!password.equals(p.get("rePassword"))) throw new Refused("两次密码不一致");
            accounts.get(username).password = password;
            return ok(null);
        });
        routes.put("/v2.user/userinfo", p -> {
            Account a = user(p);
            return ok(json("userInfo", json("mobile", a.mobile, "realName", a.realName, "idCard", a.idCard, "isVisitor", "0"),
                    "customerService", new JSONArray().put(json("nickname", "客服小云", "qq", "800000000", "time", "9:00-21:00")),
                    "url", "", "systemMessageCount", unread(a), "bindMobile", askBindPhone ? 1 : 0,
                    "newDevice", a.newDevice == null ? 0 : 1));
        });
        Route verified = p -> ok(json("isVerified", user(p).realName.isEmpty() ? 0 : 1));
        routes.put("/v1.is_identity/isVerified.html", verified);
        routes.put("/v1.Is_Identity/isLoginPopup.html", p -> ok(json("isLoginPopup", certifyAtLogin && user(p).realName.isEmpty() ? 2 : 0)));
        routes.put("/v1.Is_Identity/isPayPopup.html", p -> ok(json("isPayPopup", user(p).realName.isEmpty() ? 2 : 0)));
        routes.put("/v1.is_identity/verifyInfo.html", p -> {
            Account a = user(p);
            boolean known = !a.idCard.isEmpty();
            int age = known ? java.time.Year.now().getValue() - Integer.parseInt(a.idCard.substring(6, 10)) : 0;
            return ok(json("age", known ? String.valueOf(age) : "", "birthday", known ? a.idCard.substring(6, 14) : "",
                    "idcard", a.idCard, "sex", known ? ((a.idCard.charAt(16) - '0') % 2 == 1 ? "男" : "女") : "",
                    "realname", a.realName, "is_verified", known ? 1 : 0));
        });
        routes.put("/v2.user/personalIdentity", p -> {
            Account a = user(p);
            String idCard = p.getOrDefault("idcard", "");
            if (p.getOrDefault("realname", "").isEmpty() || !idCard.matches("\\d{17}[\\dXx]")) throw new Refused("实名信息有误");
            a.realName = p.get("realname");
            a.idCard = idCard;
            return ok(null);
        });
        routes.put("/v2.privacy/privacy", p -> ok(json("privacyAgreement", "<p>隐私协议：我们只为游戏服务收集必要的信息。</p>",
                "userAgreement", "<p>用户协议：请遵守游戏规则，文明游戏。</p>", "preventing", "<p>防沉迷：未成年人每日游戏时间受限。</p>")));
    }

    private void my() {
        Route role = p -> {
            Account a = user(p);
            synchronized (this) {
                roles.add(a.username + ":" + p.get("serverId") + ":" + p.get("roleId") + ":" + p.get("rolelevel"));
            }
            return ok(null);
        };
        routes.put("/v1.role/add.html", role);
        routes.put("/v1.role/update.html", role);
        Route notice = p -> ok(new JSONObject(notices.toString()));
        routes.put("/v2.game_notify/index_v3", notice);
        routes.put("/v2.game_notify/index_v2", notice);
        routes.put("/v2.CheckUpdate/version.html", p -> patchNum > Integer.parseInt(p.getOrDefault("num", "0"))
                ? ok(json("url", url() + "/patch/patch_dex.jar")) : ok(null));
        routes.put("/v2.AiAssistant/getConfig", p -> ok(json("status", aiUrl.isEmpty() ? 0 : 1, "url", aiUrl)));
        routes.put("/v1.member_coin/getCoin", p -> ok(json("amount", String.valueOf(user(p).coins), "discount", "1",
                "discountStr", "平台币")));
        routes.put("/v2.user/updatePwd", p -> {
            Account a = user(p);
            if (!a.password.equals(p.get("oldPassword"))) throw new Refused("原密码错误");
            if (!p.getOrDefault("newPassword", "").equals(p.get("rePassword"))) throw new Refused("两次密码不一致");
            a.password = p.get("newPassword");
            return ok(null);
        });
    }

    private void pay() {
        routes.put("/v2.order/getPayInfo", p -> {
            Account a = user(p);
            JSONArray types = new JSONArray()
                    .put(json("id", 1, "paytype", "coinpay", "payname", "平台币", "sort", 1, "pay_scene", ""))
                    .put(json("id", 2, "paytype", "zfb", "payname", "支付宝", "sort", 2, "pay_scene", "app"))
                    .put(json("id", 3, "paytype", "wxpay-h5", "payname", "微信支付", "sort", 3, "pay_scene", "h5"))
                    .put(json("id", 4, "paytype", "wxpayh5", "payname", "微信扫码", "sort", 4, "pay_scene", "wx_h5_qr"));
            if (exclusiveCoins != null) types.put(json("id", 5, "paytype", "ptb", "payname", "专属币", "sort", 5, "pay_scene", ""));
            JSONArray vouchers = new JSONArray();
            double money = Double.parseDouble(p.getOrDefault("money", "0"));
            for (Held h : a.coupons) {
                if (h.useTime.isEmpty() && h.coupon.minMoney <= money) {
                    vouchers.put(json("id", h.memberId, "minMoney", h.coupon.minMoney, "money", h.coupon.money,
                            "name", h.coupon.name, "gameName", "测试游戏", "endTime", "2099-12-31"));
                }
            }
            return ok(json("payTypeList", types, "payVoucherEntity", vouchers,
                    "lebiEntity", json("amount", exclusiveCoins == null ? "0" : exclusiveCoins, "status", exclusiveFrozen ? 0 : 1),
                    "platformEntity", json("amount", String.valueOf(a.coins), "discount", "1", "discountStr", "平台币")));
        });
        routes.put("/v1.pay/index.html", p -> {
            Account a = user(p);
            String orderId = "O" + System.currentTimeMillis() + digits(3);
            Order order = new Order(orderId, a.username, p.get("amount"), p.get("productname"));
            orders.put(orderId, order);
            String type = p.getOrDefault("paytype", "");
            order.payType = type;
            for (Held h : a.coupons) {
                if (String.valueOf(h.memberId).equals(p.get("coupon_member_id")) && h.useTime.isEmpty()) h.useTime = now();
            }
            if (type.equals("coinpay") || type.equals("ptb") || type.equals("coupon")) {
                // the platform balance pays the whole order at once
                int coins = (int) Math.ceil(Double.parseDouble(p.getOrDefault("amount", "0")));
                if (type.equals("coinpay") && a.coins < coins) throw new Refused("平台币余额不足");
                if (type.equals("coinpay")) a.coins -= coins;
                order.status = "1";
            }
            if (paidAtOnce) order.status = "1";
            String link = url() + "/pay/" + orderId;
            return ok(json("orderid", orderId, "paytype", p.get("paytype"), "alipay_app_param", "order=" + orderId,
                    "alipay_param", json("mwebUrl", link, "referer", url()), "wxpayh5_param", json("mwebUrl", link, "referer", url()),
                    "pay_status", "1".equals(order.status) ? 1 : 0, "pay_timeout_num", payTimeoutSeconds));
        });
        routes.put("/v1.pay/querypay.html", p -> {
            user(p);
            Order order = orders.get(p.getOrDefault("orderId", ""));
            if (order == null) throw new Refused("订单不存在");
            if ("0".equals(order.status) && System.currentTimeMillis() - order.at > payTimeoutSeconds * 1000L) order.status = "3";
            return ok(json("status", order.status));
        });
        routes.put("/v2.order/cancelOrder", p -> {
            user(p);
            Order order = orders.get(p.getOrDefault("orderId", ""));
            if (order == null || !"0".equals(order.status)) throw new Refused("订单不可取消");
            order.status = "2";
            return ok(null);
        });
    }

    private static int unread(Account a) {
        int n = 0;
        for (JSONObject m : a.messages) n += m.optInt("isShow") == 1 ? 1 : 0;
        return n;
    }

    /** The personal center: phone binding, device check, version, service, messages, gifts, vouchers, orders, top-up. */
    private void center() {
        routes.put("/v2.user/getBindPhoneCode", p -> {
            user(p);
            checkCaptcha(p);
            String mobile = p.getOrDefault("mobile", "");
            if (!mobile.matches("1\\d{10}")) throw new Refused("手机号格式错误");
            for (Account a : accounts.values()) if (mobile.equals(a.mobile)) throw new Refused("该手机号已绑定其他账号");
            smsCodes.put(mobile, digits(6));
            return ok(null);
        });
        routes.put("/v2.user/bindPhone", p -> {
            Account a = user(p);
            checkSms(p.get("mobile"), p.get("code"));
            a.mobile = p.get("mobile");
            return ok(null);
        });
        routes.put("/v2.user/unbindingPhoneCode", p -> {
            Account a = user(p);
            checkCaptcha(p);
            if (a.mobile.isEmpty()) throw new Refused("未绑定手机号");
            smsCodes.put(a.mobile, digits(6));
            return ok(null);
        });
        routes.put("/v2.user/checkUnbindingPhoneCode", p -> {
            Account a = user(p);
            checkSms(a.mobile, p.get("code"));
            String checkToken = UUID.randomUUID().toString();
            resetTokens.put(checkToken, a.username);
            return ok(json("checkToken", checkToken));
        });
        routes.put("/v2.user/unbindingPhone", p -> {
            Account a = user(p);
            if (!a.username.equals(resetTokens.remove(p.getOrDefault("checkToken", "")))) throw new Refused("验证已过期");
            checkSms(p.get("mobile"), p.get("code"));
            a.mobile = p.get("mobile");
            return ok(null);
        });
        routes.put("/v2.user/getNewImeiCode", p -> {
            Account a = user(p);
            checkCaptcha(p);
            smsCodes.put(a.mobile, digits(6));
            return ok(null);
        });
        routes.put("/v2.user/newImeilValid", p -> {
            Account a = user(p);
            checkSms(a.mobile, p.get("code"));
            if (a.newDevice != null) a.devices.add(a.newDevice);
            a.newDevice = null;
            return ok(null);
        });
        routes.put("/v2.game_version/getNew", p -> {
            user(p);
            boolean newer = packageNum > Integer.parseInt(p.getOrDefault("num", "0"));
            int status = !newer ? 1 : packageBuilt ? 2 : 3;
            return ok(json("status", status, "url", status == 2 ? url() + "/package/game.apk" : "",
                    "gameInfo", json("imageUrl", "", "num", String.valueOf(packageNum), "version", "1." + packageNum, "name", "测试游戏")));
        });
        routes.put("/v2.game_version/getPackage", p -> {
            user(p);
            packageBuilt = true;
            return ok(null);
        });
        routes.put("/v2.user/getYqlChannel", p -> ok(json("url", channelUrl, "number", channelUrl.isEmpty() ? "0" : "5")));
        routes.put("/v2.user/problem", p -> {
            user(p);
            List<JSONObject> faq = new ArrayList<>();
            String[][] items = {{"忘记密码怎么办？", "在登录页点击“忘记密码”，用绑定的手机号重设。"},
                    {"充值未到账？", "请在“订单”中查看订单状态，或联系客服。"}, {"如何更换绑定手机？", "在“我的-绑定手机”中验证旧手机后换绑。"}};
            for (int i = 0; i < items.length; i++) faq.add(json("id", i + 1, "title", items[i][0], "answer", items[i][1]));
            return page(faq, p);
        });
        routes.put("/v2.user/getChannelCall", p -> ok(json("info", json("id", 1, "nickname", "客服小云",
                "wx_kefu_url", "", "wx_qr_code", "", "notice", "客服在线时间 9:00-21:00"))));
        routes.put("/v2.system_message/getMessageList", p -> page(user(p).messages, p));
        routes.put("/v2.system_message/getMessageDetail", p -> {
            for (JSONObject m : user(p).messages) {
                if (String.valueOf(m.get("id")).equals(p.get("id"))) {
                    m.put("isShow", 0);
                    return ok(json("title", m.get("title"), "content", m.get("content"), "createTime", m.get("createTime")));
                }
            }
            throw new Refused("消息不存在");
        });
        routes.put("/v2.system_message/read", p -> {
            for (JSONObject m : user(p).messages) m.put("isShow", 0);
            return ok(null);
        });
        routes.put("/v2.Gift/giftList", p -> {
            Account a = user(p);
            List<JSONObject> list = new ArrayList<>();
            for (Gift g : gifts) {
                list.add(json("id", g.id, "eligibility", 1, "title", g.title, "content", g.content, "description", g.content,
                        "consumeStr", "", "endTime", "2099-12-31", "percent", String.valueOf(g.left * 100 / g.total),
                        "status", a.gifts.containsKey(String.valueOf(g.id)) ? "2" : "1", "iconUrl", ""));
            }
            return page(list, p);
        });
        routes.put("/v2.Gift/giftPack", p -> {
            Account a = user(p);
            for (Gift g : gifts) {
                if (!String.valueOf(g.id).equals(p.get("id"))) continue;
                synchronized (g) {
                    if (a.gifts.containsKey(p.get("id"))) throw new Refused("您已领取过该礼包");
                    if (g.left == 0) throw new Refused("礼包已领完");
                    g.left--;
                }
                String code = "GF" + digits(10);
                a.gifts.put(p.get("id"), code);
                return ok(json("code", code));
            }
            throw new Refused("礼包不存在");
        });
        routes.put("/v2.Gift/getMyGiftList", p -> {
            Account a = user(p);
            List<JSONObject> list = new ArrayList<>();
            for (Gift g : gifts) {
                String code = a.gifts.get(String.valueOf(g.id));
                if (code != null && "1".equals(p.get("type"))) {
                    list.add(json("title", g.title, "content", g.content, "description", g.content, "endTime", "2099-12-31",
                            "code", code, "updateTime", now(), "iconUrl", ""));
                }
            }
            return page(list, p);
        });
        routes.put("/v2.coupon/getcoupon", p -> {
            Account a = user(p);
            List<JSONObject> list = new ArrayList<>();
            for (Coupon c : coupons) {
                boolean mine = false;
                for (Held h : a.coupons) mine |= h.coupon == c;
                list.add(json("id", String.valueOf(c.id), "typeId", 1, "day", "0", "percentage", 100, "receive", mine ? 2 : 1,
                        "minMoney", c.minMoney, "name", c.name, "money", String.valueOf(c.money), "code", "", "gameName", "测试游戏",
                        "startTime", "2020-01-01", "endTime", "2099-12-31", "content", "满" + c.minMoney + "元可用"));
            }
            return page(list, p);
        });
        routes.put("/v2.coupon/receiveCoupon", p -> {
            Account a = user(p);
            for (Coupon c : coupons) {
                if (!String.valueOf(c.id).equals(p.get("id"))) continue;
                for (Held h : a.coupons) if (h.coupon == c) throw new Refused("您已领取过该代金券");
                a.coupons.add(new Held(held.incrementAndGet(), c));
                return ok(null);
            }
            throw new Refused("代金券不存在");
        });
        routes.put("/v2.coupon/exchangeCoupon", p -> {
            exchange(user(p).username, p.get("code"));
            return ok(null);
        });
        routes.put("/v2.coupon/getMyCoupon", p -> {
            Account a = user(p);
            List<JSONObject> list = new ArrayList<>();
            for (Held h : a.coupons) {
                // 1 unused, 2 used, 3 expired (nothing expires here)
                if (h.useTime.isEmpty() ? "1".equals(p.get("typeId")) : "2".equals(p.get("typeId"))) {
                    list.add(json("minMoney", h.coupon.minMoney, "name", h.coupon.name, "money", String.valueOf(h.coupon.money),
                            "code", "", "gameName", "测试游戏", "startTime", "2020-01-01", "endTime", "2099-12-31",
                            "content", "满" + h.coupon.minMoney + "元可用", "useTime", h.useTime));
                }
            }
            return page(list, p);
        });
        Route history = p -> {
            Account a = user(p);
            boolean topUps = "2".equals(p.get("type")); // 1 game orders, 2 platform-coin top-ups
            List<JSONObject> list = new ArrayList<>();
            for (Order o : orders.values()) {
                if (!o.username.equals(a.username) || o.topUp != topUps || !o.created.startsWith(p.getOrDefault("month", ""))) continue;
                String status = o.status.equals("1") ? "已支付" : o.status.equals("2") ? "已取消" : "待支付";
                list.add(json("gameName", "测试游戏", "statusStr", status, "payTypeStr", o.payType, "typeStr", o.payType,
                        "createTime", o.created, "amount", o.amount, "orderId", o.orderId, "logo", "", "status", Integer.parseInt(o.status)));
            }
            list.sort((x, y) -> y.optString("createTime").compareTo(x.optString("createTime")));
            return page(list, p);
        };
        routes.put("/v2.order/orderList", history);
        routes.put("/v2.order/getMemberCoinList", history);
        routes.put("/v2.order/orderInfo", p -> {
            user(p);
            Order order = orders.get(p.getOrDefault("orderId", ""));
            if (order == null) throw new Refused("订单不存在");
            return ok(json("cpStatusStr", order.status.equals("1") ? "已发货" : "未发货"));
        });
        routes.put("/v2.coin/payType", p -> {
            user(p);
            return ok(new JSONArray().put(json("id", 2, "paytype", "zfb", "payname", "支付宝", "sort", 1, "pay_scene", "app"))
                    .put(json("id", 3, "paytype", "wxpay-h5", "payname", "微信支付", "sort", 2, "pay_scene", "h5")));
        });
        routes.put("/v2.coin/pay", p -> {
            Account payer = user(p);
            Account a = "2".equals(p.get("accountType")) ? accounts.get(p.getOrDefault("username", "")) : payer;
            if (a == null) throw new Refused("充值账号不存在");
            if (Double.parseDouble(p.getOrDefault("amount", "0")) <= 0) throw new Refused("充值金额有误");
            String orderId = "T" + System.currentTimeMillis() + digits(3);
            Order order = new Order(orderId, a.username, p.get("amount"), "平台币");
            order.topUp = true;
            order.payType = p.getOrDefault("payType", "");
            orders.put(orderId, order);
            String link = url() + "/pay/" + orderId;
            return ok(json("orderid", orderId, "paytype", order.payType, "alipay_app_param", "order=" + orderId,
                    "wxpayh5_param", json("mwebUrl", link, "referer", url()), "pay_status", 0));
        });
    }

    /** The complex_* calls of the other channels (AES bodies both ways). */
    private void complex() {
        routes.put("/v1.complex_login/getSpecialParam", p -> {
            if (p.getOrDefault("user_id", "").isEmpty() || p.getOrDefault("channel_token", "").isEmpty()) {
                throw new Refused("渠道参数错误");
            }
            return ok(json("cuserid", p.get("channel_mark") + "_" + p.get("user_id")));
        });
        routes.put("/v1.complex_login/index.html", p -> {
            String username = p.getOrDefault("username", "");
            if (username.isEmpty() || p.getOrDefault("channel_token", "").isEmpty()) throw new Refused("渠道登录校验失败");
            Account account = accounts.computeIfAbsent(username, k -> new Account(k, UUID.randomUUID().toString()));
            JSONObject session = session(account);
            return ok(json("token", session.get("token"), "username", username, "extparam", p.getOrDefault("extparam", "")));
        });
        routes.put("/v2.complex/handle.html", p -> {
            Account a = user(p);
            synchronized (this) {
                roles.add(a.username + ":" + p.get("server_id") + ":" + p.get("role_id") + ":" + p.get("role_level"));
            }
            return ok(digits(16));
        });
        routes.put("/v1.complex_pay/index.html", p -> {
            Account a = user(p);
            String orderId = "C" + System.currentTimeMillis() + digits(3);
            orders.put(orderId, new Order(orderId, a.username, p.get("amount"), p.get("product_name")));
            return ok(json("orderid", orderId, "extend", json("product_money_mark", "", "sign", digits(16),
                    "user_ip", "127.0.0.1", "extension", p.getOrDefault("attach", ""), "notify_url", url() + "/notify")));
        });
    }
}
