/*
 * Tests adding, listing, switching, editing and deleting gateways, and the automatic gateway
 * login, against HwNet configured from two system properties. start() writes both properties,
 * resets HwNet and saves an auto-login account, optionally saving a gateway as the local one. It
 * then launches and waits for the account's gateway list broadcast before returning the main
 * screen. The gateways property lists LAN gateways as id:password:name entries joined by commas.
 * The accounts property is user:password, optionally followed by ':' and gateway ids joined by
 * '/'. Helpers fill the add form, open list rows and pick dialog entries by their text.
 */
package com.branobex.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branobex.main.common.HwAppConfigManager;
import com.branobex.main.view.gateway.HwGatewayActivity;
import com.branobex.main.view.gateway.HwGatewayAddActivity;
import com.branobex.main.view.gateway.HwGatewayEditActivity;
import com.branobex.main.view.fragment.slidingmenu.HwSlidingFrameContent;
import com.jni.HwNet;
import com.smarthome.main.model.bean.HwGatewayInfo;
import com.smarthome.main.model.control.HwControlDataInfo;
import com.smarthome.main.model.gateway.HwGatewayDataInfo;
import com.branobex.main.presenter.control.HwAreaPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GatewaysTest {
    /**
     * The second LAN gateway's id, alongside Session.GATEWAY.
     */
    private static final String OTHER = "B2C3D4E5F6A1";
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        Session.end();
    }

    /** Starts a saved account, holding these gateways, with two gateways on the LAN. */
    private HwSlidingFrameContent start(String gatewaysInList, boolean gatewaySaved) {
        System.setProperty("hwnet.gateways", Session.GATEWAY + ":" + Session.GATEWAY_PASSWORD + ":客厅网关,"
                + OTHER + ":654321:卧室网关");
        // gatewaysInList is appended as is: "" gives an account with no gateways, and ":A/B" gives
        // one that holds both.
        System.setProperty("hwnet.accounts", Session.USER + ":" + Session.PASSWORD + gatewaysInList);
        HwNet.reset();
        HwAppConfigManager.saveAccount(RuntimeEnvironment.getApplication(), Session.USER, Session.PASSWORD, true);
        if (gatewaySaved) {
            // The gateway saved as local keeps its password in the form HwNet.GetStringMmLong
            // gives, as a decimal string. The edit screen is later expected to show this same
            // string.
            HwAppConfigManager.saveLocal(RuntimeEnvironment.getApplication(),
                    "" + HwNet.GetStringMmLong(Session.GATEWAY_PASSWORD.getBytes()), Session.GATEWAY, true, "客厅网关", 0);
        }
        // Registered before launch so the list broadcast cannot arrive before the receiver exists;
        // the extra 500 ms lets the screens catch up.
        Broadcasts broadcasts = new Broadcasts("action_gateway_list_success");
        HwSlidingFrameContent main = host.launch().runUntil(HwSlidingFrameContent.class, 8000);
        broadcasts.await("action_gateway_list_success");
        host.run(500);
        return main;
    }

    @Test
    public void addGatewayFromHomePromptLogsInAndFillsHome() {
        Broadcasts broadcasts = new Broadcasts("action_gateway_login_success", "action_get_device_info");
        HwSlidingFrameContent main = start("", false);
        TextView prompt = (TextView) main.findViewById(R.id.hw_home_prompt_btn);
        // An account without gateways shows the add-gateway prompt on the home tab.
        assertEquals(main.getString(R.string.hw_gateway_add_btn), prompt.getText().toString());
        prompt.performClick();
        HwGatewayAddActivity add = host.runUntil(HwGatewayAddActivity.class, 5000);
        add.onSearchGateway(null);
        host.run(500);
        // Picks a search result by name prefix, which fills the gateway id field.
        pick("客厅网关");
        assertEquals(Session.GATEWAY, text(add, R.id.gateway_unique));
        ((EditText) add.findViewById(R.id.gateway_name)).setText("我的家");
        ((EditText) add.findViewById(R.id.gateway_pwd)).setText(Session.GATEWAY_PASSWORD);
        add.findViewById(R.id.currency_top_save).performClick();
        assertNotNull(host.runUntil(HwSlidingFrameContent.class, 8000));
        broadcasts.await("action_gateway_login_success");
        broadcasts.await("action_get_device_info");
        host.run(500);
        // Once saved, the new gateway becomes the local one, and its login and device data follow.
        assertEquals(Session.GATEWAY, HwAppConfigManager.getLocalUniqueId(main));
        assertEquals("我的家", text(main, R.id.home_gateway_name));
        // the gateway is in: the home tab now asks for the first area
        assertEquals(main.getString(R.string.hw_left_menu_add_area), prompt.getText().toString());
    }

    @Test
    public void addGatewayRefusesEmptyFieldsAndAWrongPassword() {
        HwSlidingFrameContent main = start("", false);
        main.findViewById(R.id.hw_home_prompt_btn).performClick();
        HwGatewayAddActivity add = host.runUntil(HwGatewayAddActivity.class, 5000);
        // Each form leaves one field empty, in fill()'s order of name, password, id, and each gets
        // its own toast in that same order.
        String[][] forms = {{"", "1", "A1"}, {"家", "", "A1"}, {"家", "1", ""}};
        int[] toasts = {R.string.hw_gateway_name_text_not_null, R.string.hw_gateway_pwd_text_not_null,
                R.string.hw_gateway_unique_text_not_null};
        for (int i = 0; i < forms.length; i++) {
            fill(add, forms[i][0], forms[i][1], forms[i][2]);
            assertEquals(add.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
        host.run(500);
        // None of the refused forms added a gateway.
        assertEquals(0, HwGatewayDataInfo.getInstance().getGatewayInfoList().size());

        // a wrong password: the gateway is added to the account, and its login is refused
        Broadcasts broadcasts = new Broadcasts("action_gateway_login_error");
        fill(add, "家", "000000", Session.GATEWAY);
        // The gateway's login is refused with code -8101 in the "error_code" extra.
        assertEquals(-8101, broadcasts.await("action_gateway_login_error").getIntExtra("error_code", 0));
    }

    @Test
    public void addGatewayStopsAtFifteen() {
        StringBuilder lan = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < 15; i++) {
            // Produces ids A1B2C3D4E500 to A1B2C3D4E50E, so i = 10 gives A1B2C3D4E50A. The LAN
            // list gets "id:1" entries with no name, and the account gets ":id/id/...".
            String id = String.format("A1B2C3D4E5%02X", i);
            lan.append(i == 0 ? "" : ",").append(id).append(":1");
            ids.append(i == 0 ? ":" : "/").append(id);
        }
        System.setProperty("hwnet.gateways", lan.toString());
        System.setProperty("hwnet.accounts", Session.USER + ":" + Session.PASSWORD + ids);
        HwNet.reset();
        HwAppConfigManager.saveAccount(RuntimeEnvironment.getApplication(), Session.USER, Session.PASSWORD, true);
        Broadcasts broadcasts = new Broadcasts("action_gateway_list_success");
        HwSlidingFrameContent main = host.launch().runUntil(HwSlidingFrameContent.class, 8000);
        broadcasts.await("action_gateway_list_success");
        assertEquals(15, HwGatewayDataInfo.getInstance().getGatewayInfoList().size());
        main.onCurrencyAdd(null);
        HwGatewayAddActivity add = host.runUntil(HwGatewayAddActivity.class, 5000);
        fill(add, "家", "1", OTHER);
        // With 15 gateways already present, a 16th is refused with this toast.
        assertEquals(add.getString(R.string.hw_gateway_toast_max_len), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gatewaySheetListsTheAccountsGatewaysAndSwitches() {
        // Both gateways belong to the account, and the first is saved as the local one.
        HwSlidingFrameContent main = start(":" + Session.GATEWAY + "/" + OTHER, true);
        new HwAreaPresenter(main).addArea("客厅", "", 0);
        // An area is added on the first gateway, so its disappearance later shows that the switch
        // replaced the tables.
        assertTrue(host.runUntil(() -> HwControlDataInfo.getInstance().getAreaList().size() == 1, 5000));

        main.findViewById(R.id.home_gateway_name).performClick();
        host.run(300);
        // The sheet marks the current gateway by appending four spaces and √ to its name; the
        // other gateway has no mark.
        assertEquals("客厅网关    √", item(0));
        assertEquals("卧室网关", item(1));
        Broadcasts broadcasts = new Broadcasts("action_get_device_info");
        pick("卧室网关");
        broadcasts.await("action_get_device_info");
        // The local id changes around the device info broadcast, so this polls up to 5 s before
        // checking.
        host.runUntil(() -> OTHER.equals(HwAppConfigManager.getLocalUniqueId(main)), 5000);
        // the other gateway's (empty) tables replace the first one's
        assertEquals(0, HwControlDataInfo.getInstance().getAreaList().size());
        assertEquals(OTHER, HwAppConfigManager.getLocalUniqueId(main));
    }

    @Test
    public void editRenamesAndDeleteRemovesAGateway() {
        HwSlidingFrameContent main = start(":" + Session.GATEWAY + "/" + OTHER, true);
        main.findViewById(R.id.home_gateway_name).performClick();
        host.run(300);
        pick(main.getString(R.string.hw_gateway_edit_btn));
        HwGatewayActivity list = host.runUntil(HwGatewayActivity.class, 5000);

        // edit the current gateway: name and wallpaper; it logs in again with its new name
        openRow(list, 0);
        HwGatewayEditActivity edit = host.runUntil(HwGatewayEditActivity.class, 5000);
        // The edit screen shows the stored password form, not the password as typed.
        assertEquals(HwNet.GetStringMmLong(Session.GATEWAY_PASSWORD.getBytes()) + "", text(edit, R.id.gateway_pwd));
        ((EditText) edit.findViewById(R.id.gateway_name)).setText("新客厅");
        ((com.branobex.main.view.ecogallery.EcoGallery) edit.findViewById(R.id.gateway_wallpaper)).setSelection(3);
        edit.findViewById(R.id.currency_top_save).performClick();
        assertNotNull(host.runUntil(HwGatewayActivity.class, 8000));
        // The rename shows in the list only after the new login, so this polls up to 8 s.
        assertTrue(host.runUntil(() -> "新客厅".equals(HwGatewayDataInfo.getInstance().getGatewayInfoList().get(0).getGatewayName()), 8000));
        HwGatewayInfo renamed = HwGatewayDataInfo.getInstance().getGatewayInfoList().get(0);
        assertEquals(3, renamed.getGatewayBgIndex());

        // delete the other one
        openRow(list, 1);
        HwGatewayEditActivity other = host.runUntil(HwGatewayEditActivity.class, 5000);
        other.delGateway(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(host.runUntil(HwGatewayActivity.class, 8000));
        assertEquals(1, HwGatewayDataInfo.getInstance().getGatewayInfoList().size());
        // the cloud no longer holds it either
        Broadcasts broadcasts = new Broadcasts("action_gateway_list_success");
        // A fresh list request checks that the deletion reached the account too, not only the
        // local list.
        new com.branobex.main.presenter.gateway.HwGatewayPresenter(list).getGatewayListSendCmd();
        broadcasts.await("action_gateway_list_success");
        assertEquals(1, HwGatewayDataInfo.getInstance().getGatewayInfoList().size());
    }

    @Test
    public void aBlankFieldOrARefusedDeleteKeepsTheGateway() {
        HwSlidingFrameContent main = start(":" + Session.GATEWAY + "/" + OTHER, true);
        main.findViewById(R.id.home_gateway_name).performClick();
        host.run(300);
        pick(main.getString(R.string.hw_gateway_edit_btn));
        HwGatewayActivity list = host.runUntil(HwGatewayActivity.class, 5000);
        openRow(list, 1);
        HwGatewayEditActivity edit = host.runUntil(HwGatewayEditActivity.class, 5000);
        ((EditText) edit.findViewById(R.id.gateway_name)).setText("");
        // A blank name is refused with a toast, and no wait dialog may stay open; the dialog is
        // null if none was ever shown.
        edit.findViewById(R.id.currency_top_save).performClick();
        host.run(1000);
        assertEquals(edit.getString(R.string.hw_gateway_name_text_not_null), ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog != null && dialog.isShowing());
        Broadcasts broadcasts = new Broadcasts("action_gateway_list_success");
        new com.branobex.main.presenter.gateway.HwGatewayPresenter(list).getGatewayListSendCmd();
        broadcasts.await("action_gateway_list_success");
        // Both gateways are still in the account after the refused edit.
        assertEquals(2, HwGatewayDataInfo.getInstance().getGatewayInfoList().size());

        // the cloud has ended the session and refuses the delete: the wait ends, the screen stays
        HwNet.reset();
        // After the reset the delete is refused; once confirmed, its wait dialog must close and
        // the edit screen must stay on top.
        edit.delGateway(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(edit, host.top());
    }

    @Test
    public void userLoginLogsInToTheSavedGateway() {
        Broadcasts broadcasts = new Broadcasts("action_gateway_login_success", "action_get_joint_info");
        // With the gateway both in the account and saved as local, the user login alone is
        // expected to log in to it and fetch its joint info.
        start(":" + Session.GATEWAY, true);
        broadcasts.await("action_gateway_login_success");
        broadcasts.await("action_get_joint_info");
        assertTrue(HwApplication.isLoginGateway);
        // the gateway list carried the password: the log does not
        String password = "" + HwNet.GetStringMmLong(Session.GATEWAY_PASSWORD.getBytes());
        // Every Robolectric log line is checked for the stored password string.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(password));
        }
    }

    /**
     * Fills name, password and id in that order, then presses save; callers check the toast or
     * broadcast that follows.
     */
    private void fill(HwGatewayAddActivity add, String name, String password, String id) {
        ((EditText) add.findViewById(R.id.gateway_name)).setText(name);
        ((EditText) add.findViewById(R.id.gateway_pwd)).setText(password);
        ((EditText) add.findViewById(R.id.gateway_unique)).setText(id);
        add.findViewById(R.id.currency_top_save).performClick();
    }

    private void openRow(HwGatewayActivity list, int row) {
        ListView view = (ListView) list.findViewById(R.id.gateway_listview);
        View item = view.getAdapter().getView(row, null, view);
        // Opens a row by clicking the inner layout of a freshly built row view.
        item.findViewById(R.id.list_item_gateway_relativelayout).performClick();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list of the dialog on top. */
    private static ListView list() {
        // The first ListView found in the latest dialog's window.
        return AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
    }


    private static String item(int position) {
        ListView list = list();
        // Each row of these sheets is itself a TextView, read from a view rebuilt by the adapter.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    /** Picks the item of the dialog on top whose text starts with this. */
    private void pick(String text) {
        ListView list = list();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item(i).startsWith(text)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                host.run(300);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }
}
