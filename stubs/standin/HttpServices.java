package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.videogo.openapi.EZOpenSDK;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the outside services that the app reaches over HTTP, on a local server at
 * 127.0.0.1: the camera cloud's token API, the public-address service (the caller's address), the
 * city-by-address service, the weather service, and the sync service that device and scene
 * changes are posted to. Its answers are computed from what the run gives it: the camera accounts
 * (system property camera.accounts, as the camera SDK stand-in reads them), the city of each
 * address and the weather of each city (the maps below, or system properties services.cities =
 * "address=city,..." and services.weather = "city:low:high:type:advice;..."). Each post is kept.
 */
public class HttpServices {
    private final HttpServer server;
    /** Address -> city. */
    public final Map<String, String> cities = new ConcurrentHashMap<>();
    /** City -> {low, high, type, advice}. */
    public final Map<String, String[]> weather = new ConcurrentHashMap<>();
    /** Each post received: its path, a space, its body. */
    public final List<String> posts = Collections.synchronizedList(new ArrayList<>());

    public HttpServices() throws IOException {
        for (String entry : System.getProperty("services.cities", "").split(",")) {
            String[] parts = entry.split("=", 2);
            if (parts.length == 2) {
                cities.put(parts[0], parts[1]);
            }
        }
        for (String entry : System.getProperty("services.weather", "").split(";")) {
            String[] parts = entry.split(":", 5);
            if (parts.length == 5) {
                weather.put(parts[0], new String[]{parts[1], parts[2], parts[3], parts[4]});
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/lapp/token/get", this::token);
        server.createContext("/getip.aspx", exchange ->
                answer(exchange, "{\"ip\":\"" + exchange.getRemoteAddress().getAddress().getHostAddress() + "\"}"));
        server.createContext("/getcity.aspx", exchange -> {
            String city = cities.get(query(exchange).getOrDefault("ip", ""));
            answer(exchange, city == null ? "" : city);
        });
        server.createContext("/weather_mini", this::weather);
        server.createContext("/googleHome/", exchange -> {
            posts.add(exchange.getRequestURI().getPath() + " " + body(exchange));
            answer(exchange, "{\"code\":200}");
        });
        server.start();
    }

    /** The address of a path on this server. */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    /** The token for a known app key, made from the key and the secret given; unknown keys are refused. */
    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(body(exchange));
        String appKey = form.getOrDefault("appKey", "");
        if (!EZOpenSDK.accounts().containsKey(appKey)) {
            answer(exchange, "{\"code\":\"10017\",\"msg\":\"appKey不存在\"}");
            return;
        }
        answer(exchange, "{\"code\":\"200\",\"data\":{\"accessToken\":\""
                + EZOpenSDK.tokenFor(appKey, form.getOrDefault("appSecret", "")) + "\",\"expireTime\":0}}");
    }

    private void weather(HttpExchange exchange) throws IOException {
        String city = query(exchange).getOrDefault("city", "");
        String[] day = weather.get(city);
        if (day == null) {
            answer(exchange, "{\"status\":1002,\"desc\":\"invilad-citykey\"}");
            return;
        }
        answer(exchange, "{\"status\":1000,\"data\":{\"city\":\"" + city + "\",\"ganmao\":\"" + day[3]
                + "\",\"forecast\":[{\"low\":\"低温 " + day[0] + "℃\",\"high\":\"高温 " + day[1]
                + "℃\",\"type\":\"" + day[2] + "\"}]}}");
    }

    private static Map<String, String> query(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        return form(query == null ? "" : query);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        for (String pair : text.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                try {
                    values.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return values;
    }

    private static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
