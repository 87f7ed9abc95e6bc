/*
 * Checks how the config given to Launcher reaches ActivityMain's screen: menu labels, visibility,
 * colours and the first page loaded. It also checks the fallbacks used when the menu and site are
 * missing, and what each menu tap does. text() returns a TextView's label, or "GONE" when the view
 * is hidden, so one assertEquals covers both the label and the visibility.
 */
package com.rentatra.freeapp330d89;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.rentatra.models.AppData;
import com.rentatra.myclass.G;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The config on the main screen, and its fallbacks; the menu taps. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Any visibility other than VISIBLE, INVISIBLE included, reads as "GONE".
     */
    private static String text(ActivityMain activity, int id) {
        TextView view = activity.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "GONE";
    }

    @Test
    public void configReachesTheScreen() throws Exception {
        ActivityMain activity = Launcher.start(Launcher.config("127.0.0.1:8765/index.html", "127.0.0.1"));

        // Filled menu slots show their labels, while the sixth top slot and the fourth bottom slot
        // must be hidden for this config.
        assertEquals("Home", text(activity, R.id.imgmenuup1_main));
        assertEquals("GONE", text(activity, R.id.imgmenuup6_main));
        assertEquals("Instagram", text(activity, R.id.imgmenudn1_main));
        assertEquals("GONE", text(activity, R.id.imgmenudn4_main));
        assertEquals("Star", text(activity, R.id.imgfixmenu_main));
        assertEquals("Follow us", text(activity, R.id.txtflowus_main));
        assertEquals("Pay", text(activity, R.id.imgpayment_main));
        assertEquals("GONE", text(activity, R.id.imgupdateapp_main));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnfab_main).getVisibility());
        // Colours are compared as ints, so opaque white must match in all four ARGB channels.
        assertEquals(Color.parseColor("#FFFFFFFF"), ((TextView) activity.findViewById(R.id.imgmenuup1_main)).getCurrentTextColor());
        assertEquals(Color.parseColor("#1565C0"), ((ColorDrawable) activity.findViewById(R.id.layoutup_main).getBackground()).getColor());
        assertEquals("http://127.0.0.1:8765/index.html", Launcher.loaded(activity));
    }

    @Test
    public void noMenuAndNoSiteFallBack() throws Exception {
        // Launcher.start is bypassed here: the config minus its menu and an AppData are set before
        // Launcher.launch(), so nothing else fills them in.
        JSONObject config = Launcher.config("", "");
        config.remove("menu");
        G.loadConfig(config.toString());
        G.appdata = new AppData("", "", null, null, "1", 0, "");
        ActivityMain activity = (ActivityMain) Launcher.launch();

        // Without a menu, the top bar falls back to two default labels, and the fix menu, the FAB
        // and the status layout are hidden.
        assertEquals("Earth", text(activity, R.id.imgmenuup1_main));
        assertEquals("Rentatra", text(activity, R.id.imgmenuup2_main));
        assertEquals("GONE", text(activity, R.id.imgfixmenu_main));
        assertEquals(View.GONE, activity.findViewById(R.id.btnfab_main).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.Linear_status).getVisibility());
        // An empty site address gives a toast and a default site, which is then loaded.
        assertEquals("The site address is not valid", ShadowToast.getTextOfLatestToast());
        assertEquals("http://appbuilder.example", G.siteurl);
        assertEquals(G.siteurl, Launcher.loaded(activity));
    }

    /**
     * Each call starts a new activity, so every case of the loop below begins from the same
     * screen.
     */
    private static ActivityMain tap(int id) throws Exception {
        ActivityMain activity = Launcher.start(Launcher.config("http://appbuilder.example/", "127.0.0.1"));
        activity.findViewById(id).performClick();
        Launcher.idle();
        return activity;
    }

    @Test
    public void topAndFixMenusLoadTheirPageAndToastTheirText() throws Exception {
        // Each row holds the view id as a string, the page the tap must load and the toast it must
        // show; the fix menu and the FAB must behave the same.
        String[][] cases = {
                {"" + R.id.imgmenuup1_main, "http://127.0.0.1:8765/index.html", "Home"},
                {"" + R.id.imgmenuup2_main, "http://127.0.0.1:8765/news.html", "News"},
                {"" + R.id.imgfixmenu_main, "http://appbuilder.example/", "App builder"},
                {"" + R.id.btnfab_main, "http://appbuilder.example/", "App builder"}};
        for (String[] c : cases) {
            ActivityMain activity = tap(Integer.parseInt(c[0]));
            assertEquals(c[1], Launcher.loaded(activity));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void bottomMenuOpensTheBrowser() throws Exception {
        // The second bottom item leaves the app: it starts an ACTION_VIEW intent instead of
        // loading a page in the WebView.
        ActivityMain activity = tap(R.id.imgmenudn2_main);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://t.me/appbuilder_example", browser.getDataString());
        assertEquals("Telegram", ShadowToast.getTextOfLatestToast());
    }
}
