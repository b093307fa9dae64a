package com.sinping.iosdialog.dialogsamples.extra;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 替身：代替 iOS 风格对话框库示例里的 CustomNetDialog，用作“网络连接断开”的提示。
 * 网络恢复时由调用方关闭，也可按“确定”关闭。
 */
public class CustomNetDialog extends Dialog {

    public CustomNetDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        TextView text = new TextView(context);
        text.setText("网络连接已断开，请检查网络设置。");
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 0, 0, 40);
        layout.addView(text);
        Button button = new Button(context);
        button.setText("确定");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(button);
        setContentView(layout);
    }
}
