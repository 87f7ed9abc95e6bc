/*
 * An immutable holder for one ad, with its image URL, text and link, filled from the config's
 * adminads and userads arrays by G.readAds.
 */
package com.rentatra.models;

/** One banner ad of the config: its image, text and link. */
public class Ads {

    private final String adsimageurl, adstext, adslink;

    public Ads(String adsimageurl, String adstext, String adslink) {
        this.adsimageurl = adsimageurl;
        this.adstext = adstext;
        this.adslink = adslink;
    }

    public String getAdsimageurl() {
        return adsimageurl;
    }

    public String getAdstext() {
        return adstext;
    }

    public String getAdslink() {
        return adslink;
    }
}
