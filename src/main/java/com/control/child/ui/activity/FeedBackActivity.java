package com.control.child.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.common.core.manager.AppManager;
import app.helper.DeviceUtils;
import app.overlay.ResultCallback;
import d.c.a.g.ui.BaseActivity;

/** Sends the child's feedback to the service, then closes. */
public class FeedBackActivity extends BaseActivity {
    public EditText feedbackInput;
    public TextView sendButton;

    @Override
    public void initData() {
        feedbackInput = findViewById(2131165440);
        sendButton = findViewById(2131165441);
    }

    @Override
    public void initViews() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = feedbackInput.getText().toString().trim();
                if(TextUtils.isEmpty(content)){
                    DeviceUtils.showToast("请输入反馈内容");
                    return;
                }
                AppManager.sendFeedback(content, new ResultCallback() {
                    @Override
                    public void onResult(boolean success, Object result) {
                        if(success){
                            DeviceUtils.showToast("反馈成功");
                            finish();
                        } else {
                            DeviceUtils.showToast("发送失败，请重试");
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getLayoutId() {
        return 2131361823;
    }
}
