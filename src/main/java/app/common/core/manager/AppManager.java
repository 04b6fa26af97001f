package app.common.core.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.control.child.App;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.apache.thrift.ThriftUtil;
import org.json.JSONArray;
import org.json.JSONObject;

import app.overlay.BooleanCallback;
import app.overlay.ResultCallback;
import app.rpc.messages.AccountDetails;
import app.rpc.messages.AppInfo;
import app.rpc.messages.FieldNames;

/**
 * The app's settings and its requests to the parent's service. Requests run off the main thread;
 * callbacks come back on the main thread.
 */
public class AppManager {
    public static SharedPreferences getPrefs() {
        return App.context.getSharedPreferences("child", Context.MODE_PRIVATE);
    }

    public static String getDeviceId() {
        return getPrefs().getString(FieldNames.DEVICE_ID, null);
    }

    /** Registers this device with the service and keeps the id it issues. */
    public static void loadDeviceId(final BooleanCallback callback) {
        runAsync(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                String body = "{\"model\":" + JSONObject.quote(Build.MODEL) + "}";
                return new JSONObject(request("POST", "device", body)).getString("deviceId");
            }
        }, new ResultCallback() {
            @Override
            public void onResult(boolean success, Object result) {
                if (success) {
                    getPrefs().edit().putString(FieldNames.DEVICE_ID, (String) result).apply();
                }
                callback.onResult(success);
            }
        });
    }

    /** The child's record; fails until the parent has bound this device. */
    public static void fetchChildInfo(ResultCallback callback) {
        runAsync(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return ThriftUtil.fromString(request("GET", "child", null), AccountDetails.class);
            }
        }, callback);
    }

    public static void loadMainPage(ResultCallback callback) {
        fetchChildInfo(callback);
    }

    /** The parent's app rules, as a Vector of AppInfo. */
    public static void loadMainData(ResultCallback callback) {
        runAsync(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                JSONArray array = new JSONArray(request("GET", "apps", null));
                Vector<AppInfo> apps = new Vector<>();
                for (int i = 0; i < array.length(); i++) {
                    apps.add(ThriftUtil.fromString(array.get(i).toString(), AppInfo.class));
                }
                return apps;
            }
        }, callback);
    }

    public static void acceptPrivacy(ResultCallback callback) {
        send("POST", "privacy", "{\"agreed\":true}", callback);
    }

    public static void sendFeedback(String content, ResultCallback callback) {
        send("POST", "feedback", "{\"content\":" + JSONObject.quote(content) + "}", callback);
    }

    public static void setLocationPermission(boolean granted) {
        getPrefs().edit().putBoolean(FieldNames.LOCATION_PERMISSION, granted).apply();
    }

    public static void logEvent(String name) {
        Log.i("AppManager", "event " + name);
    }

    /** A QR code of the text with the logo in its middle, which the highest correction allows. */
    public static Bitmap createQrCode(String text, int size, Bitmap logo) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        int width = matrix.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < width; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        if (logo != null) {
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(width * 2 / 5, width * 2 / 5, width * 3 / 5, width * 3 / 5), null);
        }
        return bitmap;
    }

    public static void send(final String method, final String path, final String body, ResultCallback callback) {
        runAsync(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return request(method, path, body);
            }
        }, callback);
    }

    /** Runs the work on a new thread; its result, or failure, goes to the callback on the main thread. */
    public static void runAsync(final Callable<Object> work, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                boolean success = false;
                try {
                    result = work.call();
                    success = true;
                } catch (Exception e) {
                    Log.w("AppManager", e);
                }
                final boolean done = success;
                final Object answer = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(done, answer);
                    }
                });
            }
        }).start();
    }

    /** One request to the service, for this device; any answer but 200 is a failure. */
    public static String request(String method, String path, String body) throws IOException {
        String deviceId = getDeviceId();
        URL url = new URL(App.context.getString(2131492864) + path + "?deviceId="
                + URLEncoder.encode(deviceId == null ? "" : deviceId, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        if (connection.getResponseCode() != 200) {
            throw new IOException(method + " " + path + ": " + connection.getResponseCode());
        }
        Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }
}
