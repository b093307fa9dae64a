/*
 * Tests the presenters and data layer without screens. Registration and login go through
 * HwUserPresenter and are confirmed by the broadcasts they cause. Hand-built table frames are fed
 * to HwCallBackData, and HwDevicePresenter then reads them back as areas and devices. The helpers
 * build each table as fixed-size records filled with 0xFF, then zero one record per area or device
 * and write only the bytes the test checks.
 */
package com.branobex.main;

import android.content.Context;
import android.content.Intent;

import com.branobex.main.presenter.control.HwDevicePresenter;
import com.branobex.main.presenter.user.HwUserPresenter;
import com.jni.HwNet;
import com.smarthome.main.model.HwCallBackData;
import com.smarthome.main.model.bean.HwElectricInfo;
import com.smarthome.main.model.control.HwControlDataInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private Context context;
    private HwUserPresenter userPresenter;

    @Before
    public void setUp() {
        HwNet.reset();
        context = RuntimeEnvironment.getApplication();
        userPresenter = new HwUserPresenter(context);
    }

    @Test
    public void registeredAccountLogsIn() {
        // The receiver is registered before the first call, since it records only broadcasts sent
        // after it exists.
        Broadcasts broadcasts = new Broadcasts("action_user_resgister_success", "action_user_login_success",
                "action_gateway_list_success");
        userPresenter.userRegister("alice", "secret1", "13800000000", "上海", "");
        broadcasts.await("action_user_resgister_success");
        userPresenter.userLogin("alice", "secret1");
        broadcasts.await("action_user_login_success");
        // the cloud then pushes the account's (empty) gateway list
        broadcasts.await("action_gateway_list_success");
    }

    @Test
    public void wrongPasswordIsRefusedWithItsCode() {
        Broadcasts broadcasts = new Broadcasts("action_user_resgister_success", "action_user_login_error");
        userPresenter.userRegister("bob", "right", "13900000000", "北京", "");
        broadcasts.await("action_user_resgister_success");
        userPresenter.userLogin("bob", "wrong");
        Intent error = broadcasts.await("action_user_login_error");
        // The refusal carries its code in the "error_code" extra; the default 0 would mean the
        // extra was missing.
        assertEquals(-8002, error.getIntExtra("error_code", 0));
    }

    @Test
    public void tableFramesFillAreasAndDevices() {
        HwDevicePresenter devicePresenter = new HwDevicePresenter(context);
        // Creates the shared HwControlDataInfo with a context before any frame is fed in.
        HwControlDataInfo.getInstance(context);
        // 64 area records of 28 bytes make 1792 bytes, all 0xFF; the record at slot 3 starts at 3
        // × 28 = 84.
        byte[] areas = filled(64 * 28);
        record(areas, 3 * 28, "客厅");
        byte[] devices = filled(512 * 48);
        device(devices, 5, 3, "吊灯", 0);
        device(devices, 9, 3, "窗帘", 7);
        HwCallBackData.getInstance().callBackData(frame(0x02, areas));
        HwCallBackData.getInstance().callBackData(frame(0x00, devices));

        // Only the zeroed record counts as an area; the 63 slots left at 0xFF are not counted.
        assertEquals(1, devicePresenter.getAreaSize());
        // getAreaEleList takes the area's position among filled areas, not its slot. The only area
        // sits in slot 3 but is index 0, and both devices with area code 3 land there in slot
        // order: slot 5 first, then slot 9.
        List<HwElectricInfo> inArea = devicePresenter.getAreaEleList(0);
        assertEquals(2, inArea.size());
        assertEquals("吊灯", inArea.get(0).getDeviceNames());
        assertEquals(9, inArea.get(1).getDeviceCode());
        assertEquals(7, devicePresenter.getElectricTypeByDevCode(9));
        assertEquals("客厅", devicePresenter.getElectricAreaNameByDevCode(5));
    }

    private static byte[] filled(int length) {
        byte[] table = new byte[length];
        Arrays.fill(table, (byte) -1);
        return table;
    }

    /**
     * Zeroes a 22-byte name field and copies the UTF-8 name into its start. 客厅 is 6 bytes, which
     * leaves 16 zero bytes after it, so names must fit in 22 bytes.
     */
    private static void record(byte[] table, int offset, String name) {
        Arrays.fill(table, offset, offset + 22, (byte) 0);
        byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, table, offset, bytes.length);
    }

    /**
     * Device records are 48 bytes. Byte 6 is the slot, read back as the device code; byte 7 is the
     * area code; bytes 8 to 29 hold the name; byte 31 is the type. Slot 9 starts at 432, so its
     * type lands at 463.
     */
    private static void device(byte[] table, int slot, int areaCode, String name, int type) {
        int offset = slot * 48;
        Arrays.fill(table, offset, offset + 48, (byte) 0);
        table[offset + 6] = (byte) slot;
        table[offset + 7] = (byte) areaCode;
        record(table, offset + 8, name);
        table[offset + 31] = (byte) type;
    }

    /**
     * Frames have an 8-byte header that is zero except bytes 3, 4 and 5. Byte 5 takes the sub
     * value that tells the area table (0x02) from the device table (0x00) in these tests. The
     * table follows the header, so the area frame is 8 + 1792 = 1800 bytes.
     */
    private static byte[] frame(int sub, byte[] table) {
        byte[] frame = new byte[8 + table.length];
        frame[3] = 1;
        frame[4] = 0x14;
        frame[5] = (byte) sub;
        System.arraycopy(table, 0, frame, 8, table.length);
        return frame;
    }
}
