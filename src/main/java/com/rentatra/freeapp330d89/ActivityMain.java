package com.rentatra.freeapp330d89;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentatra.adabters.NavListAdabter;
import com.rentatra.models.BgService;
import com.rentatra.models.NavItems;
import com.rentatra.myclass.G;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.lorlerel.downloadmanager.DownloadRequest;
import com.lorlerel.downloadmanager.OnDownloadCompleteListener;
import com.lorlerel.floatingbutton.AddFloatingActionButton;
import com.lorlerel.okhttpnetwork.ApiCall;
import com.lorlerel.okhttpnetwork.CookieStore;
import com.lorlerel.popular.GetFileName;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.Source;

import okhttp3.OkHttpClient;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch handles every tappable view, so each button registered in onCreate needs a
 * matching case there or its taps are ignored.
 */
@SuppressLint("NewApi")
public class ActivityMain extends ActivityEnhanced implements View.OnClickListener{
    /**
     * The activity itself, kept as a field so that Picasso, the PendingIntent and the AlarmManager
     * lookup all get the same Context.
     */
    private Context context = this;
    /**
     * curimg and lastimg rotate through G.userads; lastimg starts at -1 because showads increments
     * it before use, so the first call shows index 0.
     */
    int curimg = 0;
    int lastimg = -1;
    int count = 0;
    /**
     * Index of the next G.adminads entry to show; showads advances it once per call and resets it
     * to 0 when it passes the end.
     */
    int admcount=0;
    /**
     * img_banner_main shows the ad image; the visible and invisible images switch between the
     * collapsed Relative_banner and the expanded Linear_banner.
     */
    ImageView img_banner_main,img_visible_banner_main,img_invisible_banner_main;
    WebView webView_main;
    TextView tvscreeninfo,imgmenuup1_main,imgmenuup2_main,imgmenuup3_main,imgmenuup4_main,imgmenuup5_main,imgmenuup6_main,
             imgfixmenu_main,imgmenudn1_main,imgmenudn2_main,imgmenudn3_main,imgmenudn4_main,imgpayment_main,imgupdateapp_main;
    /**
     * imgclick is the link of the ad now on screen, opened when the banner is tapped; url is the
     * last requested page, which UrlExistTask captures when it is constructed.
     */
    String imgclick="",url,updatetext,fixmenu,urlnotvalid,verifyurl,dialogmessage,dialogtitle;
    /**
     * s1 to s12 are snapshots of the menu labels taken after icon resolution in onCreate; onClick
     * checks s1 and s2 so the placeholder app icon and name never navigate.
     */
    String s1,s2,s3,s4,s5,s6,s7,s8,s9,s10,s11,s12,menu_upgread,menu_settings;
    RelativeLayout Relative_banner,profile_box,drawerPane;
    LinearLayout layoutup_main,Linear_banner,Linear_banner2,Linear_status;
    Dialog dialog;
    private AddFloatingActionButton btnfab_main;
    TextView txtflowus_main,imgmenuref_main,txtadsdesc_main;
    /**
     * header holds the URLs of G.appmenu entries 0 to 5 (top bar), footer those of entries 6 to 9
     * (bottom bar); both are filled in set().
     */
    private ArrayList<String> header,footer;
    /**
     * Result of splitting G.appdata.getUpdateurl() on "##": index 0 is the download URL, index 1
     * the text shown in the update dialog.
     */
    private String[] update;
    /**
     * progresspay spans the payment lookup until checkdata; progressloadurl spans a page load and
     * is dismissed by onPageFinished, an SSL error, a malformed URL or a failed page fetch.
     */
    ProgressDialog progresspay,progressloadurl;
    private OkHttpClient client;
    String response;

    ListView lvNav;
    List<NavItems> listNavItems;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle actionBarDrawerToggle;  //slide menu

    /**
     * Size of the last admin-ad bitmap and the banner height scaled from it to the screen width.
     */
    float widthbitmap,heightbitmap,heightnew;
    /**
     * Icon font from assets; menu labels hold glyph strings that only render as icons once this
     * typeface is applied.
     */
    public static Typeface typeface;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // set() must come right after setContentView, because the menu code below uses the views,
        // the typeface and the header list that set() prepares.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        set();
        // Runs on every onCreate, including the refresh button's onCreate(null); the alarm reuses
        // the same PendingIntent, so it replaces the earlier alarm rather than adding another.
        alarm();

        // b1 to b11 hold the name of a string resource for each of the eleven menu slots: six top,
        // four bottom and one fixed; the names are resolved to glyphs further down.
        String b1="";
        String b2="";
        String b3="";
        String b4="";
        String b5="";
        String b6="";
        String b7="";
        String b8="";
        String b9="";
        String b10="";
        String b11="";

        // With no remote menu the icons come from the built-in menupic strings; a value that is
        // empty or the text "null" hides its slot.
        if (G.appdata.getMenu()==null||G.appdata.getMenu().equals("")||G.appdata.getMenu().equals("null")) {
            String Imgm1 = getResources().getString(R.string.menupic1);
            if (Imgm1 == null | Imgm1.equals("") | Imgm1.equals("null")) {
                imgmenuup1_main.setVisibility(View.GONE);
            }
            String Imgm2 = getResources().getString(R.string.menupic2);
            if (Imgm2 == null | Imgm2.equals("") | Imgm2.equals("null")) {
                imgmenuup2_main.setVisibility(View.GONE);
            }
            String Imgm3 = getResources().getString(R.string.menupic3);
            if (Imgm3 == null | Imgm3.equals("") | Imgm3.equals("null")) {
                imgmenuup3_main.setVisibility(View.GONE);
            }
            String Imgm4 = getResources().getString(R.string.menupic4);
            if (Imgm4 == null | Imgm4.equals("") | Imgm4.equals("null")) {
                imgmenuup4_main.setVisibility(View.GONE);
            }
            String Imgm5 = getResources().getString(R.string.menupic5);
            if (Imgm5 == null | Imgm5.equals("") | Imgm5.equals("null")) {
                imgmenuup5_main.setVisibility(View.GONE);
            }
            String Imgm6 = getResources().getString(R.string.menupic6);
            if (Imgm6 == null | Imgm6.equals("") | Imgm6.equals("null")) {
                imgmenuup6_main.setVisibility(View.GONE);
            }
            String Imgf7 = getResources().getString(R.string.menupic7);
            if (Imgf7 == null | Imgf7.equals("") | Imgf7.equals("null")) {
                imgmenudn1_main.setVisibility(View.GONE);
            }
            String Imgf8 = getResources().getString(R.string.menupic8);
            if (Imgf8 == null | Imgf8.equals("") | Imgf8.equals("null")) {
                imgmenudn2_main.setVisibility(View.GONE);
            }
            String Imgf9 = getResources().getString(R.string.menupic9);
            if (Imgf9 == null | Imgf9.equals("") | Imgf9.equals("null")) {
                imgmenudn3_main.setVisibility(View.GONE);
            }
            String Imgfa = getResources().getString(R.string.menupic10);
            if (Imgfa == null | Imgfa.equals("") | Imgfa.equals("null")) {
                imgmenudn4_main.setVisibility(View.GONE);
            }
            String ImgfM = getResources().getString(R.string.fixmenu);
            // The fixed menu and the floating button share one target, so they are always hidden
            // together.
            if (ImgfM == null | ImgfM.equals("") | ImgfM.equals("null")) {
                imgfixmenu_main.setVisibility(View.GONE);
                btnfab_main.setVisibility(View.GONE);
            }

            // Each menupicN string is itself the name of another string resource. If menupic1 held
            // im_earth, b1 becomes "im_earth" and resI1 below resolves to R.string.im_earth, whose
            // glyph the first button then shows.
            int resId1 = G.resources.getIdentifier("menupic1", "string", G.packagename);
            int resId2 = G.resources.getIdentifier("menupic2", "string", G.packagename);
            int resId3 = G.resources.getIdentifier("menupic3", "string", G.packagename);
            int resId4 = G.resources.getIdentifier("menupic4", "string", G.packagename);
            int resId5 = G.resources.getIdentifier("menupic5", "string", G.packagename);
            int resId6 = G.resources.getIdentifier("menupic6", "string", G.packagename);
            int resId7 = G.resources.getIdentifier("menupic7", "string", G.packagename);
            int resId8 = G.resources.getIdentifier("menupic8", "string", G.packagename);
            int resId9 = G.resources.getIdentifier("menupic9", "string", G.packagename);
            int resId10 = G.resources.getIdentifier("menupic10", "string", G.packagename);
            int resId11 = G.resources.getIdentifier("menupic11", "string", G.packagename);
            b1 = getResources().getString(resId1);
            b2 = getResources().getString(resId2);
            b3 = getResources().getString(resId3);
            b4 = getResources().getString(resId4);
            b5 = getResources().getString(resId5);
            b6 = getResources().getString(resId6);
            b7 = getResources().getString(resId7);
            b8 = getResources().getString(resId8);
            b9 = getResources().getString(resId9);
            b10 = getResources().getString(resId10);
            b11 = getResources().getString(resId11);
        }else{

                        b1 = G.appmenu.get(0).getMenuicon();
                        if (b1 == null | b1.equals("") | b1.equals("null")) {
                            imgmenuup1_main.setVisibility(View.GONE);
                        }
                        b2 = G.appmenu.get(1).getMenuicon();
                        if (b2 == null | b2.equals("") | b2.equals("null")) {
                            imgmenuup2_main.setVisibility(View.GONE);
                        }
                        b3 = G.appmenu.get(2).getMenuicon();
                        if (b3 == null | b3.equals("") | b3.equals("null")) {
                            imgmenuup3_main.setVisibility(View.GONE);
                        }
                        b4 = G.appmenu.get(3).getMenuicon();
                        if (b4 == null | b4.equals("") | b4.equals("null")) {
                            imgmenuup4_main.setVisibility(View.GONE);
                        }
                        b5 = G.appmenu.get(4).getMenuicon();
                        if (b5 == null | b5.equals("") | b5.equals("null")) {
                            imgmenuup5_main.setVisibility(View.GONE);
                        }
                        b6 = G.appmenu.get(5).getMenuicon();
                        if (b6 == null | b6.equals("") | b6.equals("null")) {
                            imgmenuup6_main.setVisibility(View.GONE);
                        }
                        b7 = G.appmenu.get(6).getMenuicon();
                        if (b7 == null | b7.equals("") | b7.equals("null")) {
                            imgmenudn1_main.setVisibility(View.GONE);
                        }
                        b8 = G.appmenu.get(7).getMenuicon();
                        if (b8 == null | b8.equals("") | b8.equals("null")) {
                            imgmenudn2_main.setVisibility(View.GONE);
                        }
                        b9 = G.appmenu.get(8).getMenuicon();
                        if (b9 == null | b9.equals("") | b9.equals("null")) {
                            imgmenudn3_main.setVisibility(View.GONE);
                        }
                        b10 = G.appmenu.get(9).getMenuicon();
                        if (b10 == null | b10.equals("") | b10.equals("null")) {
                            imgmenudn4_main.setVisibility(View.GONE);
                        }
                        b11 = G.appmenu.get(10).getMenuicon();
                        if (b11 == null | b11.equals("") | b11.equals("null")) {
                            imgfixmenu_main.setVisibility(View.GONE);
                            btnfab_main.setVisibility(View.GONE);
                        }
                    }

                    // resolve icon glyph resources for each menu entry
                    int resI1 = G.resources.getIdentifier(b1, "string", G.packagename);
                    int resI2 = G.resources.getIdentifier(b2, "string", G.packagename);
                    int resI3 = G.resources.getIdentifier(b3, "string", G.packagename);
                    int resI4 = G.resources.getIdentifier(b4, "string", G.packagename);
                    int resI5 = G.resources.getIdentifier(b5, "string", G.packagename);
                    int resI6 = G.resources.getIdentifier(b6, "string", G.packagename);
                    int resI7 = G.resources.getIdentifier(b7, "string", G.packagename);
                    int resI8 = G.resources.getIdentifier(b8, "string", G.packagename);
                    int resI9 = G.resources.getIdentifier(b9, "string", G.packagename);
                    int resI10 = G.resources.getIdentifier(b10, "string", G.packagename);
                    int resFM = G.resources.getIdentifier(b11, "string", G.packagename);

                    try{
                        String ImgUp1 = getResources().getString(resI1);
                        // A G.menuupactive value of "0" hides every top button, even one with a
                        // valid glyph.
                        if (ImgUp1 == null | ImgUp1.equals("") | ImgUp1.equals("null")|G.menuupactive.equals("0")) {
                            imgmenuup1_main.setVisibility(View.GONE);
                        } else {
                            imgmenuup1_main.setText(ImgUp1);
                            imgmenuup1_main.setTypeface(typeface);
                        }

                    }catch (Resources.NotFoundException e) {
                        Log.i(G.APP_LOG, "NotFoundException");
                    }

                    try{
                        String ImgUp2 = getResources().getString(resI2);
                        if (ImgUp2 == null | ImgUp2.equals("") | ImgUp2.equals("null")|G.menuupactive.equals("0")) {
                            imgmenuup2_main.setVisibility(View.GONE);
                        } else {
                            imgmenuup2_main.setText(ImgUp2);
                            imgmenuup2_main.setTypeface(typeface);


                        }
                    }catch (Resources.NotFoundException e) {
                        Log.i(G.APP_LOG, "NotFoundException");
                    }

                    try{
                        String ImgUp3 = getResources().getString(resI3);

                        if (ImgUp3 == null | ImgUp3.equals("") | ImgUp3.equals("null")|G.menuupactive.equals("0")) {
                            imgmenuup3_main.setVisibility(View.GONE);
                        } else {
                            imgmenuup3_main.setText(ImgUp3);
                            imgmenuup3_main.setTypeface(typeface);


                        }
                    }catch (Resources.NotFoundException e) {
                        Log.i(G.APP_LOG, "NotFoundException");
                    }

                    try{
                        String ImgUp4 = getResources().getString(resI4);
                        if (ImgUp4 == null | ImgUp4.equals("") | ImgUp4.equals("null")|G.menuupactive.equals("0")) {
                            imgmenuup4_main.setVisibility(View.GONE);
                        } else {
                            imgmenuup4_main.setText(ImgUp4);
                            imgmenuup4_main.setTypeface(typeface);


                        }
                    }catch (Resources.NotFoundException e) {
                        Log.i(G.APP_LOG, "NotFoundException");
                    }

                    try{
                        String ImgUp5 =getResources().getString(resI5);

                        if (ImgUp5 == null | ImgUp5.equals("") | ImgUp5.equals("null")|G.menuupactive.equals("0")) {
                            imgmenuup5_main.setVisibility(View.GONE);

                        } else {
                            imgmenuup5_main.setText(ImgUp5);
                            imgmenuup5_main.setTypeface(typeface);


                        }
                    }catch (Resources.NotFoundException e) {
                        Log.i(G.APP_LOG, "NotFoundException");
                    }

                    try{
                        String ImgUp6 = getResources().getString(resI6);
                        if (ImgUp6 == null | ImgUp6.equals("") | ImgUp6.equals("null")|G.menuupactive.equals("0")) {
                            imgmenuup6_main.setVisibility(View.GONE);
                        } else {
                            imgmenuup6_main.setText(ImgUp6);
                            imgmenuup6_main.setTypeface(typeface);


                        }
                    }catch (Resources.NotFoundException e) {
                        Log.i(G.APP_LOG, "NotFoundException");
                    }

                    // The bottom buttons use G.menudnactive as their switch, separate from the top
                    // bar's.
                    try{
                        String Imgf7 = getResources().getString(resI7);
                        if (Imgf7 == null | Imgf7.equals("") | Imgf7.equals("null")|G.menudnactive.equals("0")) {
                            imgmenudn1_main.setVisibility(View.GONE);
                        } else {
                            imgmenudn1_main.setText(Imgf7);
                            imgmenudn1_main.setTypeface(typeface);


                        }
                    }catch (Resources.NotFoundException e) {
                        Log.i(G.APP_LOG, "NotFoundException");
                    }

                    try{
                        String Imgf8 = getResources().getString(resI8);
                        if (Imgf8 == null | Imgf8.equals("") | Imgf8.equals("null")|G.menudnactive.equals("0")) {
                            imgmenudn2_main.setVisibility(View.GONE);
                        } else {
                            imgmenudn2_main.setText(Imgf8);
                            imgmenudn2_main.setTypeface(typeface);


                        }
                    }catch (Resources.NotFoundException e) {
                        Log.i(G.APP_LOG, "NotFoundException");
                    }

                    try{
                        String Imgf9 = getResources().getString(resI9);

                        if (Imgf9 == null | Imgf9.equals("") | Imgf9.equals("null")|G.menudnactive.equals("0")) {
                            imgmenudn3_main.setVisibility(View.GONE);
                        } else {
                            imgmenudn3_main.setText(Imgf9);
                            imgmenudn3_main.setTypeface(typeface);
                        }
                    }catch (Resources.NotFoundException e) {
                        Log.i(G.APP_LOG, "NotFoundException");
                    }

                    try{
                        String Imgfa = getResources().getString(resI10);

                        if (Imgfa == null | Imgfa.equals("") | Imgfa.equals("null")|G.menudnactive.equals("0")) {
                            imgmenudn4_main.setVisibility(View.GONE);
                        } else {
                            imgmenudn4_main.setText(Imgfa);
                            imgmenudn4_main.setTypeface(typeface);

                        }
                    }catch (Resources.NotFoundException e) {
                        Log.i(G.APP_LOG, "NotFoundException");
                    }

                    // The fixed button has no on/off switch; whether it stays visible is decided
                    // further down from its resulting text.
                    try{
                            String ImgfM = getResources().getString(resFM);
                            imgfixmenu_main.setText(ImgfM);
                            imgfixmenu_main.setTypeface(typeface);
                        }catch (Resources.NotFoundException e) {
                            Log.i(G.APP_LOG, "NotFoundException");
                        }


                    // Read back what each top button now shows. Hidden buttons keep whatever text
                    // they had, so a slot that failed to resolve counts as empty here.
                    s1 = imgmenuup1_main.getText().toString();
                    s2 = imgmenuup2_main.getText().toString();
                    s3 = imgmenuup3_main.getText().toString();
                    s4 = imgmenuup4_main.getText().toString();
                    s5 = imgmenuup5_main.getText().toString();
                    s6 = imgmenuup6_main.getText().toString();

                    // Only when all six top labels are empty does the bar fall back to the
                    // im_earth glyph followed by the app name; s1 and s2 stay empty, which keeps
                    // these placeholders inert in onClick.
                    if ((s1.equals("null")|s1==null|s1.equals("")) & (s2.equals("null")|s2==null|s2.equals("")) & (s3.equals("null")|s3==null|s3.equals("")) & (s4.equals("null")|s4==null|s4.equals("")) & (s5.equals("null")|s5==null|s5.equals("")) & (s6.equals("null")|s6==null|s6.equals(""))){
                             imgmenuup3_main.setVisibility(View.GONE);
                             imgmenuup4_main.setVisibility(View.GONE);
                             imgmenuup5_main.setVisibility(View.GONE);
                             imgmenuup6_main.setVisibility(View.GONE);



                        String appicon = getResources().getString(R.string.im_earth);
                        imgmenuup1_main.setText(appicon);
                        imgmenuup1_main.setTypeface(typeface);
                        imgmenuup1_main.setVisibility(View.VISIBLE);

                        String appname = getResources().getString(R.string.app_name);
                        imgmenuup2_main.setText(appname);
                        // setTextSize(float) is in scaled pixels, so the app name scales with the
                        // user's font setting; WRAP_CONTENT lets the label size itself to its
                        // text.
                        imgmenuup2_main.setTextSize(24);
                        imgmenuup2_main.setPadding(2, 6, 2, 2);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        imgmenuup2_main.setLayoutParams(params);

                        imgmenuup2_main.setVisibility(View.VISIBLE);

                    }



                    // The bottom bar collapses only when all four bottom labels and txtflowus_main
                    // are empty; txtflowus_main is read as it stands here, before it is set from
                    // G.menuflowus below.
                    s7 = imgmenudn1_main.getText().toString();
                    s8 = imgmenudn2_main.getText().toString();
                    s9 = imgmenudn3_main.getText().toString();
                    s10= imgmenudn4_main.getText().toString();
                    s11 = txtflowus_main.getText().toString();

                    if ((s7.equals("null")|s7==null|s7.equals("")) & (s8.equals("null")|s8==null|s8.equals("")) & (s9.equals("null")|s9==null|s9.equals("")) & (s10.equals("null")|s10==null|s10.equals("")) & (s11.equals("null")|s11==null|s11.equals(""))){
                        Linear_status.setVisibility(View.GONE);


                    }

                    s12 = imgfixmenu_main.getText().toString();
                    if(s12==null|s12.equals("")|s12.equals("null")){
                        imgfixmenu_main.setVisibility(View.GONE);
                        btnfab_main.setVisibility(View.GONE);
                    }

        if (G.siteurl != null && !G.siteurl.startsWith("http://") && !G.siteurl.startsWith("https://"))
        {
            G.siteurl = "http://"+G.siteurl;
        }

        // An empty or "null" site, or one that Patterns.WEB_URL rejects, reports urlnotvalid
        // through G.toast and falls back to the default host, which loadwebpage loads without
        // verification.
        if (G.siteurl==null||G.siteurl.equals("")||G.siteurl.equals("null")) {
            G.toast.Blacktoast(this, urlnotvalid, G.handler);
            G.siteurl = "http://appbuilder.example";
            loadwebpage(G.siteurl);
        }else if (Patterns.WEB_URL.matcher(G.siteurl).matches()) {
                    url = G.siteurl;
                    loadwebpage(url);
        } else {
            G.toast.Blacktoast(this, urlnotvalid, G.handler);
            G.siteurl = "http://appbuilder.example";
            loadwebpage(G.siteurl);
        }

        // Normalises the follow-us text so the label never shows the word "null".
        if (G.menuflowus==null||G.menuflowus.equals("")||G.menuflowus.equals("null")) {
            G.menuflowus="";
        }
        txtflowus_main.setText(G.menuflowus);

         // Every menu button, the banner controls and the floating button are routed to the single
         // onClick switch.
         imgmenuup1_main.setOnClickListener(this);
         imgmenuup2_main.setOnClickListener(this);
         imgmenuup3_main.setOnClickListener(this);
         imgmenuup4_main.setOnClickListener(this);
         imgmenuup5_main.setOnClickListener(this);
         imgmenuup6_main.setOnClickListener(this);
         imgmenuref_main.setOnClickListener(this);
         imgupdateapp_main.setOnClickListener(this);
         imgpayment_main.setOnClickListener(this);
         imgmenudn1_main.setOnClickListener(this);
         imgmenudn2_main.setOnClickListener(this);
         imgmenudn3_main.setOnClickListener(this);
         imgmenudn4_main.setOnClickListener(this);
         imgfixmenu_main.setOnClickListener(this);
         img_banner_main.setOnClickListener(this);
         img_invisible_banner_main.setOnClickListener(this);
         img_visible_banner_main.setOnClickListener(this);
         btnfab_main.setOnClickListener(this);

        // The first ad appears 7000 ms after creation; showads does not reschedule itself, so
        // later ads come only from further calls.
        G.handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                showads();

            }
         }, 7000);

        }   //oncreate



    /**
     * Starts BgService 10 s from now and then every G.bgservicetime milliseconds; RTC_WAKEUP wakes
     * the device for it. Request code 0 with FLAG_UPDATE_CURRENT means each call reuses the same
     * PendingIntent and replaces the previous alarm.
     */
    private void alarm() {
        Calendar calendar = Calendar.getInstance();
        Intent serviceIntent = new Intent(this.context, BgService.class);
        calendar.add(Calendar.SECOND, 10);
        PendingIntent pintent = PendingIntent.getService(this.context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        long time = calendar.getTimeInMillis();
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, time, G.bgservicetime, pintent);
    }


    /**
     * Shows one ad per call. An ads value of "0" hides both banners, "1" cycles through
     * G.adminads, and any other value cycles through G.userads.
     */
    private void showads() {
        if(G.appdata.getAds().equals("0")){
            Linear_banner.setVisibility(View.GONE);
            Linear_banner2.setVisibility(View.GONE);
        }else{
               if(G.appdata.getAds().equals("1")){
               try {
                       // Wraps around once the list is used up: with three ads, calls show 0, 1,
                       // 2, then the fourth call resets admcount and recurses to show 0 again. An
                       // empty list with admcount 0 shows nothing.
                       if(admcount<G.adminads.size()) {
                           // Scales the bitmap to the full screen width while keeping its ratio: a
                           // 600x150 image on a 1080-pixel-wide screen gets height (150/600)*1080
                           // = 270. width is the value set in getdeviceinfo.
                           Target target = new Target(){
                               @Override
                               public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {



                                   widthbitmap = bitmap.getWidth();
                                   heightbitmap = bitmap.getHeight();
                                   img_banner_main.setImageBitmap(bitmap);
                                   heightnew=((heightbitmap/widthbitmap)*width);
                                   RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(
                                           width,
                                           (int) heightnew);
                                   img_banner_main.setLayoutParams(parms);




                               }
                               @Override
                               public void onBitmapFailed(Drawable errorDrawable) {
                               }
                               @Override
                               public void onPrepareLoad(Drawable placeHolderDrawable) {
                               }
                           };


                           String imgurl= G.adminads.get(admcount).getAdsimageurl();
                           // GIF URLs are loaded through Ion; every other image goes through the
                           // Picasso Target, which scales the banner.
                           if(imgurl.endsWith(".gif")){
                               loadgif(imgurl);
                           }else{
                               // Picasso holds a Target only weakly, so storing it as the view's
                               // tag keeps it alive until the image arrives.
                               img_banner_main.setTag(target);
                               Picasso.with(context).load(imgurl).placeholder(R.drawable.ads).error(R.drawable.ads).into(target);
                           }
                           txtadsdesc_main.setText(G.adminads.get(admcount).getAdstext());
                           imgclick = G.adminads.get(admcount).getAdslink();
                           admcount++;
                       }else if(admcount>0){
                                   admcount=0;
                                   showads();
                               }
                   }catch (Exception e){
                                          admcount=0;
                                          showads();
                   }
                }else{
                      try{
                          // lastimg and curimg both advance once per ad shown and stay equal: the
                          // image is read through lastimg, the text and link through curimg. With
                          // two user ads the calls show 0, 1, then reset and show 0.
                          lastimg++;
                          if (lastimg < G.userads.size()){
                              Picasso.with(context).load(G.userads.get(lastimg).getAdsimageurl()).placeholder(R.drawable.ads).error(R.drawable.ads).into(img_banner_main);
                              txtadsdesc_main.setText(G.userads.get(curimg).getAdstext());
                              imgclick = G.userads.get(curimg).getAdslink();
                              curimg++;
                          } else {
                              curimg=0;
                              lastimg=-1;
                              showads();
                          }
                        }catch (NumberFormatException  | NullPointerException | StackOverflowError e){
                              Log.e(G.APP_LOG, "NumberFormatException | NullPointerException | StackOverflowError 1000");
                        }
                 }
        }
    }

    /**
     * Loads the GIF through Ion into the banner with the same ads placeholder and error drawable
     * as the Picasso path, without the width scaling.
     */
    private void loadgif(String imgurl) {

        Ion.with(context).load(imgurl).withBitmap().placeholder(R.drawable.ads).error(R.drawable.ads).intoImageView(img_banner_main);

    }

    /**
     * Fills the side drawer with six fixed entries; choosing one only sets the title, marks the
     * row checked and closes the drawer, with no navigation.
     */
    private void shownavmenu() { // slide menu
        listNavItems = new ArrayList<>();
        listNavItems.add(new NavItems("Home","Home page",R.drawable.home));
        listNavItems.add(new NavItems("Top News","News page",R.drawable.home));
        listNavItems.add(new NavItems("Profile","edit accont",R.drawable.home));
        listNavItems.add(new NavItems("Gallery","Gallery",R.drawable.home));
        listNavItems.add(new NavItems("Invitation","Invitation & info",R.drawable.home));
        listNavItems.add(new NavItems("Help","Help & About",R.drawable.home));



        NavListAdabter navListAdabter = new NavListAdabter(ActivityMain.this,R.layout.item_nav_list,listNavItems);
        lvNav.setAdapter(navListAdabter);
        setTitle(listNavItems.get(0).getTitle());
        lvNav.setItemChecked(0,true);
        drawerLayout.closeDrawer(drawerPane);

        lvNav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                G.toast.Blacktoast(ActivityMain.this,listNavItems.get(position).getTitle().toString()+ "" , G.handler);
                setTitle(listNavItems.get(position).getTitle());
                lvNav.setItemChecked(position,true);
                drawerLayout.closeDrawer(drawerPane);

            }
        });

        // Invalidating the options menu on open and close lets the action bar redraw its items for
        // the drawer state.
        actionBarDrawerToggle =new ActionBarDrawerToggle(this , drawerLayout , R.string.drawer_opened,R.string.drawer_closed){
            @Override
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                invalidateOptionsMenu();
                super.onDrawerClosed(drawerView);
            }
        };

        drawerLayout.setDrawerListener(actionBarDrawerToggle);

    }

    /**
     * Binds views and applies the colour, menu and visibility settings. getdeviceinfo runs early
     * so width and height are set before any ad is scaled.
     */
    private void set()throws IndexOutOfBoundsException {

        layoutup_main=findViewById(R.id.layoutup_main);
        Linear_banner=findViewById(R.id.Linear_banner);
        Linear_status=findViewById(R.id.Linear_status);
        webView_main = findViewById(R.id.webView_main);
        tvscreeninfo = findViewById(R.id.tvscreeninfo);
        txtadsdesc_main =findViewById(R.id.txtadsdesc_main);
        img_banner_main=findViewById(R.id.img_banner_main);

        getdeviceinfo();

        // The title-less, non-cancelable download dialog is built once here and shared: updateapp
        // shows it, updatedownload writes into it, and GetStringFromUrl and the download callbacks
        // dismiss it.
        dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View dialoglayout=G.inflater.inflate(R.layout.dialog_download,null);
        dialog.setContentView(dialoglayout);
        dialog.setCancelable(false);
        header=new ArrayList<>();
        footer=new ArrayList<>();
        imgmenuup1_main = findViewById(R.id.imgmenuup1_main);
        imgmenuup2_main = findViewById(R.id.imgmenuup2_main);
        imgmenuup3_main = findViewById(R.id.imgmenuup3_main);
        imgmenuup4_main = findViewById(R.id.imgmenuup4_main);
        imgmenuup5_main = findViewById(R.id.imgmenuup5_main);
        imgmenuup6_main = findViewById(R.id.imgmenuup6_main);
        imgfixmenu_main = findViewById(R.id.imgfixmenu_main);
        imgmenudn1_main = findViewById(R.id.imgmenudn1_main);
        imgmenudn2_main = findViewById(R.id.imgmenudn2_main);
        imgmenudn3_main = findViewById(R.id.imgmenudn3_main);
        imgmenudn4_main = findViewById(R.id.imgmenudn4_main);
        imgpayment_main = findViewById(R.id.imgpayment_main);
        imgupdateapp_main = findViewById(R.id.imgupdateapp_main);
        imgmenuref_main=findViewById(R.id.imgmenuref_main);
        txtflowus_main =findViewById(R.id.txtflowus_main);
        btnfab_main=findViewById(R.id.btnfab_main);





            // With no remote menu the bottom bar is hidden and header and footer stay empty, so
            // the URL-based menu buttons have no lists to read.
            if (G.appdata.getMenu()==null||G.appdata.getMenu().equals("null")||G.appdata.getMenu().equals("")) {
                Linear_status.setVisibility(View.GONE);
            } else {
                try {
                    // The ""+ concatenation turns a null menu URL into the text "null", which
                    // onClick then treats as empty. If G.appmenu is short, the exception ends
                    // filling early and the lists hold only the entries read so far.
                    for (int i=0;i<6;i++){
                        header.add(""+G.appmenu.get(i).getMenuurl());
                    }
                    for (int i=0;i<4;i++){
                        footer.add(""+G.appmenu.get((i+6)).getMenuurl());
                    }
                    fixmenu=(""+G.appmenu.get(10).getMenuurl());

                } catch (Exception e) {
                    Log.e(G.APP_LOG, "Exception");
                }
            }

        // Without a remote colour setting only the banner background is set, from G.bancolor;
        // otherwise every label and bar takes the menu colours.
        if (G.appdata.getColor()==null||G.appdata.getColor().equals("null")||G.appdata.getColor().equals("")) {
            Linear_banner.setBackgroundColor(Color.parseColor(G.bancolor));
        }else{
                  imgmenuup1_main.setTextColor(Color.parseColor(G.menutextcolor));
                  imgmenuup2_main.setTextColor(Color.parseColor(G.menutextcolor));
                  imgmenuup3_main.setTextColor(Color.parseColor(G.menutextcolor));
                  imgmenuup4_main.setTextColor(Color.parseColor(G.menutextcolor));
                  imgmenuup5_main.setTextColor(Color.parseColor(G.menutextcolor));
                  imgmenuup6_main.setTextColor(Color.parseColor(G.menutextcolor));
                  imgmenudn1_main.setTextColor(Color.parseColor(G.menutextcolor));
                  imgmenudn2_main.setTextColor(Color.parseColor(G.menutextcolor));
                  imgmenudn3_main.setTextColor(Color.parseColor(G.menutextcolor));
                  imgmenudn4_main.setTextColor(Color.parseColor(G.menutextcolor));
                  imgmenuref_main.setTextColor(Color.parseColor(G.menutextcolor));
                  txtadsdesc_main.setTextColor(Color.parseColor(G.menutextcolor));
                  txtflowus_main.setTextColor(Color.parseColor(G.menutextcolor));
                  imgupdateapp_main.setTextColor(Color.parseColor(G.menutextcolor));
                  imgpayment_main.setTextColor(Color.parseColor(G.menutextcolor));
                  layoutup_main.setBackgroundColor(Color.parseColor(G.menubackcolor));
                  Linear_status.setBackgroundColor(Color.parseColor(G.menubackcolor));

                  // Adds BB as the alpha byte, so "#336699" becomes "#BB336699", a partly
                  // transparent banner; this assumes G.menubackcolor is in six-digit #RRGGBB form.
                  G.bancolor = G.menubackcolor.replace("#", "#BB");
                  Linear_banner.setBackgroundColor(Color.parseColor(G.bancolor));
        }

        urlnotvalid =getResources().getString(R.string.urlnotvalid);
        img_visible_banner_main=findViewById(R.id.img_visible_banner_main);
        img_invisible_banner_main=findViewById(R.id.img_invisible_banner_main);
        menu_settings = getResources().getString(R.string.action_settings);
        Relative_banner=findViewById(R.id.Relative_banner);
        Linear_banner2=findViewById(R.id.Linear_banner2);
        dialogmessage = getResources().getString(R.string.dialogmessage);
        dialogtitle = getResources().getString(R.string.dialogtitle);
        // The expanded banner starts hidden; tapping img_invisible_banner_main swaps it in for
        // Relative_banner.
        Linear_banner.setVisibility(View.GONE);
        // Created before onCreate applies it to the menu glyphs; those calls would otherwise pass
        // a null typeface.
        typeface = Typeface.createFromAsset(getAssets(), "Icomoon.ttf");


        String strref = getResources().getString(R.string.im_spinner11);
        imgmenuref_main.setText(strref);
        imgmenuref_main.setTypeface(typeface);
        String updateapp = getResources().getString(R.string.im_android);
        imgupdateapp_main.setText(updateapp);
        imgupdateapp_main.setTypeface(typeface);
        String paymentapp = getResources().getString(R.string.im_paypal);
        imgpayment_main.setText(paymentapp);
        imgpayment_main.setTypeface(typeface);


        try {
            PackageManager manager = G.context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(G.context.getPackageName(), 0);
            // versionName must parse as a plain decimal: "1.2" against an update of 1.3 shows the
            // update button, while "1.2.3" throws NumberFormatException and the catch hides the
            // button.
            Double version = Double.parseDouble(info.versionName);
            Double newversion = G.appdata.getUpdate();
            if (newversion <= version) {
                imgupdateapp_main.setVisibility(View.GONE);
            } else {
                imgupdateapp_main.setVisibility(View.VISIBLE);
            }
        } catch (Exception e1) {
            imgupdateapp_main.setVisibility(View.GONE);
        }

        // An ads value of "0" or "" hides both banners at once; showads repeats the "0" check
        // later.
        if(G.appdata.getAds().equals("0")|G.appdata.getAds().equals("")){
            Linear_banner.setVisibility(View.GONE);
            Linear_banner2.setVisibility(View.GONE);
        }
        // The payment button only appears when G.paystatus holds a real value.
        if(G.paystatus==null||G.paystatus.equals("")||G.paystatus.equals("null")){
            imgpayment_main.setVisibility(View.GONE);
        }

    }

    /**
     * Posts the work through G.handler instead of running it inline. Every call opens a new
     * progress dialog and reapplies the WebView settings and clients.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadwebpage(final String urladdress) {
        G.handler.post(new Runnable() {
            @Override
            public void run() {
                progressloadurl=ProgressDialog.show(ActivityMain.this,dialogtitle , dialogmessage );
                WebSettings webSettings = webView_main.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setUseWideViewPort(true) ;
                webSettings.setLoadWithOverviewMode(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On API 21 and later HTTPS pages may not load HTTP subresources.
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
                // Clears the old page and measures the view before reusing it for the new address.
                webView_main.clearView();
                webView_main.measure(100, 100);
                webView_main.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                // Replaces JavaScript alerts with a native dialog; returning true marks the alert
                // as handled, and result.confirm() resumes the script once OK is pressed.
                webView_main.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                        new AlertDialog.Builder(ActivityMain.this)
                                .setTitle("")
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                result.confirm();
                                            }
                                        })
                                .setCancelable(false)
                                .create()
                                .show();
                        return true;
                    }
                });

                webView_main.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        // A link containing this marker ends the whole process.
                        if (url.contains("www.exit.com")) {
                            System.exit(0);
                        } else if (url.contains("facebook.com/share") || url.contains("plus.google.com/share") || url.contains("tumblr.com/share") || url.contains("twitter.com/intent") || url.contains("linkedin.com/shareArticle") || url.contains("pinterest.com/pin")) {
                            // A share link opens in an external app only when it carries a url= or
                            // u= parameter; otherwise it is simply dropped.
                            if (url.contains("url=") || url.contains("u=")) {
                                openurl(url);

                            }
                            webView_main.stopLoading();
                        } else if (url.contains("instagram.com")) {
                            instagram(url);
                            webView_main.stopLoading();
                        } else if (url.contains("telegram.com") || url.contains("telegram.org") || url.contains("telegram.me") || url.contains("t.me")) {
                            telegram(url);
                            webView_main.stopLoading();
                        } else if (url.contains("twitter.com")) {
                            twitter(url);
                            webView_main.stopLoading();
                        } else if (url.contains("facebook.com")) {
                            facebook(url);
                            webView_main.stopLoading();
                        } else if (url.contains("linkedin.com")){
                            view.loadUrl(url);
                            webView_main.stopLoading();
                        } else if (url.contains("youtube.com")){
                            view.loadUrl(url);
                            webView_main.stopLoading();
                        } else if (url.contains("snapchat.com")){
                            view.loadUrl(url);
                            webView_main.stopLoading();
                        } else if (url.contains("tel:")){
                            call(url);
                            webView_main.stopLoading();
                        } else if (url.contains("mailto:")){
                            emailto(url);
                            webView_main.stopLoading();
                        } else if (url.contains(".vcf")){
                            vcard(url);
                            webView_main.stopLoading();
                        } else {
                            view.loadUrl(url);
                        }


                        return true;


                    }

                    @Override
                    public void onPageFinished(WebView view, String urladdress) {
                        if ((progressloadurl != null) && progressloadurl.isShowing()) {
                            progressloadurl.dismiss();
                        }
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        String sitenohttps = G.appdata.getSiteurl().replace("https", "http");
                        if (failingUrl.startsWith("https:")) {
                            loadwebpage(sitenohttps);
                        }

                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // cancel() refuses the page on any certificate error, so the dialog is
                        // closed here because onPageFinished will not close it for a cancelled
                        // load.
                        handler.cancel();
                        if ((progressloadurl != null) && progressloadurl.isShowing()) {
                            progressloadurl.dismiss();
                        }
                    }
                });

                // Known file types and whitelisted hosts load directly; other hosts are verified first
                boolean file = false;
                // Non-short-circuit | evaluates every test. The default host and these file
                // extensions count as direct loads.
                if (urladdress.contains("appbuilder.example") | urladdress.endsWith(".pdf") | urladdress.endsWith(".doc") | urladdress.endsWith(".docx") |
                        urladdress.endsWith(".ppt") | urladdress.endsWith(".pptx") | urladdress.endsWith(".xls") | urladdress.endsWith(".xlsx") | urladdress.endsWith(".mp3") | urladdress.endsWith(".mp4") | urladdress.endsWith(".mkv") |
                        urladdress.endsWith(".zip") | urladdress.endsWith(".rar") | urladdress.endsWith(".txt") | urladdress.endsWith(".png") | urladdress.endsWith(".jpg") | urladdress.endsWith(".gif") | urladdress.endsWith(".vcf")) {
                    file = true;
                } else if (G.validurl.length() > 0) {
                    String validurl[] = G.validurl.split(";");
                    for (int i = 0; i < validurl.length; i++) {
                        if (urladdress.contains(validurl[i])) {
                            file = true;
                        }
                    }
                }


                if (file) {
                      webView_main.loadUrl(urladdress);
                } else {
                    // url is set before urlexist because UrlExistTask copies it into page when the
                    // task is constructed.
                    url = urladdress;
                    verifyurl = urladdress;
                    try {
                        URL urldes = new URL(verifyurl);
                        verifyurl = "http://" + urldes.getHost();
                        verifyurl = verifyurl + "/rentatra.html";
                        urlexist(verifyurl);
                    } catch (MalformedURLException e) {
                        Log.e(G.APP_LOG, "MalformedURLException");
                        if ((progressloadurl != null) && progressloadurl.isShowing()) {
                            progressloadurl.dismiss();
                        }
                        G.toast.Blacktoast(ActivityMain.this, G.urlnotvalid, G.handler);

                    }
                }




            }
        });
    }

    /**
     * Update prompt built on G.currentActivity; updatetext must already be set from the "##"
     * split, and only the update button starts the download.
     */
    private void showupdatedialog(final String url) {
        final Dialog dialog = new Dialog(G.currentActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update);
        dialog.setCancelable(false);
        Button btnupdate_dialogupdate = dialog.findViewById(R.id.btnupdate_dialogupdate);
        Button btncancle_dialogupdate = dialog.findViewById(R.id.btncancle_dialogupdate);
        TextView newversion =dialog.findViewById(R.id.new_version);
        newversion.setText(updatetext);
        btnupdate_dialogupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                updateapp(url);
            }
        });

        btncancle_dialogupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Deletes everything in G.DIR_UPDATE first so no earlier download is left there; a missing
     * directory or a null listing is caught and only logged.
     */
    protected void updateapp(String url) {

        try {
            File dir = new File(G.DIR_UPDATE);
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    new File(dir, children[i]).delete();

                }
            }
        }catch (Exception e){
            Log.i(G.APP_LOG, "no file found");
        }

        OnDownloadCompleteListener listener = new OnDownloadCompleteListener() {
            @Override
            public void onDownloadFail(int code) {
                // Per the log messages, code -1 is an IOException and -2 a MalformedURLException;
                // both close the download dialog and report G.servererror through G.toast.
                switch (code) {
                    case -1:
                        dialog.dismiss();
                        G.toast.Redtoast(ActivityMain.this, G.servererror, G.handler);
                        Log.i(G.APP_LOG, "onDownloadFail IOException");
                        break;
                    case -2:
                        dialog.dismiss();
                        G.toast.Redtoast(ActivityMain.this, G.servererror, G.handler);
                        Log.i(G.APP_LOG, "onDownloadFail MalformedURLException");
                        break;
                }
            }

            @Override
            public void onDownloadComplete(int downloadedSize, int totalSize, int percent, String downloadPath, String filepath) {
                if (downloadedSize == totalSize) {
                    if (filepath.endsWith(".apk")) {
                        installapk(filepath);
                    }
                    dialog.dismiss();
                } else {
                    updatedownload(downloadedSize, totalSize, percent);
                }
            }
        };

        // The file keeps the name GetFileName takes from the URL and is saved under G.DIR_UPDATE.
        String filename=GetFileName.getFileName(url);


        new DownloadRequest()
                .downloadPath(url)
                .filepath(G.DIR_UPDATE+"/"+filename)
                .listener(listener) // Download listener
                .handler(G.handler) // App main thread handler
                .download();


        // The dialog opens after the request is started and stays until the listener dismisses it.
        showdownload();

    }

    /**
     * Opens the system installer only for a file that exists and is signed like the installed app;
     * otherwise it reports G.servererror through G.toast and stops.
     */
    private void installapk(String filepath) {

        try {
            File file = new File(filepath);
            if (file.exists()) {
                if (!signedLikeInstalled(filepath)) {
                    G.toast.Redtoast(ActivityMain.this, G.servererror, G.handler);
                    Log.i(G.APP_LOG, "apk signature mismatch");
                    return;
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.fromFile(new File(filepath)), "application/vnd.android.package-archive");
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(install);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the certificates of the downloaded archive and of this installed package, and returns
     * true only when both arrays match element by element in the same order. An unreadable or
     * unsigned archive, or a missing own package, gives false.
     */
    private boolean signedLikeInstalled(String apkpath) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkpath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    protected void showdownload() {
        dialog.show();
    }

    /**
     * Looks up the dialog's views on every progress callback. 1,048,576 of 5,242,880 bytes at 20
     * percent shows "20% 1.00MB/5.00MB".
     */
    protected void updatedownload(int downloadedSize, int totalSize, int percent) {
        TextView txtsize_dialogdownload = dialog.findViewById(R.id.txtsize_dialogdownload);
        ProgressBar progress_dialogdownload = dialog.findViewById(R.id.progress_dialogdownload);
        txtsize_dialogdownload.setText(percent + "% " + convertByteToMB(downloadedSize) + "/" + convertByteToMB(totalSize));
        progress_dialogdownload.setProgress(percent);
    }

    /**
     * Divides by 1024 squared and keeps two decimals; Locale.US keeps the decimal point a dot on
     * every device locale. The int parameter limits sizes to under 2 GiB.
     */
    private String convertByteToMB(int bytes) {
        return String.format(Locale.US, "%.2fMB", bytes / (1024f * 1024f));
    }

    private void openurl(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);


    }

    @Override
    public void onClick(View v) {
        boolean menu = false;
        switch (v.getId()) {
            // Refresh re-runs onCreate, which resets the layout, rebinds views, reloads the site
            // and reschedules the alarm. onCreate queues its own delayed showads, so this path
            // queues two that run about 7 s later.
            case R.id.imgmenuref_main:
                onCreate(null);
                G.handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showads();
                    }
                }, 7000);
                break;
            case R.id.imgupdateapp_main:
                try {
                    // The update value must look like "downloadUrl##text"; without "##" reading
                    // update[1] throws and the catch only logs.
                    update = G.appdata.getUpdateurl().split("##");
                    url=update[0];
                    updatetext=update[1];
                    showupdatedialog(url);
                } catch (Exception e) {
                    Log.i(G.APP_LOG, "no file imgupdate Exception");
                }
                break;
            case R.id.imgpayment_main:
                try {
                    // Resets the payment flag before the lookup, so if the server gives no record
                    // checkdata runs with 0; progresspay stays open until checkdata.
                    G.payiscomplate=0;
                    progresspay = ProgressDialog.show(this, dialogtitle, dialogmessage);
                    getjson();


             } catch (Exception e) {
                    Log.i(G.APP_LOG, "Exception");
                    if (progresspay != null & progresspay.isShowing()) {
                        progresspay.dismiss();
                    }
                }
                break;
            case R.id.imgmenuup6_main:
                // header index k pairs with G.appmenu entry k, so the toast shows that entry's
                // text; the toast appears only when a remote menu exists, since only then does
                // G.appmenu hold text.
                url = "" + header.get(5);
                if (!(url == null | url.equals("") | url.equals("null"))) {
                    loadwebpage(url);
                    menu = G.appdata.getMenu() == null;
                    if (!(menu || G.appdata.getMenu().equals("null") || G.appdata.getMenu().equals(""))) {
                        G.toast.Blacktoast(this, G.appmenu.get(5).getMenutext(), G.handler);
                    }
                }
                break;
            case R.id.imgmenuup5_main:
                url = "" + header.get(4);
                if (!(url == null | url.equals("") | url.equals("null"))) {
                    loadwebpage(url);
                    menu = G.appdata.getMenu() == null;
                    if (!(menu || G.appdata.getMenu().equals("null") || G.appdata.getMenu().equals(""))) {
                        G.toast.Blacktoast(this, G.appmenu.get(4).getMenutext(), G.handler);
                    }
                }
                break;
            case R.id.imgmenuup4_main:
                url = "" + header.get(3);
                if (!(url == null | url.equals("") | url.equals("null"))) {
                    loadwebpage(url);
                    menu = G.appdata.getMenu() == null;
                    if (!(menu || G.appdata.getMenu().equals("null") || G.appdata.getMenu().equals(""))) {
                        G.toast.Blacktoast(this, G.appmenu.get(3).getMenutext(), G.handler);
                    }
                }
                break;
            case R.id.imgmenuup3_main:
                url = "" + header.get(2);
                if (!(url == null | url.equals("") | url.equals("null"))) {
                    loadwebpage(url);
                    menu = G.appdata.getMenu() == null;
                    if (!(menu || G.appdata.getMenu().equals("null") || G.appdata.getMenu().equals(""))) {
                        G.toast.Blacktoast(this, G.appmenu.get(2).getMenutext(), G.handler);
                    }
                }
                break;
            case R.id.imgmenuup2_main:
                // The first two top buttons also need a glyph in s1 or s2, so the app icon and
                // name shown as placeholders do not navigate.
                if (!(s2 == null | s2.equals("") | s2.equals("null"))) {
                    url = "" + header.get(1);
                    if (!(url == null | url.equals("") | url.equals("null"))) {
                        loadwebpage(url);
                        menu = G.appdata.getMenu() == null;
                        if (!(menu || G.appdata.getMenu().equals("null") || G.appdata.getMenu().equals(""))) {
                            G.toast.Blacktoast(this, G.appmenu.get(1).getMenutext(), G.handler);
                        }
                    }


                }
                break;
            case R.id.imgmenuup1_main:
                if (!(s1 == null | s1.equals("") | s1.equals("null"))) {
                    url = "" + header.get(0);
                    if (!(url == null | url.equals("") | url.equals("null"))) {
                        loadwebpage(url);
                        menu = G.appdata.getMenu() == null;
                        if (!(menu || G.appdata.getMenu().equals("null") || G.appdata.getMenu().equals(""))) {
                            G.toast.Blacktoast(this, G.appmenu.get(0).getMenutext(), G.handler);
                        }
                    }
                }
                break;
            // Opens the link of the ad currently shown, which showads last stored in imgclick.
            case R.id.img_banner_main:
                openurl(imgclick);
                break;
            // These two cases swap between the expanded Linear_banner and the collapsed
            // Relative_banner.
            case R.id.img_invisible_banner_main:
                Relative_banner.setVisibility(View.GONE);
                Linear_banner.setVisibility(View.VISIBLE);
                break;
            case R.id.img_visible_banner_main:
                Relative_banner.setVisibility(View.VISIBLE);
                Linear_banner.setVisibility(View.GONE);
                break;
            case R.id.btnfab_main:
                url = "" + fixmenu;
                if (!(url == null | url.equals("") | url.equals("null"))) {
                    loadwebpage(url);
                    menu = G.appdata.getMenu() == null;
                    if (!(menu || G.appdata.getMenu().equals("null") || G.appdata.getMenu().equals(""))) {
                        G.toast.Blacktoast(this, G.appmenu.get(10).getMenutext(), G.handler);
                    }
                }
                break;
            case R.id.imgfixmenu_main:
                url = "" + fixmenu;
                if (!(url == null | url.equals("") | url.equals("null"))) {
                    loadwebpage(url);
                    menu = G.appdata.getMenu() == null;
                    if (!(menu || G.appdata.getMenu().equals("null") || G.appdata.getMenu().equals(""))) {
                        G.toast.Blacktoast(this, G.appmenu.get(10).getMenutext(), G.handler);
                    }
                }
                break;
            // Bottom buttons open their footer URL in an external app through openurl instead of
            // the WebView.
            case R.id.imgmenudn1_main:
                url = "" + footer.get(0);
                if (!(url == null | url.equals("") | url.equals("null"))) {
                    menu = G.appdata.getMenu() == null;
                    if (!(menu || G.appdata.getMenu().equals("null") || G.appdata.getMenu().equals(""))) {
                        G.toast.Blacktoast(this, G.appmenu.get(6).getMenutext(), G.handler);
                    }
                    openurl(url);
                }
                break;
            case R.id.imgmenudn2_main:
                url = "" + footer.get(1);
                if (!(url == null | url.equals("") | url.equals("null"))) {
                    menu = G.appdata.getMenu() == null;
                    if (!(menu || G.appdata.getMenu().equals("null") || G.appdata.getMenu().equals(""))) {
                        G.toast.Blacktoast(this, G.appmenu.get(7).getMenutext(), G.handler);
                    }
                    openurl(url);
                }
                break;
            case R.id.imgmenudn3_main:
                url = "" + footer.get(2);
                if (!(url == null | url.equals("") | url.equals("null"))) {
                    menu = G.appdata.getMenu() == null;
                    if (!(menu || G.appdata.getMenu().equals("null") || G.appdata.getMenu().equals(""))) {
                        G.toast.Blacktoast(this, G.appmenu.get(8).getMenutext(), G.handler);
                    }
                    openurl(url);
                }

                break;
            case R.id.imgmenudn4_main:
                url = "" + footer.get(3);
                if (!(url == null | url.equals("") | url.equals("null"))) {
                    menu = G.appdata.getMenu() == null;
                    if (!(menu || G.appdata.getMenu().equals("null") || G.appdata.getMenu().equals(""))) {
                        G.toast.Blacktoast(this, G.appmenu.get(9).getMenutext(), G.handler);

                    }
                    openurl(url);
                }
                break;
        }

        }

    /**
     * Builds the device code by joining G.getDeviceID, the Bluetooth address and a MAC address;
     * the wlan0 MAC is used unless it reads "0", in which case eth0 is used.
     */
    private void getjson(){
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        G.imei = G.getDeviceID(telephonyManager);
        G.bluet = G.getBluetoothAddress();
        String macwifi = G.getMACAddress("wlan0");
        String macethernet = G.getMACAddress("eth0");
        if (macwifi.equals("0")) {
            G.mac = macethernet;
        } else {
            G.mac = macwifi;
        }
        G.dvcode = (G.imei + G.bluet + G.mac);

        // Filters the G.tblpayname table by device code and main package name and adds G.token;
        // the values are joined into the query without encoding.
        String servercheckURL = G.apiaddress + "/" + G.tblpayname + "?filter[]=device_code,eq," + G.dvcode + "&filter[]=main_package,eq," + G.appdata.getPackagename() + "&tokenkey="+G.token;
        // A new client with 60 s connect, write and read timeouts and its own CookieStore is built
        // for each lookup.
        client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .cookieJar(new CookieStore())
                .build();

        checkServer(servercheckURL);
    }

    /**
     * Runs the query off the main thread. ApiCall.GET answers "-1" or "-2" instead of a body on
     * failure; those are only logged, and checkdata is not called on that path.
     */
    private void checkServer(String url) {
        AsyncTask<String, Void, Void> task = new AsyncTask<String, Void, Void>() {
            @Override
            @SuppressLint("NewApi")
            protected Void doInBackground(String... params) {
                try {
                    response = ApiCall.GET(client, params[0]);
                    if (response.equals("-1")) {
                        Log.e(G.APP_LOG, "IOException");
                    } else if (response.equals("-2")) {
                        Log.e(G.APP_LOG, "MalformedURLException");
                    } else {
                        try {
                            JSONObject json = new JSONObject(response);
                            // An error object whose Status is "Error" closes this activity; any
                            // other object with a Status key does nothing further.
                            if (json.has("Status")) {
                                if (json.getString("Status").equalsIgnoreCase("Error")) {
                                    G.toast.Blacktoast(ActivityMain.this, G.secure + " 1", G.handler);
                                    finish();
                                }
                            } else {
                                // Only the first record is read, by column position: column 0 is
                                // G.payid and column 7 G.payiscomplate. A body like
                                // {"table":{"records":[[12,...,1]]}} sets payid 12 and
                                // payiscomplate 1.
                                JSONArray records = json.getJSONObject(G.tblpayname).getJSONArray("records");
                                JSONArray record =records.getJSONArray(0);
                                G.payid = record.getInt(0);
                                G.payiscomplate=record.getInt(7);
                                checkdata();
                            }
                        } catch (NumberFormatException | NullPointerException | JSONException e) {
                            checkdata();
                        }
                    }
                } catch (IOException e) {
                    checkdata();
                }
                return null;
            }
        };
        task.execute(url);
    }

    /**
     * Closes progresspay and opens ActivityPaylist, whatever the lookup found.
     */
    protected void checkdata() {
        if (progresspay.isShowing()) {
            progresspay.dismiss();
        }
        Intent i = new Intent(ActivityMain.this, ActivityPaylist.class);
        startActivity(i);
    }
    /**
     * Fills width and height with the screen size in pixels; showads scales banners to width.
     */
    private void getdeviceinfo() {
        DisplayMetrics dm = G.context.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
    }

    /**
     * Starts the HEAD check of the marker file; the outcome arrives in UrlExistTask.onPostExecute.
     */
    public void urlexist(String setverifyurl) {
        UrlExistTask task = new UrlExistTask();
        task.execute(setverifyurl);
    }
    private class UrlExistTask extends AsyncTask<String, Void, Boolean> {
        String currentUrl;
        /**
         * A final field set when the task object is created, so later changes to url do not change
         * the page this task loads.
         */
        final String page = url;
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Boolean doInBackground(String... verifyurl) {
            try {
                currentUrl = verifyurl[0];
                // setFollowRedirects is a static switch for every HttpURLConnection in the
                // process; with it off, a 301 or 302 for the marker file counts as missing.
                HttpURLConnection.setFollowRedirects(false);
                HttpURLConnection con = (HttpURLConnection) new URL(currentUrl).openConnection();
                con.setConnectTimeout(5000);
                // HEAD with a 5000 ms connect timeout: only a 200 answer counts, so a 404, a
                // redirect or any exception gives false.
                con.setRequestMethod("HEAD");
                return (con.getResponseCode() == HttpURLConnection.HTTP_OK);
            } catch (Exception e) {
                e.printStackTrace();
                G.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ActivityMain.this, G.fileerrort, Toast.LENGTH_SHORT).show();
                    }
                });
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // If the marker file exists the page loads directly; otherwise the page itself, not
            // the marker file, is fetched and checked for its meta tag.
            if (result){
                Toast.makeText(ActivityMain.this, G.fileexist, Toast.LENGTH_SHORT).show();
                webView_main.loadUrl(page);
            }else {
                Toast.makeText(ActivityMain.this, G.filenotexist, Toast.LENGTH_SHORT).show();
                readfile(page);
            }
        }
    }

    public void readfile(String verifyurl) {
        GetStringFromUrl classGetStringFromUrl = new GetStringFromUrl();
        classGetStringFromUrl.execute(verifyurl);
    }

    /**
     * Fetches a page's full HTML and decides from its meta tag whether the WebView may show it.
     */
    private class GetStringFromUrl extends AsyncTask<String, Void, String> {
        String currentUrl;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(params[0]);
                currentUrl = params[0];
                Log.e(G.APP_LOG, "Error url is: " + currentUrl);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                BufferedHttpEntity buf = new BufferedHttpEntity(httpEntity);
                InputStream is = buf.getContent();

                BufferedReader r = new BufferedReader(new InputStreamReader(is));

                StringBuilder total = new StringBuilder();
                String line;
                // Reads the body line by line and appends "\n" to each, so the line endings are
                // normalised before parsing.
                while ((line = r.readLine()) != null) {
                    total.append(line + "\n");
                }
                return total.toString();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(G.APP_LOG, "Error in read file: " + e.toString());
                return null;
            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A failed fetch shows the bundled notactive page, closes both dialogs and reports
            // G.urlnotactive through G.toast.
            if (result == null) {
                webView_main.loadUrl("file:///android_asset/notactive.html");
                G.toast.Blacktoast(ActivityMain.this, G.urlnotactive, G.handler);
                dialog.dismiss();
                if ((progressloadurl != null) && progressloadurl.isShowing()) {
                    progressloadurl.dismiss();
                }
            } else {
                G.metadata = parsehtml(result);
                Log.e(G.APP_LOG, "G.metadata is: " + G.metadata);
                // A "0" result, either no matching meta tag or a parse error, shows the notactive
                // page; any other value loads the fetched address.
                if (G.metadata.equals("0")) {
                    webView_main.loadUrl("file:///android_asset/notactive.html");
                    G.toast.Blacktoast(ActivityMain.this, G.urlnotactive, G.handler);
                } else {
                    webView_main.loadUrl(currentUrl);
                }

            }
            // The shared download dialog is dismissed on every path, whether or not it was
            // showing.
            dialog.dismiss();

        }
    }

    /**
     * Returns the content of the last meta tag with name "rentatra", or "0". <meta name="rentatra"
     * content="1"> gives "1"; a tag without content throws inside the loop and the catch returns
     * "0"; an empty content gives "", which is not "0", so the page still loads.
     */
    public String parsehtml(String htmlText) {
        String result = "0";
        try {
            Source htmlSource = new Source(htmlText);
            List<Element> metaElements = htmlSource.getAllElements("meta");
            for (Element metaElement : metaElements) {
                String id = metaElement.getAttributeValue("name");
                if (id!=null&&id.equals("rentatra")) {
                    result = metaElement.getAttributeValue("content").toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "0";
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Intent intent = new Intent("PERMISSION_RECEIVER");
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("permissions", permissions);
        intent.putExtra("grantResults", grantResults);
        sendBroadcast(intent);

    }

    /**
     * Devices whose phone type is PHONE_TYPE_NONE get the G.cannotcall message instead of a
     * dialer; ACTION_DIAL only fills in the number, so the user still places the call.
     */
    private void call(String url) {
try {
    TelephonyManager mytel = (TelephonyManager) G.context.getSystemService(Context.TELEPHONY_SERVICE);
    if (mytel.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
        Toast.makeText(this, G.cannotcall, Toast.LENGTH_LONG).show();
    } else {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse(url));
        startActivity(callIntent);
    }
    }catch(SecurityException e){
        e.printStackTrace();

        Toast.makeText(this, G.cannotcall, Toast.LENGTH_LONG).show();
    }catch(Exception e){
        e.printStackTrace();

        Toast.makeText(this, G.cannotcall, Toast.LENGTH_LONG).show();
    }


    }

    /**
     * Rewrites both matched host spellings to a single one, then targets the app package; the
     * application Context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    private void telegram(String url) {
        url = url.replace("telegram.com", "telegram.me");
        url = url.replace("telegram.org", "telegram.me");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("org.telegram.messenger");
        try {
            this.getApplicationContext().startActivity(intent);
        } catch (ActivityNotFoundException ex) {

            // Telegram app not installed: let any app open the link
            intent.setPackage(null);
            this.getApplicationContext().startActivity(intent);
        }

    }

    private void instagram(String url) {
        url = url.replace("com/", "com/_u/");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.instagram.android");
        try {
            this.getApplicationContext().startActivity(intent);
        } catch (ActivityNotFoundException ex) {

            // Instagram app not installed: let any app open the link
            intent.setPackage(null);

            this.getApplicationContext().startActivity(intent);
        }


    }

    /**
     * Same pattern as telegram and instagram with no URL rewrite: try the app package, then fall
     * back to any app that handles the link.
     */
    private void twitter(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.twitter.android");
        try {
            this.getApplicationContext().startActivity(intent);
        } catch (ActivityNotFoundException ex) {

            // Twitter app not installed: let any app open the link
            intent.setPackage(null);
            this.getApplicationContext().startActivity(intent);
        }


    }

    /**
     * Targets the com.facebook.android package first; when no activity there handles it, the
     * package is cleared and any handler may open the link.
     */
    private void facebook(String url) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.facebook.android");
        try {
            this.getApplicationContext().startActivity(intent);
        } catch (ActivityNotFoundException ex) {

            // Facebook app not installed: let any app open the link
            intent.setPackage(null);
            this.getApplicationContext().startActivity(intent);
        }


    }

    private void emailto(String url) {

        String[] emails = url.split("\\?");
        String e = emails[0].replace("mailto:", "").trim();

        try {
            Intent emailIntent = new Intent(
                    Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", e, null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(
                    emailIntent, "Send email..."));
        }catch (Exception ex){
            ex.printStackTrace();
            Toast.makeText(this, G.cannotsendemail, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The card file is handed to an external app through openurl; the try catches an
     * ActivityNotFoundException that openurl itself leaves uncaught.
     */
    private void vcard(String url) {

     try{
        Toast.makeText(getApplicationContext(),"Downloading vCard",Toast.LENGTH_LONG).show();
        openurl(url);
     }catch (Exception ex) {
         ex.printStackTrace();
     }

    }



    /**
     * The back button walks back through the WebView history first and leaves the activity only
     * when there is no page to return to.
     */
    @Override
    public void onBackPressed() {
        if(webView_main.canGoBack())
        {
            webView_main.goBack();
        }
        else{
            super.onBackPressed();
        }
    }
}
