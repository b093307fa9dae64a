/*
 * Drives the whole app under Robolectric to check its calls to outside services: camera account
 * login, the home screen's weather, and the posts sent to the sync service when devices change.
 * Each test starts the app through Session.start, which logs a returning user in to an in-memory
 * gateway, then waits on the shared AppHost by running or stepping it and checks the screens it
 * reaches. tearDown must run after every test so that no test inherits another's settings.
 */
package com.branobex.main;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branobex.main.presenter.control.HwAreaPresenter;
import com.branobex.main.presenter.control.HwDevicePresenter;
import com.branobex.main.view.fragment.slidingmenu.HwSlidingFrameContent;
import com.smarthome.main.model.bean.HwElectricInfo;
import com.videogo.ui.cameralist.EZCameraListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        // Clears the camera accounts that cameraLogin sets; Session.end then clears the gateway
        // settings and resets HwNet, so the next test starts from the defaults.
        System.clearProperty("camera.accounts");
        Session.end();
    }

    private HwSlidingFrameContent cameraLogin(String appKey, String appSecret) {
        // One camera account, key1 with secret secret1, holding two cameras whose names are split
        // on "|"; the list test expects exactly these two, in this order.
        System.setProperty("camera.accounts", "key1:secret1:客厅摄像头|门口摄像头");
        HwSlidingFrameContent main = Session.start(host);
        main.findViewById(R.id.rela_video).performClick();
        // Gives the camera login form time to show before its fields are filled.
        host.run(300);
        ((EditText) main.findViewById(R.id.et_app_key)).setText(appKey);
        ((EditText) main.findViewById(R.id.et_app_secret)).setText(appSecret);
        main.findViewById(R.id.hw_click_frame_video_hik_login_btn).performClick();
        return main;
    }

    @Test
    public void cameraLoginListsTheAccountsCameras() {
        cameraLogin("key1", "secret1");
        EZCameraListActivity list = host.runUntil(EZCameraListActivity.class, 8000);
        assertNotNull(list);
        ListView cameras = (ListView) list.findViewById(R.id.ez_camera_list_lv);
        assertEquals(2, cameras.getAdapter().getCount());
        // Index 1 is the second name in the property, so the list keeps the order the account
        // gives.
        assertEquals("门口摄像头", cameras.getAdapter().getItem(1));
        list.findViewById(R.id.ez_camera_list_back).performClick();
        // The back button on the camera list must lead back to the main screen.
        assertNotNull(host.runUntil(HwSlidingFrameContent.class, 5000));
    }

    @Test
    public void refusedCameraLoginShowsWhy() {
        HwSlidingFrameContent main = cameraLogin("key1", "wrong");
        // Counts the toasts shown so far, so the loop stops at the first new one; 200 steps at
        // most, so a missing toast fails the assertions instead of hanging the test.
        int before = ShadowToast.shownToastCount();
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == before; i++) {
            host.step();
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast is the app's login-expired text followed by the camera service's own reason.
        assertTrue(toast, toast.startsWith(main.getString(R.string.login_expire)));
        assertTrue(toast, toast.endsWith("accessToken无效或已过期"));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void homeShowsTheWeatherOfTheCallersCity() {
        // Maps the caller's address to a city, then gives that city low 12, high 21, type and
        // advice; the asserts below show each value landing in its own view.
        AppHost.services().cities.put("127.0.0.1", "杭州");
        AppHost.services().weather.put("杭州", new String[]{"12", "21", "多云", "天气转凉，注意添衣"});
        HwSlidingFrameContent main = Session.start(host);
        TextView highLow = (TextView) main.findViewById(R.id.home_weather_highLow);
        // The ℃ sign only shows once the weather reply has filled the view.
        for (int i = 0; i < 200 && !highLow.getText().toString().contains("℃"); i++) {
            host.step();
        }
        assertEquals(" 12℃ ~  21℃", highLow.getText().toString());
        assertEquals("多云", ((TextView) main.findViewById(R.id.home_weather_type)).getText().toString());
        assertEquals("天气转凉，注意添衣", ((TextView) main.findViewById(R.id.home_weather_desc)).getText().toString());
    }

    @Test
    public void deviceChangesArePostedToTheSyncService() {
        HwSlidingFrameContent main = Session.start(host);
        // Session.start may already post, so clearing here leaves only the posts caused below.
        AppHost.services().posts.clear();
        new HwAreaPresenter(main).addArea("客厅", "", 0);
        host.run(1000);
        HwElectricInfo lamp = new HwElectricInfo();
        lamp.setDeviceNames("吊灯");
        lamp.setDeviceType((byte) 2);
        HwDevicePresenter devices = new HwDevicePresenter(main);
        devices.addDevice(lamp, "0000000000A1", false);
        host.run(1500);
        // The sync service gets the gateway id in decimal, converted from the hex Session.GATEWAY.
        String gatewayId = new BigInteger(Session.GATEWAY, 16).toString();
        assertTrue(AppHost.services().posts.toString(),
                AppHost.services().posts.contains("/googleHome/device gatewayId=" + gatewayId + "&token=GOOGLE_HOME_TOKEN_PLACEHOLDER"));
        // Switching the device to state 1 must post state=1 with the lamp's id 0000000000A1 and
        // its type 2.
        devices.ctlDevice(devices.getElectricCode(0, 0), 1, 0);
        host.run(1500);
        assertTrue(AppHost.services().posts.toString(), AppHost.services().posts.contains("/googleHome/state gatewayId="
                + gatewayId + "&state=1&eleId=0000000000A1&eleType=2&token=GOOGLE_HOME_TOKEN_PLACEHOLDER"));
    }
}
