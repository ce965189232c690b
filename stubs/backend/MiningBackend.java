// Stand-in for the app's own backend (the server behind MainActivity.endpoinUrl, which can't be had
// here): a small HTTP server on 127.0.0.1 serving startMining, stopMining, infoMining, daily and
// referral. It keeps each uid's mining session itself and the users in the Firestore stand-in.
package backend;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import eth.ethereum.mining.model.User;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MiningBackend implements HttpHandler {
    /** The port of base_url in the app's remote config defaults. */
    public static final int PORT = 6000;
    /** Points credited to a referrer for each user who joins through their invite link. */
    public static final int REFERRAL_BONUS = 1000;
    private static HttpServer server;
    private final Map<String, Long> miningSince = new ConcurrentHashMap<>();
    private final Map<String, String> referrers = new ConcurrentHashMap<>();

    /** Starts the server once for the process. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/", new MiningBackend());
            server.start();
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try {
            JSONObject request = new JSONObject(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            JSONObject data = answer(exchange.getRequestURI().getPath().substring(1), request);
            body = new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, JSONObject request) throws JSONException {
        String uid = request.getString("uid");
        long now = System.currentTimeMillis() / 1000;
        DocumentReference document = users(uid);
        switch (path) {
            case "infoMining": {
                Long since = miningSince.get(uid);
                return message(200, "")
                        .put("isMining", since != null)
                        .put("lastStart", since == null ? now : since)
                        .put("currentTime", now);
            }
            case "startMining":
                if (miningSince.putIfAbsent(uid, now) != null) {
                    return message(400, "You are already mining.");
                }
                return message(200, "Mining started.");
            case "stopMining": {
                Long since = miningSince.remove(uid);
                if (since == null) {
                    return message(400, "You are not mining.");
                }
                User user = load(document);
                user.setScore(user.getScore() + (int) (now - since));
                document.set(user);
                return message(200, "Mining stopped. You mined " + (now - since) + " Gwei.");
            }
            case "daily": {
                User user = load(document);
                if (Long.parseLong(user.getLastDaily()) + 86400 >= now) {
                    return message(400, "You have checked in today. Come back tomorrow!");
                }
                // the reward of the Daily grid's item at position day, which is Day day + 1
                int day = user.getNumberDaily() + 1;
                int reward = day <= 20 ? 1000 + 100 * day : day < 60 ? 3000 : 3500;
                user.setNumberDaily(day);
                user.setLastDaily(String.valueOf(now));
                user.setScore(user.getScore() + reward);
                document.set(user);
                return message(200, "Check-in done: you received " + reward + " Gwei.");
            }
            case "referral": {
                String refUid = request.getString("refUid");
                DocumentReference referrerDocument = users(refUid);
                User referrer = load(referrerDocument);
                if (refUid.equals(uid) || referrers.putIfAbsent(uid, refUid) != null) {
                    return message(400, "This invite can't be used.");
                }
                referrer.setScore(referrer.getScore() + REFERRAL_BONUS);
                referrerDocument.set(referrer);
                return message(200, "Welcome! You joined through a friend's invite.");
            }
            default:
                return message(404, "Unknown request: " + path);
        }
    }

    private static DocumentReference users(String uid) {
        return FirebaseFirestore.getInstance().collection("users").document(uid);
    }

    private static User load(DocumentReference document) {
        User user = document.get().getResult().toObject(User.class);
        if (user == null) {
            throw new IllegalArgumentException("no such user");
        }
        return user;
    }

    private static JSONObject message(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }
}
