/*
 * Drives the area and device screens of a logged-in session set up by Session.start, and checks
 * the results both on screen and through presenters built on the main screen. Areas and devices
 * are mostly added through the presenters by area() and device(), which then poll until the
 * presenter count or the area's tile grid shows the new entry. UI steps go through page(), which
 * switches the area tab's pager, and pick(), which clicks an entry in the latest dialog's list.
 * Device ids come from a static counter, so favourite() can name the id that the next added device
 * will take. Tile text is read from views rebuilt by the adapters rather than from views drawn on
 * screen.
 */
package com.branobex.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.branobex.main.db.FavoriteDevice;
import com.branobex.main.presenter.control.HwAreaPresenter;
import com.branobex.main.presenter.control.HwDevicePresenter;
import com.branobex.main.view.device.HwAreaAddActivity;
import com.branobex.main.view.device.HwAreaEditActivity;
import com.branobex.main.view.device.HwAreaListActivity;
import com.branobex.main.view.device.HwDeviceAddActivity;
import com.branobex.main.view.device.HwDeviceEditActivity;
import com.branobex.main.view.fragment.cllickmenu.HwClickFrameArea;
import com.branobex.main.view.fragment.cllickmenu.HwClickFrameDevice;
import com.branobex.main.view.fragment.cllickmenu.HwClickFrameHome;
import com.branobex.main.view.fragment.slidingmenu.HwSlidingFrameContent;
import com.branobex.main.view.device.control.HwDevAlarmActivity;
import com.branobex.main.view.device.control.HwDevModeSwitchActivity;
import com.branobex.main.view.device.control.HwDevWindRainActivity;
import com.branobex.main.presenter.mode.HwModePresenter;
import com.smarthome.main.HwVoiceHandle;
import com.smarthome.main.model.bean.HwElectricInfo;
import com.smarthome.main.util.HwProjectUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    private final AppHost host = new AppHost();
    private HwSlidingFrameContent main;
    /**
     * Presenters over the main screen, used both to add entries and to read them back in
     * assertions.
     */
    private HwDevicePresenter devices;
    private HwAreaPresenter areas;

    @Before
    public void setUp() {
        // Session.start gives the main screen these tests start from; Session.end() in tearDown is
        // its counterpart.
        main = Session.start(host);
        devices = new HwDevicePresenter(main);
        areas = new HwAreaPresenter(main);
    }

    @After
    public void tearDown() {
        Session.end();
    }

    @Test
    public void areasAreAddedEditedAndDeletedAndEachHasAPage() {
        // Two routes open the add-area screen: the area tab's add button here and the tvLastlist
        // view below. Each saved area becomes a pager page titled with its name.
        AppHost.fragment(main, HwClickFrameArea.class).getView().findViewById(R.id.hw_area_add_btn).performClick();
        saveArea(host.runUntil(HwAreaAddActivity.class, 3000), "客厅");
        main.findViewById(R.id.tvLastlist).performClick();
        saveArea(host.runUntil(HwAreaAddActivity.class, 3000), "卧室");
        assertEquals(2, pager().getAdapter().getCount());
        assertEquals("卧室", pager().getAdapter().getPageTitle(1));

        // On the first page's action sheet, position 2 leads to the area list in this test.
        page(0).onCurrencyOperating();
        pick(2);
        HwAreaListActivity list = host.runUntil(HwAreaListActivity.class, 3000);
        row(list, 1).performClick();
        HwAreaEditActivity edit = host.runUntil(HwAreaEditActivity.class, 3000);
        ((EditText) edit.findViewById(R.id.area_add_name)).setText("");
        edit.findViewById(R.id.currency_top_save).performClick();
        assertEquals(main.getString(R.string.hw_input_add_area_name), ShadowToast.getTextOfLatestToast());
        saveArea(edit, "书房");
        // The row is rebuilt from the list's adapter, so the new name shows that the list's data
        // was updated.
        assertEquals("书房", ((TextView) row(list, 1).findViewById(R.id.list_item_gateway_name)).getText());

        row(list, 0).performClick();
        // onAreaDel is called with a null view and the confirmation's positive button is pressed.
        // The list comes back on top once the deletion has gone through, within 10 s.
        host.runUntil(HwAreaEditActivity.class, 3000).onAreaDel(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.runUntil(() -> host.top() == list, 10000));
        // Deleting 客厅 at index 0 removes its page, so 书房 moves from page 1 to page 0.
        assertEquals(1, pager().getAdapter().getCount());
        assertEquals("书房", pager().getAdapter().getPageTitle(0));
    }

    @Test
    public void moreThan64AreasAreRefused() {
        for (int i = 0; i < 64; i++) {
            // The 64 areas go in through the presenter without screens; the wait then polls until
            // all 64 are counted.
            areas.addArea("区域" + i, "", 0);
        }
        assertTrue(host.runUntil(() -> areas.getAreaSize() == 64, 10000));
        main.findViewById(R.id.tvLastlist).performClick();
        HwAreaAddActivity add = host.runUntil(HwAreaAddActivity.class, 3000);
        ((EditText) add.findViewById(R.id.area_add_name)).setText("阳台");
        // With 64 areas already present, saving a 65th from the screen is refused with this toast.
        add.findViewById(R.id.currency_top_save).performClick();
        assertEquals(main.getString(R.string.hw_toast_text_add_area_count), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeviceIsPairedAndAddedFromItsAreaPage() {
        area("客厅");
        // An area's grid has one more tile than it has devices; with no devices yet, tile 0 is the
        // add tile.
        grid(0).getAdapter().getView(0, null, grid(0)).findViewById(R.id.device_grid_item_add).performClick();
        HwDeviceAddActivity add = host.runUntil(HwDeviceAddActivity.class, 3000);
        ((GridView) add.findViewById(R.id.hw_dev_add_lights_type)).performItemClick(null, 1, 1);
        EditText id = add.findViewById(R.id.viewDevAddEdit_UniqueEditText);
        // Each search fills the 12-character id field, and a second search must give a different
        // id.
        add.onSearchDevice(null);
        assertTrue(host.runUntil(() -> id.length() == 12, 10000));
        String first = id.getText().toString();
        add.onSearchDevice(null);
        assertTrue(host.runUntil(() -> !id.getText().toString().equals(first), 10000));
        assertTrue(first.startsWith("D001"));
        ((EditText) add.findViewById(R.id.viewDevAddEdit_editText)).setText("吊灯");
        ((CheckBox) add.findViewById(R.id.favorite_check)).setChecked(true);
        add.findViewById(R.id.currency_top_save).performClick();
        assertTrue(host.runUntil(() -> devices.getDeviceSize() == 1, 10000));
        // The id field still holds the paired id after saving; it is checked below against the
        // stored device id.
        String paired = id.getText().toString();
        // a lock's password has four bytes: a longer one is refused
        ((GridView) add.findViewById(R.id.hw_dev_add_curtain_type)).performItemClick(null, 14, 14);
        id.setText("0000000000B1");
        ((EditText) add.findViewById(R.id.viewDevAddEdit_pwdEditText)).setText("12345");
        add.findViewById(R.id.currency_top_save).performClick();
        assertEquals(main.getString(R.string.hw_tosat_input_string_upper_limit), ShadowToast.getTextOfLatestToast());
        // left (back from the form, then back out) while a search waits for its reply: its wait
        // dialog goes with the screen
        add.onSearchDevice(null);
        add.onBack(null);
        add.onBack(null);
        host.runUntil(HwSlidingFrameContent.class, 3000);
        // The two back presses close the add screen, and the search's wait dialog must not be left
        // showing.
        assertTrue(add.isDestroyed());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The stored device id, turned back into hex, matches the id the search filled in.
        assertEquals(paired, HwProjectUtil.bytes2hex01(devices.getAreaEleList(0).get(0).getDeviceId()));
        assertEquals("吊灯", text(grid(0), 0, R.id.device_grid_item_device_name));
        // The favourite box was checked, so the device shows on the home tab, whose tiles carry
        // the area name.
        assertEquals("客厅", text(home(), 0, R.id.device_grid_item_area_name));
    }

    @Test
    public void editingADeviceSavesNameAreaAndPasswordAndKeepsItsSlave() {
        area("客厅");
        area("卧室");
        // Type 63 with attribute bytes starting 1, '1', '2', '3', '4'; the remaining bytes stay
        // 0xFF.
        int lock = device("门锁", 0, 63, 1, '1', '2', '3', '4');
        HwDeviceEditActivity edit = edit(grid(0));
        ((EditText) edit.findViewById(R.id.viewDevAddEdit_editText)).setText("大门锁");
        ((EditText) edit.findViewById(R.id.viewDevAddEdit_pwdEditText)).setText("12345");
        edit.findViewById(R.id.currency_top_save).performClick();
        // Five characters is past the limit, so nothing is saved and the screen stays open for the
        // next try.
        assertEquals(main.getString(R.string.hw_tosat_input_string_upper_limit), ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.viewDevAddEdit_pwdEditText)).setText("99");
        edit.findViewById(R.id.viewDevAddEdit_spArea).performClick();
        // The area spinner's sheet lists the areas in order, so position 1 is 卧室.
        pick(1);
        save(edit);
        HwElectricInfo saved = devices.getELectricInfoByDevCode(lock);
        assertEquals("大门锁", saved.getDeviceNames());
        assertEquals(1, devices.getElectricAreaIndexByDevCode(lock));
        // device() made this device on slave 1, and moving it to another area must not change
        // that.
        assertEquals(1, saved.getAuxIdx());
        // The password is stored as bytes and read back here as text.
        assertEquals("99", HwProjectUtil.byteToString(devices.getElectricPwdByDevCode(lock)));
    }

    @Test
    public void aDeviceIsDeletedAndOnlyThenItsAreaMayBe() {
        area("客厅");
        device("吊灯", 0, 0, 0);
        page(0).onCurrencyOperating();
        // Here, position 1 of the sheet leads to the area list.
        pick(1);
        row(host.runUntil(HwAreaListActivity.class, 3000), 0).performClick();
        HwAreaEditActivity areaEdit = host.runUntil(HwAreaEditActivity.class, 3000);
        areaEdit.onAreaDel(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // host.step() lets the confirmed delete run; because the area still holds a device, the
        // delete is refused with this toast.
        host.step();
        assertEquals(main.getString(R.string.hw_alertdialog_text_cannot_delete_area), ShadowToast.getTextOfLatestToast());
        // Both the area edit and the area list screens are finished by hand to get back to the
        // main screen.
        areaEdit.finish();
        host.top().finish();
        host.runUntil(HwSlidingFrameContent.class, 3000);
        HwDeviceEditActivity edit = edit(grid(0));
        // Called with a null view like the other click handlers here; the confirmation's positive
        // button then deletes the device.
        edit.delDevOk(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.runUntil(edit::isDestroyed, 10000));
        assertEquals(0, devices.getDeviceSize());
        // The grid is down to its add tile alone.
        assertTrue(host.runUntil(() -> grid(0).getCount() == 1, 10000));
    }

    @Test
    public void aDeviceOfAMakeWithoutACommandRowShowsClosed() {
        area("客厅");
        // This device is built by hand rather than by device(): it uses factory 0x55 instead of
        // 0x70 and 15 zero attribute bytes. The grid then holds this device plus the add tile.
        HwElectricInfo door = new HwElectricInfo();
        door.setDeviceNames("车库门");
        door.setDeviceType((byte) 20);
        door.setDeviceFactory((byte) 0x55);
        door.setAreaId(areas.getAreaIndex(0));
        door.setAttribute(new byte[15]);
        devices.addDevice(door, id(++made), false);
        assertTrue(host.runUntil(() -> grid(0).getCount() == 2, 10000));
        // For this make, the tile shows the closed status text.
        assertEquals(main.getString(R.string.hw_text_close_status), text(grid(0), 0, R.id.device_grid_item_device_status));
    }

    @Test
    public void aFavouriteChosenOnTheEditScreenShowsOnTheHomeTab() {
        area("客厅");
        device("吊灯", 0, 0, 0);
        HwDeviceEditActivity edit = edit(grid(0));
        ((CheckBox) edit.findViewById(R.id.favorite_check)).setChecked(true);
        save(edit);
        // The home grid has no add tile, so with no favourites its count is 0.
        assertEquals("吊灯", text(home(), 0, R.id.device_grid_item_device_name));
        // Long-pressing tile 0 of the home grid opens the same edit screen, where unchecking the
        // box removes the favourite.
        edit = edit(home());
        ((CheckBox) edit.findViewById(R.id.favorite_check)).setChecked(false);
        save(edit);
        assertEquals(0, home().getCount());
    }

    @Test
    public void aFavouriteOpensAndSavesItsOwnDevice() {
        area("客厅");
        area("卧室");
        int other = device("门磁", 0, 38, 0, 0);
        device("烟感", 1, 38, 0, 0);
        // favourite() names the next id, so the device added after it, 红外 in area 1, becomes the
        // only favourite and home tile 0.
        favourite();
        int own = device("红外", 1, 38, 0, 0);
        home().performItemClick(null, 0, 0);
        Activity sensor = host.runUntil(HwDevAlarmActivity.class, 3000);
        sensor.findViewById(R.id.alarm_setalarm).performClick();
        // The alarm button writes 2 into attribute byte 1 of the favourite's own device. The other
        // type-38 device, first in area 0, keeps its 0.
        assertTrue(host.runUntil(() -> devices.getELectricInfoByDevCode(own).getAttribute()[1] == 2, 10000));
        assertEquals(0, devices.getELectricInfoByDevCode(other).getAttribute()[1]);
        sensor.finish();
        host.runUntil(HwSlidingFrameContent.class, 3000);
        // Once finished, the sensor screen holds no registered receivers.
        assertEquals(0, AppHost.receivers(sensor));
        save(edit(home()));
        // The edit opened from the home tile saved the favourite itself, so that device stays in
        // area 1.
        assertEquals(1, devices.getElectricAreaIndexByDevCode(own));
    }

    @Test
    public void theOnOffTileSwitchesItsLightAndShowsTheNewState() {
        area("客厅");
        // Called before device(), so 台灯 becomes the favourite.
        favourite();
        device("台灯", 0, 0, 0);
        String on = main.getString(R.string.hw_text_open_status);
        home().performItemClick(null, 0, 0);
        // Pressing the home tile switches the light on, and the area tile shows the same state.
        // Pressing the area tile switches it back, which the home tile then shows.
        assertTrue(host.runUntil(() -> on.equals(text(home(), 0, R.id.device_grid_item_device_status)), 10000));
        assertEquals(on, text(grid(0), 0, R.id.device_grid_item_device_status));
        grid(0).performItemClick(null, 0, 0);
        assertTrue(host.runUntil(() -> !on.equals(text(home(), 0, R.id.device_grid_item_device_status)), 10000));
    }

    @Test
    public void voiceTextSwitchesADeviceByItsName() {
        area("客厅");
        int lamp = device("台灯", 0, 0, 0);
        HwVoiceHandle voice = new HwVoiceHandle(main);
        // Chinese voice text opens and then closes the device by its name, which sets status 1 and
        // then 0.
        voice.ctlDevice("打开台灯");
        assertTrue(host.runUntil(() -> devices.getElectricStatusByDevCode(lamp) == 1, 10000));
        voice.ctlDevice("关闭台灯");
        assertTrue(host.runUntil(() -> devices.getElectricStatusByDevCode(lamp) == 0, 10000));
        // the air conditioner's temperatures: twenty-six is not sixteen, cooling at twenty-eight has no key
        int air = device("空调", 0, 29);
        voice.ctlDevice("空调二十六度");
        // The first command is expected to leave status 5; after 500 ms, the second command must
        // have left it unchanged.
        assertTrue(host.runUntil(() -> devices.getElectricStatusByDevCode(air) == 5, 10000));
        voice.ctlDevice("空调二十八度");
        host.run(500);
        assertEquals(5, devices.getElectricStatusByDevCode(air));
    }

    /** Screens that send a key code with the learn flag: type, expected status and value[0], buttons. */
    @Test
    public void keyScreensSendTheirKeyCodes() {
        area("客厅");
        // Each row is type, expected status, expected value[0], then the buttons to press. Type 63
        // has no buttons, so only opening its screen must set status 4.
        control(new int[][]{{29, 2, 1, R.id.hw_general_dev_code, R.id.air_btn_three}, {30, 6, 0, R.id.hw_btn_open},
                {32, 12, 0, R.id.music_menu}, {34, 9, 0, R.id.hw_btn_close}, {35, 7, 0, R.id.projector_menu},
                {18, 11, 1, R.id.rack_lamp}, {6, 1, 1, R.id.curtain_dev_open},
                {69, 0x7f, 0, R.id.hw_ribbon_warm_white_light_open}, {63, 4, 0}});
        // Tile 5 is the type-18 row, whose tile shows the rack lights text.
        assertEquals(main.getString(R.string.hw_rack_text_lights), text(grid(0), 5, R.id.device_grid_item_device_status));
    }

    /** Screens that send a status byte with levels: temperature, brightness, ribbon speed and colours. */
    @Test
    public void panelScreensSendStatusAndLevels() {
        area("客厅");
        // screens[2] is the type-3 device, whose screen is left by its return button below.
        Activity[] screens = control(new int[][]{{37, 1, 25, R.id.air_panel_open}, {21, 0x10, 25, R.id.newfan_open},
                {3, 1, 10, R.id.hw_btn_open}, {5, 0xC0, 0, R.id.hw_ribbon_always_bright}});
        // The type-37 screen shows its set-temperature layout, and the type-5 screen's text reads
        // always bright.
        assertEquals(View.VISIBLE, screens[0].findViewById(R.id.hw_air_panel_set_temp_rl).getVisibility());
        assertEquals(main.getString(R.string.hw_ribbon_control_always_bright),
                ((TextView) screens[3].findViewById(R.id.ribbon_control_text)).getText());
        // the dimmer switch, left by its return button, lets go of its receiver
        screens[2].findViewById(R.id.hw_general_dev_return).performClick();
        assertTrue(host.runUntil(screens[2]::isDestroyed, 10000));
        assertEquals(0, AppHost.receivers(screens[2]));
    }

    /** Opens each device's screen from its tile, presses its buttons and waits for its new status. */
    private Activity[] control(int[][] cases) {
        Activity[] screens = new Activity[cases.length];
        // All devices are added first, so tile i and area list entry i both belong to case i.
        for (int i = 0; i < cases.length; i++) {
            device("设备" + i, 0, cases[i][0]);
        }
        for (int i = 0; i < cases.length; i++) {
            int[] c = cases[i];
            int code = devices.getAreaEleList(0).get(i).getDeviceCode();
            grid(0).performItemClick(null, i, i);
            Activity top = host.top();
            // The tile click must bring up a new screen within 10 s. That screen is kept open, not
            // closed, before the next case.
            assertTrue(host.runUntil(() -> host.top() != top, 10000));
            screens[i] = host.top();
            // Buttons start at index 3 of the row, after type, status and value.
            for (int b = 3; b < c.length; b++) {
                screens[i].findViewById(c[b]).performClick();
            }
            // c[1] is cast to byte so that a status above 127 matches its signed byte: 0xC0 is
            // compared as -64, while 0x7f stays 127. value[0] must equal c[2], which is 25, 10, 1
            // or 0 in these rows.
            assertTrue(host.runUntil(() -> devices.getElectricStatusByDevCode(code) == (byte) c[1]
                    && devices.getElectricStatusValueByDevCode(code)[0] == c[2], 10000));
        }
        // Gives pending work 200 ms before the screens are returned.
        host.run(200);
        return screens;
    }

    /** The scene switch and the wind-rain sensor save the scene chosen into the device record. */
    @Test
    public void sceneScreensSaveTheChosenSceneInTheDevice() {
        area("客厅");
        HwModePresenter modes = new HwModePresenter(main);
        // Adds one mode named 回家 with all its other fields 0; the wait polls until the mode list
        // holds it.
        modes.addMode((byte) 0, 0, 0, 0, 0, 0, 0, 0, 0, "回家");
        assertTrue(host.runUntil(() -> modes.getModeList().size() == 1, 10000));
        int sceneSwitch = device("情景开关", 0, 61);
        int windRain = device("风雨感", 0, 23);
        grid(0).performItemClick(null, 0, 0);
        Activity screen = host.runUntil(HwDevModeSwitchActivity.class, 3000);
        // The mode picker's sheet lists the modes, so position 0 is 回家.
        screen.findViewById(R.id.control_mode_select_text).performClick();
        pick(0);
        // This button saves and closes the screen, which must then hold no receivers.
        screen.findViewById(R.id.hw_general_dev_code).performClick();
        assertTrue(host.runUntil(screen::isDestroyed, 10000));
        assertEquals(0, AppHost.receivers(screen));
        // device() left attribute byte 0 at 0xFF, so reading 0 shows the save wrote it.
        assertEquals(0, devices.getELectricInfoByDevCode(sceneSwitch).getAttribute()[0]);
        // The tile shows the scene label followed by the mode's name.
        assertEquals(main.getString(R.string.hw_text_scene_status) + "回家", text(grid(0), 0, R.id.device_grid_item_device_status));

        grid(0).performItemClick(null, 1, 1);
        screen = host.runUntil(HwDevWindRainActivity.class, 3000);
        screen.findViewById(R.id.control_wind_mode_text).performClick();
        pick(0);
        ((CheckBox) screen.findViewById(R.id.control_wind_mode_checkbox)).setChecked(true);
        screen.findViewById(R.id.hw_general_dev_code).performClick();
        assertTrue(host.runUntil(screen::isDestroyed, 10000));
        assertEquals(0, AppHost.receivers(screen));
        assertEquals(0, devices.getELectricInfoByDevCode(windRain).getAttribute()[0]);
    }

    private void area(String name) {
        // Waits up to 10 s until the presenter counts one more area than before.
        int count = areas.getAreaSize();
        areas.addArea(name, "", 0);
        assertTrue(host.runUntil(() -> areas.getAreaSize() == count + 1, 10000));
    }

    /**
     * Static, so it keeps counting across the test methods in one run and each device added gets
     * an id not used before.
     */
    private static int made;

    /** Adds a device on slave 1 through the presenter; its attributes start with the given bytes, the rest 0xFF. */
    private int device(String name, int area, int type, int... attributes) {
        HwElectricInfo info = new HwElectricInfo();
        info.setDeviceNames(name);
        info.setDeviceType((byte) type);
        info.setDeviceFactory((byte) 0x70);
        info.setAreaId(areas.getAreaIndex(area));
        info.setAuxIdx((byte) 1);
        byte[] attribute = new byte[15];
        Arrays.fill(attribute, (byte) -1);
        for (int i = 0; i < attributes.length; i++) {
            attribute[i] = (byte) attributes[i];
        }
        info.setAttribute(attribute);
        int count = devices.getAreaEleList(area).size();
        devices.addDevice(info, id(++made), false);
        // The grid holds the area's devices plus the add tile, so one more device means count + 2
        // tiles.
        assertTrue(host.runUntil(() -> grid(area).getCount() == count + 2, 10000));
        // The new device is expected at the end of the area list, at the old count.
        return devices.getAreaEleList(area).get(count).getDeviceCode();
    }

    /**
     * "A0" followed by the number as 10 uppercase hex digits, 12 characters in all: 26 gives
     * A0000000001A.
     */
    private static String id(int number) {
        return String.format("A0%010X", number);
    }

    /** Makes the next device added a favourite. */
    private void favourite() {
        FavoriteDevice favourite = new FavoriteDevice();
        // Uses made + 1, the id the next id(++made) call will take, so this must come right before
        // the add it targets.
        favourite.setDeviceUnique(id(made + 1));
        favourite.setDeviceGatewayId(Session.GATEWAY);
        devices.insertFavoriteDevice(favourite);
    }

    private HwDeviceEditActivity edit(GridView grid) {
        // Calls the long-click listener for position 0 directly, so edit() always opens the first
        // tile of the grid given.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        return host.runUntil(HwDeviceEditActivity.class, 3000);
    }

    private void save(HwDeviceEditActivity edit) {
        // Waits until the edit screen is destroyed and the main screen is back, so the next step
        // reads saved data.
        edit.findViewById(R.id.currency_top_save).performClick();
        assertTrue(host.runUntil(edit::isDestroyed, 10000));
        host.runUntil(HwSlidingFrameContent.class, 3000);
    }

    private GridView home() {
        return AppHost.fragment(main, HwClickFrameHome.class).getView().findViewById(R.id.favorite_device_gridview);
    }

    private GridView grid(int area) {
        // Goes through page(), which switches the area tab to that page on every call.
        return page(area).getView().findViewById(R.id.device_gridview);
    }

    private static String text(GridView grid, int position, int id) {
        // Builds a new tile view from the adapter, so the text reflects the adapter's data at this
        // moment.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(id)).getText().toString();
    }

    private void saveArea(Activity screen, String name) {
        ((EditText) screen.findViewById(R.id.area_add_name)).setText(name);
        screen.findViewById(R.id.currency_top_save).performClick();
        // Waits up to 10 s for the screen to close; a refused name keeps it open and fails this
        // wait.
        assertTrue(host.runUntil(screen::isDestroyed, 10000));
    }

    private static View row(Activity list, int position) {
        ListView view = list.findViewById(R.id.gateway_listview);
        // Returns the inner layout of a freshly built row view; the tests click that layout to
        // open the row.
        return view.getAdapter().getView(position, null, view).findViewById(R.id.list_item_gateway_relativelayout);
    }

    /** Clicks an entry of the action sheet on show. */
    private static void pick(int position) {
        // Takes the first ListView in the latest dialog's window, which is the action sheet's
        // list.
        ListView list = AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        list.performItemClick(null, position, position);
    }


    private ViewPager pager() {
        return AppHost.fragment(main, HwClickFrameArea.class).getView().findViewById(R.id.view_pager);
    }

    private HwClickFrameDevice page(int area) {
        // The area tab is selected first so its pager is the one shown. host.step() lets the page
        // change run before the fragment is fetched from the adapter.
        main.findViewById(R.id.rela_area).performClick();
        pager().setCurrentItem(area);
        host.step();
        return (HwClickFrameDevice) ((FragmentStatePagerAdapter) pager().getAdapter()).getItem(area);
    }


}
