/*
 * An immutable holder for the config's appdata object, built by G.loadConfig, where missing keys
 * become empty strings and a missing update becomes 0.
 */
package com.rentatra.models;

/** The config's appdata: the app's package, site and switches. */
public class AppData {

    private final String packagename, siteurl, menu, color, ads, updateurl;
    /**
     * update is kept as a number, while every other setting, the switches included, stays the raw
     * string from the config.
     */
    private final double update;

    public AppData(String packagename, String siteurl, String menu, String color, String ads, double update, String updateurl) {
        this.packagename = packagename;
        this.siteurl = siteurl;
        this.menu = menu;
        this.color = color;
        this.ads = ads;
        this.update = update;
        this.updateurl = updateurl;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getSiteurl() {
        return siteurl;
    }

    public String getMenu() {
        return menu;
    }

    public String getColor() {
        return color;
    }

    public String getAds() {
        return ads;
    }

    public double getUpdate() {
        return update;
    }

    public String getUpdateurl() {
        return updateurl;
    }
}
