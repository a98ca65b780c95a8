/*
 * Sends GET or form POST requests through HttpURLConnection with a 15-second connect and read
 * timeout, and returns the UTF-8 body. doGet and doPost both end in request, which reports
 * (status, msg) to an optional callback and returns msg. doAsynncGet runs doGet on a new thread
 * and wraps the caller's callback so that the loading indicator is hidden first. Both callbacks
 * then run on that worker thread, not the UI thread.
 */
package com.belrevex.open.fastaccess.channel;

import android.util.Log;

import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.Loadding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP calls to the access and charge servers. The response gets status 1 when the request ran
 * (msg is null when no answer came), or the HTTP status when it was not 200.
 */
public class AccessHttpService {
    private static final int TIMEOUT = 15000;

    public static String doGet(String url, Map<String, String> params, AsyncHttpResponse response) {
        try {
            StringBuilder sb = new StringBuilder(url);
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=')
                            .append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), "utf-8"));
                }
            }
            return request(sb.toString(), null, response);
        } catch (Exception e) {
            Log.e("fastaccess", "doGet failed: " + url, e);
            return null;
        }
    }

    /** Blocks until the answer comes: call it off the UI thread. */
    public static String doPost(String url, String form) {
        return request(url, form, null);
    }

    public static void doAsynncGet(String url, Loadding loadding, AsyncHttpResponse response) {
        doAsynncGet(url, null, loadding, response);
    }

    public static void doAsynncGet(final String url, final Map<String, String> params, final Loadding loadding,
            final AsyncHttpResponse response) {
        // show runs on the caller's thread, while hidden runs later on the worker thread inside
        // the wrapped callback.
        loadding.show();
        new Thread() {
            @Override
            public void run() {
                doGet(url, params, new AsyncHttpResponse() {
                    @Override
                    public void getMsg(int status, String msg) {
                        loadding.hidden();
                        response.getMsg(status, msg);
                    }
                });
            }
        }.start();
    }

    /** Reads the stream to its end as UTF-8 text and closes it. */
    static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("utf-8");
    }

    private static String request(String url, String form, AsyncHttpResponse response) {
        // Stays 1 on a 200 and on any thrown exception, so callers tell a failure from a body only
        // by msg being null.
        int status = 1;
        String msg = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // A non-null form makes this a POST with the form as its body; otherwise the
            // connection's default GET is used.
            if (form != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.getBytes("utf-8"));
                out.close();
            }
            // Sends the request, including any body written above, and waits for the answer.
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                msg = readText(conn.getInputStream());
            } else {
                // A non-200 answer leaves msg null and reports the code itself, e.g. 404.
                status = code;
            }
            conn.disconnect();
        } catch (Exception e) {
            Log.e("fastaccess", "request failed: " + url, e);
        }
        if (response != null) {
            response.getMsg(status, msg);
        }
        return msg;
    }
}
