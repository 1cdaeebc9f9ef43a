package com.selbevio.maa;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The application: holds the install preferences that the web service calls read.
 */
public class AppController extends Application {

    private static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static SharedPreferences getSpIsInstall() {
        return instance.getSharedPreferences("IS_INSTALL", Context.MODE_PRIVATE);
    }
}
