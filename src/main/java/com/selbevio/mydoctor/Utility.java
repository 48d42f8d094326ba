/*
 * Both public checks call check with a different storage permission. A granted permission returns
 * true at once. Otherwise, when the context is an Activity, a request is shown with code 123 and
 * false is returned, so the caller must retry after the user answers.
 */
package com.selbevio.mydoctor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Storage permission checks. Each asks for what is missing and returns false until it is granted.
 */
public class Utility {
    public static final int MY_PERMISSIONS_REQUEST = 123;

    public static boolean checkAndRequestPermissions(Activity activity) {
        return check(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkPermission(Context context) {
        return check(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static boolean check(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // A non-Activity context cannot show the request, so it only gets false.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, MY_PERMISSIONS_REQUEST);
        }
        return false;
    }
}
