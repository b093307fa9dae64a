/*
 * Holds a success flag and an ErrorInfo and, when run, hands both to the activity's
 * _lambda$null$10, so a result received at one point can be applied later.
 */
package com.videogo.ui.realplay;

import com.videogo.errorlayer.ErrorInfo;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EZRealPlayActivity$$Lambda$23 implements Runnable {
    private final EZRealPlayActivity arg$1;
    private final boolean arg$2;
    /**
     * The same ErrorInfo reference given to the constructor is handed on, untouched by this class.
     */
    private final ErrorInfo arg$3;

    private EZRealPlayActivity$$Lambda$23(EZRealPlayActivity eZRealPlayActivity, boolean success, ErrorInfo errorInfo) {
        this.arg$1 = eZRealPlayActivity;
        this.arg$2 = success;
        this.arg$3 = errorInfo;
    }

    private static Runnable get$Lambda(EZRealPlayActivity eZRealPlayActivity, boolean success, ErrorInfo errorInfo) {
        return new EZRealPlayActivity$$Lambda$23(eZRealPlayActivity, success, errorInfo);
    }

    public static Runnable lambdaFactory$(EZRealPlayActivity eZRealPlayActivity, boolean success, ErrorInfo errorInfo) {
        return new EZRealPlayActivity$$Lambda$23(eZRealPlayActivity, success, errorInfo);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // Flag first and error info second, matching the target method's parameter order; both
        // values stay the same on every run.
        this.arg$1._lambda$null$10(this.arg$2, this.arg$3);
    }
}
