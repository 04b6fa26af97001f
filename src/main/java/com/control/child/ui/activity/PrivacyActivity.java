package com.control.child.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.control.child.App;

import app.rpc.messages.FieldNames;
import app.common.core.manager.AppManager;
import d.c.a.g.ui.BaseActivity;
import d.c.a.g.ui.PrivacyCallback;
import d.c.a.g.ui.PrivacyPolicySpan;
import d.c.a.g.ui.UserAgreementSpan;

/**
 * Consent screen shown before the app can be used; once the user has agreed, later visits skip
 * straight ahead.
 */
public class PrivacyActivity extends BaseActivity {
    public TextView policyText;
    public TextView disagreeButton;
    public TextView agreeButton;

    @Override
    public void initData() {
        policyText = findViewById(2131165426);
        disagreeButton = findViewById(2131165415);
        agreeButton = findViewById(2131165406);

        int color = Color.parseColor("#668CCE");
        String text = "请阅读并同意《用户协议》和《隐私政策》，以使用服务。";

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(color);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(color);
        // Offsets count characters of text: 6 to 12 covers the first bracketed title with its
        // brackets, and 13 to 19 covers the second. Changing the sentence means recomputing them;
        // the click spans below reuse the same ranges.
        spannableStringBuilder.setSpan(foregroundColorSpan1,6,12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(foregroundColorSpan2,13,19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        PrivacyPolicySpan privacyPolicySpan = new PrivacyPolicySpan(this);
        UserAgreementSpan userAgreementSpan = new UserAgreementSpan(this);
        spannableStringBuilder.setSpan(userAgreementSpan,6,12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(privacyPolicySpan,13,19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the clickable spans receive no taps.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        policyText.setText(spannableStringBuilder);

        // Checked after the views are set up, so a returning user leaves this screen without
        // acting on it.
        if(AppManager.getPrefs().getBoolean(FieldNames.PRIVACY_AGREED, false)){
            startActivity(new Intent(App.context, StartTopWindowActivity.class));
            finish();
        }
    }

    @Override
    public void initViews() {
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.logEvent("app_user_click_agree_policy");
                onAgree(PrivacyActivity.this);
            }
        });
    }

    public static void onAgree(PrivacyActivity activity) {
        // The flag is stored before the server call, so agreement persists locally whatever
        // acceptPrivacy reports.
        AppManager.getPrefs().edit().putBoolean(FieldNames.PRIVACY_AGREED, true).apply();
        AppManager.acceptPrivacy(new PrivacyCallback(activity));
    }

    @Override
    public int getLayoutId() {
        AppManager.logEvent("app_policy_page_show");
        return 2131361825;
    }
}
