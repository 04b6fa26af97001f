package d.c.a.g.ui;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;

import com.control.core.helper.UiUtils;

/** The 《用户协议》 link. */
public class UserAgreementSpan extends ClickableSpan {
    public Activity activity;

    public UserAgreementSpan(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        UiUtils.openUserPolicy();
    }
}
