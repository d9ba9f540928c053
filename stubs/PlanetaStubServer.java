/*
 * Stand-in for the analytics server that the app talks to, which can't be had here. It serves only
 * what the app calls, from the data file stubs/planeta.txt:
 *   API port: POST /auth_api/v1.0/oauth/token (OAuth password grant) and
 *             GET /auth_api/v1.0/navigations[?root=id] (Bearer token);
 *   web port: GET /dashboard/{refId}, a small page naming the dashboard.
 * Listens on the loopback address only. Start it from the project's root:
 *   java stubs/PlanetaStubServer.java API_PORT WEB_PORT
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PlanetaStubServer {

    private final Map<String, String> users = new HashMap<>();
    private final Map<String, String> clients = new HashMap<>();
    /** Records "folder" and "page" of the data file, split into their fields. */
    private final List<String[]> items = new ArrayList<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final HttpServer api, web;

    public static void main(String[] args) throws IOException {
        PlanetaStubServer server = new PlanetaStubServer(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
        System.out.println("API on http://localhost:" + server.getApiPort() + ", pages on http://localhost:" + server.getWebPort());
    }

    /** Starts both servers; port 0 takes a free one. */
    public PlanetaStubServer(int apiPort, int webPort) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs", "planeta.txt"), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|");
            if (f[0].equals("client")) {
                clients.put(f[1], f[2]);
            } else if (f[0].equals("user")) {
                users.put(f[1], f[2]);
            } else if (f[0].equals("folder") || f[0].equals("page")) {
                items.add(f);
            }
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        api = HttpServer.create(new InetSocketAddress(loopback, apiPort), 0);
        api.createContext("/auth_api/v1.0/oauth/token", this::token);
        api.createContext("/auth_api/v1.0/navigations", this::navigations);
        api.start();
        web = HttpServer.create(new InetSocketAddress(loopback, webPort), 0);
        web.createContext("/dashboard/", this::dashboard);
        web.start();
    }

    public int getApiPort() {
        return api.getAddress().getPort();
    }

    public int getWebPort() {
        return web.getAddress().getPort();
    }

    public void stop() {
        api.stop(0);
        web.stop(0);
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseQuery(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String secret = clients.get(form.get("client_id"));
        String password = users.get(form.get("username"));
        if (!exchange.getRequestMethod().equals("POST") || !"password".equals(form.get("grant_type"))) {
            send(exchange, 400, "application/json", "{\"error\":\"unsupported_grant_type\"}");
        } else if (secret == null || !secret.equals(form.get("client_secret"))) {
            send(exchange, 400, "application/json", "{\"error\":\"invalid_client\"}");
        } else if (password == null || !password.equals(form.get("password"))) {
            send(exchange, 400, "application/json", "{\"error\":\"invalid_grant\"}");
        } else {
            String token = UUID.randomUUID().toString();
            // Under OAuth, expires_in gives the access token's lifetime in seconds, but this stub
            // keeps every token it issues valid for as long as it runs. The refresh token it
            // returns is never stored, and this endpoint accepts only the password grant, so that
            // refresh token cannot be exchanged for a new access token here.
            tokens.add(token);
            send(exchange, 200, "application/json", "{\"access_token\":\"" + token + "\",\"token_type\":\"bearer\","
                    + "\"refresh_token\":\"" + UUID.randomUUID() + "\",\"expires_in\":3600,\"scope\":\"read\"}");
        }
    }

    private void navigations(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ") || !tokens.contains(authorization.substring(7))) {
            send(exchange, 401, "application/json", "{\"error\":\"invalid_token\"}");
            return;
        }
        String root = parseQuery(exchange.getRequestURI().getRawQuery()).getOrDefault("root", "-");
        StringBuilder json = new StringBuilder("[");
        for (String[] item : items) {
            if (!item[2].equals(root)) {
                continue;
            }
            boolean page = item[0].equals("page");
            json.append(json.length() > 1 ? "," : "").append("{\"id\":\"").append(item[1]).append("\",\"name\":\"")
                    .append(item[page ? 4 : 3]).append("\",\"type\":").append(page ? 1 : 0);
            json.append(page ? ",\"refId\":\"" + item[3] + "\"}" : "}");
        }
        send(exchange, 200, "application/json", json.append("]").toString());
    }

    private void dashboard(HttpExchange exchange) throws IOException {
        String refId = exchange.getRequestURI().getPath().substring("/dashboard/".length());
        for (String[] item : items) {
            if (item[0].equals("page") && item[3].equals(refId)) {
                send(exchange, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + item[4]
                        + "</title></head><body><h1>" + item[4] + "</h1><p id=\"token\"></p><script>"
                        + "var t = JSON.parse(localStorage.getItem('tokenInfo') || '{}');"
                        + "document.getElementById('token').textContent = t.access_token ? 'Токен получен' : 'Нет токена';"
                        + "</script></body></html>");
                return;
            }
        }
        send(exchange, 404, "text/plain", "Нет отчёта " + refId);
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> result = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return result;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                result.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return result;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
