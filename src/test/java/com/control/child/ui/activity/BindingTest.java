package com.control.child.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;

import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import app.common.core.manager.AppManager;
import app.rpc.messages.FieldNames;

import static com.control.child.TestSupport.*;
import static org.junit.Assert.*;

/**
 * Consent, device binding, the parent app page and the protection plan (J1 to J4).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BindingTest {
    @Test
    public void eachPolicyTitleOpensItsOwnPageAndAgreeMovesOnToBinding() throws Exception {
        PrivacyActivity activity = Robolectric.setupActivity(PrivacyActivity.class);
        Spanned text = (Spanned) activity.policyText.getText();
        text.getSpans(7, 8, ClickableSpan.class)[0].onClick(activity.policyText);
        assertEquals("http://localhost:8080/user-agreement", nextStarted().getDataString());
        text.getSpans(14, 15, ClickableSpan.class)[0].onClick(activity.policyText);
        assertEquals("http://localhost:8080/privacy-policy", nextStarted().getDataString());
        activity.agreeButton.performClick();
        assertTrue(AppManager.getPrefs().getBoolean(FieldNames.PRIVACY_AGREED, false));
        await(() -> activity.isFinishing());
        assertEquals("QRCodePageChild", nextScreen());
        assertEquals("{\"agreed\":true}", get("privacy", ""));
    }

    @Test
    public void returningUserGoesStraightToTheGuide() {
        AppManager.getPrefs().edit().putBoolean(FieldNames.PRIVACY_AGREED, true).apply();
        assertTrue(Robolectric.setupActivity(PrivacyActivity.class).isFinishing());
        assertEquals("StartTopWindowActivity", nextScreen());
    }

    @Test
    public void disagreeCloses() {
        PrivacyActivity activity = Robolectric.setupActivity(PrivacyActivity.class);
        activity.disagreeButton.performClick();
        assertTrue(activity.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void bindingShowsTheIssuedIdAndMovesOnOnceTheParentBinds() throws Exception {
        QRCodePageChild activity = Robolectric.setupActivity(QRCodePageChild.class);
        await(() -> activity.qrImage.getDrawable() != null);
        JSONObject payload = new JSONObject(decode(activity.qrImage));
        assertEquals(AppManager.getDeviceId(), payload.getString("deviceId"));
        assertEquals("robolectric", payload.getString("model"));
        // Unbound, the page keeps checking and stays.
        settle(20);
        assertFalse(activity.isFinishing());
        post("child", AppManager.getDeviceId(), "{\"name\":\"小明\"}");
        await(() -> activity.isFinishing());
        assertEquals("ProtectDesActivity", nextScreen());
    }

    @Test
    public void refusedRegistrationShowsToast() throws Exception {
        ShadowBuild.setModel("");
        ActivityController<QRCodePageChild> controller = Robolectric.buildActivity(QRCodePageChild.class).setup();
        await(() -> "获取设备失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppManager.getDeviceId());
        assertNull(controller.get().qrImage.getDrawable());
        settle(5);
        controller.destroy();
    }

    @Test
    public void parentPageSharesTheAddressItsCodeCarries() throws Exception {
        QRCodePageParent activity = Robolectric.setupActivity(QRCodePageParent.class);
        activity.shareButton.performClick();
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.downloadUrl, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(activity.downloadUrl, decode(activity.qrImage));
    }

    @Test
    public void protectionPlanStartOpensTheGuide() {
        ProtectDesActivity activity = Robolectric.setupActivity(ProtectDesActivity.class);
        activity.startButton.performClick();
        assertEquals("StartTopWindowActivity", nextScreen());
        assertTrue(activity.isFinishing());
    }

    static String decode(ImageView image) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int width = bitmap.getWidth();
        int[] pixels = new int[width * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(width, bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
