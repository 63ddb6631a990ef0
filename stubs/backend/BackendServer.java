// Stand-in for the quiz app's backend (stubs/): a small HTTP server that keeps, in memory and per user id,
// the user's coins, coin transactions and today's spin count. Every request is a POST of form params with
// user_id and one action key; the answer is {"error":false,"data":...} or {"error":true,"message":"..."}.
// Run: java stubs/backend/BackendServer.java [port]   (port 8080 by default)
package backend;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {
    static class User {
        int coins;
        final List<String> transactions = new ArrayList<>();
        LocalDate spinDay;
        int spins;
    }

    private final Map<String, User> users = new HashMap<>();
    private final HttpServer server;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> params = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) params.put(decode(kv[0]), decode(kv[1]));
            }
            byte[] body = answer(params).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String answer(Map<String, String> params) {
        String userId = params.get("user_id");
        if (userId == null || userId.isEmpty()) return error("user_id is missing");
        User user = users.computeIfAbsent(userId, id -> new User());
        if (params.containsKey("update_spin_count")) {
            if (!LocalDate.now().equals(user.spinDay)) {
                user.spinDay = LocalDate.now();
                user.spins = 0;
            }
            return data(String.valueOf(++user.spins));
        }
        if (params.containsKey("set_user_coins")) {
            int coins;
            try {
                coins = Integer.parseInt(params.get("coins"));
            } catch (NumberFormatException e) {
                return error("coins must be a whole number");
            }
            user.coins += coins;
            user.transactions.add("{\"title\":" + quote(params.get("title")) + ",\"coins\":" + coins
                    + ",\"type\":" + quote(params.get("type")) + ",\"status\":" + quote(params.get("status"))
                    + ",\"date\":\"" + LocalDate.now() + "\"}");
            return data(String.valueOf(user.coins));
        }
        if (params.containsKey("get_user_coins")) return data(String.valueOf(user.coins));
        if (params.containsKey("get_transactions")) return data("[" + String.join(",", user.transactions) + "]");
        return error("unknown action");
    }

    private static String data(String json) {
        return "{\"error\":false,\"data\":" + json + "}";
    }

    private static String error(String message) {
        return "{\"error\":true,\"message\":" + quote(message) + "}";
    }

    private static String quote(String s) {
        return s == null ? "\"\"" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on http://localhost:" + server.port() + "/");
    }
}
