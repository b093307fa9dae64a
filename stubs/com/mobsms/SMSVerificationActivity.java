/*
 * Any value of the regesterOrupdate extra other than 2, including an absent one that defaults to
 * 1, leads to registration; the phone text is trimmed and passed on as the phone extra.
 */
package com.mobsms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 替身：代替短信验证库的 SMSVerificationActivity（短信验证页面）。
 * 不发短信：输入手机号按“确定”，按启动时的 "regesterOrupdate"
 * （1 注册，2 找回密码）转到注册页 HwUserActivity 或改密码页 HwUpdUserPwd，并结束本页。
 */
public class SMSVerificationActivity extends Activity {

    private EditText mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        TextView label = new TextView(this);
        label.setText("短信验证：请输入手机号码");
        layout.addView(label);
        mPhone = new EditText(this);
        mPhone.setHint("手机号码");
        mPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        layout.addView(mPhone);
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
        layout.addView(confirm);
        setContentView(layout);
    }

    private void onConfirm() {
        String phone = mPhone.getText().toString().trim();
        if (phone.isEmpty()) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        if (getIntent().getIntExtra("regesterOrupdate", 1) == 2) {
            // 找回密码：flag 1 为找回密码标题
            intent.setClassName(this, "com.branobex.main.view.user.HwUpdUserPwd");
            intent.putExtra("flag", 1);
        } else {
            intent.setClassName(this, "com.branobex.main.view.user.HwUserActivity");
            intent.putExtra("regesterOrupdate", 1);
        }
        intent.putExtra("phone", phone);
        startActivity(intent);
        finish();
    }
}
