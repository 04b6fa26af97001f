package com.control.child.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.overlay.BooleanCallback;
import app.overlay.ResultCallback;
import app.helper.DeviceUtils;
import com.control.core.helper.UiUtils;
import app.common.core.manager.AppManager;
import d.c.a.g.ui.BaseActivity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Shows a QR code for the parent to scan to bind this device, and keeps checking until binding
 * completes.
 */
public class QRCodePageChild extends BaseActivity {
    public TextView privacyButton;
    public TextView parentPageButton;
    public TextView userPolicyButton;
    public ImageView closeButton;
    public ImageView qrImage;

    @Override
    public void initViews() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        parentPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(QRCodePageChild.this, QRCodePageParent.class));
            }
        });
        userPolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.openUserPolicy();
            }
        });
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.openPrivacyPolicy();
            }
        });
    }

    @Override
    public void initData() {
        closeButton = (ImageView)findViewById(2131165297);

        this.qrImage = findViewById(2131165303);

        parentPageButton = (TextView)findViewById(2131165424);
        userPolicyButton = findViewById(2131165438);
        privacyButton = findViewById(2131165426);

        // The device id may not be loaded yet. The code is drawn once it arrives; a failed load
        // only shows a toast and leaves the image empty.
        if(TextUtils.isEmpty(AppManager.getDeviceId())){
            AppManager.loadDeviceId(new BooleanCallback() {
                @Override
                public void onResult(boolean success) {
                    if(success){
                        showQrCode(AppManager.getDeviceId());
                    } else {
                        DeviceUtils.showToast("获取设备失败");
                    }
                }
            });
        } else {
            showQrCode(AppManager.getDeviceId());
        }
        // Checking starts at once, whether or not the device id is known yet.
        handler.sendEmptyMessage(1);
    }

    /**
     * The payload is JSON holding the device id and the model name, drawn at 160 dp. Any error is
     * printed and the image stays as it was.
     */
    public void showQrCode(String deviceCode){
        try {
            JSONObject json = new JSONObject();
            json.put("deviceId",deviceCode);
            json.put("model", Build.MODEL);
            qrImage.setImageBitmap(AppManager.createQrCode(json.toString(), UiUtils.dpToPx(160.0F), BitmapFactory.decodeResource(getResources(), 2131427328)));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return 2131361827;
    }

    public ChildHandler handler = new ChildHandler(this);

    // Polls every second until the child is bound, then opens the protection plan page
    public class ChildHandler extends Handler {
        /**
         * Held weakly so queued messages do not keep a finished activity alive; once it is gone,
         * messages are dropped.
         */
        public WeakReference<QRCodePageChild> activityRef;
        public ChildHandler(QRCodePageChild activity) {
            activityRef = new WeakReference<QRCodePageChild>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final QRCodePageChild child = activityRef.get();
            if (child != null){
                AppManager.fetchChildInfo(new ResultCallback() {
                    @Override
                    public void onResult(boolean success, Object object) {
                        // On success the next page opens and this one finishes, which ends the
                        // checks; on failure the next check is queued one second later.
                        if(success){
                            //跳转保护计划页面
                            child.startActivity(new Intent(child, ProtectDesActivity.class));
                            child.finish();
                        } else {
                            ChildHandler.this.sendEmptyMessageDelayed(1, 1000L);
                        }
                    }
                });
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending checks so none runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
