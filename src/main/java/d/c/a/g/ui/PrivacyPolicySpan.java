package d.c.a.g.ui;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;

import com.control.core.helper.UiUtils;

/** The 《隐私政策》 link. */
public class PrivacyPolicySpan extends ClickableSpan {
    public Activity activity;

    public PrivacyPolicySpan(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        UiUtils.openPrivacyPolicy();
    }
}
