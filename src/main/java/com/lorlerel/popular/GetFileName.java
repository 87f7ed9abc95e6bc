/*
 * Returns the last path segment of a URL, or null when the path is empty.
 */
package com.lorlerel.popular;

import android.net.Uri;

public class GetFileName {

    /** The last path segment of the URL. */
    public static String getFileName(String url) {
        return Uri.parse(url).getLastPathSegment();
    }
}
