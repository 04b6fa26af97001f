package com.control.child.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.control.child.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowSettings;

import app.common.core.manager.AppManager;
import app.overlay.OverlayManager;
import app.rpc.messages.FieldNames;

import static com.control.child.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The permission guides (J5) and the answer to the location request (J8).
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    static final String OVERLAY = "android.settings.action.MANAGE_OVERLAY_PERMISSION";

    @Test
    public void usageAccessChainEndsInMain() {
        shadowOf(App.context.getPackageManager()).addResolveInfoForIntent(new Intent("android.settings.USAGE_ACCESS_SETTINGS"),
                ShadowResolveInfo.newResolveInfo("设置", "com.android.settings"));
        assertEquals("StartUsageStatsActivity", step(StartTopWindowActivity.class, 2131165430, OVERLAY));
        assertEquals("StartBackgroundActivity", step(StartUsageStatsActivity.class, 2131165429, "android.settings.USAGE_ACCESS_SETTINGS"));
        assertEquals("MainActivity", step(StartBackgroundActivity.class, 2131165429, "android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"));
    }

    @Test
    public void accessibilityChainEndsInMain() {
        assertEquals("StartAccessibilityActivity", step(StartTopWindowActivity.class, 2131165430, OVERLAY));
        assertEquals("MainActivity", step(StartAccessibilityActivity.class, 2131165430, "android.settings.ACCESSIBILITY_SETTINGS"));
    }

    @Test
    public void guideShownBeforeMovesOnAtItsFirstResume() {
        AppManager.getPrefs().edit().putBoolean(FieldNames.BACKGROUND_GUIDE_SHOWN, true).apply();
        assertTrue(Robolectric.setupActivity(StartBackgroundActivity.class).isFinishing());
        assertEquals("MainActivity", nextScreen());
    }

    @Test
    public void locationGrantStartsTheOverlay() {
        answerLocation(0);
        assertTrue(AppManager.getPrefs().getBoolean(FieldNames.LOCATION_PERMISSION, false));
        assertNotNull(OverlayManager.instance.overlayView.getParent());
        assertEquals("守护中", OverlayManager.instance.overlayView.getText().toString());
    }

    @Test
    public void locationDenialStartsNothing() {
        answerLocation(-1);
        assertFalse(AppManager.getPrefs().getBoolean(FieldNames.LOCATION_PERMISSION, true));
        assertNull(OverlayManager.instance);
    }

    /** The main page's location request answered, with the overlay permission granted. */
    static void answerLocation(int result) {
        OverlayManager.instance = null;
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.setupActivity(MainActivity.class).onRequestPermissionsResult(3, new String[1], new int[]{result});
    }

    /** Shows a guide, taps its button and comes back from settings; returns the next step. */
    static String step(Class<? extends Activity> guide, int buttonId, String settingsAction) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(guide).setup();
        assertNull(nextStarted());
        controller.get().findViewById(buttonId).performClick();
        assertEquals(settingsAction, nextStarted().getAction());
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
        return nextScreen();
    }
}
