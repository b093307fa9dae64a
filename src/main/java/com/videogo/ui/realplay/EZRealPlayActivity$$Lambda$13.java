/*
 * Receives voice-change results from EZTalkback and passes the success flag and ErrorInfo straight
 * on to the activity's _lambda$onTalkVoiceChangeClick$11, doing no checks or thread switching of
 * its own.
 */
package com.videogo.ui.realplay;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.stream.EZTalkback;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EZRealPlayActivity$$Lambda$13 implements EZTalkback.TalkBackVoiceChangeCallback {
    private final EZRealPlayActivity arg$1;

    private EZRealPlayActivity$$Lambda$13(EZRealPlayActivity eZRealPlayActivity) {
        this.arg$1 = eZRealPlayActivity;
    }

    private static EZTalkback.TalkBackVoiceChangeCallback get$Lambda(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$13(eZRealPlayActivity);
    }

    public static EZTalkback.TalkBackVoiceChangeCallback lambdaFactory$(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$13(eZRealPlayActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onVoiceChange(boolean success, ErrorInfo errorInfo) {
        // The activity method runs on whichever thread EZTalkback invokes this callback on, and
        // errorInfo is forwarded exactly as given.
        this.arg$1._lambda$onTalkVoiceChangeClick$11(success, errorInfo);
    }
}
