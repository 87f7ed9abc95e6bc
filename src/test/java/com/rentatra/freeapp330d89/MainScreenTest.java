package com.rentatra.freeapp330d89;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.rentatra.myclass.G;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J1: the config reaches the main screen and the WebView; the fallbacks without menu or site. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static String text(ActivityMain activity, int id) {
        TextView view = activity.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "GONE";
    }

    @Test
    public void configReachesTheScreen() throws Exception {
        JSONObject config = AppRule.config();
        config.put("validurl", "127.0.0.1");
        ActivityMain activity = AppRule.start(config);

        assertEquals("Home", text(activity, R.id.imgmenuup1_main));
        assertEquals("Mail", text(activity, R.id.imgmenuup5_main));
        assertEquals("GONE", text(activity, R.id.imgmenuup6_main));
        assertEquals("Instagram", text(activity, R.id.imgmenudn1_main));
        assertEquals("GONE", text(activity, R.id.imgmenudn4_main));
        assertEquals("Star", text(activity, R.id.imgfixmenu_main));
        assertEquals("Follow us", text(activity, R.id.txtflowus_main));
        assertEquals("Refresh", text(activity, R.id.imgmenuref_main));
        assertEquals("Pay", text(activity, R.id.imgpayment_main));
        assertEquals("GONE", text(activity, R.id.imgupdateapp_main));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnfab_main).getVisibility());
        assertEquals(Color.parseColor("#FFFFFFFF"), ((TextView) activity.findViewById(R.id.imgmenuup1_main)).getCurrentTextColor());
        assertEquals(Color.parseColor("#1565C0"), ((ColorDrawable) activity.findViewById(R.id.layoutup_main).getBackground()).getColor());
        assertEquals("http://127.0.0.1:8765/index.html", shadowOf((WebView) activity.findViewById(R.id.webView_main)).getLastLoadedUrl());
    }

    @Test
    public void noMenuAndNoSiteFallBack() throws Exception {
        JSONObject config = AppRule.config();
        config.getJSONObject("appdata").put("menu", "").put("siteurl", "");
        config.remove("menu");
        ActivityMain activity = AppRule.start(config);

        assertEquals("Earth", text(activity, R.id.imgmenuup1_main));
        assertEquals("Rentatra", text(activity, R.id.imgmenuup2_main));
        assertEquals("GONE", text(activity, R.id.imgmenuup3_main));
        assertEquals("GONE", text(activity, R.id.imgfixmenu_main));
        assertEquals(View.GONE, activity.findViewById(R.id.btnfab_main).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.Linear_status).getVisibility());
        assertEquals("The site address is not valid", ShadowToast.getTextOfLatestToast());
        assertEquals("http://appbuilder.example", G.siteurl);
        assertEquals(G.siteurl, shadowOf((WebView) activity.findViewById(R.id.webView_main)).getLastLoadedUrl());
    }
}
