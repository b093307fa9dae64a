/*
 * Wraps the activity's _lambda$onResume$0 as a Runnable bound to one activity instance, so that
 * step can be deferred and run later.
 */
package com.videogo.ui.realplay;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EZRealPlayActivity$$Lambda$3 implements Runnable {
    private final EZRealPlayActivity arg$1;

    private EZRealPlayActivity$$Lambda$3(EZRealPlayActivity eZRealPlayActivity) {
        this.arg$1 = eZRealPlayActivity;
    }

    private static Runnable get$Lambda(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$3(eZRealPlayActivity);
    }

    public static Runnable lambdaFactory$(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$3(eZRealPlayActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // Runs on whichever thread executes the Runnable; this class does no thread switching.
        this.arg$1._lambda$onResume$0();
    }
}
