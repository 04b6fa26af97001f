package com.control.child.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.control.child.App;

import app.rpc.messages.FieldNames;
import app.common.core.manager.AppManager;
import d.c.a.g.ui.BaseActivity;

/**
 * Guide step asking to display over other apps; its next step is StartUsageStatsActivity where the
 * device has a usage access screen, else StartAccessibilityActivity.
 */
public class StartTopWindowActivity extends BaseActivity {
    public TextView openSettingsButton;

    @Override
    public void onResume() {
        super.onResume();
        // Same once-only pattern as the other guides.
        if(AppManager.getPrefs().getBoolean(FieldNames.TOP_WINDOW_GUIDE_SHOWN, false)){
            Intent usageAccess = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
            Class<?> next = usageAccess.resolveActivity(getPackageManager()) != null ? StartUsageStatsActivity.class : StartAccessibilityActivity.class;
            startActivity(new Intent(App.context, next));
            finish();
        } else {
            AppManager.getPrefs().edit().putBoolean(FieldNames.TOP_WINDOW_GUIDE_SHOWN, true).apply();
        }
    }

    @Override
    public void initViews() {
        openSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                intent.setData(Uri.parse("package:" + App.context.getPackageName()));
                // New task, as the start uses the application context; no history.
                intent.addFlags(268435456);
                intent.addFlags(1073741824);
                App.context.startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        openSettingsButton = findViewById(2131165430);
    }

    @Override
    public int getLayoutId() {
        return 2131361829;
    }
}
