/*
 * Stand-in for the transport server, which can't be had here: a small working replacement on the
 * JDK alone, listening on 127.0.0.1.
 * - POST (any path): a GPS request {"MBLGPSContext": [...]} with HTTP Basic credentials. Wrong
 *   credentials get 401. Each context with a trip and a position is kept and printed as it
 *   arrives; the reply {"retryCount": N} counts the contexts that could not be taken.
 * - GET /keepalive: {"utcDateFormat": "..."} with the server's current UTC date.
 * Run: java stubs/transportserver/TransportServer.java PORT USER PASSWORD
 */
package transportserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Binds only to the loopback address, and port 0 lets the system choose a free port, which url
 * reports. Each request goes to handle, which answers through reply. GET /keepalive needs no
 * credentials, and any other non-POST gets 404. The small Json reader turns every number into a
 * Double, so a trip id is checked as a Double greater than zero. A body of the wrong shape, such
 * as a missing MBLGPSContext list, a non-object item or malformed JSON, gets 400. Contexts kept
 * before the failing item stay kept.
 */
public class TransportServer {
    private final HttpServer server;
    private final String authorization;
    private final List<Map<String, Object>> contexts = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        TransportServer server = start(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("Transport server stand-in at " + server.url("/") + " (keep-alive: " + server.url("/keepalive") + ")");
    }

    public static TransportServer start(int port, String user, String password) throws IOException {
        return new TransportServer(port, user, password);
    }

    private TransportServer(int port, String user, String password) throws IOException {
        authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The contexts kept so far, in the order they arrived. */
    public List<Map<String, Object>> contexts() {
        return new ArrayList<>(contexts);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        try {
            if (method.equals("GET") && exchange.getRequestURI().getPath().equals("/keepalive")) {
                reply(exchange, 200, "{\"utcDateFormat\":\"" + Instant.now().truncatedTo(ChronoUnit.SECONDS) + "\"}");
            } else if (!method.equals("POST")) {
                reply(exchange, 404, "{\"error\":\"Not found\"}");
            } else if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                reply(exchange, 401, "{\"error\":\"Unauthorized\"}");
            } else {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Map<?, ?> request = (Map<?, ?>) new Json(body).read();
                int rejected = 0;
                for (Object item : (List<?>) request.get("MBLGPSContext")) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> context = (Map<String, Object>) item;
                    if (!(context.get("TRIP_INSTANCE_ID") instanceof Double trip) || trip <= 0
                            || context.get("LATITUDE") == null || context.get("LONGITUDE") == null) {
                        rejected++;
                        continue;
                    }
                    contexts.add(context);
                    String address = Stream.of("ADDRESS", "CITY", "STATE", "POSTAL_CODE", "COUNTRY")
                            .map(context::get).filter(Objects::nonNull).map(Object::toString)
                            .collect(Collectors.joining(", "));
                    System.out.printf("Trip %.0f: latitude %s, longitude %s, speed %s mph, address %s%n",
                            trip, context.get("LATITUDE"), context.get("LONGITUDE"), context.get("SPEED"),
                            address.isEmpty() ? "unknown" : address);
                }
                reply(exchange, 200, "{\"retryCount\":" + rejected + "}");
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, "{\"error\":\"Bad request\"}");
        }
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Reads JSON text into maps, lists, strings, doubles, booleans and null. */
    private static final class Json {
        private final String text;
        private int at;

        Json(String text) {
            this.text = text;
        }

        Object read() {
            skipSpace();
            char c = text.charAt(at);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                at++;
                while (!next('}')) {
                    skipSpace();
                    String key = (String) read();
                    expect(':');
                    map.put(key, read());
                    next(',');
                }
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                at++;
                while (!next(']')) {
                    list.add(read());
                    next(',');
                }
                return list;
            }
            if (c == '"') {
                StringBuilder string = new StringBuilder();
                for (at++; (c = text.charAt(at++)) != '"'; ) {
                    if (c == '\\') {
                        c = text.charAt(at++);
                        switch (c) {
                            case 'n': c = '\n'; break;
                            case 't': c = '\t'; break;
                            case 'r': c = '\r'; break;
                            case 'b': c = '\b'; break;
                            case 'f': c = '\f'; break;
                            case 'u': c = (char) Integer.parseInt(text.substring(at, at + 4), 16); at += 4; break;
                            default: break;
                        }
                    }
                    string.append(c);
                }
                return string.toString();
            }
            for (String word : new String[] {"true", "false", "null"}) {
                if (text.startsWith(word, at)) {
                    at += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = at;
            while (at < text.length() && "+-.eE0123456789".indexOf(text.charAt(at)) >= 0) {
                at++;
            }
            return Double.parseDouble(text.substring(start, at));
        }

        private boolean next(char c) {
            skipSpace();
            if (at < text.length() && text.charAt(at) == c) {
                at++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!next(c)) {
                throw new IllegalArgumentException("Expected " + c + " at " + at);
            }
        }

        private void skipSpace() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
                at++;
            }
        }
    }
}
