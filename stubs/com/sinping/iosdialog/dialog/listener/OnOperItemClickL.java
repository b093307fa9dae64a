package com.sinping.iosdialog.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * 替身：代替 iOS 风格对话框库的 OnOperItemClickL（列表对话框的选项点击回调）。
 */
public interface OnOperItemClickL {

    /** position 为所点选项在列表中的位置 */
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
