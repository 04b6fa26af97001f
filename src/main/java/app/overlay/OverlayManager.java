package app.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.control.child.App;

/** The small window over other apps that shows the guard is on. */
public class OverlayManager {
    public static OverlayManager instance;
    public TextView overlayView;

    public static synchronized OverlayManager getInstance() {
        if (instance == null) {
            instance = new OverlayManager();
        }
        return instance;
    }

    /** Adds the window once, and only when drawing over other apps is allowed. */
    public void start() {
        if (overlayView != null || !Settings.canDrawOverlays(App.context)) {
            return;
        }
        overlayView = new TextView(App.context);
        overlayView.setText("守护中");
        overlayView.setTextColor(Color.WHITE);
        overlayView.setBackgroundColor(Color.parseColor("#38CB9F"));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                LayoutParams.TYPE_APPLICATION_OVERLAY, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        ((WindowManager) App.context.getSystemService(Context.WINDOW_SERVICE)).addView(overlayView, params);
    }
}
