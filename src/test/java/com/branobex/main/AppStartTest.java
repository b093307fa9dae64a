/*
 * Checks the app's start paths under Robolectric. With no saved account the login screen comes up,
 * and a typed login reaches the main screen on its home tab and stores the user name. A saved
 * auto-login account skips login, and back on the home tab shows the press-again toast. Each test
 * launches the app through AppHost and polls runUntil for a screen class.
 */
package com.branobex.main;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;

import com.branobex.main.common.HwAppConfigManager;
import com.branobex.main.view.HwLoginActivity;
import com.branobex.main.view.fragment.cllickmenu.HwClickFrameHome;
import com.branobex.main.view.fragment.slidingmenu.HwSlidingFrameContent;
import com.jni.HwNet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        // The account list for these tests is set before HwNet.reset(), which is the order used
        // wherever these tests change HwNet's accounts; the format is user:password.
        System.setProperty("hwnet.accounts", "carol:pw123");
        HwNet.reset();
    }

    @After
    public void tearDown() {
        // System properties outlive the test in the same JVM, so clearing this keeps the account
        // out of later test classes.
        System.clearProperty("hwnet.accounts");
    }

    @Test
    public void startsAtLoginWhenNoAccountIsSaved() {
        host.launch();
        // runUntil polls up to 8000 ms for a screen of that class, and the test treats a null
        // result as the screen not being reached.
        assertNotNull(host.runUntil(HwLoginActivity.class, 8000));
    }

    @Test
    public void loginOpensMainScreenOnHomeTab() {
        HwLoginActivity login = host.launch().runUntil(HwLoginActivity.class, 8000);
        ((EditText) login.findViewById(R.id.login_username)).setText("carol");
        ((EditText) login.findViewById(R.id.login_password)).setText("pw123");
        login.findViewById(R.id.login_btn).performClick();
        HwSlidingFrameContent main = host.runUntil(HwSlidingFrameContent.class, 8000);
        assertNotNull(main);
        // The main screen must open with its home tab fragment visible, not another tab.
        assertTrue(AppHost.fragment(main, HwClickFrameHome.class).isVisible());
        assertEquals("carol", HwAppConfigManager.getAccountUserName(main));
    }

    @Test
    public void savedAutoLoginGoesStraightToMainScreen() {
        HwAppConfigManager.saveAccount(RuntimeEnvironment.getApplication(), "carol", "pw123", true);
        assertNotNull(host.launch().runUntil(HwSlidingFrameContent.class, 8000));
        // started holds every activity AppHost saw start, so this checks that the login screen
        // never opened at all, not just that it is gone now.
        for (Activity activity : host.started) {
            assertFalse(activity instanceof HwLoginActivity);
        }
    }

    @Test
    public void backOnHomeTabAsksToPressAgain() {
        HwAppConfigManager.saveAccount(RuntimeEnvironment.getApplication(), "carol", "pw123", true);
        HwSlidingFrameContent main = host.launch().runUntil(HwSlidingFrameContent.class, 8000);
        // onKeyDown is called directly with a back-key down event rather than dispatched, so only
        // the main screen's own key handler is exercised.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.hw_exit), ShadowToast.getTextOfLatestToast());
    }

}
