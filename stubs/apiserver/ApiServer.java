// Stand-in for the app's API server: serves template categories, templates and a placeholder image.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class ApiServer {
    private static class Category {
        int id;
        String name;
        Template[] templates;
    }

    /** thumb and video are paths relative to the server root. */
    private static class Template {
        String title;
        String thumb;
        String video;
    }

    /** Starts a server on 127.0.0.1; port 0 picks any free port. */
    public static HttpServer start(int port) throws IOException {
        String json = new String(readResource("/apiserver/templates.json"), StandardCharsets.UTF_8);
        Category[] categories = new Gson().fromJson(json, Category[].class);
        byte[] png = readResource("/apiserver/placeholder.png");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, categories, png);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static void handle(HttpExchange exchange, Category[] categories, byte[] png) throws IOException {
        String path = exchange.getRequestURI().getPath();
        InetSocketAddress local = exchange.getLocalAddress();
        String base = "http://" + local.getHostString() + ":" + local.getPort() + "/";
        JsonArray items = new JsonArray();
        if ("/categories".equals(path)) {
            for (Category category : categories) {
                JsonObject item = new JsonObject();
                item.addProperty("id", category.id);
                item.addProperty("name", category.name);
                item.addProperty("imageUrl", base + "placeholder.png");
                items.add(item);
            }
            sendJson(exchange, "categories", items);
        } else if ("/templates".equals(path)) {
            Integer catId = parseCatId(exchange.getRequestURI().getRawQuery());
            if (catId == null) {
                send(exchange, 400, "text/plain", utf8("Missing or invalid cat_id"));
                return;
            }
            for (Category category : categories) {
                for (int i = 0; category.id == catId && i < category.templates.length; i++) {
                    JsonObject item = new JsonObject();
                    item.addProperty("title", category.templates[i].title);
                    item.addProperty("thumbUrl", base + category.templates[i].thumb);
                    item.addProperty("videoUrl", base + category.templates[i].video);
                    items.add(item);
                }
            }
            sendJson(exchange, "templates", items);
        } else if ("/placeholder.png".equals(path)) {
            send(exchange, 200, "image/png", png);
        } else {
            send(exchange, 404, "text/plain", utf8("Not found"));
        }
    }

    private static Integer parseCatId(String query) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("cat_id=")) {
                try {
                    return Integer.valueOf(pair.substring("cat_id=".length()));
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static void sendJson(HttpExchange exchange, String key, JsonArray items) throws IOException {
        JsonObject data = new JsonObject();
        data.add(key, items);
        JsonObject root = new JsonObject();
        root.add("data", data);
        send(exchange, 200, "application/json; charset=utf-8", utf8(root.toString()));
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readResource(String name) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new FileNotFoundException(name);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int count; (count = in.read(chunk)) != -1; ) {
                out.write(chunk, 0, count);
            }
            return out.toByteArray();
        }
    }
}
