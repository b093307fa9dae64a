/*
 * Handles a click by calling the activity's _lambda$selectTalkbackItems$8 with both the dialog
 * captured at creation and the clicked view, so the target method receives the dialog the click
 * belongs to.
 */
package com.videogo.ui.realplay;

import android.app.AlertDialog;
import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EZRealPlayActivity$$Lambda$11 implements View.OnClickListener {
    private final EZRealPlayActivity arg$1;
    /**
     * Fixed at construction; every click through this listener refers to this same dialog
     * instance.
     */
    private final AlertDialog arg$2;

    private EZRealPlayActivity$$Lambda$11(EZRealPlayActivity eZRealPlayActivity, AlertDialog alertDialog) {
        this.arg$1 = eZRealPlayActivity;
        this.arg$2 = alertDialog;
    }

    private static View.OnClickListener get$Lambda(EZRealPlayActivity eZRealPlayActivity, AlertDialog alertDialog) {
        return new EZRealPlayActivity$$Lambda$11(eZRealPlayActivity, alertDialog);
    }

    public static View.OnClickListener lambdaFactory$(EZRealPlayActivity eZRealPlayActivity, AlertDialog alertDialog) {
        return new EZRealPlayActivity$$Lambda$11(eZRealPlayActivity, alertDialog);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // Captured dialog goes first and the clicked view second, matching the target method's
        // parameter order.
        this.arg$1._lambda$selectTalkbackItems$8(this.arg$2, view);
    }
}
