/*
 * Sends a POST with the given body over one shared OkHttpClient, blocking until the full answer
 * text is read. A missing body or any exception yields "", so callers cannot tell an empty answer
 * from a failure. fetch, post and execute all delegate to send.
 */
package com.prinobex.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Posts a request body to the server and returns the answer text. Callers run it off the main
 * thread; it blocks, and gives "" on any failure.
 */
public class ApiClient {

    /**
     * Shared by every call; the connect timeout is read from AppState once, when the class loads.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(AppState.connectTimeoutMs, TimeUnit.MILLISECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    public static String send(String url, RequestBody body) {
        try {
            Request request = new Request.Builder().url(url).post(body).build();
            // try-with-resources closes the response after its body has been read into a string.
            try (Response response = client.newCall(request).execute()) {
                ResponseBody responseBody = response.body();
                return responseBody == null ? "" : responseBody.string();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same behaviour as send under another name, as are post and execute.
     */
    public static String fetch(String url, RequestBody body) {
        return send(url, body);
    }

    public static String post(String url, RequestBody body) {
        return send(url, body);
    }

    public static String execute(String url, RequestBody body) {
        return send(url, body);
    }
}
