package com.control.child.ui.activity;

import android.Manifest;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.control.child.App;
import com.control.child.ui.view.ProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.*;

import app.common.core.manager.AppManager;
import app.rpc.messages.FieldNames;

import static com.control.child.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main and settings pages (J6, J7), child info (J9) and feedback (J10).
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Test
    public void mainPageShowsTodaysUsageAndEachTabsAppsCappingUsageAtTheLimit() throws Exception {
        bind();
        use("com.game", 10);
        use("com.cartoon", 45);
        use("com.books", 50);
        Settings.Global.putString(App.context.getContentResolver(), "device_name", "小明的手机");
        MainActivity activity = open();
        assertEquals("1小时45分钟", activity.usageTimeText.getText().toString());
        assertEquals("小明的手机", activity.deviceNameText.getText().toString());
        assertEquals("0步", activity.stepCountText.getText().toString());
        assertEquals(List.of("游戏 今日可用30分钟,已用10分钟", "动画 今日可用20分钟,已用20分钟"), rows(activity));
        assertEquals(100F / 3, bar(activity, 0), 0.01F);
        assertEquals(100F, bar(activity, 1), 0.01F);
        // Each tab lists only its own category; an unknown tag lists the forbidden apps.
        activity.tabFree.performClick();
        assertEquals(List.of("读书 App自由可用"), rows(activity));
        activity.tabSpecial.performClick();
        assertEquals(List.of("视频 App禁止可用"), rows(activity));
        activity.selectTab("unknown");
        assertEquals(List.of("视频 App禁止可用"), rows(activity));
    }

    @Test
    public void settingsTabSwapsPagesShowsTheChildsRecordAndItsRowsOpenTheirPages() throws Exception {
        bind();
        MainActivity activity = open();
        activity.settingsTab.performClick();
        assertEquals(View.GONE, activity.mainPage.getVisibility());
        assertEquals(View.VISIBLE, activity.settingsPage.getVisibility());
        assertIcons(activity, 2131099826, 2131099791);
        await(() -> "小明".equals(activity.titleLabel.getText().toString()));
        assertEquals("男 9岁", activity.subtitleText.getText().toString());
        activity.privacyButton.performClick();
        assertEquals("http://localhost:8080/privacy-policy", nextStarted().getDataString());
        activity.userPolicyButton.performClick();
        assertEquals("http://localhost:8080/user-agreement", nextStarted().getDataString());
        activity.childInfoButton.performClick();
        Intent[] started = new Intent[1];
        await(() -> (started[0] = nextStarted()) != null);
        ChildInfoActivity info = Robolectric.buildActivity(ChildInfoActivity.class, started[0]).setup().get();
        assertEquals("姓名：小明\n性别：男\n年龄：9岁", info.childInfoText.getText().toString());
        activity.mainTab.performClick();
        assertEquals(View.VISIBLE, activity.mainPage.getVisibility());
        assertIcons(activity, 2131099827, 2131099790);
    }

    @Test
    public void childInfoRowOpensNothingBeforeBinding() throws Exception {
        main().childInfoButton.performClick();
        settle(20);
        assertNull(nextStarted());
    }

    @Test
    public void feedbackSendsTheTypedTextAndClosesButNotAnEmptyOne() throws Exception {
        String deviceId = bind();
        open().feedbackButton.performClick();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, nextStarted()).setup().get();
        feedback.sendButton.performClick();
        settle(20);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertNull(get("feedback", deviceId));
        feedback.feedbackInput.setText("想多玩一会儿");
        feedback.sendButton.performClick();
        await(() -> feedback.isFinishing());
        assertEquals("{\"content\":\"想多玩一会儿\"}", get("feedback", deviceId));
    }

    /** A device that the parent has bound, with three app rules and the child's record. */
    static String bind() throws Exception {
        String deviceId = UUID.randomUUID().toString();
        AppManager.getPrefs().edit().putString(FieldNames.DEVICE_ID, deviceId).apply();
        post("apps", deviceId, "[{\"packageName\":\"com.game\",\"appName\":\"游戏\",\"category\":\"limited\",\"limitMinutes\":30},"
                + "{\"packageName\":\"com.cartoon\",\"appName\":\"动画\",\"category\":\"limited\",\"limitMinutes\":20},"
                + "{\"appName\":\"读书\",\"category\":\"free\"},{\"appName\":\"视频\",\"category\":\"forbidden\"}]");
        post("child", deviceId, "{\"name\":\"小明\",\"gender\":\"男\",\"age\":9}");
        return deviceId;
    }

    static void use(String packageName, int minutes) {
        long now = System.currentTimeMillis();
        shadowOf(App.context.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                UsageStatsBuilder.newBuilder().setPackageName(packageName).setFirstTimeStamp(now - 1000)
                        .setLastTimeStamp(now).setTotalTimeInForeground(minutes * 60000L).build());
    }

    /** The main page, with the permissions that it asks for granted. */
    static MainActivity main() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.setupActivity(MainActivity.class);
    }

    static MainActivity open() throws Exception {
        MainActivity activity = main();
        await(() -> activity.appItems != null);
        return activity;
    }

    static List<String> rows(MainActivity activity) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < activity.appListContainer.getChildCount(); i++) {
            View row = activity.appListContainer.getChildAt(i);
            rows.add(((TextView) row.findViewById(2131165407)).getText() + " " + ((TextView) row.findViewById(2131165437)).getText());
        }
        return rows;
    }

    static float bar(MainActivity activity, int row) {
        return ((ProgressView) activity.appListContainer.getChildAt(row).findViewById(2131165333)).percent;
    }

    static void assertIcons(MainActivity activity, int mainIcon, int settingsIcon) {
        assertEquals(App.context.getDrawable(mainIcon).getConstantState(), activity.mainTabIcon.getDrawable().getConstantState());
        assertEquals(App.context.getDrawable(settingsIcon).getConstantState(), activity.settingsTabIcon.getDrawable().getConstantState());
    }
}
