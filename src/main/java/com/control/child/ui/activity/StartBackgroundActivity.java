package com.control.child.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.control.child.App;

import app.rpc.messages.FieldNames;
import app.common.core.manager.AppManager;
import d.c.a.g.ui.BaseActivity;

/**
 * Guide step asking for exemption from battery optimisation; it leads on to MainActivity.
 */
public class StartBackgroundActivity extends BaseActivity {
    public TextView ignoreBatteryButton;

    @Override
    public void onResume() {
        super.onResume();
        // Same once-only pattern: the first resume marks the guide shown, and any later resume
        // moves on.
        if(AppManager.getPrefs().getBoolean(FieldNames.BACKGROUND_GUIDE_SHOWN, false)){
            startActivity(new Intent(App.context, MainActivity.class));
            finish();
        } else {
            AppManager.getPrefs().edit().putBoolean(FieldNames.BACKGROUND_GUIDE_SHOWN, true).apply();
        }
    }

    @Override
    public void initViews() {
        ignoreBatteryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request action exists only from API 23, so below that the button does
                // nothing. Failures such as a missing handler are swallowed and likewise leave the
                // user on this screen.
                if(Build.VERSION.SDK_INT>=23)
                    try {
                        Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                        intent.setData(Uri.parse("package:" + App.context.getPackageName()));
                        // New task is needed because the start uses the application context; no
                        // history keeps the settings screen off the back stack.
                        intent.addFlags(268435456);
                        intent.addFlags(1073741824);
                        App.context.startActivity(intent);
                    } catch (Throwable e) {
                    }
            }
        });
    }

    @Override
    public void initData() {
        ignoreBatteryButton = findViewById(2131165429);
    }

    @Override
    public int getLayoutId() {
        return 2131361821;
    }
}
