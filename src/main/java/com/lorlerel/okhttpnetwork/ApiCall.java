/*
 * Performs a blocking GET with a client the caller supplies and returns the response body as text.
 */
package com.lorlerel.okhttpnetwork;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiCall {

    /** GETs the URL with the client and returns the response body. */
    public static String GET(OkHttpClient client, String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        // Closing the response frees the connection, and the body is read in full before that. An
        // error status does not throw; its body is returned like any other.
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }
}
