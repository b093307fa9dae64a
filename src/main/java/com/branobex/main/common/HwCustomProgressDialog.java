/*
 * Non-cancelable wait dialog that shows a spinner beside a message. Its dismiss tolerates being
 * called when the dialog is no longer showing or its window is gone.
 */
package com.branobex.main.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 等待框：转圈加提示文字
 */
public class HwCustomProgressDialog extends Dialog {

    public HwCustomProgressDialog(Context context, String message) {
        super(context);
        // The back key and outside taps cannot close it; only dismiss() can.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(30, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
    }

    @Override
    public void dismiss() {
        // 广播或消息里关闭时，界面可能已在结束
        if (isShowing()) {
            // IllegalArgumentException is caught and logged, so a late dismiss after the window
            // was detached does not crash.
            try {
                super.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
