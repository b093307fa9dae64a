/*
 * Routes touch events to the static EZRealPlayActivity._lambda$initFullOperateBarUI$6 and returns
 * its result, so no activity instance is held.
 */
package com.videogo.ui.realplay;

import android.view.MotionEvent;
import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EZRealPlayActivity$$Lambda$9 implements View.OnTouchListener {
    /**
     * One shared instance, created at class load, serves every view it is set on.
     */
    private static final EZRealPlayActivity$$Lambda$9 instance = new EZRealPlayActivity$$Lambda$9();

    private EZRealPlayActivity$$Lambda$9() {
    }

    public static View.OnTouchListener lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // True consumes the touch so the view's own handling stops; false lets it continue.
        return EZRealPlayActivity._lambda$initFullOperateBarUI$6(view, motionEvent);
    }
}
