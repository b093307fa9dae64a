/*
 * Handles dialog button presses by calling the static
 * EZRealPlayActivity._lambda$showPermissionDialog$22, so no activity instance is held.
 */
package com.videogo.ui.realplay;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EZRealPlayActivity$$Lambda$22 implements DialogInterface.OnClickListener {
    /**
     * One shared instance is created when the class loads and reused, since the listener holds no
     * state.
     */
    private static final EZRealPlayActivity$$Lambda$22 instance = new EZRealPlayActivity$$Lambda$22();

    private EZRealPlayActivity$$Lambda$22() {
    }

    /**
     * Every call returns that same object.
     */
    public static DialogInterface.OnClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(DialogInterface dialogInterface, int which) {
        EZRealPlayActivity._lambda$showPermissionDialog$22(dialogInterface, which);
    }
}
