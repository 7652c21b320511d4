package com.melsavo.infinitytvbox.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import pf.AppConstants;

/**
 * Stand-in for the servers the app talks to, which can't be had here: the Xtream-style portal
 * (player_api.php), the OneStream API (play/b2c/v1), the Stalker portal (portal.php), the panel (DNS list, device validation with its VPN settings, and the VPN
 * certificates' zip), playlist files (data/playlists), and the internet check (www.google.com, reached through
 * a small proxy of its own, set as the JVM's HTTP proxy). It runs on the JDK's com.sun.net.httpserver in the same
 * JVM as the tests and the start, on a free loopback port, and answers each request from the
 * request and the data files in stubs/server/data. No account in the data is Active: only
 * activate(username) makes one so.
 */
public class StandInServer {

    private static final Path DATA = Path.of("stubs/server/data");

    private final HttpServer server;
    private final ServerSocket proxy;
    private final JsonObject panel = read("panel.json");
    private final JsonObject accounts = read("accounts.json");
    private final JsonObject stalker = read("stalker.json");
    /** The tokens handed out: OneStream's to a username, the Stalker portal's to a device's MAC. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread proxyThread = new Thread(this::answerProxy, "stand-in-proxy");
        proxyThread.setDaemon(true);
        proxyThread.start();
    }

    /** The internet, as far as the app sees it: www.google.com answers 200; no other host is reached. */
    private void answerProxy() {
        while (!proxy.isClosed()) {
            try (Socket socket = proxy.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                boolean google = false;
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    google |= line.equalsIgnoreCase("Host: www.google.com");
                }
                // Every answer has an empty body, whatever the method or path, where the real site
                // returns a page. Connections are served one at a time on this one thread.
                socket.getOutputStream().write(((google ? "HTTP/1.1 200 OK" : "HTTP/1.1 502 Bad Gateway")
                        + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            } catch (IOException e) {
                // the proxy was closed, or a client went away
            }
        }
    }

    /** Starts the server and points the app at it: the panel's address, and the JVM's HTTP proxy. */
    public static StandInServer start() throws IOException {
        StandInServer standIn = new StandInServer();
        AppConstants.PANEL_URL = standIn.base() + "panel/";
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(standIn.proxy.getLocalPort()));
        return standIn;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Makes the account Active, as a renewal on the portal would. */
    public void activate(String username) {
        account(username).addProperty("status", "Active");
    }

    private static JsonObject read(String name) {
        try (Reader reader = Files.newBufferedReader(DATA.resolve(name))) {
            return new Gson().fromJson(reader, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject account(String username) {
        for (JsonElement account : accounts.getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().get("username").getAsString().equals(username)) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        Map<String, String> params = params(exchange);
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/player_api.php")) {
            json(exchange, playerApi(params, host));
        } else if (path.equals("/play/b2c/v1/auth")) {
            json(exchange, oneStreamAuth(params));
        } else if (path.equals("/play/b2c/v1/user-info")) {
            json(exchange, oneStreamUserInfo(params));
        } else if (path.equals("/portal.php")) {
            stalkerPortal(exchange, params);
        } else if (path.equals("/panel/dns")) {
            json(exchange, dnsList(params, host));
        } else if (path.equals("/panel/validate")) {
            json(exchange, validateDevice(params, host));
        } else if (path.equals("/panel/certificates.zip")) {
            send(exchange, 200, "application/zip", certificates());
        } else if (path.startsWith("/playlists/") && Files.isRegularFile(DATA.resolve(path.substring(1)))) {
            // a GET has the playlist; the reachability check's POST only learns that it is there
            boolean get = exchange.getRequestMethod().equals("GET");
            send(exchange, 200, "audio/x-mpegurl", get ? Files.readAllBytes(DATA.resolve(path.substring(1))) : new byte[0]);
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** The portal: the account and its server, or auth 0 for a wrong username or password. */
    private JsonObject playerApi(Map<String, String> params, String host) {
        JsonObject answer = new JsonObject();
        JsonObject account = account(params.getOrDefault("username", ""));
        JsonObject userInfo = new JsonObject();
        if (account == null || !account.get("password").getAsString().equals(params.get("password"))) {
            userInfo.addProperty("auth", 0);
            answer.add("user_info", userInfo);
            return answer;
        }
        userInfo = account.deepCopy();
        userInfo.addProperty("auth", 1);
        JsonObject serverInfo = accounts.getAsJsonObject("server").deepCopy();
        serverInfo.addProperty("url", host.substring(0, host.lastIndexOf(':')));
        serverInfo.addProperty("port", host.substring(host.lastIndexOf(':') + 1));
        answer.add("user_info", userInfo);
        answer.add("server_info", serverInfo);
        return answer;
    }

    /** OneStream's sign-in: a fresh token for a right username and password, "" for a wrong password, none for an unknown user. */
    private JsonObject oneStreamAuth(Map<String, String> params) {
        JsonObject account = account(params.getOrDefault("username", ""));
        JsonObject answer = new JsonObject();
        if (account == null) {
            answer.addProperty("message", "user not found");
            return answer;
        }
        String token = "";
        if (account.get("password").getAsString().equals(params.get("password"))) {
            token = UUID.randomUUID().toString();
            tokens.put(token, account.get("username").getAsString());
        }
        answer.addProperty("auth_token", token);
        return answer;
    }

    /** OneStream's account details for the account the token belongs to; auth 0 for any other token. */
    private JsonObject oneStreamUserInfo(Map<String, String> params) {
        JsonObject account = account(tokens.getOrDefault(params.getOrDefault("token", ""), ""));
        JsonObject userInfo = new JsonObject();
        JsonObject answer = new JsonObject();
        userInfo.addProperty("auth", account == null ? 0 : 1);
        if (account != null) {
            for (String field : new String[]{"status", "username", "message", "created_at", "max_connections"}) {
                userInfo.add(field, account.get(field));
            }
            userInfo.add("expire_at", account.get("exp_date"));
            userInfo.add("active_connections", account.get("active_cons"));
            userInfo.add("allowed_output_formats", account.get("allowed_output_formats"));
            JsonObject serverInfo = new JsonObject();
            serverInfo.addProperty("time_now", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            answer.add("server_info", serverInfo);
        }
        answer.add("user_info", userInfo);
        return answer;
    }

    /**
     * The Stalker portal: handshake gives a fresh token to a device of the data (the MAC cookie),
     * none to another; get_profile gives that device's profile, only with its token.
     */
    private void stalkerPortal(HttpExchange exchange, Map<String, String> params) throws IOException {
        String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
        String mac = cookie.startsWith("mac=") ? cookie.substring(4) : "";
        JsonObject device = null;
        for (JsonElement entry : stalker.getAsJsonArray("devices")) {
            if (entry.getAsJsonObject().get("mac").getAsString().equalsIgnoreCase(mac)) {
                device = entry.getAsJsonObject();
            }
        }
        JsonObject js = new JsonObject();
        if ("handshake".equals(params.get("action"))) {
            if (device != null) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, mac);
                js.addProperty("token", token);
            }
        } else {
            String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
            if (device == null || !mac.equals(tokens.get(authorization.replace("Bearer ", "")))) {
                send(exchange, 401, "text/plain", new byte[0]);
                return;
            }
            for (String field : new String[]{"id", "name", "timezone"}) {
                js.add(field, device.get(field));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("js", js);
        json(exchange, answer);
    }

    /** The data's address, with {base} standing for this server as the request reached it. */
    private static String withBase(String address, String host) {
        return address.replace("{base}", "http://" + host + "/");
    }

    /** The panel's DNS list for the request's API key, with the hash the request carried; only a message for an unknown key. */
    private JsonObject dnsList(Map<String, String> params, String host) {
        JsonObject app = panel.getAsJsonObject(params.getOrDefault("api_key", ""));
        JsonObject answer = new JsonObject();
        if (app == null) {
            answer.addProperty("message", "unknown api key");
            return answer;
        }
        JsonArray dns = new JsonArray();
        answer.addProperty("status", app.get("status").getAsString());
        for (JsonElement entry : app.getAsJsonArray("dns")) {
            dns.add(withBase(entry.getAsString(), host));
        }
        answer.add("dns", dns);
        answer.addProperty("hash", params.getOrDefault("hash", ""));
        return answer;
    }

    /** Device validation: the VPN settings of the request's API key. */
    private JsonObject validateDevice(Map<String, String> params, String host) {
        JsonObject app = panel.getAsJsonObject(params.getOrDefault("api_key", ""));
        JsonObject answer = new JsonObject();
        answer.addProperty("result", app == null ? "error" : "success");
        if (app != null) {
            answer.addProperty("vpnstatus", app.get("vpnstatus").getAsString());
            answer.addProperty("link", withBase(app.get("link").getAsString(), host));
            if (app.has("access")) {
                answer.add("access", app.get("access"));
            }
        }
        return answer;
    }

    /** The .ovpn files of data/vpn, zipped. */
    private static byte[] certificates() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); DirectoryStream<Path> files = Files.newDirectoryStream(DATA.resolve("vpn"), "*.ovpn")) {
            for (Path file : files) {
                zip.putNextEntry(new ZipEntry(file.getFileName().toString()));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** The query's and the form body's fields. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String text : new String[]{query, body}) {
            if (text == null || text.isEmpty()) {
                continue;
            }
            for (String pair : text.split("&")) {
                String[] parts = pair.split("=", 2);
                params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static void json(HttpExchange exchange, JsonObject answer) throws IOException {
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean empty = body.length == 0 || exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(code, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
