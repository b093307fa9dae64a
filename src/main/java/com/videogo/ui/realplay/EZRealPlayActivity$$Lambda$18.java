/*
 * Notifies the activity when a PopupWindow is dismissed by calling its
 * _lambda$openPtzPopupWindow$18; the listener carries no data about which popup closed, only the
 * captured activity.
 */
package com.videogo.ui.realplay;

import android.widget.PopupWindow;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EZRealPlayActivity$$Lambda$18 implements PopupWindow.OnDismissListener {
    private final EZRealPlayActivity arg$1;

    private EZRealPlayActivity$$Lambda$18(EZRealPlayActivity eZRealPlayActivity) {
        this.arg$1 = eZRealPlayActivity;
    }

    private static PopupWindow.OnDismissListener get$Lambda(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$18(eZRealPlayActivity);
    }

    public static PopupWindow.OnDismissListener lambdaFactory$(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$18(eZRealPlayActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onDismiss() {
        // Each dismissal the popup reports to its listener leads to exactly one call here.
        this.arg$1._lambda$openPtzPopupWindow$18();
    }
}
