package com.branobex.main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: runs the app under Robolectric from its launcher, lets the HwNet
 * stand-in answer, and for each screen the app opens prints its class and visible texts and saves
 * a PNG under target/screens. -Dstart.seconds sets how long it runs (default 10).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() {
        AppHost host = new AppHost().reporting().launch();
        host.run(Long.getLong("start.seconds", 10) * 1000);
        System.out.println("Running: " + host.top().getClass().getName());
    }
}
