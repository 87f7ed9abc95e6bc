/*
 * Boots the app under Robolectric the way Android would, and provides the helpers the activity
 * tests share. start() launches the manifest's launcher activity and advances the main looper
 * while really sleeping, so that worker threads make progress. It then performs the taps named in
 * the taps system property and prints the WebView's last URL, the visible texts, the toasts and
 * any activity that was started. The static helpers load a config into G and launch, drive the
 * main looper's clock, poll for a condition, and run a local HTTP server that records the paths it
 * is asked for.
 */
package com.rentatra.freeapp330d89;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app under Robolectric as Android does (G from the manifest, then the launcher
 * activity) with the config as shipped, lets 8 s of the main looper pass,
 * taps the views named in -Dtaps=id,id (3 s each; of the activity, else of the latest dialog), prints
 * what the screen shows. Not run by the plain test command:
 * mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 * Its static members are the tests' helpers: the app started this way, the main looper, a local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /**
     * How many toasts have been printed so far, so that run() prints each new one exactly once.
     */
    private int toasts;

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        run(8000);
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (!tap.isEmpty()) {
                System.out.println("tap: " + tap);
                // Turns the tap name into a resource id in the app's package; an unknown name
                // gives 0.
                int id = activity.getResources().getIdentifier(tap, "id", activity.getPackageName());
                // A view that isn't in the activity is looked up in the most recent dialog
                // instead.
                View view = activity.findViewById(id);
                (view != null ? view : ShadowDialog.getLatestDialog().findViewById(id)).performClick();
                run(3000);
            }
        }
        WebView web = activity.findViewById(R.id.webView_main);
        System.out.println("WebView was asked to load: " + shadowOf(web).getLastLoadedUrl());
        StringBuilder texts = new StringBuilder();
        visibleTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("visible texts:" + texts);
        Intent started = shadowOf(activity).getNextStartedActivity();
        System.out.println("started: " + (started == null ? "nothing" : started));
        // Only an intent that names a component is launched and its texts printed; an implicit
        // one, such as a link to view, is only printed.
        if (started != null && started.getComponent() != null) {
            activity = launch(started);
            texts.setLength(0);
            visibleTexts(activity.getWindow().getDecorView(), texts);
            System.out.println(activity.getLocalClassName() + ":" + texts);
        }
    }

    private void run(long millis) throws InterruptedException {
        // The real sleep gives network threads time, while each step also moves the looper clock
        // 100 ms; 8000 ms makes 80 steps.
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(100);
            idleFor(100);
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    private static void visibleTexts(View view, StringBuilder texts) {
        // A hidden view hides its whole subtree, so its children are skipped even when each is
        // VISIBLE itself.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Hands G the config, then starts the launcher activity that the manifest names. */
    public static ActivityMain start(JSONObject config) throws Exception {
        // G.onCreate has already loaded the shipped config; this replaces those statics before the
        // activity reads them.
        G.loadConfig(config.toString());
        return (ActivityMain) launch();
    }

    /** Starts the launcher activity that the manifest names, as Android does. */
    public static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns the intent for the activity that the manifest marks as
        // the launcher.
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, and idle() then
        // runs the tasks they posted.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Runs the main-looper tasks that are due now without moving the clock; idleFor moves the
        // clock forward and runs delayed tasks as they fall due.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper and its clock until the condition holds, at most 10 s. */
    public static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Checks once first, then runs up to 200 rounds of 50 ms real sleep plus 50 ms of looper
        // time, which is at most 10 s of each.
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

    /** A server on 127.0.0.1: each path's bytes, 100 KB each 0.3 s, else 404. */
    public static HttpServer serve(Map<String, byte[]> pages) throws Exception {
        // Port 0 asks for any free port, and address() reads back the one that was given.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            byte[] body = pages.get(exchange.getRequestURI().getPath());
            // A length of -1 sends no body with the 404; a 200 declares the exact length.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                // Writes 102,400-byte chunks with a 300 ms pause between them but none after the
                // last. A 250,000-byte body goes out as 102,400, 102,400 and 45,200 bytes, with
                // 600 ms of pauses.
                for (int i = 0; body != null && i < body.length; i += 102400) {
                    out.write(body, i, Math.min(102400, body.length - i));
                    out.flush();
                    Thread.sleep(i + 102400 < body.length ? 300 : 0);
                }
            } catch (InterruptedException e) {
                // The handler may throw only IOException, so an interrupt is rethrown unchecked.
                throw new RuntimeException(e);
            }
        });
        server.start();
        return server;
    }

    /** The shipped config, with the site and the hosts loaded without a check. */
    public static JSONObject config(String siteurl, String validurl) throws Exception {
        // The file is read relative to the working directory, so the tests must run from the
        // module root.
        JSONObject config = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets", G.CONFIG)), StandardCharsets.UTF_8));
        // validurl is replaced by the caller's value; AdsTest passes an empty one.
        config.put("validurl", validurl);
        config.getJSONObject("appdata").put("siteurl", siteurl);
        return config;
    }

    public static String loaded(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView_main)).getLastLoadedUrl();
    }

    public static String address(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
