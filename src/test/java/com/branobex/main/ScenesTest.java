/*
 * Robolectric tests that add, edit, delete and run scenes through the app's screens and
 * HwModePresenter, then check what the presenter reads back and the device states that follow.
 * setUp clears the favourite flags, adds one area and waits for it, then adds four devices and
 * keeps the codes of three. scene() builds scenes directly in two steps, the mode and then its
 * device list, and waits for each step's broadcast. stored() asks the presenter for a scene's
 * device list again, so the asserts read what was saved instead of what the screen holds.
 */
package com.branobex.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.SeekBar;

import com.branobex.main.presenter.control.HwAreaPresenter;
import com.branobex.main.presenter.control.HwDevicePresenter;
import com.branobex.main.presenter.mode.HwModePresenter;
import com.branobex.main.view.device.control.HwDevDimmerSwitchActivity;
import com.branobex.main.view.device.control.HwDevDimmingSwitchT2Activity;
import com.branobex.main.view.device.control.HwDevModeSwitchActivity;
import com.branobex.main.view.fragment.cllickmenu.HwClickFrameDevice;
import com.branobex.main.view.fragment.cllickmenu.HwClickFrameHome;
import com.branobex.main.view.fragment.cllickmenu.HwClickFrameMode;
import com.branobex.main.view.fragment.slidingmenu.HwSlidingFrameContent;
import com.branobex.main.view.mode.HwModeAddActivity;
import com.branobex.main.view.mode.HwModeEditActivity;
import com.smarthome.main.HwVoiceHandle;
import com.smarthome.main.model.bean.HwElectricInfo;
import com.smarthome.main.model.bean.HwModeDevCMD;
import com.smarthome.main.model.bean.HwModeFandationInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Scenes: add, edit, delete, run and favourites through their screens, HwModePresenter and the
 * HwNet stand-in, on a home with one area and four devices.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenesTest {
    /**
     * JUnit 4 makes a new instance for each test, so each test gets a fresh host.
     */
    private final AppHost host = new AppHost();
    private HwSlidingFrameContent main;
    private HwDevicePresenter devices;
    private HwModePresenter modes;
    /**
     * Codes of the devices added in setUp; the fourth device, the scene switch, is reached by its
     * grid position 3 instead.
     */
    private int light, dimmer, strip;

    @Before
    public void setUp() {
        main = Session.start(host);
        devices = new HwDevicePresenter(main);
        modes = new HwModePresenter(main);
        // favourites live in the app's database, which outlasts one test
        for (int code = 0; code < 64; code++) {
            // Codes 0 to 63 are each cleared, whether set or not.
            modes.deleteModeFavorite(code);
        }
        new HwAreaPresenter(main).addArea("客厅", "", 0);
        // Waits up to 12000 for the area, since the devices below are added into area 0.
        assertTrue(host.runUntil(() -> devices.getAreaSize() == 1, 12000));
        light = device("吊灯", 0);
        dimmer = device("调光灯", 3);
        strip = device("灯带", 69);
        // The devices sit at positions 0 to 3 of the area grid in the order added.
        device("情景开关", 61);
    }

    @After
    public void tearDown() {
        Session.end();
    }

    @Test
    public void addSceneFromModeTabSendsModeThenItsDevices() {
        main.findViewById(R.id.rela_mode).performClick();
        // One step is taken to let the mode tab show before its fragment is looked up.
        host.step();
        fragment(HwClickFrameMode.class).findViewById(R.id.currency_top_menu_add).performClick();
        HwModeAddActivity add = host.runUntil(HwModeAddActivity.class, 3000);
        ((EditText) add.findViewById(R.id.mode_name_edittext)).setText("回家");
        // Picture 3 chosen here is read back as getPicIndex 3.
        add.findViewById(R.id.hw_mode_images).performClick();
        ((GridView) add.findViewById(R.id.mode_iamges_gridview)).performItemClick(null, 3, 3);
        ((CheckBox) add.findViewById(R.id.mode_favorite_check)).setChecked(true);
        // Monday alone gives the week flag 0x02 asserted below.
        add.findViewById(R.id.mode_week_monday).performClick();
        add.findViewById(R.id.mode_time_data).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<View> wheels = AppHost.views(picker.getWindow().getDecorView(), NumberPicker.class);
        ((NumberPicker) wheels.get(0)).setValue(7);
        ((NumberPicker) wheels.get(1)).setValue(30);
        // The first wheel is the hour and the second the minute: 7 and 30 are read back.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        add.onClickAllDev(null);
        // Positions 0 and 1 are the light and the dimmer.
        add.mModeAddDevGridViewArray[0].performItemClick(null, 0, 0);
        add.mModeAddDevGridViewArray[0].performItemClick(null, 1, 1);
        add.findViewById(R.id.mode_dev_status).performClick();
        // The tap turns the light on, stored as {1, 1, 0, ...}; the long press opens the delay
        // dialog, where 1.5 is read back as its delay.
        item(add.mModeDevEditGirdView, 0, R.id.mode_sel_device_grid_item_content).performClick();
        item(add.mModeDevEditGirdView, 0, R.id.mode_sel_device_grid_item_content).performLongClick();
        Dialog delay = ShadowDialog.getLatestDialog();
        ((EditText) AppHost.views(delay.getWindow().getDecorView(), EditText.class).get(0)).setText("1.5");
        button(delay, add.getString(R.string.hw_btn_confirm)).performClick();
        item(add.mModeDevEditGirdView, 1, R.id.mode_sel_device_grid_item_content).performClick();
        // Tapping the dimmer opens its control screen; level 60 and on are stored as {2, 1, 60, 0,
        // ...}.
        HwDevDimmerSwitchActivity control = host.runUntil(HwDevDimmerSwitchActivity.class, 3000);
        ((SeekBar) control.findViewById(R.id.dimmer_switch_seekbar)).setProgress(60);
        control.findViewById(R.id.hw_btn_open).performClick();
        control.findViewById(R.id.hw_general_dev_return).performClick();
        assertNotNull(host.runUntil(HwModeAddActivity.class, 3000));

        add.findViewById(R.id.currency_top_save).performClick();
        add.findViewById(R.id.currency_top_save).performClick();
        // Save is clicked twice, then the test waits up to 12000 for the add screen to be
        // destroyed.
        assertTrue(host.runUntil(add::isDestroyed, 12000));

        HwModeFandationInfo scene = modes.getModeList().get(0);
        assertEquals("回家", scene.getModeName());
        assertEquals(7, scene.getHour());
        assertEquals(30, scene.getMinute());
        assertEquals(3, scene.getPicIndex());
        assertEquals(0x02, scene.getWeekSelFlag());
        assertTrue(modes.getModeIsFavorite(scene.getModeCode()));
        // One scene exists now, and the mode grid's adapter counts it.
        assertEquals(1, ((GridView) fragment(HwClickFrameMode.class).findViewById(R.id.mode_gridview)).getAdapter().getCount());
        // Read back from the presenter, not from the screen.
        List<HwModeDevCMD> stored = stored(0);
        assertEquals(light, stored.get(0).getDevCode());
        assertArrayEquals(new byte[]{1, 1, 0, 0, 0, 0, 0, 0}, stored.get(0).getCmd());
        assertEquals(1.5, stored.get(0).getDelayTime(), 0);
        assertArrayEquals(new byte[]{2, 1, 60, 0, 0, 0, 0, 0}, stored.get(1).getCmd());
    }

    @Test
    public void editSceneFromModeTabLoadsAndSavesItsDevices() {
        scene("回家", light, new byte[]{1, 1});
        HwModeEditActivity edit = openFromTab(HwClickFrameMode.class, R.id.mode_gridview);
        // The editor loads its device list after it opens, so the test waits for one item.
        assertTrue(host.runUntil(() -> edit.mModeDevEditGirdView.getAdapter().getCount() == 1, 12000));
        assertEquals("回家", ((EditText) edit.findViewById(R.id.mode_name_edittext)).getText().toString());
        ((EditText) edit.findViewById(R.id.mode_name_edittext)).setText("离家");
        edit.findViewById(R.id.mode_dev_status).performClick();
        // Tapping the light, stored as on, turns it off: the stored command becomes {1, 0, ...}.
        item(edit.mModeDevEditGirdView, 0, R.id.mode_sel_device_grid_item_content).performClick();
        edit.findViewById(R.id.currency_top_save).performClick();
        edit.findViewById(R.id.currency_top_save).performClick();
        assertTrue(host.runUntil(edit::isDestroyed, 12000));

        assertEquals("离家", modes.getModeList().get(0).getModeName());
        assertArrayEquals(new byte[]{1, 0, 0, 0, 0, 0, 0, 0}, stored(0).get(0).getCmd());
    }

    @Test
    public void deleteSceneFromHomeFavourite() {
        // The favourite lets the scene show on the home tab's grid.
        int code = scene("回家", light, new byte[]{1, 1});
        modes.insertModeFavorite(code);
        HwModeEditActivity edit = openFromTab(HwClickFrameHome.class, R.id.favorite_mode_gridview);
        edit.findViewById(R.id.mode_del_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(host.runUntil(edit::isDestroyed, 12000));

        // Deleting the scene also clears its favourite flag.
        assertTrue(modes.getModeList().isEmpty());
        assertFalse(modes.getModeIsFavorite(code));
    }

    @Test
    public void runSceneFromModeTabChangesItsDevices() {
        scene("回家", light, new byte[]{1, 1}, dimmer, new byte[]{2, 1, 60});
        main.findViewById(R.id.rela_mode).performClick();
        host.step();
        item(grid(HwClickFrameMode.class, R.id.mode_gridview), 0, R.id.mode_grid_item_content).performClick();
        // Running the scene sets both devices' states, and the dimmer's first value is the stored
        // 60.
        assertTrue(host.runUntil(() -> devices.getElectricStatusByDevCode(dimmer) == 1, 12000));
        assertEquals(1, devices.getElectricStatusByDevCode(light));
        assertEquals(60, devices.getElectricStatusValueByDevCode(dimmer)[0]);
    }

    @Test
    public void homeFavouriteShowsOnlyFavouritesAndRunsTheOneTapped() {
        scene("回家", light, new byte[]{1, 1});
        modes.insertModeFavorite(scene("影院", dimmer, new byte[]{2, 1, 30}));
        main.findViewById(R.id.rela_home).performClick();
        host.step();
        GridView favourites = grid(HwClickFrameHome.class, R.id.favorite_mode_gridview);
        // Of the two scenes only the favourite shows on the home tab.
        assertEquals(1, favourites.getAdapter().getCount());
        item(favourites, 0, R.id.mode_grid_item_content).performClick();
        assertTrue(host.runUntil(() -> devices.getElectricStatusByDevCode(dimmer) == 1, 12000));
        // Only the tapped scene runs, so the light from the other scene stays off.
        assertEquals(0, devices.getElectricStatusByDevCode(light));
    }

    @Test
    public void voiceTextRunsTheSceneNamed() {
        scene("回家", light, new byte[]{1, 1});
        HwVoiceHandle voice = new HwVoiceHandle(main);
        // ctlMode returns false for a name no scene has, and true for a stored one, which it then
        // runs.
        assertFalse(voice.ctlMode("睡觉"));
        assertTrue(voice.ctlMode("回家"));
        assertTrue(host.runUntil(() -> devices.getElectricStatusByDevCode(light) == 1, 12000));
    }

    @Test
    public void modeSwitchDeviceRunsThePickedScene() {
        int first = scene("回家", light, new byte[]{1, 1});
        scene("影院", dimmer, new byte[]{2, 1, 30});
        Broadcasts deleted = new Broadcasts("action_del_success");
        // Deleting the first scene leaves only the second, so row 0 of the switch's picker is the
        // second scene.
        modes.delMode(first);
        deleted.await("action_del_success");
        assertTrue(host.runUntil(() -> modes.getModeList().size() == 1, 12000));

        main.findViewById(R.id.rela_area).performClick();
        host.step();
        // Position 3 is the scene switch added last in setUp.
        grid(HwClickFrameDevice.class, R.id.device_gridview).performItemClick(null, 3, 3);
        HwDevModeSwitchActivity control = host.runUntil(HwDevModeSwitchActivity.class, 3000);
        control.findViewById(R.id.control_mode_select_text).performClick();
        ((AbsListView) AppHost.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AbsListView.class).get(0))
                .performItemClick(null, 0, 0);
        control.findViewById(R.id.hw_mode_switch_control_btn).performClick();
        assertTrue(host.runUntil(() -> devices.getElectricStatusByDevCode(dimmer) == 1, 12000));
        assertEquals(0, devices.getElectricStatusByDevCode(light));
    }

    @Test
    public void t2DimmerOpenedFromSceneEditorShowsItsStoredLevel() {
        // The strip's stored command {3, 40} holds level 40, which its control screen must show.
        scene("灯带", strip, new byte[]{3, 40});
        HwModeEditActivity edit = openFromTab(HwClickFrameMode.class, R.id.mode_gridview);
        assertTrue(host.runUntil(() -> edit.mModeDevEditGirdView.getAdapter().getCount() == 1, 12000));
        edit.findViewById(R.id.mode_dev_status).performClick();
        item(edit.mModeDevEditGirdView, 0, R.id.mode_sel_device_grid_item_content).performClick();
        HwDevDimmingSwitchT2Activity control = host.runUntil(HwDevDimmingSwitchT2Activity.class, 3000);
        assertEquals(40, ((SeekBar) control.findViewById(R.id.ribbon_speed_baibar)).getProgress());
    }

    @Test
    public void editorRefusesEmptyNameAndLongOrEmptyDelay() {
        main.findViewById(R.id.rela_mode).performClick();
        host.step();
        fragment(HwClickFrameMode.class).findViewById(R.id.currency_top_menu_add).performClick();
        HwModeAddActivity add = host.runUntil(HwModeAddActivity.class, 3000);
        // Saving with an empty name gives the toast before any device is chosen.
        add.findViewById(R.id.currency_top_save).performClick();
        assertEquals(add.getString(R.string.hw_toast_text_mode_name_cannot_null), ShadowToast.getTextOfLatestToast());
        add.onClickAllDev(null);
        // Position 3, the scene switch, is refused with the toast; position 0, the light, is then
        // added.
        add.mModeAddDevGridViewArray[0].performItemClick(null, 3, 3);
        assertEquals(add.getString(R.string.hw_mode_toast_do_not_add_to_the_scene), ShadowToast.getTextOfLatestToast());
        add.mModeAddDevGridViewArray[0].performItemClick(null, 0, 0);
        add.findViewById(R.id.mode_dev_status).performClick();
        item(add.mModeDevEditGirdView, 0, R.id.mode_sel_device_grid_item_content).performLongClick();
        Dialog delay = ShadowDialog.getLatestDialog();
        ((EditText) AppHost.views(delay.getWindow().getDecorView(), EditText.class).get(0)).setText("61");
        button(delay, add.getString(R.string.hw_btn_confirm)).performClick();
        assertEquals(add.getString(R.string.hw_text_time_cannot_below_60sec), ShadowToast.getTextOfLatestToast());
        ((EditText) AppHost.views(delay.getWindow().getDecorView(), EditText.class).get(0)).setText(".");
        button(delay, add.getString(R.string.hw_btn_confirm)).performClick();
        assertEquals(add.getString(R.string.hw_text_time_cannot_null), ShadowToast.getTextOfLatestToast());
        // Both refusals leave the first command's delay at 0.
        assertEquals(0, modes.getModeDevCmd(0).getDelayTime(), 0);
        host.run(500);
        // Nothing was saved, so after the run the scene list is still empty.
        assertTrue(modes.getModeList().isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    /** Adds a device to the area through the app's presenter; returns its code. */
    private int device(String name, int type) {
        // The area's size before the add is both the id suffix and the index where the new device
        // is read.
        int before = devices.getAreaEleList(0).size();
        HwElectricInfo info = new HwElectricInfo();
        info.setDeviceNames(name);
        info.setDeviceType((byte) type);
        // The id is 10 zeros and 2 hex digits: the third device gets "000000000002".
        devices.addDevice(info, String.format("0000000000%02X", before), false);
        assertTrue(host.runUntil(() -> devices.getAreaEleList(0).size() > before, 12000));
        // Returns the code of the entry at the old size's index, taken to be the one just
        // appended.
        return devices.getAreaEleList(0).get(before).getDeviceCode();
    }

    /** A scene saved as the add screen saves it: the mode, then on its sync its device list. */
    private int scene(String name, Object... deviceCommands) {
        Broadcasts sync = new Broadcasts("action_mode_increase_change");
        modes.addMode((byte) 0, 0, 0, 0, 0, 23, 59, 0, 0, name);
        // The new scene's code comes from the sync broadcast's "mode_code" extra, -1 if that extra
        // is missing.
        int code = sync.await("action_mode_increase_change").getIntExtra("mode_code", -1);
        // The list is cleared first so that commands from an earlier scene are not saved with this
        // one.
        modes.clearModeDevList();
        // Arguments come in pairs of device code and command bytes; an odd count makes the read of
        // i + 1 throw.
        for (int i = 0; i < deviceCommands.length; i += 2) {
            HwModeDevCMD command = new HwModeDevCMD();
            command.setDevCode((Integer) deviceCommands[i]);
            // The given bytes fill the start of the command, and the rest keeps what the new
            // command holds.
            System.arraycopy((byte[]) deviceCommands[i + 1], 0, command.cmd, 0, ((byte[]) deviceCommands[i + 1]).length);
            modes.getModeDevCmdList().add(command);
        }
        Broadcasts saved = new Broadcasts("action_edit_success");
        // The list is sent for the code just returned; the test then waits for the edit-success
        // broadcast and runs the host briefly.
        modes.addModeDevList(code);
        saved.await("action_edit_success");
        host.run(100);
        return code;
    }

    /** The device list the gateway holds for the scene at this list index. */
    private List<HwModeDevCMD> stored(int index) {
        // Clears, requests the list for that index, and waits until it holds entries; a scene with
        // no devices would fail the wait.
        modes.clearModeDevList();
        modes.getModeDevList(index);
        assertTrue(host.runUntil(() -> !modes.getModeDevCmdList().isEmpty(), 12000));
        return modes.getModeDevCmdList();
    }

    /** Long-presses the first scene on this tab and waits for the editor. */
    private HwModeEditActivity openFromTab(Class<? extends Fragment> tab, int gridId) {
        // The home tab for HwClickFrameHome, otherwise the mode tab.
        main.findViewById(tab == HwClickFrameHome.class ? R.id.rela_home : R.id.rela_mode).performClick();
        host.step();
        // A long press opens the editor; the plain tap used in other tests runs the scene.
        item(grid(tab, gridId), 0, R.id.mode_grid_item_content).performLongClick();
        return host.runUntil(HwModeEditActivity.class, 3000);
    }


    private View fragment(Class<? extends Fragment> type) {
        View found = fragment(main.getSupportFragmentManager().getFragments(), type);
        // Fails the test with the fragment type's name instead of returning null.
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    /** The shown fragment of this type among these and the fragments nested in them. */
    private static View fragment(List<Fragment> fragments, Class<? extends Fragment> type) {
        // Searches depth first and returns the first visible fragment of the type.
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return fragment.getView();
            }
            // Child managers are searched only for fragments that are added.
            View nested = fragment.isAdded() ? fragment(fragment.getChildFragmentManager().getFragments(), type) : null;
            if (nested != null) {
                return nested;
            }
        }
        return null;
    }

    private GridView grid(Class<? extends Fragment> tab, int id) {
        return (GridView) fragment(tab).findViewById(id);
    }

    /** The view the grid's adapter binds at this position, as the grid shows it. */
    private static View item(GridView grid, int position, int id) {
        // Binds a fresh view from the adapter for that position instead of using the grid's child,
        // so a click reaches the listeners the adapter sets.
        return grid.getAdapter().getView(position, null, grid).findViewById(id);
    }

    private static Button button(Dialog dialog, String text) {
        // Matches by button text, and the first button whose text matches is returned.
        for (View view : AppHost.views(dialog.getWindow().getDecorView(), Button.class)) {
            if (((Button) view).getText().toString().equals(text)) {
                return (Button) view;
            }
        }
        throw new AssertionError("no button " + text);
    }

}
