/*
 * Robolectric tests that drive the app's linkage, alarm and fingerprint-lock screens by clicks and
 * check both what the screens show and what the presenters read back. Each test starts from a
 * session with one area made in setUp. It builds its own devices, scenes and lock users through
 * the app's presenters, and waits for each presenter's broadcast before going on. Screen checks go
 * through shows(), which steps the host until the shown texts match or its step limit runs out.
 * The device fixtures share a static counter across the whole class, so every added device gets a
 * fresh id string.
 */
package com.branobex.main;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.branobex.main.presenter.control.HwAreaPresenter;
import com.branobex.main.presenter.control.HwDevicePresenter;
import com.branobex.main.presenter.fingerprintlock.HwFingerprintLockPresenter;
import com.branobex.main.presenter.joint.HwJointPresenter;
import com.branobex.main.presenter.mode.HwModePresenter;
import com.branobex.main.view.alarm.HwAlarmFragment;
import com.branobex.main.view.alarm.HwAlarmSettingsActivity;
import com.branobex.main.view.device.control.HwDevAlarmActivity;
import com.branobex.main.view.device.control.HwDevFingerprintLockActivity;
import com.branobex.main.view.device.control.HwDevFingerprintLockUserManagementActivity;
import com.branobex.main.view.fingerprintlock.HwDevLockUnlockRecordActivity;
import com.branobex.main.view.fingerprintlock.HwDevLockUserAddActivity;
import com.branobex.main.view.fingerprintlock.HwDevLockUserEditActivity;
import com.branobex.main.view.fragment.slidingmenu.HwSlidingFrameContent;
import com.branobex.main.view.joint.HwJointAddActivity;
import com.branobex.main.view.joint.HwJointEditActivity;
import com.branobex.main.view.joint.HwJointFragment;
import com.jni.HwNet;
import com.smarthome.main.model.bean.HwElectricInfo;
import com.smarthome.main.model.bean.HwFingerprintLockInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Linkages, alarms and fingerprint locks, from their screens through the HwNet stand-in and back. */
@RunWith(RobolectricTestRunner.class)
public class SafetyTest {
    /**
     * JUnit 4 makes a new test instance for each test method, so each test gets its own host to
     * step and to ask for the screen on top.
     */
    private final AppHost host = new AppHost();
    /**
     * The main sliding-frame screen from the session; every fixture presenter is built on it and
     * the menu clicks go to its views.
     */
    private HwSlidingFrameContent main;

    @Before
    public void setUp() {
        // Session.end in tearDown must pair with this start.
        main = Session.start(host);
        // Every test has exactly one area, so device() fills the first area and open() finds the
        // devices in its grid.
        area("客厅");
    }

    @After
    public void tearDown() {
        Session.end();
    }

    @Test
    public void linkagesAreAddedEditedAndDeleted() {
        // Devices get codes 0 and 1 in the order added; grid positions 0 and 1 and the expected
        // "[0, 1]" below rely on that order.
        device("吊灯", 0, 0, new byte[15]);
        device("壁灯", 1, 0, new byte[15]);
        View page = show(R.id.electrical_double_control, HwJointFragment.class);
        page.findViewById(R.id.currency_top_menu_add).performClick();
        // The add screen opens on top of the main screen; the page view fetched above stays valid
        // and is checked after saving.
        HwJointAddActivity add = host.runUntil(HwJointAddActivity.class, 3000);
        ((EditText) add.findViewById(R.id.hw_double_set_name_edittext)).setText("双控");
        GridView grid = add.findViewById(R.id.hw_dev_double_grid);
        // Tapping both grid items puts device codes 0 and 1 into the new linkage.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        add.findViewById(R.id.currency_top_save).performClick();
        ListView list = page.findViewById(R.id.hw_dev_double_control_list);
        // The list must come to show only the new name.
        shows("[双控]", list);

        list.performItemClick(null, 0, 0);
        HwJointEditActivity edit = host.runUntil(HwJointEditActivity.class, 3000);
        // The edit screen loads the stored device codes in their order.
        assertEquals("[0, 1]", edit.hwJointPresenter.getJointDevCode().toString());
        ((EditText) edit.findViewById(R.id.hw_double_set_name_edittext)).setText("走廊双控");
        ((GridView) edit.findViewById(R.id.hw_dev_double_grid)).performItemClick(null, 0, 0);
        // Device 0 was tapped just before saving, which takes it out: the next edit reads only
        // "[1]".
        edit.findViewById(R.id.currency_top_save).performClick();
        shows("[走廊双控]", list);

        list.performItemClick(null, 0, 0);
        edit = host.runUntil(HwJointEditActivity.class, 3000);
        assertEquals("[1]", edit.hwJointPresenter.getJointDevCode().toString());
        // Deleting needs the confirm dialog's positive button, after which the list must be empty.
        edit.findViewById(R.id.joint_del_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shows("[]", list);
    }

    @Test
    public void linkageOffersOnlyFreeDevicesAndNeedsAName() {
        device("吊灯", 0, 0, new byte[15]);
        device("壁灯", 1, 0, new byte[15]);
        // A linkage that holds device 0 is made through the presenter, not the screen, and the
        // test waits for its sync broadcast.
        HwJointPresenter joints = new HwJointPresenter(main);
        joints.addJointDevCode(0);
        Broadcasts sync = new Broadcasts("action_joint_increase_change");
        joints.addJoint("双控");
        sync.await("action_joint_increase_change");
        View page = show(R.id.electrical_double_control, HwJointFragment.class);
        page.findViewById(R.id.currency_top_menu_add).performClick();
        HwJointAddActivity add = host.runUntil(HwJointAddActivity.class, 3000);
        // Device 0 already belongs to a linkage, so the add grid offers only device 1.
        assertEquals(1, ((GridView) add.findViewById(R.id.hw_dev_double_grid)).getCount());
        // Saving with no name gives the name-hint toast and leaves the add screen on top.
        add.findViewById(R.id.currency_top_save).performClick();
        host.run(300);
        assertEquals(main.getString(R.string.hw_input_double_control_name_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof HwJointAddActivity);
        // onBack with a null view leaves the add screen without saving.
        add.onBack(null);
        host.runUntil(HwSlidingFrameContent.class, 3000);
        ((ListView) page.findViewById(R.id.hw_dev_double_control_list)).performItemClick(null, 0, 0);
        HwJointEditActivity edit = host.runUntil(HwJointEditActivity.class, 3000);
        // The edit grid offers 2 devices: the linkage's own device plus the free one.
        assertEquals(2, ((GridView) edit.findViewById(R.id.hw_dev_double_grid)).getCount());
        ((GridView) edit.findViewById(R.id.hw_dev_double_grid)).performItemClick(null, 0, 0);
        // Leaving through onBack after tapping item 0 must not save: the stored linkage still
        // holds "[0]".
        edit.onBack(null);
        assertEquals("[0]", joints.getJointByIndex(0).getJointDevCode().toString());
    }

    @Test
    public void alarmPageArmsAtHomeAndDisarms() {
        View page = show(R.id.alarmlist, HwAlarmFragment.class);
        TextView title = page.findViewById(R.id.hw_alarm_frame_listview_title);
        // Each mode button must change the title's status text.
        page.findViewById(R.id.alarm_arm).performClick();
        shows("[布防状态：布防]", title);
        page.findViewById(R.id.alarm_home_arm).performClick();
        shows("[布防状态：在家布防]", title);
        page.findViewById(R.id.alarm_disarmed).performClick();
        shows("[布防状态：撤防]", title);
    }

    @Test
    public void sensorAlarmShowsOnAlarmPageAndItsNotificationOpensIt() throws PendingIntent.CanceledException {
        HwNet.raiseAlarm("客厅", "门磁", 130);
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Steps the host at most 100 times until a notification is posted; if none is, get(0)
        // below throws.
        for (int i = 0; i < 100 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            host.step();
        }
        Notification notice = shadowOf(manager).getAllNotifications().get(0);
        // The title joins the area and the device name with two spaces.
        assertEquals("客厅  门磁", shadowOf(notice).getContentTitle());
        assertTrue(shadowOf(notice).getContentText().toString().startsWith("盗警  "));
        // Posting the notification alone leaves the alarm page hidden.
        assertTrue(AppHost.fragment(main, HwAlarmFragment.class).isHidden());

        // Sending the notification's content intent must bring the alarm page forward and show the
        // alarm row.
        notice.contentIntent.send();
        host.run(500);
        assertFalse(AppHost.fragment(main, HwAlarmFragment.class).isHidden());
        shows("[客厅   门磁 - 盗警]", AppHost.fragment(main, HwAlarmFragment.class).getView(), R.id.alarm_device);
    }

    @Test
    public void alarmHistoryFromTheGatewayShowsNewestFirst() {
        View page = show(R.id.alarmlist, HwAlarmFragment.class);
        HwNet.raiseAlarm("客厅", "门磁", 130);
        // The pause between the two alarms keeps their times apart, which the newest-first order
        // depends on.
        Broadcasts.pause(1100);
        // An empty area name: the row then starts with the spaces alone.
        HwNet.raiseAlarm("", "烟感", 111);
        // The later alarm is listed first.
        shows("[   烟感 - 烟雾报警, 客厅   门磁 - 盗警]", page, R.id.alarm_device);

        // logging in to the gateway again: its history table replaces the list
        Broadcasts login = new Broadcasts("action_gateway_login_success");
        // Clicking tvToday and then calling onCurrencyOperating opens a sheet whose first row
        // pick(0) takes; the test then waits for the login-success broadcast.
        main.findViewById(R.id.tvToday).performClick();
        main.onCurrencyOperating(null);
        host.run(300);
        pick(0);
        login.await("action_gateway_login_success");
        host.run(500);
        show(R.id.alarmlist, HwAlarmFragment.class);
        // After the login the same two rows show, in the same order and not doubled.
        shows("[   烟感 - 烟雾报警, 客厅   门磁 - 盗警]", page, R.id.alarm_device);
    }

    @Test
    public void alarmPhonesAreLoadedAndSaved() {
        View page = show(R.id.alarmlist, HwAlarmFragment.class);
        page.findViewById(R.id.hw_alarm_settings).performClick();
        HwAlarmSettingsActivity settings = host.runUntil(HwAlarmSettingsActivity.class, 3000);
        // a number longer than its 20 bytes is refused
        ((EditText) settings.findViewById(R.id.alarm_tel_set_alarmclient_tel_edit8)).setText("008613800000001000008");
        settings.findViewById(R.id.currency_top_save).performClick();
        assertEquals(main.getString(R.string.hw_tosat_input_string_upper_limit), ShadowToast.getTextOfLatestToast());
        ((EditText) settings.findViewById(R.id.alarm_tel_set_alarmclient_tel_edit8)).setText("");
        ((EditText) settings.findViewById(R.id.alarm_tel_set_alarmclient_tel_edit1)).setText("13800000001");
        ((EditText) settings.findViewById(R.id.alarm_tel_set_alarmclient_tel_edit3)).setText("13800000003");
        // Only the first and third fields are filled; the others are saved empty.
        settings.findViewById(R.id.currency_top_save).performClick();
        host.runUntil(HwSlidingFrameContent.class, 3000);

        page.findViewById(R.id.hw_alarm_settings).performClick();
        settings = host.runUntil(HwAlarmSettingsActivity.class, 3000);
        // All eight EditTexts reload in order, empty where nothing was saved.
        shows("[13800000001, , 13800000003, , , , , ]", settings.getWindow().getDecorView(), EditText.class);
        // The latest dialog must no longer be showing once the numbers have loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void alarmSensorSettingsAreSaved() {
        scene("回家");
        // The sensor is device code 0, the one attribute() reads.
        device("门磁", 38, 0, new byte[]{1, 0, 0, -1, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        HwDevAlarmActivity sensor = open(HwDevAlarmActivity.class);
        // The sync is made before the click so the broadcast the click causes is not missed.
        Broadcasts sync = new Broadcasts("action_device_increase_change");
        sensor.findViewById(R.id.alarm_setalarm).performClick();
        sync.await("action_device_increase_change");
        // Setting the alarm stores 2 in attribute byte 1 and keeps the sensor screen on top.
        assertEquals(2, attribute(1));
        assertTrue(host.top() instanceof HwDevAlarmActivity);

        // Clearing what was received makes the next await wait for a new broadcast instead of
        // returning at once on the earlier one.
        sync.received.clear();
        // Toggling the mode checkbox and saving clears attribute byte 3 and returns to the main
        // screen.
        sensor.findViewById(R.id.control_alarm_mode_checkbox).performClick();
        sensor.findViewById(R.id.hw_general_dev_code).performClick();
        sync.await("action_device_increase_change");
        assertEquals(0, attribute(3));
        assertNotNull(host.runUntil(HwSlidingFrameContent.class, 3000));
    }

    @Test
    public void lockUsersAreAddedEditedAndDeleted() {
        // The scene made here is row 0 of the sheet that the edit screen's mode text opens.
        scene("回家");
        HwDevFingerprintLockUserManagementActivity users = manageLock();
        ListView list = users.findViewById(R.id.hw_lock_user_management_list);
        users.findViewById(R.id.hw_general_dev_code).performClick();
        HwDevLockUserAddActivity add = host.runUntil(HwDevLockUserAddActivity.class, 3000);
        // Saving the add screen as it opens adds one user, shown by id, name, type text and no
        // scene.
        add.findViewById(R.id.hw_general_dev_code).performClick();
        shows("[1, carol, 手机, 未关联情景]", list);

        list.performItemClick(null, 0, 0);
        HwDevLockUserEditActivity edit = host.runUntil(HwDevLockUserEditActivity.class, 3000);
        edit.findViewById(R.id.viewDevLockUserMode_Text).performClick();
        // Picks the first scene, so the row then shows its name.
        pick(0);
        edit.findViewById(R.id.hw_general_dev_code).performClick();
        shows("[1, carol, 手机, 回家]", list);

        // The long press is sent through the list's listener with the first shown row, then
        // confirmed.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shows("[]", list);
    }

    @Test
    public void lockAsksForItsPasswordAndTakesTheAccountOnce() {
        // A user stored before the lock device exists; openLock then adds the lock as device code
        // 0.
        lockUser(1, 3, "carol", -1);
        HwDevFingerprintLockActivity lock = openLock();
        // A wrong password gives the error toast and keeps the lock screen on top.
        password(lock, "9999");
        assertEquals(main.getString(R.string.camera_password_error), ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof HwDevFingerprintLockActivity);

        // The right password opens user management, which lists the user stored above.
        password(lock, "1234");
        HwDevFingerprintLockUserManagementActivity users = host.runUntil(HwDevFingerprintLockUserManagementActivity.class, 3000);
        shows("[1, carol, 手机, 未关联情景]", users.findViewById(R.id.hw_lock_user_management_list));
        users.findViewById(R.id.hw_general_dev_code).performClick();
        HwDevLockUserAddActivity add = host.runUntil(HwDevLockUserAddActivity.class, 3000);
        // Adding again when that user is already stored gives the already-added toast, and the add
        // screen stays.
        add.findViewById(R.id.hw_general_dev_code).performClick();
        host.run(300);
        assertEquals(main.getString(R.string.hw_dev_lock_current_user_has_added), ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof HwDevLockUserAddActivity);
    }

    @Test
    public void editingALockUserKeepsItsScene() {
        scene("回家");
        // Scene code 0 is the scene just added, so the row shows its name.
        lockUser(1, 3, "carol", 0);
        HwDevFingerprintLockUserManagementActivity users = manageLock();
        ListView list = users.findViewById(R.id.hw_lock_user_management_list);
        shows("[1, carol, 手机, 回家]", list);
        list.performItemClick(null, 0, 0);
        // Saving the edit screen unchanged must keep the scene on the row.
        host.runUntil(HwDevLockUserEditActivity.class, 3000).findViewById(R.id.hw_general_dev_code).performClick();
        host.runUntil(HwDevFingerprintLockUserManagementActivity.class, 3000);
        shows("[1, carol, 手机, 回家]", list);
    }

    @Test
    public void aLockUsersNameMustFitItsRecord() {
        lockUser(2, 1, "指纹用户", -1);
        ListView list = manageLock().findViewById(R.id.hw_lock_user_management_list);
        list.performItemClick(null, 0, 0);
        HwDevLockUserEditActivity edit = host.runUntil(HwDevLockUserEditActivity.class, 3000);
        ((EditText) edit.findViewById(R.id.viewDevLockUserName_editText)).setText("爷爷奶奶外公外婆叔叔");
        // The ten-character name is refused with the upper-limit toast, and the edit screen stays.
        edit.findViewById(R.id.hw_general_dev_code).performClick();
        assertEquals(main.getString(R.string.hw_tosat_input_string_upper_limit), ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof HwDevLockUserEditActivity);
    }

    @Test
    public void unlockRecordsShowNewestFirstWithTheUsersNames() {
        lockUser(1, 3, "carol", -1);
        // In the expected texts the later record comes first: the one with 7 as its second
        // argument shows that number, the one with 1 shows the stored name carol.
        HwNet.unlock(0, 1, 0);
        HwNet.unlock(0, 7, 1);
        HwDevFingerprintLockActivity lock = openLock();
        lock.findViewById(R.id.hw_dev_unlock_record_btn).performClick();
        HwDevLockUnlockRecordActivity records = host.runUntil(HwDevLockUnlockRecordActivity.class, 3000);
        shows("[7, carol]", records.getWindow().getDecorView(), R.id.unlock_user_name);
    }

    // ---------------------------------------------------------------- fixtures, through the app's presenters

    private void area(String name) {
        // The sync is made before the call so that the broadcast is not missed.
        Broadcasts sync = new Broadcasts("action_area_increase_change");
        new HwAreaPresenter(main).addArea(name, "", 0);
        sync.await("action_area_increase_change");
    }

    /**
     * Static, so it is never reset between tests in one run: each device gets a new id string. The
     * device code does not come from it.
     */
    private static int deviceCount;

    /** A device in the first area; its code is its slot, in the order added. */
    private void device(String name, int type, int factory, byte[] attribute) {
        HwElectricInfo info = new HwElectricInfo();
        info.setDeviceNames(name);
        info.setDeviceType((byte) type);
        info.setDeviceFactory((byte) factory);
        info.setAttribute(attribute);
        Broadcasts sync = new Broadcasts("action_device_increase_change");
        // The id is 8 zeros and 4 hex digits: the 26th device gets "00000000001A".
        new HwDevicePresenter(main).addDevice(info, String.format("00000000%04X", ++deviceCount), false);
        sync.await("action_device_increase_change");
        // The extra run lets the screens take in the new device before the test clicks them.
        host.run(100);
    }

    private void scene(String name) {
        Broadcasts sync = new Broadcasts("action_mode_increase_change");
        // A scene with all numeric fields zero and only a name.
        new HwModePresenter(main).addMode((byte) 0, 0, 0, 0, 0, 0, 0, 0, 0, name);
        sync.await("action_mode_increase_change");
    }

    /** A user of the lock added next (device code 0), of this type, with this scene code (-1: none). */
    private void lockUser(int id, int type, String name, int scene) {
        HwFingerprintLockInfo info = new HwFingerprintLockInfo();
        info.setLockUserId(id);
        info.setLockUserType((byte) type);
        info.setLockUserName(name);
        // The cast keeps -1 as the byte -1, the no-scene value.
        info.setLockMode((byte) scene);
        Broadcasts added = new Broadcasts("action_add_success");
        new HwFingerprintLockPresenter(main).addLockUserInfo(info);
        added.await("action_add_success");
    }

    private int attribute(int index) {
        // Reads a byte of device code 0's attribute, widened to int with its sign.
        return new HwDevicePresenter(main).getELectricInfoByDevCode(0).getAttribute()[index];
    }

    // ---------------------------------------------------------------- screens

    private View show(int menuItem, Class<? extends Fragment> page) {
        // Clicks the main screen's menu item, runs the host, and returns the view of that page's
        // fragment.
        main.findViewById(menuItem).performClick();
        host.run(300);
        return AppHost.fragment(main, page).getView();
    }


    /** Opens the first device of the first area from the area tab's grid. */
    private <T extends android.app.Activity> T open(Class<T> screen) {
        main.findViewById(R.id.rela_area).performClick();
        host.run(300);
        // Item 0 is clicked only in the device grids that are shown, so a grid that exists but is
        // hidden is left alone.
        for (View grid : AppHost.views(main.getWindow().getDecorView(), R.id.device_gridview)) {
            if (grid.isShown()) {
                ((GridView) grid).performItemClick(null, 0, 0);
            }
        }
        return host.runUntil(screen, 3000);
    }

    /** A fingerprint lock (password 1234) as the first device, opened. */
    private HwDevFingerprintLockActivity openLock() {
        // The attribute holds the characters '1' to '4' after its first byte, the password that
        // password() types.
        device("门锁", 63, 0x7D, new byte[]{1, '1', '2', '3', '4', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        return open(HwDevFingerprintLockActivity.class);
    }

    private HwDevFingerprintLockUserManagementActivity manageLock() {
        // manageLock opens the lock with the right password and returns the user-management
        // screen.
        password(openLock(), "1234");
        return host.runUntil(HwDevFingerprintLockUserManagementActivity.class, 3000);
    }

    private void password(HwDevFingerprintLockActivity lock, String password) {
        // The click opens the password dialog, which is taken as the latest dialog.
        lock.findViewById(R.id.hw_general_dev_code).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_dialog_confirmphoneguardpswd)).setText(password);
        dialog.findViewById(R.id.btn_dialog_resolve_confirmphoneguardpswd).performClick();
        // Runs the host so that the toast or the next screen can follow the confirm.
        host.run(300);
    }

    /** Picks this row of the sheet on top. */
    private void pick(int row) {
        // Takes the first ListView under the latest dialog's window.
        ListView sheet = (ListView) AppHost.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0);
        sheet.performItemClick(null, row, row);
    }

    private void shows(String expected, View view) {
        // With no id or class given, every TextView under the view is read.
        shows(expected, view, TextView.class);
    }

    /** Runs the app until the texts of the shown views of this id or class under the view are these. */
    private void shows(String expected, View view, Object idOrClass) {
        // Steps at most 150 times; the assert after the loop then reports the last texts seen on a
        // mismatch.
        for (int i = 0; i < 150 && !texts(view, idOrClass).equals(expected); i++) {
            host.step();
        }
        assertEquals(expected, texts(view, idOrClass));
    }

    private static String texts(View view, Object idOrClass) {
        List<String> texts = new ArrayList<>();
        for (View text : AppHost.views(view, idOrClass)) {
            // Only shown views count, so texts in hidden pages or rows are left out.
            if (text.isShown()) {
                // A matched view that is not a TextView makes this cast throw.
                texts.add(((TextView) text).getText().toString());
            }
        }
        // List.toString gives "[a, b]", and "[]" when nothing is shown.
        return texts.toString();
    }

}
