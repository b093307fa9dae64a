/*
 * Carries a progress value into a Runnable that later calls the activity's
 * _lambda$updateLoadingProgress$20 with it, so a value computed now is applied when the Runnable
 * runs.
 */
package com.videogo.ui.realplay;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EZRealPlayActivity$$Lambda$20 implements Runnable {
    private final EZRealPlayActivity arg$1;
    /**
     * Copied as a primitive at creation; for example, a Runnable made with 40 always passes 40,
     * even if newer progress values arrive before it runs.
     */
    private final int arg$2;

    private EZRealPlayActivity$$Lambda$20(EZRealPlayActivity eZRealPlayActivity, int progress) {
        this.arg$1 = eZRealPlayActivity;
        this.arg$2 = progress;
    }

    private static Runnable get$Lambda(EZRealPlayActivity eZRealPlayActivity, int progress) {
        return new EZRealPlayActivity$$Lambda$20(eZRealPlayActivity, progress);
    }

    public static Runnable lambdaFactory$(EZRealPlayActivity eZRealPlayActivity, int progress) {
        return new EZRealPlayActivity$$Lambda$20(eZRealPlayActivity, progress);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.arg$1._lambda$updateLoadingProgress$20(this.arg$2);
    }
}
