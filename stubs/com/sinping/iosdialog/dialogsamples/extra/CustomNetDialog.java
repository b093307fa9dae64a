package com.sinping.iosdialog.dialogsamples.extra;

import android.content.Context;

/**
 * 替身：代替 iOS 风格对话框库示例里的 CustomNetDialog，用作“网络连接断开”的提示。
 * 网络恢复时由调用方关闭，也可按“确定”关闭。
 */
public class CustomNetDialog extends CustomBaseDialog {

    public CustomNetDialog(Context context) {
        super(context, "网络连接已断开，请检查网络设置。", "确定", null);
    }
}
