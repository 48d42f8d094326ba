/*
 * Stores each push token the service is handed in its own preference file and, for every incoming
 * message, adds one to a counter kept as text in the user-info preferences.
 */
package com.selbevio.mydoctor.firbase;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selbevio.mydoctor.session.AppController;
import com.selbevio.mydoctor.session.SPUtils;

/**
 * Keeps the push token for the profile calls and counts incoming messages for the notification
 * badge.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String PREFS = "Firebase", TOKEN = "token";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // commit writes synchronously, so getToken_2 sees the new token as soon as this returns.
        getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(TOKEN, token).commit();
    }

    public static String getToken_2(Context context) {
        // Returns an empty string until a token has been stored.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(TOKEN, "");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // The count is kept as a string: a missing value reads as "0", so the first message stores
        // "1", and "3" becomes "4". AppController's onCreate must have run first.
        int count = Integer.parseInt(AppController.getSpUserInfo().getString(SPUtils.USER_NOTIFICATION, "0"));
        AppController.getSpUserInfo().edit().putString(SPUtils.USER_NOTIFICATION, String.valueOf(count + 1)).commit();
    }
}
