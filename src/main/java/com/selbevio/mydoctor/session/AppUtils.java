/*
 * Shared helpers: a connectivity check, a blocking form POST that returns the response body as
 * text, PNG-to-Base64 encoding of bitmaps, and dialog helpers. The POST reads SPUtils.BASE_URL at
 * each call, so changing that field redirects every later call.
 */
package com.selbevio.mydoctor.session;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Network check, the form-POST call to the web service, and small helpers the screens share.
 */
public class AppUtils {

    private static Dialog progressDialog;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * POSTs the pairs form-encoded to the service address plus method and returns the body. A
     * null value is sent as an empty one.
     */
    public static String callWebServiceWithMultiParam(Context context, List<? extends NameValuePair> params, String method, String tag) throws IOException {
        StringBuilder form = new StringBuilder();
        for (NameValuePair pair : params) {
            // An ampersand goes before every pair but the first; pairs (a, "x y") and (b, null)
            // give the body a=x+y&b=, since URLEncoder turns a space into a plus.
            if (form.length() > 0) form.append('&');
            String value = pair.getValue() == null ? "" : pair.getValue();
            form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        // The method name is appended straight to BASE_URL, so BASE_URL must end with a slash.
        HttpURLConnection connection = (HttpURLConnection) new URL(SPUtils.BASE_URL + method).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Connecting may take up to 15 seconds and each read up to 30; when either runs out the
        // call throws an IOException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // For an error status getInputStream throws, so the caller gets an IOException rather than
        // the error body; the loop copies 8 KB at a time until end of stream.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
            String response = body.toString("UTF-8");
            Log.d(tag, method + ": " + response);
            return response;
        } finally {
            connection.disconnect();
        }
    }

    public static String getBase64StringFromBitmap(Bitmap bitmap) {
        if (bitmap == null) return "";
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect; Base64.DEFAULT wraps the output
        // with line breaks.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        // The field is cleared even when no dialog was showing, so a repeated call does nothing.
        progressDialog = null;
    }

    public static void showExceptionDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Error")
                .setMessage("Something went wrong. Please try again.")
                .setPositiveButton("OK", null)
                .show();
    }
}
