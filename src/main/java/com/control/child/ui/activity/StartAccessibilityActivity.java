package com.control.child.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import com.control.child.App;

import app.rpc.messages.FieldNames;
import app.common.core.manager.AppManager;
import app.helper.AppState;
import d.c.a.g.ui.BaseActivity;

/**
 * Guide step asking for accessibility access; it leads on to MainActivity.
 */
public class StartAccessibilityActivity extends BaseActivity {
    public TextView openSettingsButton;

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only records that the guide was shown. Any later resume, such as coming
        // back from the settings screen, moves on to MainActivity and finishes, so the guide
        // appears once while the preference is kept.
        if(AppManager.getPrefs().getBoolean(FieldNames.ACCESSIBILITY_GUIDE_SHOWN, false)){
            startActivity(new Intent(App.context, MainActivity.class));
            finish();
        } else {
            AppManager.getPrefs().edit().putBoolean(FieldNames.ACCESSIBILITY_GUIDE_SHOWN, true).apply();
        }
    }

    @Override
    public void initViews() {
        openSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = App.context;
                // lazily sets up the shared state before opening the accessibility settings
                if (AppState.instance == null) {
                    AppState.context = context;
                    AppState.instance = new AppState();
                    AccessibilityManager accessibilityManager = (AccessibilityManager) AppState.context.getSystemService("accessibility");
                }
                Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                // NEW_TASK (0x10000000) is required when starting from an application context;
                // NO_HISTORY (0x40000000) keeps the settings screen off the back stack once it is
                // left.
                intent.addFlags(268435456);
                intent.addFlags(1073741824);
                AppState.context.startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        openSettingsButton = findViewById(2131165430);
    }

    @Override
    public int getLayoutId() {
        return 2131361820;
    }
}
