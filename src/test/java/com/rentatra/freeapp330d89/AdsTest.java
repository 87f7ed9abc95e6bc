/*
 * Runs the main activity against a local server that serves ad images, with the config's ads
 * switch set to 1, 2 or 0. After 7 s of looper time it checks which ad is shown, where a tap on it
 * leads, hiding and showing the banner, and what the refresh icon does. start() builds each run's
 * config and server; the test stops each server before the next start, and @After stops the last
 * one.
 */
package com.rentatra.freeapp330d89;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentatra.myclass.G;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad banner after 7 s, and the refresh icon. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
    }

    private static JSONObject ad(String image, String text) throws Exception {
        return new JSONObject().put("adsimageurl", image).put("adstext", text).put("adslink", text + ".example");
    }

    /** Starts with two admin ads and a user ad, then lets the 7 s pass. */
    private ActivityMain start(String ads, String firstImage) throws Exception {
        // Cleared so that each run's request checks see only that run's fetches.
        Launcher.requests.clear();
        byte[] png = Files.readAllBytes(Paths.get("stubs/site/ad1.png"));
        // /c.gif is only a GIF header, not a decodable image, and the two PNG paths serve the same
        // file.
        server = Launcher.serve(Map.of("/a.png", png, "/b.png", png, "/c.gif", "GIF89a".getBytes()));
        String site = Launcher.address(server);
        JSONObject config = Launcher.config("http://appbuilder.example", "");
        // The ads switch picks the list: the test expects 1 to show the admin ads, 2 the user ad
        // and 0 no banner.
        config.getJSONObject("appdata").put("ads", ads);
        config.put("adminads", new JSONArray().put(ad(site + firstImage, "first")).put(ad(site + "/b.png", "second")));
        config.put("userads", new JSONArray().put(ad(site + "/b.png", "user")));
        ActivityMain activity = Launcher.start(config);
        Launcher.idleFor(7000);
        return activity;
    }

    private static String adText(ActivityMain activity) {
        return ((TextView) activity.findViewById(R.id.txtadsdesc_main)).getText().toString();
    }

    private static boolean imageLoaded(ActivityMain activity) throws InterruptedException {
        ImageView banner = activity.findViewById(R.id.img_banner_main);
        // Polled because the image comes from the server off the main thread; the check relies on
        // the stub PNG being 320 pixels wide.
        return Launcher.await(() -> banner.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 320);
    }

    @Test
    public void bannerShowsAdsByTheConfig() throws Exception {
        ActivityMain activity = start("1", "/a.png");
        assertTrue(imageLoaded(activity));
        assertEquals("first", adText(activity));
        activity.findViewById(R.id.img_banner_main).performClick();
        assertEquals("http://first.example", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.img_invisible_banner_main).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.Relative_banner).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Linear_banner).getVisibility());
        activity.findViewById(R.id.img_visible_banner_main).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Relative_banner).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.Linear_banner).getVisibility());
        // With the admin list emptied, a refresh and the next 7 s must run without throwing;
        // nothing else is asserted.
        G.adminads.clear();
        activity.findViewById(R.id.imgmenuref_main).performClick();
        Launcher.idleFor(7000);
        stop();

        activity = start("1", "/c.gif");
        // Draws the banner once; the test then checks only that the GIF was requested, not that it
        // was shown.
        activity.findViewById(R.id.img_banner_main).draw(new Canvas(Bitmap.createBitmap(320, 50, Bitmap.Config.ARGB_8888)));
        assertTrue(Launcher.await(() -> Launcher.requests.contains("/c.gif")));
        stop();

        activity = start("2", "/a.png");
        assertTrue(imageLoaded(activity));
        assertEquals("user", adText(activity));
        stop();

        activity = start("0", "/a.png");
        // Switch 0 hides both banner containers.
        assertEquals(View.GONE, activity.findViewById(R.id.Linear_banner2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.Linear_banner).getVisibility());
    }

    @Test
    public void refreshRunsTheSetupAndTheNextAd() throws Exception {
        ActivityMain activity = start("1", "/a.png");
        assertEquals("first", adText(activity));
        activity.findViewById(R.id.imgmenuref_main).performClick();
        // idle() runs what is due without moving the clock, so the immediate effects of the
        // refresh can be checked before the next ad is due.
        Launcher.idle();
        assertEquals("http://appbuilder.example", Launcher.loaded(activity));
        // The refresh clears the ad text at once. After another 7 s the next ad, the second admin
        // ad at /b.png, is fetched.
        assertEquals("", adText(activity));
        Launcher.idleFor(7000);
        assertTrue(Launcher.await(() -> Launcher.requests.contains("/b.png")));
        assertTrue(adText(activity).length() > 0);
    }
}
