/*
 * Calls the activity's _lambda$initRealPlayPageLy$3 whenever the view tree reports a global layout
 * pass, tying layout-time work to the captured activity.
 */
package com.videogo.ui.realplay;

import android.view.ViewTreeObserver;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EZRealPlayActivity$$Lambda$6 implements ViewTreeObserver.OnGlobalLayoutListener {
    private final EZRealPlayActivity arg$1;

    private EZRealPlayActivity$$Lambda$6(EZRealPlayActivity eZRealPlayActivity) {
        this.arg$1 = eZRealPlayActivity;
    }

    private static ViewTreeObserver.OnGlobalLayoutListener get$Lambda(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$6(eZRealPlayActivity);
    }

    public static ViewTreeObserver.OnGlobalLayoutListener lambdaFactory$(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$6(eZRealPlayActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onGlobalLayout() {
        // Android fires this after every layout pass, not only the first, until the listener is
        // removed from the ViewTreeObserver, so the target can run many times while registered.
        this.arg$1._lambda$initRealPlayPageLy$3();
    }
}
