package app.helper;

import android.content.Context;

/** Shared state set up when the accessibility guide first opens its settings screen. */
public class AppState {
    public static AppState instance;
    public static Context context;
}
