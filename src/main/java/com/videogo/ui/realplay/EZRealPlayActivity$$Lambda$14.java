/*
 * Defers a call to the activity's _lambda$setQualityMode$14 with a video level chosen when the
 * Runnable is built, so the level is fixed now and applied when it runs.
 */
package com.videogo.ui.realplay;

import com.videogo.openapi.EZConstants;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EZRealPlayActivity$$Lambda$14 implements Runnable {
    private final EZRealPlayActivity arg$1;
    /**
     * Captured once; later changes to the activity's own state do not alter the level this
     * Runnable passes.
     */
    private final EZConstants.EZVideoLevel arg$2;

    private EZRealPlayActivity$$Lambda$14(EZRealPlayActivity eZRealPlayActivity, EZConstants.EZVideoLevel eZVideoLevel) {
        this.arg$1 = eZRealPlayActivity;
        this.arg$2 = eZVideoLevel;
    }

    private static Runnable get$Lambda(EZRealPlayActivity eZRealPlayActivity, EZConstants.EZVideoLevel eZVideoLevel) {
        return new EZRealPlayActivity$$Lambda$14(eZRealPlayActivity, eZVideoLevel);
    }

    public static Runnable lambdaFactory$(EZRealPlayActivity eZRealPlayActivity, EZConstants.EZVideoLevel eZVideoLevel) {
        return new EZRealPlayActivity$$Lambda$14(eZRealPlayActivity, eZVideoLevel);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // The same level is passed on every run, so running it twice repeats the same request.
        this.arg$1._lambda$setQualityMode$14(this.arg$2);
    }
}
