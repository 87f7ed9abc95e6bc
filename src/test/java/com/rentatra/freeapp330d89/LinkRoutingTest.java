/*
 * Checks how ActivityMain's WebViewClient and WebChromeClient handle what a page does: which
 * intent each kind of link becomes, JS alerts, SSL errors and failed loads. route() hands a URL to
 * shouldOverrideUrlLoading, which must claim it, and then returns the next started activity, or
 * null if there is none. The single test walks through the cases in order on one activity, so
 * later steps share its WebView, its queue of started activities and the toasts of earlier steps.
 */
package com.rentatra.freeapp330d89;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.telephony.TelephonyManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rentatra.myclass.G;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Where the WebView's links go, its JS alerts, SSL and load errors. */
@RunWith(RobolectricTestRunner.class)
public class LinkRoutingTest {

    /**
     * Set by the test before route() or assertView() are called; both helpers read these fields.
     */
    private ActivityMain activity;
    private WebView web;

    private Intent route(String url) {
        // Claiming the URL means the WebView does not load it by itself; even links the app then
        // loads in place must pass through this path.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        Launcher.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Routes the URL; it must open a view of the URL (or of opened) in the package (null: any app). */
    private void assertView(String url, String opened, String pkg) {
        Intent intent = route(url);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // A null expected value means the link must be opened unchanged; otherwise the app
        // rewrites it, for example a profile link gains a /_u/ segment.
        assertEquals(opened == null ? url : opened, intent.getDataString());
        assertEquals(pkg, intent.getPackage());
    }

    @Test
    public void linksGoWhereTheirKindBelongs() throws Exception {
        // The served page carries the rentatra meta tag with content 1, which SiteCheckTest shows
        // is what lets a site load; the activity is then started on the https form of that
        // address.
        String site = Launcher.address(Launcher.serve(Map.of("/i", "<meta name=\"rentatra\" content=\"1\">".getBytes()))) + "/i";
        activity = Launcher.start(Launcher.config(site.replace("http", "https"), "https:"));
        web = activity.findViewById(R.id.webView_main);
        // Because the site is https, the WebView must refuse all mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        // Social links must open in their own app's package, some rewritten into the app's own
        // link form; a share-intent link and a vCard go to any app, and the vCard also shows a
        // toast.
        assertView("https://instagram.com/me", "https://instagram.com/_u/me", "com.instagram.android");
        assertView("https://telegram.org/me", "https://telegram.me/me", "org.telegram.messenger");
        assertView("https://twitter.com/me", null, "com.twitter.android");
        assertView("https://facebook.com/me", null, "com.facebook.android");
        assertView("https://twitter.com/intent/tweet?url=a", null, null);
        assertView("http://a.example/me.vcf", null, null);
        assertEquals("Downloading vCard", ShadowToast.getTextOfLatestToast());

        // the app is missing: any app that views the link
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "a.browser";
        // The view intent resolves only to a browser, so with activity checks on, the named app is
        // not found and the view goes out with no package.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/me")), browser);
        assertView("https://t.me/me", null, null);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // A mailto link becomes a chooser that wraps a send intent; the data's scheme-specific
        // part must hold only the address, so the subject query is kept out of it.
        Intent mail = route("mailto:info@a.example?subject=hi");
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@a.example", send.getData().getSchemeSpecificPart());

        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Dialing depends on the phone type: a GSM phone gets an ACTION_DIAL intent with the same
        // tel URI, while a device without a phone gets no intent and a toast instead.
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        Intent dial = route("tel:+1555");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+1555", dial.getDataString());
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        assertNull(route("tel:+1555"));
        assertEquals(G.cannotcall, ShadowToast.getTextOfLatestToast());

        // A plain page link is not handed to another app; the WebView loads it itself.
        assertNull(route("http://127.0.0.1:8765/next.html"));
        assertEquals("http://127.0.0.1:8765/next.html", Launcher.loaded(activity));

        boolean[] done = {false, false};
        // The alert must show the JS message in a dialog, and its positive button must confirm the
        // JsResult, which reaches the lambda and sets done[0].
        shadowOf(web).getWebChromeClient().onJsAlert(web, "u", "hello", new JsResult(r -> done[0] = true));
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("hello", shadowOf(alert).getMessage());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Launcher.idle();
        assertTrue(done[0]);

        // Only cancel() is overridden, so done[1] records that the client refused the untrusted
        // certificate instead of proceeding.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void cancel() {
                done[1] = true;
            }
        }, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://x"));
        assertTrue(done[1]);

        // A load error on the https address must make the activity load the plain http form
        // instead; Launcher.await waits for that load.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "failed", site.replace("http", "https"));
        assertTrue(Launcher.await(() -> site.equals(Launcher.loaded(activity))));
        // A second error, now on the http address, must show no new dialog, so the latest dialog
        // is compared with the one recorded before that error.
        Object shown = ShadowAlertDialog.getLatestDialog();
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "failed", site);
        Launcher.idle();
        assertEquals(shown, ShadowAlertDialog.getLatestDialog());
    }
}
