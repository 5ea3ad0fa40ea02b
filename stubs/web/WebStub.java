/*
 * WebStub: a plain stand-in for the outside web services the app talks to (adverts, the
 * partner/licence server, usage counters), which can't be had here. JDK only, default package:
 *
 *     java stubs/web/WebStub.java PORT [DATADIR]
 *
 * PORT 0 picks a free port. DATADIR (default: the directory holding this file) holds
 * adverts.json and images/. Binds 127.0.0.1 only, prints one line
 * "WebStub listening on http://127.0.0.1:<port>" and serves until killed.
 * Only PATHS are matched (any host the app is pointed at is fine):
 *
 *   GET  /ar/users/api/adverts/              adverts.json; "/..." image/target_url made absolute
 *   GET  /images/<name>.png                  placeholder PNGs from DATADIR/images/
 *   ANY  /ar/users/partners/<x>/get/         always 404 {"detail":"Not found."}
 *   POST /ar/users/check-license/            always 400 {"message":"Invalid license key"}
 *   POST|PATCH any other /ar/users/...       (e.g. partners/<x>/increment-logs/) recorded,
 *                                            200 {"status":"ok"}
 *   GET  /__log                              recorded uploads, one "METHOD PATH BODY" a line
 *   anything else (incl. GET /ar/users/update/v3/)   404 {"detail":"Not found."}
 *
 * The licence/partner answers always refuse: no key, flag, header or date makes them accept.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class WebStub {
    static final String JSON = "application/json; charset=utf-8";
    static final String NOT_FOUND = "{\"detail\":\"Not found.\"}";
    static final List<String> LOG = new ArrayList<>();
    static Path dataDir;
    static int port;

    public static void main(String[] args) throws Exception {
        if (args.length < 1 || args.length > 2) {
            System.err.println("usage: java stubs/web/WebStub.java PORT [DATADIR]");
            System.exit(2);
        }
        dataDir = args.length > 1 ? Paths.get(args[1]) : defaultDataDir();
        HttpServer server = HttpServer.create(
                new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", WebStub::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        port = server.getAddress().getPort();
        System.out.println("WebStub listening on http://127.0.0.1:" + port);
        System.out.flush();
    }

    /** The directory holding this source file (source launcher), else ./stubs/web. */
    static Path defaultDataDir() {
        try {
            Path src = Paths.get(WebStub.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return Files.isRegularFile(src) ? src.toAbsolutePath().getParent() : src;
        } catch (Exception e) {
            return Paths.get("stubs", "web");
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getPath();
            boolean upload = method.equals("POST") || method.equals("PATCH");

            if (path.equals("/__log") && method.equals("GET")) {
                StringBuilder sb = new StringBuilder();
                synchronized (LOG) {
                    for (String line : LOG) sb.append(line).append('\n');
                }
                send(ex, 200, "text/plain; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/ar/users/api/adverts/") && method.equals("GET")) {
                String json = new String(Files.readAllBytes(dataDir.resolve("adverts.json")), StandardCharsets.UTF_8);
                json = json.replaceAll("(\"(?:image|target_url)\"\\s*:\\s*\")/", "$1http://127.0.0.1:" + port + "/");
                sendJson(ex, 200, json);
            } else if (path.matches("/images/[A-Za-z0-9_-]+\\.png") && method.equals("GET")
                    && Files.isRegularFile(dataDir.resolve("images").resolve(path.substring(8)))) {
                send(ex, 200, "image/png", Files.readAllBytes(dataDir.resolve("images").resolve(path.substring(8))));
            } else if (path.matches("/ar/users/partners/.*/get/?")) {
                sendJson(ex, 404, NOT_FOUND); // a refusing partner server: never any config
            } else if (path.equals("/ar/users/check-license/") && method.equals("POST")) {
                ex.getRequestBody().readAllBytes();
                sendJson(ex, 400, "{\"message\":\"Invalid license key\"}"); // never accepts a key
            } else if (path.startsWith("/ar/users/") && upload) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                URI uri = ex.getRequestURI();
                String line = method + " " + uri.getRawPath()
                        + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "")
                        + " " + body.replaceAll("[\\r\\n]+", " ").trim();
                synchronized (LOG) {
                    LOG.add(line);
                }
                System.err.println("WebStub recorded: " + line);
                sendJson(ex, 200, "{\"status\":\"ok\"}");
            } else {
                sendJson(ex, 404, NOT_FOUND);
            }
        } catch (Exception e) {
            System.err.println("WebStub error: " + e);
            try {
                sendJson(ex, 500, "{\"detail\":\"Stub error.\"}");
            } catch (Exception ignored) {
                // headers were already sent
            }
        } finally {
            ex.close();
        }
    }

    static void sendJson(HttpExchange ex, int code, String json) throws IOException {
        send(ex, code, JSON, json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
