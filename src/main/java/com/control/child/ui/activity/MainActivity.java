package com.control.child.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.control.child.App;
import com.control.child.ui.view.ProgressView;

import app.rpc.messages.AccountDetails;
import app.rpc.messages.AppInfo;
import app.rpc.messages.FieldNames;
import app.overlay.OverlayManager;
import app.overlay.ResultCallback;
import d.c.a.g.ui.BaseActivity;
import d.c.a.g.ui.MainBindCallback;
import d.c.a.g.ui.MainPageCallback;
import app.helper.DeviceUtils;
import app.helper.DateUtils;
import com.control.core.helper.UiUtils;
import app.common.core.manager.AppManager;

import java.util.Vector;

import org.apache.thrift.ThriftUtil;

/**
 * Home screen of the child app: a main page with today's usage and per-category app lists, and a
 * settings page. The click handlers set up in initViews use fields assigned in initData, so
 * initData has to run first.
 */
public class MainActivity extends BaseActivity {
    public TextView stepCountText;
    public TextView usageTimeText;
    public TextView deviceNameText;
    public TextView statusText;
    public TextView titleTextView;
    public TextView titleLabel;
    public TextView subtitleText;

    public TextView tabToday;
    public TextView tabFree;
    public TextView tabSpecial;

    public View todayIndicator;
    public View freeIndicator;
    public View specialIndicator;

    public LinearLayout appListContainer;
    public LinearLayout extraLayout;
    public LinearLayout settingsPage;

    public RelativeLayout mainPage;
    public RelativeLayout bannerLayout;
    public RelativeLayout feedbackButton;
    public RelativeLayout privacyButton;
    public RelativeLayout userPolicyButton;
    public RelativeLayout childInfoButton;

    public LinearLayout mainTab;
    public LinearLayout settingsTab;

    public ImageView logoImage;
    public ImageView avatarImage;

    public ImageView mainTabIcon;
    public ImageView settingsTabIcon;

    public Vector<AppInfo> appItems;
    public ProgressView progressView;
    /**
     * Appends one row per app whose category matches the given one. It never clears the container,
     * so callers remove old rows first, as selectTab does. appItems must be non-null here.
     */
    public void showAppList(String category) {
        Vector<AppInfo> items = new Vector<>();
        for (AppInfo item : appItems) {
            if (item.category.equals(category)) {
                items.add(item);
            }
        }

        for (AppInfo item : items) {
            View child = View.inflate(App.context, 2131361837, null);
            ImageView iconView = child.findViewById(2131165300);
            TextView appNameView = child.findViewById(2131165407);
            TextView usageTextView = child.findViewById(2131165437);
            ProgressView progressView = (ProgressView)child.findViewById(2131165333);
            String usageTime = "";
            if(category.equals(FieldNames.CATEGORY_LIMITED)){ //今日限制
                progressView.setVisibility(View.VISIBLE);

                // Limits are stored in minutes and usage is read in whole minutes, so both become
                // seconds for display. Example: a 30-minute limit gives 1800 s; 45 minutes used
                // gives 2700 s, which is capped to 1800 so the bar stops at 100%.
                int totalSeconds = item.limitMinutes*60;
                int usedSeconds = 60*DeviceUtils.getAppUsageMinutes(App.context, item.packageName);
                if(usedSeconds>totalSeconds){
                    usedSeconds = totalSeconds;
                }
                usageTime = new StringBuilder().append("今日可用").append(DateUtils.formatSeconds(totalSeconds)).append(",已用").append(DateUtils.formatSeconds(usedSeconds)).toString();
                // Share of the limit used, 0 to 100 after the cap; 10 of 30 minutes gives
                // 600*100/1800, about 33.3.
                float per = usedSeconds*100.0F/totalSeconds;
                progressView.setPercent(per);
            } else {
                // Free and forbidden rows show only a label; any category other than the free one
                // gets the forbidden label.
                progressView.setVisibility(View.GONE);
                if(category.equals(FieldNames.CATEGORY_FREE)) { //App自由可用
                    usageTime = "App自由可用";
                } else {
                    usageTime = "App禁止可用";
                }
            }
            iconView.setImageResource(2131427328);
            appNameView.setText(item.appName);
            usageTextView.setText(usageTime);
            appListContainer.addView(child);
        }
    }

    /**
     * Highlights one of the three tabs and rebuilds the list for it. Any tag other than the
     * limited or free category is treated as forbidden, both for the highlight and for the list.
     */
    public void selectTab(String tag){
        if (tag.equals(FieldNames.CATEGORY_LIMITED)) {
            //今日限制
            tabToday.setTextColor(Color.parseColor("#38CB9F"));
            tabFree.setTextColor(Color.parseColor("#515151"));
            tabSpecial.setTextColor(Color.parseColor("#515151"));

            todayIndicator.setVisibility(View.VISIBLE);
            freeIndicator.setVisibility(View.GONE);
            specialIndicator.setVisibility(View.GONE);
        } else if (tag.equals(FieldNames.CATEGORY_FREE)) {
            //自由可用
            tabFree.setTextColor(Color.parseColor("#38CB9F"));
            tabToday.setTextColor(Color.parseColor("#515151"));
            tabSpecial.setTextColor(Color.parseColor("#515151"));

            todayIndicator.setVisibility(View.GONE);
            freeIndicator.setVisibility(View.VISIBLE);
            specialIndicator.setVisibility(View.GONE);
        } else {
            //禁止可用
            tabSpecial.setTextColor(Color.parseColor("#38CB9F"));
            tabToday.setTextColor(Color.parseColor("#515151"));
            tabFree.setTextColor(Color.parseColor("#515151"));

            todayIndicator.setVisibility(View.GONE);
            freeIndicator.setVisibility(View.GONE);
            specialIndicator.setVisibility(View.VISIBLE);
        }

        // Before the main data has arrived there is nothing to list, so only the tab styling
        // changes.
        if(appItems==null) return;
        appListContainer.removeAllViews();
        // Maps unknown tags to the forbidden category, so showAppList always gets one of the three
        // known values.
        String category = tag.equals(FieldNames.CATEGORY_LIMITED)?FieldNames.CATEGORY_LIMITED:(tag.equals(FieldNames.CATEGORY_FREE)?FieldNames.CATEGORY_FREE:FieldNames.CATEGORY_FORBIDDEN);
        showAppList(category);
    }

    @Override
    public void refresh() {
        // This runs on every tab click, so any permission still missing is asked for again each
        // time. Request codes 1 to 3 tell the results apart; only code 3, location, is acted on in
        // onRequestPermissionsResult.
        if(Build.VERSION.SDK_INT>=23){
            if(this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1);
            }
            if(this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED){
                this.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},2);
            }
            if(this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
                // The location flag is cleared before asking and set again only when the grant
                // comes back.
                AppManager.setLocationPermission(false);
                this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},3);
            } else {
                AppManager.setLocationPermission(true);
            }
        }

        // Main data and main page content arrive through callbacks bound to this activity; local
        // usage, device name and step count are filled in directly meanwhile.
        AppManager.loadMainData(new MainBindCallback(this));
        //更新总使用时间
        int todayUsage = DeviceUtils.getTodayUsage(App.context);
        usageTimeText.setText(DateUtils.formatSeconds(todayUsage));

        deviceNameText.setText(DeviceUtils.getDeviceName(App.context));
        stepCountText.setText(DeviceUtils.getStepCount() + "步");
        AppManager.loadMainPage(new MainPageCallback(this));
    }

    @Override
    public void initViews() {
        mainTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both page tabs swap page visibility and the icon pair, then refresh so the page
                // shown is current.
                AppManager.logEvent("app_main_page_show");
                mainPage.setVisibility(View.VISIBLE);
                settingsPage.setVisibility(View.GONE);
                mainTabIcon.setImageResource(2131099827);
                settingsTabIcon.setImageResource(2131099790);
                refresh();
            }
        });
        settingsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.logEvent("app_setting_page_show");
                mainPage.setVisibility(View.GONE);
                settingsPage.setVisibility(View.VISIBLE);
                mainTabIcon.setImageResource(2131099826);
                settingsTabIcon.setImageResource(2131099791);
                refresh();
            }
        });

        tabToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(FieldNames.CATEGORY_LIMITED);
            }
        });
        tabSpecial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(FieldNames.CATEGORY_FORBIDDEN);
            }
        });
        tabFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(FieldNames.CATEGORY_FREE);
            }
        });
        childInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.logEvent("app_user_click_child_info");
                // The child info screen opens only on success, with the record passed as the
                // string extra "childInfo", so the receiving screen must read that key. On failure
                // nothing happens.
                AppManager.fetchChildInfo(new ResultCallback() {
                    @Override
                    public void onResult(boolean success, Object result) {
                        if(success){
                            AccountDetails childResult = (AccountDetails)result;

                            Intent intent = new Intent(App.context, ChildInfoActivity.class);
                            intent.putExtra("childInfo", ThriftUtil.toString(childResult));

                            startActivity(intent);
                        }
                    }
                });
            }
        });
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.logEvent("app_user_click_feedback");
                startActivity(new Intent(App.context, FeedBackActivity.class));
            }
        });
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.logEvent("app_user_click_privacy_policy");
                UiUtils.openPrivacyPolicy();
            }
        });
        userPolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.logEvent("app_user_click_user_policy");
                UiUtils.openUserPolicy();
            }
        });
    }

    @Override
    public void initData() {
        mainTab = findViewById(2131165315);
        mainTabIcon = findViewById(2131165302);

        settingsTab = findViewById(2131165316);
        settingsTabIcon = findViewById(2131165305);

        mainPage = findViewById(2131165349);

        logoImage = findViewById(2131165296);
        titleTextView = findViewById(2131165422);
        RelativeLayout topLayout = findViewById(2131165356);

        usageTimeText = findViewById(2131165436);
        deviceNameText = findViewById(2131165435);
        stepCountText = findViewById(2131165433);
        extraLayout = findViewById(2131165317);
        statusText = findViewById(2131165434);

        progressView = findViewById(2131165334);
        tabToday = findViewById(2131165420);
        todayIndicator = findViewById(2131165421);
        tabSpecial = findViewById(2131165413);
        specialIndicator = findViewById(2131165414);
        tabFree = findViewById(2131165417);
        freeIndicator = findViewById(2131165418);

        appListContainer = findViewById(2131165312);
        settingsPage = findViewById(2131165314);

        titleLabel = findViewById(2131165411);
        subtitleText = findViewById(2131165410);
        avatarImage = findViewById(2131165299);

        childInfoButton = findViewById(2131165346);
        feedbackButton = findViewById(2131165347);

        bannerLayout = findViewById(2131165355);
        privacyButton = findViewById(2131165351);
        userPolicyButton = findViewById(2131165357);

        // Start on the main page with the limited tab. appItems is normally still null at this
        // point, so selectTab only sets the tab styling.
        mainPage.setVisibility(View.VISIBLE);
        settingsPage.setVisibility(View.GONE);
        bannerLayout.setVisibility(View.GONE);
        mainTabIcon.setImageResource(2131099827);
        settingsTabIcon.setImageResource(2131099790);

        selectTab(FieldNames.CATEGORY_LIMITED);
    }

    @Override
    public int getLayoutId() {
        // Logs the main page show event as a side effect of supplying the layout.
        AppManager.logEvent("app_main_page_show");
        return 2131361824;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request is cancelled, so the length is checked before
        // reading index 0. The overlay starts only once location is granted.
        if(requestCode==3){
            if(grantResults!=null && grantResults.length>0){
                if(grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    AppManager.setLocationPermission(true);
                    OverlayManager.getInstance().start();
                } else {
                    AppManager.setLocationPermission(false);
                }
            }
        }
    }
}
