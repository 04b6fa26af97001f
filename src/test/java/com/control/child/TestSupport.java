package com.control.child;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parent's side of the stand-in service, and waiting for the app's answers. */
public class TestSupport {
    public static void post(String path, String deviceId, String body) throws Exception {
        HttpURLConnection connection = connect(path, deviceId);
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes("UTF-8"));
        connection.getResponseCode();
    }

    /** Null where nothing was posted. */
    public static String get(String path, String deviceId) throws Exception {
        HttpURLConnection connection = connect(path, deviceId);
        return connection.getResponseCode() != 200 ? null : new Scanner(connection.getInputStream(), "UTF-8").nextLine();
    }

    static HttpURLConnection connect(String path, String deviceId) throws Exception {
        return (HttpURLConnection) new URL("http://localhost:8080/" + path + "?deviceId=" + deviceId).openConnection();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        boolean done = condition.getAsBoolean();
        for (int i = 0; i < 400 && !done; i++) {
            settle(1);
            done = condition.getAsBoolean();
        }
        assertTrue("timed out", done);
    }

    /** Rounds of the same, where nothing is to happen. */
    public static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String nextScreen() {
        String name = nextStarted().getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
