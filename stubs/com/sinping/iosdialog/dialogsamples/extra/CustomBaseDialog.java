package com.sinping.iosdialog.dialogsamples.extra;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 替身：代替 iOS 风格对话框库示例里的 CustomBaseDialog，用作“账号在别处登录”的提示。
 * 按“重新登录”清掉当前界面，回到登录页。
 */
public class CustomBaseDialog extends Dialog {

    public CustomBaseDialog(final Context context) {
        this(context, "您的账号已在其他设备登录，您已被迫下线。", "重新登录", new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClassName(context, "com.branobex.main.view.HwLoginActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        });
    }

    /** 一句提示加一个按钮：按下后关闭，再做 afterDismiss（可为 null）。 */
    protected CustomBaseDialog(Context context, String message, String buttonText, final Runnable afterDismiss) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        TextView text = new TextView(context);
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 0, 0, 40);
        layout.addView(text);
        Button button = new Button(context);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (afterDismiss != null) {
                    afterDismiss.run();
                }
            }
        });
        layout.addView(button);
        setContentView(layout);
    }
}
