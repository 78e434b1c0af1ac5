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
    static class Refused extends Exception {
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

        Account(String username, String password) {
            this.username = username;
            this.password = password;
        }
    }

    static class Order {
        final String orderId;
        final String username;
        final String amount;
        final String product;
        String status = "0";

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
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final Map<String, String> resetTokens = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final List<String> roles = new ArrayList<>();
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

    /** For tests only: the billing reports the order paid. */
    public void markPaid(String orderId) {
        orders.get(orderId).status = "1";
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

    public Account account(String username) {
        return accounts.get(username);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/v2.Captcha/getCaptcha")) {
            captcha(exchange);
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

    private static String digits(int n) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < n; i++) code.append(RANDOM.nextInt(10));
        return code.toString();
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
        routes.put("/v2.config/getconfig", p -> ok(json("game_id", p.get("gameid"), "qq_type", 0, "wx_type", 0,
                "username_type", 1)));
        routes.put("/v1.register/createUsername.html", p -> {
            String name;
            do {
                name = "yx" + digits(8);
            } while (accounts.containsKey(name));
            return ok(json("username", name));
        });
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
                    "url", "", "systemMessageCount", 0, "bindMobile", 0, "newDevice", 0));
        });
        Route verified = p -> ok(json("isVerified", user(p).realName.isEmpty() ? 0 : 1));
        routes.put("/v1.is_identity/isVerified.html", verified);
        routes.put("/v1.Is_Identity/isLoginPopup.html", p -> ok(json("isLoginPopup", user(p).realName.isEmpty() ? 2 : 0)));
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
        routes.put("/v2.game_notify/index_v3", p -> ok(json()));
        routes.put("/v2.CheckUpdate/version.html", p -> ok(null));
        routes.put("/v2.AiAssistant/getConfig", p -> ok(json("status", 0, "url", "")));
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
            return ok(json("payTypeList", types, "payVoucherEntity", new JSONArray(),
                    "lebiEntity", json("amount", "0", "status", 0),
                    "platformEntity", json("amount", String.valueOf(a.coins), "discount", "1", "discountStr", "平台币")));
        });
        routes.put("/v1.pay/index.html", p -> {
            Account a = user(p);
            String orderId = "O" + System.currentTimeMillis() + digits(3);
            Order order = new Order(orderId, a.username, p.get("amount"), p.get("productname"));
            orders.put(orderId, order);
            String type = p.getOrDefault("paytype", "");
            if (type.equals("coinpay") || type.equals("ptb") || type.equals("coupon")) {
                // the platform balance pays the whole order at once
                int coins = (int) Math.ceil(Double.parseDouble(p.getOrDefault("amount", "0")));
                if (type.equals("coinpay") && a.coins < coins) throw new Refused("平台币余额不足");
                if (type.equals("coinpay")) a.coins -= coins;
                order.status = "1";
            }
            String link = url() + "/pay/" + orderId;
            return ok(json("orderid", orderId, "paytype", p.get("paytype"), "alipay_app_param", "order=" + orderId,
                    "alipay_param", json("mwebUrl", link, "referer", url()), "wxpayh5_param", json("mwebUrl", link, "referer", url()),
                    "pay_status", "1".equals(order.status) ? 1 : 0, "pay_timeout_num", 60));
        });
        routes.put("/v1.pay/querypay.html", p -> {
            user(p);
            Order order = orders.get(p.getOrDefault("orderId", ""));
            if (order == null) throw new Refused("订单不存在");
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
