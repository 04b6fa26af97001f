package com.control.child.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.control.child.App;

import app.rpc.messages.FieldNames;
import app.common.core.manager.AppManager;
import d.c.a.g.ui.BaseActivity;

/**
 * Guide step asking for usage access; its next step is StartBackgroundActivity.
 */
public class StartUsageStatsActivity extends BaseActivity {
    public TextView usageAccessButton;

    @Override
    public void onResume() {
        super.onResume();
        // The first resume marks the guide shown; coming back from settings, or any later resume,
        // moves on.
        if(AppManager.getPrefs().getBoolean(FieldNames.USAGE_STATS_GUIDE_SHOWN, false)){
            startActivity(new Intent(App.context, StartBackgroundActivity.class));
            finish();
        } else {
            AppManager.getPrefs().edit().putBoolean(FieldNames.USAGE_STATS_GUIDE_SHOWN, true).apply();
        }
    }

    @Override
    public void initViews() {
        usageAccessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = App.context;
                Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                // New task is required to start from the application context; no history keeps
                // settings off the back stack.
                intent.addFlags(268435456);
                intent.addFlags(1073741824);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        usageAccessButton = findViewById(2131165429);
    }

    @Override
    public int getLayoutId() {
        return 2131361830;
    }
}
