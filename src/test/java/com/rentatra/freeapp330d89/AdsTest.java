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

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J5 and J6: the ad banner after 7 s, and the refresh icon. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private HttpServer server;
    private String site;

    @Before
    public void serveImages() throws Exception {
        AppRule.requests.clear();
        byte[] png = Files.readAllBytes(Paths.get("stubs/site/ad1.png"));
        server = AppRule.serve(Map.of("/a.png", png, "/b.png", png, "/c.gif", "GIF89a".getBytes()));
        site = AppRule.address(server);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private ActivityMain start(String ads, String firstImage) throws Exception {
        JSONObject config = AppRule.config("http://appbuilder.example", "");
        config.getJSONObject("appdata").put("ads", ads);
        config.put("adminads", new JSONArray()
                .put(new JSONObject().put("adsimageurl", site + firstImage).put("adstext", "first").put("adslink", "first.example"))
                .put(new JSONObject().put("adsimageurl", site + "/b.png").put("adstext", "second").put("adslink", "http://second.example")));
        config.put("userads", new JSONArray()
                .put(new JSONObject().put("adsimageurl", site + "/b.png").put("adstext", "user").put("adslink", "user.example")));
        ActivityMain activity = AppRule.start(config);
        AppRule.idleFor(7000);
        return activity;
    }

    private static String adText(ActivityMain activity) {
        return ((TextView) activity.findViewById(R.id.txtadsdesc_main)).getText().toString();
    }

    private static boolean imageLoaded(ActivityMain activity) throws InterruptedException {
        ImageView banner = activity.findViewById(R.id.img_banner_main);
        return AppRule.await(() -> banner.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 320);
    }

    @Test
    public void bannerShowsAdsByTheConfig() throws Exception {
        ActivityMain activity = start("1", "/a.png");
        assertTrue(imageLoaded(activity));
        assertTrue(AppRule.requests.contains("/a.png"));
        assertEquals("first", adText(activity));
        activity.findViewById(R.id.img_banner_main).performClick();
        assertEquals("http://first.example", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.img_invisible_banner_main).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.Relative_banner).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Linear_banner).getVisibility());
        activity.findViewById(R.id.img_visible_banner_main).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Relative_banner).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.Linear_banner).getVisibility());

        activity = start("1", "/c.gif");
        View banner = activity.findViewById(R.id.img_banner_main);
        banner.draw(new Canvas(Bitmap.createBitmap(320, 50, Bitmap.Config.ARGB_8888)));
        assertTrue(AppRule.await(() -> AppRule.requests.contains("/c.gif")));

        activity = start("2", "/a.png");
        assertTrue(imageLoaded(activity));
        assertEquals("user", adText(activity));

        activity = start("0", "/a.png");
        assertEquals(View.GONE, activity.findViewById(R.id.Linear_banner2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.Linear_banner).getVisibility());
    }

    @Test
    public void refreshRunsTheSetupAndTheNextAd() throws Exception {
        ActivityMain activity = start("1", "/a.png");
        assertEquals("first", adText(activity));
        activity.findViewById(R.id.imgmenuref_main).performClick();
        AppRule.idle();
        assertEquals("http://appbuilder.example", AppRule.loaded(activity));
        assertEquals("", adText(activity));
        AppRule.idleFor(7000);
        assertTrue(AppRule.requests.contains("/b.png"));
        assertTrue(adText(activity).length() > 0);
    }
}
