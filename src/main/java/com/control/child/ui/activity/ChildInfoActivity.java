package com.control.child.ui.activity;

import android.widget.TextView;

import app.rpc.messages.AccountDetails;
import d.c.a.g.ui.BaseActivity;

import org.apache.thrift.ThriftUtil;

/** Shows the child's record, passed as the string extra "childInfo". */
public class ChildInfoActivity extends BaseActivity {
    public TextView childInfoText;

    @Override
    public void initData() {
        childInfoText = findViewById(2131165439);
        try {
            AccountDetails details = ThriftUtil.fromString(getIntent().getStringExtra("childInfo"), AccountDetails.class);
            childInfoText.setText("姓名：" + details.name + "\n性别：" + details.gender + "\n年龄：" + details.age + "岁");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() {
    }

    @Override
    public int getLayoutId() {
        return 2131361822;
    }
}
