package com.rentatra.freeapp330d89;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.rentatra.myclass.G;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test helpers: the shipped config, the app started as Android starts it, and a local HTTP server. */
public final class AppRule {

    private AppRule() {
    }

    /** The config as shipped in src/main/assets. */
    public static JSONObject config() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets", G.CONFIG)), StandardCharsets.UTF_8));
    }

    /** Hands G the config, then starts the launcher activity that the manifest names. */
    public static ActivityMain start(JSONObject config) throws Exception {
        G.loadConfig(config.toString());
        return (ActivityMain) launch();
    }

    /** Starts the launcher activity that the manifest names, as Android does (G is already made from the manifest). */
    public static Activity launch() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        idle();
        return controller.get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits (running the main looper and its clock) until the condition holds, at most ten seconds. */
    public static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        boolean done = condition.getAsBoolean();
        for (int i = 0; i < 200 && !done; i++) {
            Thread.sleep(50);
            idleFor(50);
            done = condition.getAsBoolean();
        }
        return done;
    }

    /** The paths that the servers of serve() were asked for. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();

    /** A server on 127.0.0.1 answering each path with 200 and its bytes; other paths get 404. */
    public static HttpServer serve(Map<String, byte[]> pages) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            byte[] body = pages.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || "HEAD".equals(exchange.getRequestMethod()) ? -1 : body.length);
            if (body != null && !"HEAD".equals(exchange.getRequestMethod())) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The shipped config, with the site and the hosts loaded without a check. */
    public static JSONObject config(String siteurl, String validurl) throws Exception {
        JSONObject config = config().put("validurl", validurl);
        config.getJSONObject("appdata").put("siteurl", siteurl);
        return config;
    }

    public static String loaded(Activity activity) {
        return shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView_main)).getLastLoadedUrl();
    }

    public static String address(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
