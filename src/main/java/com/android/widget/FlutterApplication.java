/*
 * Keeps the running Application in a static field that onCreate sets. Until the framework has
 * created the app, getInstance returns null.
 */
package com.android.widget;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application, reachable from anywhere once created.
 */
public class FlutterApplication extends Application {

    private static FlutterApplication instance;

    public static FlutterApplication getInstance() {
        return instance;
    }

    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
