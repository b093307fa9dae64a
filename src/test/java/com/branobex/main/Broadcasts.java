package com.branobex.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Records the app's broadcasts of the given actions, and runs the main looper while the HwNet
 * stand-in answers on its own thread.
 */
public class Broadcasts extends BroadcastReceiver {
    public final List<Intent> received = new ArrayList<>();

    public Broadcasts(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        RuntimeEnvironment.getApplication().registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        received.add(intent);
    }

    /** Waits up to 10 s for a broadcast of this action and returns it. */
    public Intent await(String action) {
        for (int i = 0; i < 200; i++) {
            idle();
            for (Intent intent : received) {
                if (intent.getAction().equals(action)) {
                    return intent;
                }
            }
            pause(50);
        }
        fail("no broadcast " + action + ", got " + received);
        return null;
    }

    /** Runs what the main looper holds, then lets the stand-in's thread go on for a moment. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
