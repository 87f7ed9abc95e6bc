package com.rentatra.freeapp330d89;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.telephony.TelephonyManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentatra.myclass.G;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J10: where the WebView's links go, its JS alerts, SSL and load errors. */
@RunWith(RobolectricTestRunner.class)
public class LinkRoutingTest {

    private ActivityMain activity;
    private WebView web;

    private Intent route(String url) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, url);
        AppRule.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertView(Intent intent, String url, String pkg) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
        assertEquals(pkg, intent.getPackage());
    }

    @Test
    public void linksGoWhereTheirKindBelongs() throws Exception {
        activity = AppRule.start(AppRule.config("https://127.0.0.1:8765/index.html", "127.0.0.1"));
        web = activity.findViewById(R.id.webView_main);

        assertView(route("https://instagram.com/someone"), "https://instagram.com/_u/someone", "com.instagram.android");
        assertView(route("https://telegram.org/someone"), "https://telegram.me/someone", "org.telegram.messenger");
        assertView(route("https://twitter.com/someone"), "https://twitter.com/someone", "com.twitter.android");
        assertView(route("https://facebook.com/someone"), "https://facebook.com/someone", "com.facebook.android");
        assertView(route("https://twitter.com/intent/tweet?url=http://a.example"), "https://twitter.com/intent/tweet?url=http://a.example", null);
        assertView(route("http://a.example/me.vcf"), "http://a.example/me.vcf", null);
        assertEquals("Downloading vCard", ShadowToast.getTextOfLatestToast());

        // the app is missing: any app that views the link
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "a.browser";
        browser.activityInfo.name = "a.browser.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/someone")), browser);
        assertView(route("https://t.me/someone"), "https://t.me/someone", null);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        Intent mail = route("mailto:info@a.example?subject=hi");
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        assertEquals("info@a.example", send.getData().getSchemeSpecificPart());

        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        Intent dial = route("tel:+1555");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+1555", dial.getDataString());
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        assertNull(route("tel:+1555"));
        assertEquals(G.cannotcall, ShadowToast.getTextOfLatestToast());

        assertNull(route("http://127.0.0.1:8765/next.html"));
        assertEquals("http://127.0.0.1:8765/next.html", AppRule.loaded(activity));

        boolean[] confirmed = {false};
        shadowOf(web).getWebChromeClient().onJsAlert(web, "u", "hello", new JsResult(r -> confirmed[0] = true));
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("hello", shadowOf(alert).getMessage());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRule.idle();
        assertTrue(confirmed[0]);

        boolean[] cancelled = {false};
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, "https://x"));
        assertTrue(cancelled[0]);

        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "failed", "https://127.0.0.1:8765/index.html");
        AppRule.idle();
        assertEquals("http://127.0.0.1:8765/index.html", AppRule.loaded(activity));
    }
}
