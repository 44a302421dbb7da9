/*
 * Stand-in for the game SDK's server, which can't be had here. It answers the endpoints that the SDK
 * calls, in the SDK's Response shape, on the address of the manifest's SKY_SDK_URL setting, and
 * keeps each request it was sent ("path body") in requests. The tests and the example start it.
 */
package sdkserver;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SdkServer {
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private static final Map<String, String> userIds = new HashMap<>();
    private static HttpServer server;

    public static synchronized void start(Context context) throws Exception {
        if (server != null) {
            return;
        }
        URI url = URI.create(context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("SKY_SDK_URL"));
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext("/", SdkServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(path + " " + body);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        switch (path) {
            case "/auth/reg_active.api":
                answer.addProperty("data", "active-" + UUID.randomUUID());
                break;
            case "/pay/list.api":
                JsonObject game = new JsonObject();
                game.addProperty("goldRate", 10);
                game.addProperty("goldName", "Gold");
                JsonObject channel = new JsonObject();
                channel.add("game", game);
                answer.add("data", channel);
                break;
            case "/user/token.api":
                JsonObject user = new Gson().fromJson(form.get("extension"), JsonObject.class);
                String openId = user.has("openId") ? user.get("openId").getAsString() : "";
                String token = user.has("accessToken") ? user.get("accessToken").getAsString() : "";
                if (openId.isEmpty() || token.isEmpty() || form.get("sign") == null) {
                    answer.addProperty("code", 1);
                    answer.addProperty("msg", "openId, token and sign are required");
                    break;
                }
                synchronized (userIds) {
                    if (!userIds.containsKey(openId)) {
                        userIds.put(openId, String.valueOf(100001 + userIds.size()));
                    }
                    user.addProperty("userId", userIds.get(openId));
                }
                user.addProperty("accessToken", UUID.randomUUID().toString());
                user.addProperty("isAdult", 1);
                user.addProperty("ext", "");
                answer.add("data", user);
                break;
            case "/user/get_login_params.api":
                answer.addProperty("data", "{\"loginTypes\":[\"huawei\"]}");
                break;
            case "/pay/notify.api":
                break;
            default:
                answer.addProperty("code", 404);
                answer.addProperty("msg", "no such endpoint: " + path);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
