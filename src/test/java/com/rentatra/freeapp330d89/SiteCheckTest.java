/*
 * Checks that ActivityMain fetches a site before showing it and loads the site only when its page
 * carries the rentatra meta tag with content 1. Any other page, or no answer at all, loads the
 * bundled notactive page and shows a toast. check() starts an activity, waits until something has
 * been loaded and returns that URL.
 */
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

/** The site check before a page loads. */
@RunWith(RobolectricTestRunner.class)
public class SiteCheckTest {

    private static final String NOT_ACTIVE = "file:///android_asset/notactive.html";

    private static String check(String siteurl) throws Exception {
        // The listed host differs from the test server's host, unlike the last case below, so the
        // fetched page decides what loads.
        ActivityMain activity = Launcher.start(Launcher.config(siteurl, "appbuilder.example"));
        assertTrue(Launcher.await(() -> Launcher.loaded(activity) != null));
        if (Launcher.loaded(activity).equals(NOT_ACTIVE)) {
            assertEquals(G.urlnotactive, ShadowToast.getTextOfLatestToast());
        }
        return Launcher.loaded(activity);
    }

    @Test
    public void siteLoadsOnlyWhenActive() throws Exception {
        HttpServer server = Launcher.serve(Map.of(
                "/on.html", "<meta name=\"rentatra\" content=\"1\">".getBytes(),
                "/off.html", "<meta name=\"rentatra\" content=\"0\">".getBytes(),
                "/plain.html", "<p>x</p>".getBytes()));
        String site = Launcher.address(server);
        assertEquals(site + "/on.html", check(site + "/on.html"));
        assertEquals(NOT_ACTIVE, check(site + "/off.html"));
        assertEquals(NOT_ACTIVE, check(site + "/plain.html"));
        server.stop(0);
        // Once the server has stopped, the fetch fails and the formerly active page is refused as
        // well.
        assertEquals(NOT_ACTIVE, check(site + "/on.html"));

        // A site whose host appears in the semicolon-separated list loads without any check, even
        // on a port where nothing answers.
        ActivityMain listed = Launcher.start(Launcher.config("http://127.0.0.1:9/any.html", "example.org;127.0.0.1"));
        assertEquals("http://127.0.0.1:9/any.html", Launcher.loaded(listed));
    }
}
