/*
 * STAND-IN: replaces the ad server and the consent server that the app's ApiInterface calls
 * (getServerAdsUsingAppKey, getConsent, postSelection), which can't be had here. It is not part
 * of the product. RetrofitProvider is pointed at it with -Dalvovik.server.url=http://127.0.0.1:PORT/
 *
 *   GET  /app/getAds?appKey=K          -> {"appKey":K,"changeStatus":{house ad entry}}
 *   GET  /consent/privacy-policy?...   -> {"status":true,"data":{"eeaUser":..,"account":{"urlPp":..}}}
 *   POST /consent/policy-button (JSON) -> stores the selection, {"status":true,"message":..}
 *   GET  /privacy                      -> a small privacy policy page
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AdConsentServer {

    private final Gson gson = new Gson();
    private HttpServer server;

    // The house ad entry answered as changeStatus. A null playStoreUrl means the store page of
    // the appKey asked about.
    private boolean adStatus = false;
    private String adAppLogo = "";
    private String adDescription = "A house ad entry kept by the stand-in ad server.";
    private String adButtonText = "Stand-in ad##Open";
    private String adPlayStoreUrl = null;

    // Consent state. A null policyUrl means this server's own /privacy page.
    private boolean eeaUser = false;
    private String policyUrl = null;

    private Map<String, Object> lastSelection;
    private String lastAppKey;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        AdConsentServer server = new AdConsentServer();
        for (int i = 1; i < args.length; i++) {
            if ("--eea".equals(args[i])) {
                server.setEeaUser(true);
            } else if ("--show-house-ad".equals(args[i])) {
                server.adStatus = true;
            }
        }
        server.start(port);
        System.out.println("Stand-in ad/consent server on http://127.0.0.1:" + server.getPort()
                + "/ (start the app with -Dalvovik.server.url=http://127.0.0.1:" + server.getPort() + "/)");
    }

    /** Listens on the loopback address; port 0 takes a free port (see getPort). */
    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/app/getAds", this::handleAds);
        server.createContext("/consent/privacy-policy", this::handleConsent);
        server.createContext("/consent/policy-button", this::handleSelection);
        server.createContext("/privacy", this::handlePrivacy);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public synchronized int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL to give the app as alvovik.server.url. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Sets the house ad entry; status tells the app to show it. */
    public synchronized void setAdEntry(boolean status, String appLogo, String description, String buttonText,
                                        String playStoreUrl) {
        adStatus = status;
        adAppLogo = appLogo;
        adDescription = description;
        adButtonText = buttonText;
        adPlayStoreUrl = playStoreUrl;
    }

    public synchronized void setEeaUser(boolean eeaUser) {
        this.eeaUser = eeaUser;
    }

    /** Sets the policy link of the consent answer; null gives this server's /privacy page. */
    public synchronized void setPolicyUrl(String policyUrl) {
        this.policyUrl = policyUrl;
    }

    /** The last selection posted to /consent/policy-button, or null. */
    public synchronized Map<String, Object> getLastSelection() {
        return lastSelection;
    }

    /** The appKey of the last /app/getAds request, or null. */
    public synchronized String getLastAppKey() {
        return lastAppKey;
    }

    private void handleAds(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            sendStatus(exchange, 405, "GET only");
            return;
        }
        String appKey = parseQuery(exchange.getRequestURI().getRawQuery()).get("appKey");
        if (appKey == null || appKey.isEmpty()) {
            sendStatus(exchange, 400, "appKey is missing");
            return;
        }
        JsonObject answer = new JsonObject();
        synchronized (this) {
            lastAppKey = appKey;
            JsonObject entry = new JsonObject();
            entry.addProperty("status", adStatus);
            entry.addProperty("appLogo", adAppLogo);
            entry.addProperty("description", adDescription);
            entry.addProperty("buttonText", adButtonText);
            entry.addProperty("playStoreUrl", adPlayStoreUrl != null ? adPlayStoreUrl : "market://details?id=" + appKey);
            answer.addProperty("appKey", appKey);
            answer.add("changeStatus", entry);
        }
        send(exchange, 200, "application/json", gson.toJson(answer));
    }

    private void handleConsent(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            sendStatus(exchange, 405, "GET only");
            return;
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        JsonObject account = new JsonObject();
        JsonObject data = new JsonObject();
        synchronized (this) {
            account.addProperty("urlPp", policyUrl != null ? policyUrl : "http://" + host + "/privacy");
            data.addProperty("eeaUser", eeaUser);
        }
        data.add("account", account);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.add("data", data);
        send(exchange, 200, "application/json", gson.toJson(answer));
    }

    private void handleSelection(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            sendStatus(exchange, 405, "POST only");
            return;
        }
        Map<String, Object> selection;
        try {
            selection = gson.fromJson(readBody(exchange.getRequestBody()),
                    new TypeToken<Map<String, Object>>() { }.getType());
        } catch (JsonParseException e) {
            selection = null;
        }
        if (selection == null) {
            sendStatus(exchange, 400, "a JSON object is expected");
            return;
        }
        synchronized (this) {
            lastSelection = selection;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.addProperty("message", "Selection saved");
        send(exchange, 200, "application/json", gson.toJson(answer));
    }

    private void handlePrivacy(HttpExchange exchange) throws IOException {
        send(exchange, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>Privacy policy</title></head><body><h1>Privacy policy</h1>"
                + "<p>Served by the stand-in consent server. Ads are shown according to the choice you made"
                + " in the app; you can change it in the settings at any time.</p></body></html>");
    }

    private void sendStatus(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", false);
        answer.addProperty("message", message);
        send(exchange, code, "application/json", gson.toJson(answer));
    }

    private static void send(HttpExchange exchange, int code, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }
}
