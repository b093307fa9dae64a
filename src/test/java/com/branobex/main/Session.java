package com.branobex.main;

import android.content.Context;

import com.branobex.main.common.HwAppConfigManager;
import com.branobex.main.view.fragment.slidingmenu.HwSlidingFrameContent;
import com.jni.HwNet;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

/**
 * A returning user: the stand-in's cloud holds the account with the LAN gateway in its list, and
 * the app has both saved for auto-login, so the app starts straight to the main screen and logs
 * in to the gateway, which pushes its tables.
 */
public class Session {
    public static final String USER = "carol";
    public static final String PASSWORD = "pw123";
    public static final String GATEWAY = "A1B2C3D4E5F6";
    public static final String GATEWAY_PASSWORD = "123456";

    /** Sets the stand-in up (before the app starts). */
    public static void prepare() {
        System.setProperty("hwnet.accounts", USER + ":" + PASSWORD + ":" + GATEWAY);
        System.setProperty("hwnet.gateways", GATEWAY + ":" + GATEWAY_PASSWORD + ":客厅网关");
        HwNet.reset();
    }

    /** Starts the app as the returning user and waits until the gateway's tables are in. */
    public static HwSlidingFrameContent start(AppHost host) {
        prepare();
        Context app = RuntimeEnvironment.getApplication();
        HwAppConfigManager.saveAccount(app, USER, PASSWORD, true);
        HwAppConfigManager.saveLocal(app, "" + HwNet.GetStringMmLong(GATEWAY_PASSWORD.getBytes()), GATEWAY, true, "客厅网关", 0);
        Broadcasts broadcasts = new Broadcasts("action_get_joint_info");
        HwSlidingFrameContent main = host.launch().runUntil(HwSlidingFrameContent.class, 8000);
        assertNotNull(main);
        for (int i = 0; i < 200 && broadcasts.received.isEmpty(); i++) {
            host.step();
        }
        host.run(300);
        return main;
    }

    /** Puts the settings back (call from @After). */
    public static void end() {
        System.clearProperty("hwnet.accounts");
        System.clearProperty("hwnet.gateways");
        HwNet.reset();
    }
}
