/*
 * Stand-in for the game's backend servers (a game server can't be had here): one plain in-process
 * HTTP server on 127.0.0.1 that keeps its accounts and sessions in memory and answers each call
 * from what the request carries. Today it serves the GYLN login exchange.
 */
package com.braronix.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    public interface Route {
        JSONObject answer(Map<String, String> params) throws Exception;
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** GYLN users by channel uid. */
    private final Map<String, String> gylnUsers = new ConcurrentHashMap<>();

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        routes.put("/gyln/login", this::gylnLogin);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            Route route = routes.get(exchange.getRequestURI().getPath());
            answer = route == null ? reply(404, "no such call: " + exchange.getRequestURI().getPath(), null)
                    : route.answer(params(exchange));
        } catch (Exception e) {
            answer = reply(0, String.valueOf(e), null);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The query and the url-encoded form body, merged. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        }
        decode(buffer.toString("UTF-8"), params);
        return params;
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
            JSONObject json = new JSONObject().put("code", code).put("msg", msg);
            if (data != null) json.put("data", data);
            return json;
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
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
}
