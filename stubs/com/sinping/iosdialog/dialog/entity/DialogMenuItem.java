package com.sinping.iosdialog.dialog.entity;

/**
 * 替身：代替 iOS 风格对话框库的 DialogMenuItem（对话框列表项：文字加左侧图标）。
 */
public class DialogMenuItem {

    public final String name;
    /** 图标资源 id，0 为无图标 */
    public final int iconRes;

    public DialogMenuItem(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }
}
