/*
 * Horizontal-bar progress dialog for update downloads that back presses and outside taps cannot
 * close.
 */
package com.branobex.main.utils.appupdatedialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 应用升级下载进度框
 */
public class AppUpdateProgressDialog extends ProgressDialog {

    public AppUpdateProgressDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setCancelable(false);
    }
}
