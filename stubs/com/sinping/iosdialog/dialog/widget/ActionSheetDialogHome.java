/*
 * The overrides only retype the title setters for chaining.
 */
package com.sinping.iosdialog.dialog.widget;

import android.content.Context;
import android.view.View;

/**
 * 替身：代替 iOS 风格对话框库的 ActionSheetDialogHome（首页的网关、房间选择底部列表）。
 * 选项就是调用方给的文字（勾选、离线等标记已拼在文字里），其余同 ActionSheetDialog。
 */
public class ActionSheetDialogHome extends ActionSheetDialog {

    public ActionSheetDialogHome(Context context, String[] items, View animateView) {
        super(context, items, animateView);
    }

    @Override
    public ActionSheetDialogHome title(String title) {
        super.title(title);
        return this;
    }

    @Override
    public ActionSheetDialogHome titleTextSize_SP(float size) {
        super.titleTextSize_SP(size);
        return this;
    }
}
