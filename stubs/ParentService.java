// Stand-in for the parent's service, which is not part of this project. It keeps each posted body
// by path and device id and hands it back on GET (404 where nothing was posted); POST /device
// issues a new id to a device that names its model. The parent's side posts /child and /apps.
// Run: java stubs/ParentService.java 8080
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ParentService {
    static final Map<String, String> bodies = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", ParentService::handle);
        server.start();
        System.out.println("parent service stand-in on port " + args[0]);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String key = path + "?" + (query == null ? "" : query.replaceAll("(^|.*&)deviceId=([^&]*).*", "$2"));
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String answer = "{}";
        if (!exchange.getRequestMethod().equals("POST")) {
            answer = bodies.getOrDefault(key, "{\"error\":\"nothing posted\"}");
            status = bodies.containsKey(key) ? 200 : 404;
        } else if (!path.equals("/device")) {
            bodies.put(key, body);
        } else if (body.matches("(?s).*\"model\"\\s*:\\s*\"[^\"]+\".*")) {
            answer = "{\"deviceId\":\"" + UUID.randomUUID() + "\"}";
        } else {
            status = 400;
            answer = "{\"error\":\"model missing\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
