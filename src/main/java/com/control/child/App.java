package com.control.child;

import android.app.Application;
import android.content.Context;

/** The application; the app starts activities and reads settings from its context. */
public class App extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
