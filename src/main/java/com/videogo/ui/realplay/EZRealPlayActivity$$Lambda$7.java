/*
 * Forwards each click on the view it is attached to into the activity's _lambda$initFecView$4,
 * passing the clicked view along; the activity reference is captured once at creation.
 */
package com.videogo.ui.realplay;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EZRealPlayActivity$$Lambda$7 implements View.OnClickListener {
    /**
     * Set only in the constructor and never reassigned.
     */
    private final EZRealPlayActivity arg$1;

    private EZRealPlayActivity$$Lambda$7(EZRealPlayActivity eZRealPlayActivity) {
        this.arg$1 = eZRealPlayActivity;
    }

    private static View.OnClickListener get$Lambda(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$7(eZRealPlayActivity);
    }

    /**
     * Each call builds a new listener, so two calls give two distinct objects.
     */
    public static View.OnClickListener lambdaFactory$(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$7(eZRealPlayActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$initFecView$4(view);
    }
}
