/*
 * Forwards a dialog button press, with the dialog and the pressed-button code, to the activity's
 * _lambda$showPermissionDialog$21; the single activity captured at creation receives every press.
 */
package com.videogo.ui.realplay;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EZRealPlayActivity$$Lambda$21 implements DialogInterface.OnClickListener {
    private final EZRealPlayActivity arg$1;

    private EZRealPlayActivity$$Lambda$21(EZRealPlayActivity eZRealPlayActivity) {
        this.arg$1 = eZRealPlayActivity;
    }

    private static DialogInterface.OnClickListener get$Lambda(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$21(eZRealPlayActivity);
    }

    public static DialogInterface.OnClickListener lambdaFactory$(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$21(eZRealPlayActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(DialogInterface dialogInterface, int which) {
        // which is the identifier Android supplies, such as DialogInterface.BUTTON_POSITIVE for
        // the positive button, and is passed on unchanged.
        this.arg$1._lambda$showPermissionDialog$21(dialogInterface, which);
    }
}
