package com.selbevio.mydoctor.session;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Application class: holds the two preference files, the signed-in patient's profile and the
 * login flag, for every screen to read through the static getters.
 */
public class AppController extends Application {

    private static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static SharedPreferences getSpUserInfo() {
        return instance.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSpIsLogin() {
        return instance.getSharedPreferences("IsLogin", Context.MODE_PRIVATE);
    }
}
