/*
 * Packages a PTZ command and action pair into a Runnable that, when run, calls the activity's
 * _lambda$ptzOption$15 with both values, so the pair is chosen at creation and executed later.
 */
package com.videogo.ui.realplay;

import com.videogo.openapi.EZConstants;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EZRealPlayActivity$$Lambda$15 implements Runnable {
    private final EZRealPlayActivity arg$1;
    /**
     * Command and action are both fixed at construction; each different combination, such as the
     * same command with a different action, needs its own Runnable.
     */
    private final EZConstants.EZPTZCommand arg$2;
    private final EZConstants.EZPTZAction arg$3;

    private EZRealPlayActivity$$Lambda$15(EZRealPlayActivity eZRealPlayActivity, EZConstants.EZPTZCommand eZPTZCommand, EZConstants.EZPTZAction eZPTZAction) {
        this.arg$1 = eZRealPlayActivity;
        this.arg$2 = eZPTZCommand;
        this.arg$3 = eZPTZAction;
    }

    private static Runnable get$Lambda(EZRealPlayActivity eZRealPlayActivity, EZConstants.EZPTZCommand eZPTZCommand, EZConstants.EZPTZAction eZPTZAction) {
        return new EZRealPlayActivity$$Lambda$15(eZRealPlayActivity, eZPTZCommand, eZPTZAction);
    }

    public static Runnable lambdaFactory$(EZRealPlayActivity eZRealPlayActivity, EZConstants.EZPTZCommand eZPTZCommand, EZConstants.EZPTZAction eZPTZAction) {
        return new EZRealPlayActivity$$Lambda$15(eZRealPlayActivity, eZPTZCommand, eZPTZAction);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // Command is passed first and action second, matching the target method's parameter order.
        this.arg$1._lambda$ptzOption$15(this.arg$2, this.arg$3);
    }
}
