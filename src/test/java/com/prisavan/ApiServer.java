/*
 * Runs a loopback HTTP server that stands in for the app's API during a test. Each request's path
 * and URL-decoded form fields are recorded, and the request gets the JSON set for that path, or
 * {"errcode":0} when nothing was set. start first resets the app's static state and then binds the
 * server, which points App.baseUrl at the server's port. Tests call answer before the request is
 * made, read requests afterwards, wait with waitFor, and call stop when done.
 */
package com.prisavan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prisavan.activities.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The app's API for a test: answers each path with the JSON set for it and records each request's form
 * parameters. Starting it points App.baseUrl at it.
 */
public class ApiServer {
    /**
     * One map per request in arrival order, keyed "path" plus each form field. The list is
     * copy-on-write because the server's handler thread appends while the test thread reads.
     */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    /**
     * Keyed by exact request path, so a query string or trailing slash is a different key.
     */
    private final Map<String, String> answers = new HashMap<>();
    private final HttpServer server;

    /** Category 1078: template 2 (the server's tab list: 首页 1, 热卖 4, 我的 6) and courses 11 and 12. */
    public static final String CATEGORY = "{\"errcode\":0,\"categoryId\":\"1078\",\"templateId\":2,"
            + "\"courseList\":[{\"id\":\"11\"},{\"id\":\"12\"}],\"appTabbarList\":[{\"title\":\"首页\",\"type\":\"1\"},"
            + "{\"title\":\"热卖\",\"type\":\"4\"},{\"title\":\"我的\",\"type\":\"6\"}]}";

    /** Starts a server, after resetApp. */
    public static ApiServer start() {
        // Statics are reset before the server exists, so a value left by an earlier test cannot
        // meet this test's first request.
        resetApp();
        try {
            return new ApiServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Resets the state the app keeps in statics, which outlives Robolectric's Application of each test; xUtils
     * keeps the first Application it was given.
     */
    public static void resetApp() {
        try {
            // The private static x.Ext.app field is replaced through reflection with this test's
            // Application, since xUtils would otherwise keep the Application of the first test.
            Field app = x.Ext.class.getDeclaredField("app");
            app.setAccessible(true);
            app.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // -1 is the value these tests treat as nothing pending for both the tab and the course.
        App.pendingTab = -1;
        App.pendingCourseId = -1;
        App.classCourse = null;
        App.classCategory = null;
        App.isVisitor = false;
        App.examChanged = false;
        App.adChanged = false;
        MainActivity.homeCourseData = null;
        MainActivity.mainBarAdapter = null;
        MainActivity.homeFragment = null;
        // The keys are kept, and every tab is enabled again.
        MainActivity.tabEnabledMap.replaceAll((k, v) -> true);
    }

    private ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            params.put("path", path);
            // The body is split on '&', and each pair is split on its first '=' only, so
            // "uid=u1&type=8" becomes {path, uid=u1, type=8}. A pair with no '=' is dropped, a
            // repeated key keeps its last value, and a form field named path replaces the recorded
            // path.
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
            requests.add(params);
            String answer = answers.get(path);
            byte[] body = (answer != null ? answer : "{\"errcode\":0}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // An answer set to "" gets status 500 with an empty body; an unset path gets 200 and
            // the default JSON.
            exchange.sendResponseHeaders(answer != null && answer.isEmpty() ? 500 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // baseUrl is only set once the server is listening, so the app never points at a port that
        // is not yet open.
        App.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Sets the JSON that answers path; "" answers with HTTP 500. */
    public ApiServer answer(String path, String json) {
        answers.put(path, json);
        return this;
    }

    public List<Map<String, String>> requests(String path) {
        // Returns the matching requests in the order they arrived; the result is a new list that
        // later requests do not change.
        return requests.stream().filter(r -> path.equals(r.get("path"))).collect(java.util.stream.Collectors.toList());
    }

    public void stop() {
        // A delay of 0 closes the server at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    /** Lets the main looper run until condition holds, for up to 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is checked before each of up to 100 sleeps of 100 ms, about 10 s in all. A
        // timeout returns without failing, so the caller has to assert afterwards.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Idling the main looper after each sleep runs callbacks that network threads posted,
            // which is how answers reach the views in a test.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
