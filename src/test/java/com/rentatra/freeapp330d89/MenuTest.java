package com.rentatra.freeapp330d89;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J3 and J4: menu taps. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static ActivityMain tap(int id) throws Exception {
        ActivityMain activity = AppRule.start(AppRule.config("http://appbuilder.example/", "127.0.0.1"));
        activity.findViewById(id).performClick();
        AppRule.idle();
        return activity;
    }

    @Test
    public void topAndFixMenusLoadTheirPageAndToastTheirText() throws Exception {
        String[][] cases = {
                {"" + R.id.imgmenuup1_main, "http://127.0.0.1:8765/index.html", "Home"},
                {"" + R.id.imgmenuup2_main, "http://127.0.0.1:8765/news.html", "News"},
                {"" + R.id.imgfixmenu_main, "http://appbuilder.example/", "App builder"},
                {"" + R.id.btnfab_main, "http://appbuilder.example/", "App builder"}};
        for (String[] c : cases) {
            ActivityMain activity = tap(Integer.parseInt(c[0]));
            assertEquals(c[1], AppRule.loaded(activity));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void bottomMenuOpensTheBrowser() throws Exception {
        ActivityMain activity = tap(R.id.imgmenudn2_main);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://t.me/appbuilder_example", browser.getDataString());
        assertEquals("Telegram", ShadowToast.getTextOfLatestToast());
    }
}
