/*
 * Stands in for the app's API server, which can't be had here: a small HTTP server on 127.0.0.1 that
 * answers the paths the app's request code names from an in-memory store (ApiStore), seeded from
 * stubs/data/apiserver.json, serves the placeholder image, audio and update package that the data points at, the seed's
 * web pages (/h5/<name>), and keeps
 * the files that the app uploads (PUT /oss/<key>) to serve them back.
 */
package com.ks.apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Start with {@link #start()}: the port comes from the system property kaishu.apiserver.port (0, the
 * default, takes any free port), the seed file from kaishu.apiserver.data. Once started, the app's
 * base address setting kaishu.api.url points at it. Run alone: java com.ks.apiserver.ApiServer.
 */
public class ApiServer {

    public static final String KEY_PORT = "kaishu.apiserver.port";
    public static final String KEY_DATA = "kaishu.apiserver.data";
    public static final String KEY_API_URL = "kaishu.api.url";
    public static final String DEFAULT_DATA = "stubs/data/apiserver.json";

    private final HttpServer server;
    private final ApiStore store;
    private final String url;
    private final byte[] png;
    private final byte[] wav;
    private final ExecutorService executor;

    private ApiServer(int port, File data) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        String seed = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
        store = new ApiStore(JSON.parseObject(seed.replace("@/", url)));
        png = placeholderPng();
        wav = silentWav();
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "apiserver");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
    }

    /** A route's answer read without unwrapping: its fields stand beside errcode, not under "result". */
    static final class Whole extends JSONObject {
    }

    public static ApiServer start() throws IOException {
        ApiServer apiServer = new ApiServer(Integer.getInteger(KEY_PORT, 0),
                new File(System.getProperty(KEY_DATA, DEFAULT_DATA)));
        System.setProperty(KEY_API_URL, apiServer.url);
        return apiServer;
    }

    public String url() {
        return url;
    }

    public ApiStore store() {
        return store;
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
        if (url.equals(System.getProperty(KEY_API_URL))) {
            System.clearProperty(KEY_API_URL);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (path.equals("/files/cover.png")) {
            out = png;
            type = "image/png";
        } else if (path.startsWith("/files/") && path.endsWith(".wav")) {
            out = wav;
            type = "audio/wav";
        } else if (path.startsWith("/files/") && path.endsWith(".apk")) {
            out = placeholderApk(path.substring("/files/".length()));
            type = "application/vnd.android.package-archive";
        } else if (path.startsWith("/h5/") && store.page(path.substring(4)) != null) {
            out = store.page(path.substring(4)).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (path.startsWith("/s/") && store.longUrl(path.substring(3)) != null) {
            exchange.getResponseHeaders().add("Location", store.longUrl(path.substring(3)));
            status = 302;
            out = new byte[0];
        } else if (path.startsWith("/oss/")) {
            String key = path.substring("/oss/".length());
            type = "application/octet-stream";
            if ("PUT".equals(exchange.getRequestMethod())) {
                store.putFile(key, readBytes(exchange.getRequestBody()));
                out = new byte[0];
            } else {
                out = store.file(key);
                status = out == null ? 404 : 200;
                out = out == null ? new byte[0] : out;
            }
        } else {
            JSONObject params = new JSONObject();
            readForm(exchange.getRequestURI().getRawQuery(), params);
            String body = new String(readBytes(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                params.putAll(JSON.parseObject(body));
            } else if (body.startsWith("[")) {
                params.put("list", JSON.parseArray(body));
            } else {
                readForm(body, params);
            }
            for (Map.Entry<String, Object> param : params.entrySet()) {
                param.setValue(uploaded(param.getValue()));
            }
            JSONObject answer = new JSONObject(true);
            ApiStore.Route route = store.route(path);
            if (route == null) {
                status = 404;
                answer.put("errcode", 404);
                answer.put("errmsg", "no such path: " + path);
            } else {
                try {
                    Object result;
                    synchronized (store) {
                        result = route.handle(new ApiStore.Req(params, exchange.getRequestHeaders().getFirst("userid"),
                                exchange.getRequestHeaders().getFirst("token")));
                    }
                    answer.put("errcode", 0);
                    answer.put("errmsg", "");
                    if (result instanceof Whole) {
                        answer.putAll((Whole) result);
                    } else {
                        answer.put("result", result);
                    }
                } catch (ApiStore.Fail fail) {
                    answer.put("errcode", fail.code);
                    answer.put("errmsg", fail.getMessage());
                } catch (RuntimeException e) {
                    status = 500;
                    answer.put("errcode", 500);
                    answer.put("errmsg", String.valueOf(e));
                }
            }
            out = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }

    /** The address the app makes for a file it uploaded (a file host and the object's key) stands for this server's copy. */
    private Object uploaded(Object value) {
        if (value instanceof String && ((String) value).matches("https?://[^/]+/.+")) {
            String key = ((String) value).replaceFirst("https?://[^/]+/", "");
            if (store.file(key) != null) {
                return url + "oss/" + key;
            }
        }
        return value;
    }

    private static void readForm(String form, JSONObject params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] placeholderPng() throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF5A623));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A new version's package: a placeholder archive (an APK is a zip) holding its own name; nothing installs it here. */
    private static byte[] placeholderApk(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("assets/version.txt"));
            zip.write(name.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** One minute of silence, every story's audio: 8 kHz, 8 bit, mono PCM. */
    private static byte[] silentWav() {
        int samples = 8000 * 60;
        byte[] wav = new byte[44 + samples];
        String[] tags = {"RIFF", "WAVE", "fmt ", "data"};
        int[] at = {0, 8, 12, 36};
        for (int i = 0; i < tags.length; i++) {
            System.arraycopy(tags[i].getBytes(StandardCharsets.US_ASCII), 0, wav, at[i], 4);
        }
        int[][] ints = {{4, 36 + samples, 4}, {16, 16, 4}, {20, 1, 2}, {22, 1, 2}, {24, 8000, 4}, {28, 8000, 4}, {32, 1, 2}, {34, 8, 2}, {40, samples, 4}};
        for (int[] v : ints) {
            for (int b = 0; b < v[2]; b++) {
                wav[v[0] + b] = (byte) (v[1] >> (8 * b));
            }
        }
        java.util.Arrays.fill(wav, 44, wav.length, (byte) 0x80);
        return wav;
    }

    public static void main(String[] args) throws Exception {
        ApiServer apiServer = start();
        System.out.println("API server replacement at " + apiServer.url());
        Thread.currentThread().join();
    }
}
