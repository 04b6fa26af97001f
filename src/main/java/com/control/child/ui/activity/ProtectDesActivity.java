package com.control.child.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.control.child.App;

import app.common.core.manager.AppManager;
import d.c.a.g.ui.BaseActivity;

/**
 * Introduction to the protection plan, opened once binding succeeds; its only button moves on to
 * StartTopWindowActivity.
 */
public class ProtectDesActivity extends BaseActivity {
    public TextView startButton;

    @Override
    public void initViews() {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.logEvent("app_user_click_start_app");
                startActivity(new Intent(App.context, StartTopWindowActivity.class));
                // Finished so that back does not return here.
                finish();
            }
        });
    }

    @Override
    public void initData() {
        startButton = (TextView)findViewById(2131165431);
    }

    @Override
    public int getLayoutId() {
        AppManager.logEvent("app_protect_plan_page_show");
        return 2131361826;
    }
}
