/*
 * Runs a real HTTP server on a free loopback port and puts its address in the system property
 * named by HttpConfigHelper.KEY_API_URL, so an API client built after construction sends its
 * requests here. Every request, whatever its path, is recorded as a Hit and then answered from a
 * table keyed by path; a path with no answer gets a 404 with a JSON error body. Register answers
 * before the request that needs them, and call stop to free the port and clear the property.
 */
package com.ks.kaishustory.core;

import com.ks.kaishustory.network.HttpConfigHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small HTTP server on 127.0.0.1 for the core tests: answers each path with the text given for it
 * and keeps what each request carried; the app's API address setting points at it.
 */
class LocalApiServer {

    /**
     * One recorded request; token is null when the request has no token header, and query keeps
     * its percent-encoding because it comes from getRawQuery.
     */
    static class Hit {
        String method;
        String path;
        String query;
        String token;
        String body;
    }

    /**
     * Filled on the server's own thread while tests read it from theirs, hence the synchronized
     * wrapper.
     */
    final List<Hit> hits = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> answers = new HashMap<>();
    private final HttpServer server;

    LocalApiServer() throws Exception {
        // Port 0 lets the system pick a free port, read back below for the address; a backlog of 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Hit hit = new Hit();
            hit.method = exchange.getRequestMethod();
            hit.path = exchange.getRequestURI().getPath();
            hit.query = exchange.getRequestURI().getRawQuery();
            hit.token = exchange.getRequestHeaders().getFirst("token");
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream is = exchange.getRequestBody()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = is.read(buf)) > 0) {
                    in.write(buf, 0, n);
                }
            }
            hit.body = new String(in.toByteArray(), StandardCharsets.UTF_8);
            hits.add(hit);
            // Lookup is by path alone, so the query string never selects an answer.
            String answer = answers.get(hit.path);
            byte[] out = (answer == null ? "{\"errcode\":404,\"errmsg\":\"no such path\"}" : answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        System.setProperty(HttpConfigHelper.KEY_API_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    void answer(String path, String json) {
        answers.put(path, json);
    }

    void stop() {
        server.stop(0);
        System.clearProperty(HttpConfigHelper.KEY_API_URL);
    }
}
