package com.rentatra.freeapp330d89;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentatra.myclass.G;
import com.sun.net.httpserver.HttpServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J2: the site check before a page loads. */
@RunWith(RobolectricTestRunner.class)
public class SiteCheckTest {

    private static final String NOT_ACTIVE = "file:///android_asset/notactive.html";

    private static String check(String siteurl) throws Exception {
        ActivityMain activity = AppRule.start(AppRule.config(siteurl, "appbuilder.example"));
        assertTrue(AppRule.await(() -> AppRule.loaded(activity) != null));
        return AppRule.loaded(activity);
    }

    @Test
    public void siteLoadsOnlyWhenActive() throws Exception {
        HttpServer server = AppRule.serve(Map.of(
                "/on.html", "<html><head><meta name=\"rentatra\" content=\"1\"></head></html>".getBytes(),
                "/off.html", "<html><head><meta name=\"rentatra\" content=\"0\"></head></html>".getBytes(),
                "/plain.html", "<html><head><title>x</title></head></html>".getBytes()));
        String site = AppRule.address(server);
        try {
            assertEquals(site + "/on.html", check(site + "/on.html"));
            for (String page : new String[]{"/off.html", "/plain.html"}) {
                assertEquals(NOT_ACTIVE, check(site + page));
                assertEquals(G.urlnotactive, ShadowToast.getTextOfLatestToast());
            }
        } finally {
            server.stop(0);
        }
        assertEquals(NOT_ACTIVE, check(site + "/on.html"));
        assertEquals(G.urlnotactive, ShadowToast.getTextOfLatestToast());

        ActivityMain listed = AppRule.start(AppRule.config("http://127.0.0.1:9/any.html", "example.org;127.0.0.1"));
        assertEquals("http://127.0.0.1:9/any.html", AppRule.loaded(listed));
    }
}
