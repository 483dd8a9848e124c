// Stand-in for the app's backend server, which can't be had here: an HTTP server (JDK
// com.sun.net.httpserver) serving the unified API, the direct /api routes, service discovery and
// blob storage from the in-memory Backend. Tests start it in-process; main() runs it alone.
package com.velvinia.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;
import org.json.JSONArray;
import org.json.JSONObject;

public final class BackendServer {
    private final Backend backend = new Backend();
    private HttpServer http;
    private ExecutorService executor;

    /** Starts a server on 127.0.0.1:port (0 picks a free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.http.setExecutor(server.executor);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public int port() { return http.getAddress().getPort(); }

    /** The base URL the app is pointed at (dynamic_endpoint_prefs cached_primary_api). */
    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Sets an account's plan ("free" until set), which get_subscription answers as PlanType. */
    public void setPlan(String phone, String plan) { locked(() -> { backend.setPlan(phone, plan); return null; }); }

    /** Copies of every row kept in a table: Account, Menu, MenuBoard, Category, MenuBoard_Category_Link,
     *  Category_Menu_Link, Tablet, Orders, OrderItems, FreeLayout, FloorObject, WaitingSms, Ad, AdWeight, AdReport. */
    public JSONArray rows(String table) {
        return locked(() -> {
            JSONArray out = new JSONArray();
            for (JSONObject r : backend.t(table)) out.put(Backend.copy(r));
            return out;
        });
    }

    public void putBlob(String name, byte[] data) { locked(() -> backend.blobs.put(name, data)); }

    public byte[] blob(String name) { return locked(() -> backend.blobs.get(name)); }

    /** Adds an ad for a store; its media is kept as blob fileName. Returns the ad_id. */
    public int addAd(int storeId, String name, String adType, String fileName, byte[] media, int durationSeconds) {
        return locked(() -> {
            backend.blobs.put(fileName, media);
            return backend.insert("Ad", Backend.obj("store_id", storeId, "ad_name", name, "ad_type", adType, "file", fileName,
                    "duration_seconds", durationSeconds, "target_geohash", "", "is_active", 1, "last_modified", Backend.now())).getInt("Id");
        });
    }

    public void setAdWeights(int storeId, int monetagWeight, int localWeight, int rotationSeconds) {
        locked(() -> {
            backend.t("AdWeight").removeIf(w -> w.optInt("store_id") == storeId);
            return backend.t("AdWeight").add(Backend.obj("store_id", storeId, "monetag_weight", monetagWeight,
                    "local_weight", localWeight, "rotation_interval_seconds", rotationSeconds));
        });
    }

    private interface Work<T> { T run() throws Exception; }

    /** Runs work on the backend's lock; org.json's checked exceptions come out unchecked. */
    private <T> T locked(Work<T> work) {
        synchronized (backend) {
            try {
                return work.run();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object reply;
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + port() : host);
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (backend) {
                if (path.startsWith("/blob/")) {
                    // /blob/<signature>/<name>: the signature keeps the URL's last segment the plain file name.
                    String sig = path.substring(6, Math.max(6, path.indexOf('/', 6))), name = path.substring(7 + sig.length());
                    if (!sig.equals(backend.signature(name))) throw new Backend.ApiError(403, "Bad signature");
                    if (method.equals("PUT")) {
                        backend.blobs.put(name, body);
                        status = 201;
                        reply = new byte[0];
                    } else {
                        reply = backend.blobs.get(name);
                        if (reply == null) throw new Backend.ApiError(404, "No blob " + name);
                    }
                } else if (path.equals("/service_discovery.json")) {
                    reply = Backend.obj("primary_api", base, "backup_tunnel_api", base, "fallback_api", base);
                } else if (!method.equals("POST")) {
                    throw new Backend.ApiError(405, "POST expected");
                } else {
                    JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
                    switch (path) {
                        case "/api/unified_api_v1_zip": case "/api/unified_api_v2_zip": reply = backend.unified(json, base); break;
                        case "/api/get_menu_data": reply = backend.menuJson(backend.session(Backend.str(json, "jwttoken"))); break;
                        case "/api/manage_menu_operations": reply = backend.manageMenuOperations(json); break;
                        case "/api/insert_menu_info_procedure": reply = backend.insertMenuInfo(json); break;
                        case "/api/get_image_files": reply = imageUrls(json, base); break;
                        default: throw new Backend.ApiError(404, "No route " + path);
                    }
                }
            }
        } catch (Backend.ApiError e) {
            status = e.status;
            reply = new JSONObject(Map.of("error", String.valueOf(e.getMessage())));
        } catch (Exception e) {
            status = 400;
            reply = new JSONObject(Map.of("error", e.toString()));
        }
        send(ex, status, reply);
    }

    /** One signed blob URL per requested file name, in order. */
    private JSONObject imageUrls(JSONObject json, String base) throws Exception {
        backend.session(Backend.str(json, "jwttoken"));
        JSONArray names = json.optJSONArray("fileNames"), urls = new JSONArray();
        for (int i = 0; names != null && i < names.length(); i++) {
            urls.put(Backend.obj("sasUrl", backend.blobUrl(base, names.getString(i))));
        }
        return Backend.obj("sasUrls", urls);
    }

    /** JSON replies as application/json, CSV text as text/csv, blobs as bytes; gzip when the client accepts it. */
    private static void send(HttpExchange ex, int status, Object reply) throws IOException {
        byte[] data;
        if (reply instanceof byte[]) {
            data = (byte[]) reply;
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        } else {
            data = reply.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply instanceof String ? "text/csv; charset=utf-8" : "application/json; charset=utf-8");
        }
        String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip") && data.length > 0) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) { gz.write(data); }
            data = zipped.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(data); }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 7071);
        System.out.println("Backend stand-in listening on " + server.baseUrl());
    }
}
