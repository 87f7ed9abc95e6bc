/*
 * Gives an OkHttp client a cookie jar kept in memory and keyed by host; the cookies last only as
 * long as this object.
 */
package com.lorlerel.okhttpnetwork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/** Keeps the cookies that a host sets, in memory, and sends them back to that host. */
public class CookieStore implements CookieJar {

    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        // Each save replaces the host's whole list instead of merging, so cookies from an earlier
        // response are dropped. Path and expiry are not checked.
        cookies.put(url.host(), new ArrayList<>(received));
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> stored = cookies.get(url.host());
        return stored != null ? stored : new ArrayList<Cookie>();
    }
}
