package d.c.a.g.ui;

import android.content.Intent;

import com.control.child.App;
import com.control.child.ui.activity.PrivacyActivity;
import com.control.child.ui.activity.QRCodePageChild;

import app.helper.DeviceUtils;
import app.overlay.ResultCallback;

/** Once the service has the consent, moves on to binding the device. */
public class PrivacyCallback implements ResultCallback {
    public PrivacyActivity activity;

    public PrivacyCallback(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, Object result) {
        if (success) {
            activity.startActivity(new Intent(App.context, QRCodePageChild.class));
            activity.finish();
        } else {
            DeviceUtils.showToast("网络异常，请重试");
        }
    }
}
