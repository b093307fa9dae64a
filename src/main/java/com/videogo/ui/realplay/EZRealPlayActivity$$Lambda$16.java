/*
 * Routes key events from a view to the activity's _lambda$openTalkPopupWindow$16 and returns its
 * boolean unchanged, so the activity method decides whether the event is consumed.
 */
package com.videogo.ui.realplay;

import android.view.KeyEvent;
import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EZRealPlayActivity$$Lambda$16 implements View.OnKeyListener {
    private final EZRealPlayActivity arg$1;

    private EZRealPlayActivity$$Lambda$16(EZRealPlayActivity eZRealPlayActivity) {
        this.arg$1 = eZRealPlayActivity;
    }

    private static View.OnKeyListener get$Lambda(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$16(eZRealPlayActivity);
    }

    public static View.OnKeyListener lambdaFactory$(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$16(eZRealPlayActivity);
    }

    @Override
    @LambdaForm$Hidden
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Returning true tells Android the key event was handled and stops further dispatch; false
        // lets it continue to other handlers.
        return this.arg$1._lambda$openTalkPopupWindow$16(view, keyCode, keyEvent);
    }
}
