/*
 * Forwards each click on the view it is attached to into the activity's _lambda$new$12, passing
 * the clicked view along; the activity reference is captured once at creation and kept for the
 * listener's lifetime.
 */
package com.videogo.ui.realplay;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EZRealPlayActivity$$Lambda$1 implements View.OnClickListener {
    /**
     * Set only in the constructor; a null here would surface as a NullPointerException on the
     * first click.
     */
    private final EZRealPlayActivity arg$1;

    private EZRealPlayActivity$$Lambda$1(EZRealPlayActivity eZRealPlayActivity) {
        this.arg$1 = eZRealPlayActivity;
    }

    private static View.OnClickListener get$Lambda(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$1(eZRealPlayActivity);
    }

    /**
     * Each call builds a new listener, so two calls give two distinct objects.
     */
    public static View.OnClickListener lambdaFactory$(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$1(eZRealPlayActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$new$12(view);
    }
}
