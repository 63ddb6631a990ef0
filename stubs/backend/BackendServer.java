// Stand-in for the app's backend (stubs/): an HTTP server that keeps each user's coins, transactions and
// today's spins in memory. A request is a POST of form params: user_id and one action key. The answer is
// {"error":false,"data":...} or {"error":true,"message":"..."}. Run: java stubs/backend/BackendServer.java [port]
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
        int coins, spins;
        LocalDate spinDay;
        final List<String> transactions = new ArrayList<>();
    }

    private final Map<String, User> users = new HashMap<>();
    private final HttpServer server;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> params = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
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
        if (userId == null || userId.isEmpty()) return "{\"error\":true,\"message\":\"user_id is missing\"}";
        User user = users.computeIfAbsent(userId, id -> new User());
        Object data = user.coins;
        if (params.containsKey("update_spin_count")) {
            if (!LocalDate.now().equals(user.spinDay)) user.spins = 0;
            user.spinDay = LocalDate.now();
            data = ++user.spins;
        } else if (params.containsKey("set_user_coins")) {
            int coins;
            try {
                coins = Integer.parseInt(params.get("coins"));
            } catch (NumberFormatException e) {
                return "{\"error\":true,\"message\":\"coins must be a whole number\"}";
            }
            data = user.coins += coins;
            user.transactions.add("{\"title\":" + quote(params.get("title")) + ",\"coins\":" + coins + ",\"type\":"
                    + quote(params.get("type")) + ",\"status\":" + quote(params.get("status")) + ",\"date\":\"" + LocalDate.now() + "\"}");
        } else if (params.containsKey("get_transactions")) {
            data = "[" + String.join(",", user.transactions) + "]";
        } else if (!params.containsKey("get_user_coins")) {
            return "{\"error\":true,\"message\":\"unknown action\"}";
        }
        return "{\"error\":false,\"data\":" + data + "}";
    }

    private static String quote(String s) {
        return s == null ? "\"\"" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on http://localhost:" + server.port() + "/");
    }
}
