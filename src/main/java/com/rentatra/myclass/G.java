/*
 * The Application object, whose creation fills static fields that the rest of the app reads: the
 * app context, a main-thread handler, the inflater, the resources, the package name, the toast
 * helper and the update directory. It then reads the config JSON from the assets, and loadConfig
 * turns it into the appdata, menu and ad models plus string settings, all held in statics; the
 * tests call loadConfig again to swap in their own config. The payment and device fields are plain
 * statics for other code to set. The three device helpers return a hardware identifier, or "0"
 * when none can be read.
 */
package com.rentatra.myclass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;

import com.rentatra.models.Ads;
import com.rentatra.models.AppData;
import com.rentatra.models.AppMenu;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class G extends Application {

    public static final String APP_LOG = "rentatra";
    public static final String CONFIG = "appdata.json";
    /**
     * 15 minutes in milliseconds: 15 × 60 × 1000 = 900,000.
     */
    public static final long bgservicetime = 15 * 60 * 1000;
    public static final String tblpayname = "tblpay";

    public static final String urlnotvalid = "The address is not valid";
    public static final String urlnotactive = "This site is not active";
    public static final String fileerrort = "The site could not be checked";
    public static final String fileexist = "The site is verified";
    public static final String filenotexist = "Checking the site page";
    public static final String servererror = "Server error, please try again later";
    public static final String cannotcall = "This device cannot make calls";
    public static final String cannotsendemail = "No email app is installed";
    public static final String secure = "Security check failed";

    public static Context context;
    public static Handler handler;
    public static LayoutInflater inflater;
    public static Resources resources;
    public static String packagename;
    public static CustomToast toast;
    public static String DIR_UPDATE;
    /**
     * Set by ActivityEnhanced.onResume, so it names the last activity of that kind to resume.
     */
    public static Activity currentActivity;

    public static String bancolor = "#88000000";
    public static AppData appdata;
    /**
     * These start empty so that readers see empty lists rather than null if the config fails to
     * load.
     */
    public static List<AppMenu> appmenu = new ArrayList<>();
    public static List<Ads> adminads = new ArrayList<>();
    public static List<Ads> userads = new ArrayList<>();
    public static String siteurl, menuupactive, menudnactive, menuflowus, validurl, paystatus;
    public static String menutextcolor, menubackcolor, apiaddress, token;

    public static String imei, bluet, mac, dvcode, metadata;
    /**
     * Both start at 0, and ActivityPaylist treats only payiscomplate == 1 as paid.
     */
    public static int payid, payiscomplate;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Bound to the main looper, so runnables posted from worker threads, such as the download
        // and toast callbacks, run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        inflater = LayoutInflater.from(context);
        resources = getResources();
        packagename = getPackageName();
        toast = new CustomToast();
        DIR_UPDATE = getFilesDir().getAbsolutePath() + "/update";
        try (InputStream in = getAssets().open(CONFIG)) {
            // All the bytes are gathered before decoding, so a multi-byte UTF-8 character split
            // across two 4096-byte reads still decodes whole.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            loadConfig(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            // A failure is only logged. appdata then stays null and the lists stay empty, or, if
            // loadConfig threw partway, the fields keep whatever it had set by then.
            Log.e(APP_LOG, "config: " + e);
        }
    }

    /** Reads the app's settings from the config's JSON text. */
    public static void loadConfig(String json) throws JSONException {
        JSONObject config = new JSONObject(json);
        JSONObject data = config.optJSONObject("appdata");
        // A missing appdata object becomes an empty one, so every AppData string is "" and update
        // is 0.
        if (data == null) {
            data = new JSONObject();
        }
        appdata = new AppData(data.optString("packagename"), data.optString("siteurl"), data.optString("menu"),
                data.optString("color"), data.optString("ads"), data.optDouble("update", 0), data.optString("updateurl"));
        // This is a new list rather than clear(), so a reference taken to the old list keeps its
        // old entries.
        appmenu = new ArrayList<>();
        JSONArray menus = config.optJSONArray("menu");
        for (int i = 0; menus != null && i < menus.length(); i++) {
            // Throws JSONException if an element of the array isn't an object; a missing array
            // simply skips the loop.
            JSONObject m = menus.getJSONObject(i);
            appmenu.add(new AppMenu(m.optString("menuicon"), m.optString("menuurl"), m.optString("menutext")));
        }
        adminads = readAds(config.optJSONArray("adminads"));
        userads = readAds(config.optJSONArray("userads"));
        siteurl = appdata.getSiteurl();
        // optString yields "" for a missing key, so these settings are never null after a load.
        menuupactive = config.optString("menuupactive");
        menudnactive = config.optString("menudnactive");
        menuflowus = config.optString("menuflowus");
        validurl = config.optString("validurl");
        paystatus = config.optString("paystatus");
        menutextcolor = config.optString("menutextcolor");
        menubackcolor = config.optString("menubackcolor");
        apiaddress = config.optString("apiaddress");
        token = config.optString("token");
    }

    private static List<Ads> readAds(JSONArray array) throws JSONException {
        List<Ads> ads = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject a = array.getJSONObject(i);
            ads.add(new Ads(a.optString("adsimageurl"), a.optString("adstext"), a.optString("adslink")));
        }
        return ads;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceID(TelephonyManager telephonyManager) {
        try {
            // Any exception, such as a missing permission or a null manager, gives "0", and so
            // does a null or empty id.
            return orZero(telephonyManager.getDeviceId());
        } catch (Exception e) {
            return "0";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getBluetoothAddress() {
        try {
            // getDefaultAdapter returns null on devices without Bluetooth; the call on null then
            // throws, and the catch returns "0".
            return orZero(BluetoothAdapter.getDefaultAdapter().getAddress());
        } catch (Exception e) {
            return "0";
        }
    }

    public static String getMACAddress(String interfaceName) {
        try {
            // Only the first interface whose name equals interfaceName, ignoring case, is used. No
            // such interface, an empty address or an error gives "0".
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!intf.getName().equalsIgnoreCase(interfaceName)) {
                    continue;
                }
                byte[] mac = intf.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    return "0";
                }
                StringBuilder address = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two uppercase hex digits, joined by colons. %02X prints a
                    // byte unsigned, so the bytes 0x0A and (byte) 0xFF become 0A:FF.
                    address.append(address.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                return address.toString();
            }
        } catch (Exception e) {
            Log.i(APP_LOG, "getMACAddress: " + e);
        }
        return "0";
    }

    private static String orZero(String value) {
        return value == null || value.isEmpty() ? "0" : value;
    }
}
