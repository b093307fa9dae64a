/*
 * Wraps the activity's _lambda$initFecView$5 as a Runnable, so the call can be queued now and
 * executed later against the activity captured at creation.
 */
package com.videogo.ui.realplay;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EZRealPlayActivity$$Lambda$8 implements Runnable {
    private final EZRealPlayActivity arg$1;

    private EZRealPlayActivity$$Lambda$8(EZRealPlayActivity eZRealPlayActivity) {
        this.arg$1 = eZRealPlayActivity;
    }

    private static Runnable get$Lambda(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$8(eZRealPlayActivity);
    }

    public static Runnable lambdaFactory$(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$8(eZRealPlayActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // No arguments are captured, so the activity's state at run time decides the outcome.
        this.arg$1._lambda$initFecView$5();
    }
}
