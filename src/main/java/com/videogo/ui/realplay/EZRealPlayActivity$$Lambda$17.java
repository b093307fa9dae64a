/*
 * Wraps the activity's _lambda$openTalkPopupWindow$17 in a Runnable that captures only the
 * activity, so it can be scheduled and run later.
 */
package com.videogo.ui.realplay;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EZRealPlayActivity$$Lambda$17 implements Runnable {
    private final EZRealPlayActivity arg$1;

    private EZRealPlayActivity$$Lambda$17(EZRealPlayActivity eZRealPlayActivity) {
        this.arg$1 = eZRealPlayActivity;
    }

    private static Runnable get$Lambda(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$17(eZRealPlayActivity);
    }

    /**
     * Returns a fresh instance per call, so two results never compare equal by identity, which
     * matters when removing a posted Runnable.
     */
    public static Runnable lambdaFactory$(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$17(eZRealPlayActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.arg$1._lambda$openTalkPopupWindow$17();
    }
}
