package app.helper;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.control.child.App;

import java.time.LocalDate;
import java.time.ZoneId;

public class DeviceUtils {
    public static int stepCount;
    public static SensorEventListener stepListener;

    /** Seconds spent in the foreground today, over all apps. */
    public static int getTodayUsage(Context context) {
        return (int) (getTodayMillis(context, null) / 1000);
    }

    public static int getAppUsageMinutes(Context context, String packageName) {
        return (int) (getTodayMillis(context, packageName) / 60000);
    }

    /** Foreground time since midnight of one app, or of all apps where packageName is null. */
    public static long getTodayMillis(Context context, String packageName) {
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long millis = 0;
        for (UsageStats stats : manager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, midnight, System.currentTimeMillis())) {
            if (packageName == null || packageName.equals(stats.getPackageName())) {
                millis += stats.getTotalTimeInForeground();
            }
        }
        return millis;
    }

    public static String getDeviceName(Context context) {
        String name = Settings.Global.getString(context.getContentResolver(), "device_name");
        return TextUtils.isEmpty(name) ? Build.MODEL : name;
    }

    /** The step counter's last value; the first call starts listening, so 0 until it reports. */
    public static int getStepCount() {
        if (stepListener == null) {
            stepListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    stepCount = (int) event.values[0];
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            };
            SensorManager manager = (SensorManager) App.context.getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            if (sensor != null) {
                manager.registerListener(stepListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        return stepCount;
    }

    public static void showToast(String text) {
        Toast.makeText(App.context, text, Toast.LENGTH_SHORT).show();
    }
}
