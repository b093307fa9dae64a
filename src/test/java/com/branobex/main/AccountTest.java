/*
 * Drives the account flows end to end under Robolectric: login, registration, password reset and
 * change, terms, server switch, exit, slave list, backup and restore, and the gateway QR code.
 * Most tests begin from loginScreen, which prepares the session and launches the app, or from
 * Session.start. They then click real views and let AppHost step the main looper until the
 * expected activity is on top. Checks read the latest toast, the top activity, widget texts and
 * adapter counts. The host field records every started screen, and tearDown ends the session after
 * each test.
 */
package com.branobex.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branobex.main.common.HwAppConfigManager;
import com.branobex.main.common.HwErrorCode;
import com.branobex.main.presenter.control.HwAreaPresenter;
import com.branobex.main.presenter.user.HwUserPresenter;
import com.branobex.main.view.HwLoginActivity;
import com.branobex.main.view.HwTermsActivity;
import com.branobex.main.view.backup.HwGatewayBackupActivity;
import com.branobex.main.view.fragment.slidingmenu.HwSlidingFrameContent;
import com.branobex.main.view.gatewayrestore.HwGatewayRestoreActivity;
import com.branobex.main.view.slave.HwSlaveListFragment;
import com.branobex.main.view.user.HwUpdUserPwd;
import com.branobex.main.view.user.HwUserActivity;
import com.branobex.main.view.xiaobai.HwXiaoBaiCreateQRImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jni.HwNet;
import com.mobsms.SMSVerificationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * JUnit 4 makes a new instance for each test, so each test gets a fresh host whose started
     * list begins empty.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so whatever Session set up is ended before the next
        // test.
        Session.end();
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        HwLoginActivity login = loginScreen();
        // The empty name is checked first, so its toast shows even though the password is empty
        // too.
        logIn(login, "", "");
        assertEquals(login.getString(R.string.hw_login_textview_username_not_null), ShadowToast.getTextOfLatestToast());
        logIn(login, Session.USER, "");
        assertEquals(login.getString(R.string.hw_login_textview_pwd_not_null), ShadowToast.getTextOfLatestToast());
        // The empty-field toasts appear as soon as the button is clicked. This case gets 1.5 s of
        // looper time before its toast, the message mapped to -8002, is read.
        logIn(login, Session.USER, "wrong");
        host.run(1500);
        assertEquals(HwErrorCode.errorCodeMap.get(-8002), ShadowToast.getTextOfLatestToast());
        // None of the three attempts may start another activity.
        assertEquals(login, host.top());
    }

    @Test
    public void autoLoginChoiceIsUsedAtNextStart() {
        HwLoginActivity login = loginScreen();
        ((CheckBox) login.findViewById(R.id.login_auto)).setChecked(false);
        logIn(login, Session.USER, Session.PASSWORD);
        login = restart(HwLoginActivity.class);
        assertEquals(Session.USER, text(login, R.id.login_username));
        logIn(login, Session.USER, Session.PASSWORD);
        assertNotNull(restart(HwSlidingFrameContent.class));
        // last returns the newest login activity started. Equality here proves that no login
        // screen was started after this one, so the second start skipped login.
        assertEquals(login, last(HwLoginActivity.class));
    }

    @Test
    public void registeredAccountLogsInAndChangesItsPassword() {
        HwLoginActivity login = loginScreen();
        ((CheckBox) login.findViewById(R.id.tiaokuan)).setChecked(true);
        login.findViewById(R.id.registered_btn).performClick();
        smsVerify("13800000000");
        HwUserActivity register = host.runUntil(HwUserActivity.class, 3000);
        // quotes and a backslash are plain characters of a name or a password
        type(register, R.id.resgister_username, "o'dave");
        // In the source this is se\"cr\\1, which is the seven characters se"cr\1, a quote and a
        // backslash included.
        newPassword(register, "se\"cr\\1");
        // Saving returns to login, which must show the register-success toast.
        login = host.runUntil(HwLoginActivity.class, 5000);
        assertEquals(login.getString(R.string.hw_login_textview_register_success), ShadowToast.getTextOfLatestToast());
        logIn(login, "o'dave", "se\"cr\\1");
        HwSlidingFrameContent main = host.runUntil(HwSlidingFrameContent.class, 8000);
        assertNotNull(main);
        // Changing the password sends the app back to login, where only the new password is then
        // used.
        newPassword(settings(main, R.id.system_change_password, HwUpdUserPwd.class), "new'pw\"2");
        logIn(host.runUntil(HwLoginActivity.class, 5000), "o'dave", "new'pw\"2");
        // The same main-screen instance must come back, which AppHost does only for a singleTask
        // activity or a CLEAR_TOP intent.
        assertEquals(main, host.runUntil(HwSlidingFrameContent.class, 8000));
        // Scans every captured log message for the two password tails; a match fails the test,
        // using that message as the failure text.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("cr\\1") || item.msg.contains("pw\"2"));
        }
    }

    @Test
    public void registerNeedsTermsAndAFreeName() {
        HwLoginActivity login = loginScreen();
        // Without the terms checkbox, the click must only toast and leave login on top.
        login.findViewById(R.id.registered_btn).performClick();
        host.run(300);
        assertEquals(login.getString(R.string.hw_login_queren_kan_ysxy), ShadowToast.getTextOfLatestToast());
        assertEquals(login, host.top());
        ((CheckBox) login.findViewById(R.id.tiaokuan)).setChecked(true);
        login.findViewById(R.id.registered_btn).performClick();
        smsVerify("13800000001");
        HwUserActivity register = host.runUntil(HwUserActivity.class, 3000);
        // Reuses the session's existing user name, which must be refused with the -8004 message
        // while the register screen stays on top.
        type(register, R.id.resgister_username, Session.USER);
        newPassword(register, "secret1");
        host.run(1500);
        assertEquals(HwErrorCode.errorCodeMap.get(-8004), ShadowToast.getTextOfLatestToast());
        assertEquals(register, host.top());
    }

    @Test
    public void resetPasswordFromLoginScreen() {
        // Registers erin01 through the presenter with a known phone number, so the reset flow
        // below can verify that number.
        Session.prepare();
        // Set up before the register call and awaited after it, so login launches only once
        // registration has reported success.
        Broadcasts broadcasts = new Broadcasts("action_user_resgister_success");
        new HwUserPresenter(RuntimeEnvironment.getApplication()).userRegister("erin01", "oldpw1", "13912345678", "", "");
        broadcasts.await("action_user_resgister_success");
        HwLoginActivity login = host.launch().runUntil(HwLoginActivity.class, 8000);
        login.findViewById(R.id.update_user_pwd).performClick();
        smsVerify("13912345678");
        HwUpdUserPwd reset = host.runUntil(HwUpdUserPwd.class, 3000);
        // The shared password screen is titled for retrieval when opened from login, and for
        // update when opened from settings, as checked in changePasswordFromSettings.
        assertEquals(login.getString(R.string.hw_retrieve_password), text(reset, R.id.currency_top_text));
        newPassword(reset, "newpw1");
        login = host.runUntil(HwLoginActivity.class, 5000);
        // The old password must now fail with the -8002 message, while the new one reaches the
        // main screen.
        logIn(login, "erin01", "oldpw1");
        host.run(1500);
        assertEquals(HwErrorCode.errorCodeMap.get(-8002), ShadowToast.getTextOfLatestToast());
        logIn(login, "erin01", "newpw1");
        assertNotNull(host.runUntil(HwSlidingFrameContent.class, 8000));
    }

    @Test
    public void changePasswordFromSettings() {
        HwSlidingFrameContent main = Session.start(host);
        HwUpdUserPwd change = settings(main, R.id.system_change_password, HwUpdUserPwd.class);
        // The change screen uses the same field ids as registration, so newPassword fills it in
        // the same way.
        assertEquals(main.getString(R.string.hw_update_user_pwd_btn_txt), text(change, R.id.currency_top_text));
        newPassword(change, "newpw9");
        HwLoginActivity login = host.runUntil(HwLoginActivity.class, 5000);
        logIn(login, Session.USER, "newpw9");
        // Logging in again after the change must resume the same main instance.
        assertEquals(main, host.runUntil(HwSlidingFrameContent.class, 8000));
    }

    @Test
    public void termsFromLoginScreenAndMenu() {
        HwLoginActivity login = loginScreen();
        // onTiaoKuan is the click handler, called here with a null view.
        login.onTiaoKuan(null);
        HwTermsActivity terms = host.runUntil(HwTermsActivity.class, 3000);
        assertEquals(login.getString(R.string.hw_left_menu_agreement), text(terms, R.id.currency_top_text));
        // Back from terms must return to login, where a normal login then continues.
        terms.onBack(null);
        logIn(host.runUntil(HwLoginActivity.class, 3000), Session.USER, Session.PASSWORD);
        HwSlidingFrameContent main = host.runUntil(HwSlidingFrameContent.class, 8000);
        // The menu's feedback row opens the same terms activity.
        main.findViewById(R.id.hw_left_menu_feedback).performClick();
        assertNotNull(host.runUntil(HwTermsActivity.class, 3000));
    }

    @Test
    public void fiveTapsSwitchTheServerForTheNextStart() {
        HwLoginActivity login = loginScreen();
        // Five calls toggle the server, and the toast names the one chosen.
        for (int i = 0; i < 5; i++) {
            login.changeService(null);
        }
        assertEquals("本地服务器", ShadowToast.getTextOfLatestToast());
        // The choice takes effect only on the next launch, which must point HwNet at the local
        // host.
        login = host.launch().runUntil(HwLoginActivity.class, 8000);
        assertEquals("192.168.18.218", HwNet.getHost());
        // Five more taps switch back, and the launch after that uses the remote host.
        for (int i = 0; i < 5; i++) {
            login.changeService(null);
        }
        assertEquals("远程服务器", ShadowToast.getTextOfLatestToast());
        host.launch().runUntil(HwLoginActivity.class, 8000);
        assertEquals("smarthome.example", HwNet.getHost());
    }

    @Test
    public void exitFromMenuClearsGatewayAndPassword() {
        HwSlidingFrameContent main = Session.start(host);
        // Allows every permission but turns System.exit into an exception carrying the status, so
        // the exit button cannot stop the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.findViewById(R.id.exit).performClick();
            // Reached only if the click never called System.exit.
            fail("no exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Removed in finally, so later tests run without it.
            System.setSecurityManager(null);
        }
        // Exit clears the gateway id, the password and the gateway auto flag, but keeps the user
        // name for the next login.
        assertEquals("", HwAppConfigManager.getLocalUniqueId(main));
        assertEquals("", HwAppConfigManager.getAccountUserPwd(main));
        assertFalse(HwAppConfigManager.getGatewayAuto(main));
        assertEquals(Session.USER, HwAppConfigManager.getAccountUserName(main));
    }

    @Test
    public void slaveListFromSettingsAndMenuDeletesAnOfflineSlave() {
        HwSlidingFrameContent main = Session.start(host);
        Broadcasts broadcasts = new Broadcasts("action_get_slave_list_success");
        HwSlaveListFragment slaves = settings(main, R.id.system_slave_list, HwSlaveListFragment.class);
        broadcasts.await("action_get_slave_list_success");
        ListView list = slaves.findViewById(R.id.hw_dev_slave_list);
        // The first load returns two slaves.
        assertEquals(2, list.getAdapter().getCount());
        // Takes slave 1 offline before the list is opened a second time, from the menu.
        HwNet.slaveOffline(1);
        slaves.onReturn(null);
        host.runUntil(HwSlidingFrameContent.class, 3000);
        // Cleared so that the await below waits for a fresh load and not the one already received.
        broadcasts.received.clear();
        main.findViewById(R.id.electrical_slave_list).performClick();
        slaves = host.runUntil(HwSlaveListFragment.class, 3000);
        broadcasts.await("action_get_slave_list_success");
        list = slaves.findViewById(R.id.hw_dev_slave_list);
        // The row is built from the adapter so its name can be read and its delete button clicked.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("从机1", text(row, R.id.slave_name));
        row.findViewById(R.id.slave_del_btn).performClick();
        // Confirms the delete dialog; after a second the list is read again and must hold one row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(1000);
        list = slaves.findViewById(R.id.hw_dev_slave_list);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void backupIsListedAndRestoreBringsItsTablesBack() {
        HwSlidingFrameContent main = Session.start(host);
        HwGatewayBackupActivity backup = settings(main, R.id.system_gateway_backup, HwGatewayBackupActivity.class);
        // The save button opens a naming dialog, and its confirm button creates the backup.
        backup.findViewById(R.id.currency_blue_top_save).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_dialog_gateway_backname)).setText("home");
        dialog.findViewById(R.id.btn_dialog_resolve_confirmphoneguardpswd).performClick();
        host.run(1000);
        ListView list = backup.findViewById(R.id.hw_gateway_backup_listview);
        assertEquals(1, list.getAdapter().getCount());
        // Backup names are Bak, then 14 digits, then an underscore and the name typed, so this one
        // ends in _home.
        assertTrue(list.getAdapter().getItem(0).toString().matches("Bak\\d{14}_home"));

        Broadcasts broadcasts = new Broadcasts("action_area_increase_change");
        // One area is added after the backup, so a restore of that backup must bring the count
        // back to 0.
        HwAreaPresenter areas = new HwAreaPresenter(main);
        areas.addArea("书房", "", 0);
        broadcasts.await("action_area_increase_change");
        assertEquals(1, areas.getAreaSize());

        backup.findViewById(R.id.hw_general_dev_return).performClick();
        host.runUntil(HwSlidingFrameContent.class, 3000);
        HwGatewayRestoreActivity restore = settings(main, R.id.system_gateway_restore, HwGatewayRestoreActivity.class);
        list = restore.findViewById(R.id.hw_gateway_restore_listview);
        // Restore first lists gateways; clicking one replaces the list with its backups, here only
        // the one just made.
        assertEquals("客厅网关", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        list = restore.findViewById(R.id.hw_gateway_restore_listview);
        assertEquals(1, list.getAdapter().getCount());
        // Picking the backup and confirming the dialog starts the restore.
        list.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the wait after the restore does not hold the main thread
        long end = System.currentTimeMillis() + 4500, longest = 0;
        // Steps the app for 4.5 s and times each step; a single step of a second or more fails the
        // check below.
        while (System.currentTimeMillis() < end) {
            long start = System.currentTimeMillis();
            host.step();
            longest = Math.max(longest, System.currentTimeMillis() - start);
        }
        assertTrue("main thread held " + longest + " ms", longest < 1000);
        // The area added after the backup must be gone.
        assertEquals(0, areas.getAreaSize());
    }

    @Test
    public void xiaobaiQrCarriesTheGateway() throws Exception {
        HwSlidingFrameContent main = Session.start(host);
        HwXiaoBaiCreateQRImage qr = settings(main, R.id.system_xiaobai_control, HwXiaoBaiCreateQRImage.class);
        // Reads the QR bitmap back from the image view so ZXing can decode it.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.xiaobai_qr_image)).getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row; a stride equal to the width keeps
        // the rows packed.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The QR text is JSON holding the gateway id and the gateway password passed through
        // HwNet.GetStringMmLong.
        assertEquals("{\"ID\":\"" + Session.GATEWAY + "\",\"Pwd\":\""
                + HwNet.GetStringMmLong(Session.GATEWAY_PASSWORD.getBytes()) + "\"}", content);
    }

    private HwLoginActivity loginScreen() {
        Session.prepare();
        // Allows up to 8 s for the login screen to reach the top.
        return host.launch().runUntil(HwLoginActivity.class, 8000);
    }

    /** Leaves the main screen once it is up, then starts the app again. */
    private <T extends Activity> T restart(Class<T> screen) {
        // Finishing the main screen and stepping once lets AppHost destroy it before the relaunch.
        host.runUntil(HwSlidingFrameContent.class, 8000).finish();
        host.step();
        return host.launch().runUntil(screen, 8000);
    }

    private void logIn(Activity login, String user, String password) {
        type(login, R.id.login_username, user);
        type(login, R.id.login_password, password);
        // The fields are set directly with setText, so no key events are sent before the click.
        login.findViewById(R.id.login_btn).performClick();
    }

    /** The SMS verification stand-in: types the phone number and confirms. */
    private void smsVerify(String phone) {
        // Found by class, so it takes the first EditText and the first Button in the window.
        View root = host.runUntil(SMSVerificationActivity.class, 3000).getWindow().getDecorView();
        AppHost.find(root, EditText.class).setText(phone);
        AppHost.find(root, Button.class).performClick();
    }

    private void newPassword(Activity screen, String password) {
        // The same field ids serve the registration, reset and change screens.
        type(screen, R.id.resgister_password, password);
        type(screen, R.id.resgister_repeat_password, password);
        screen.findViewById(R.id.currency_top_save).performClick();
    }

    /** Opens the settings page from the menu, then the row given. */
    private <T extends Activity> T settings(HwSlidingFrameContent main, int row, Class<T> screen) {
        main.findViewById(R.id.hw_left_menu_system_settings).performClick();
        // Gives the settings page 300 ms to show before the row is clicked.
        host.run(300);
        main.findViewById(row).performClick();
        return host.runUntil(screen, 3000);
    }

    private Activity last(Class<? extends Activity> type) {
        Activity found = null;
        for (Activity activity : host.started) {
            // Keeps overwriting, so the newest matching screen wins; it returns null if none
            // matched.
            found = type.isInstance(activity) ? activity : found;
        }
        return found;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        // Looks up from the decor view; the overload below does the same for any view, such as a
        // list row.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

}
