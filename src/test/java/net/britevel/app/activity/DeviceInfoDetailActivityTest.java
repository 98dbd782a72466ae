/*
 * Opens a device's detail screen from the device list and checks that edits made there reach both
 * the backend seed and the list. listAgain reopens the device list from the main menu each time,
 * so every check sees a freshly loaded list. It waits until the named row appears or disappears.
 * The longer test takes the type 2 device on router 8003, shown in shop 102's list, and restores
 * its name, type and blocked flag in finally.
 */
package net.britevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.util.List;

import net.britevel.app.R;
import net.britevel.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

/** A device's detail (a row of the device list): rename, type and blacklist, read back by the list. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoDetailActivityTest {

    private static void confirm() {
        // Acts on the dialog shown most recently, so it belongs right after the tap that opens the
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();
    }

    /** The device list as the main screen opens it again. */
    private static List<String> listAgain(Activity menu, String name, boolean shown) {
        Activity home = TestApp.openFunction(menu, "设备管理");
        TestApp.waitFor(() -> DeviceHomeActivityTest.rows(home).contains(name) == shown);
        // When the name is expected to be gone there is no row to read, so the whole window's
        // texts are returned instead.
        return TestApp.texts(shown ? DeviceHomeActivityTest.row(home, name) : home.getWindow().getDecorView());
    }

    @Test
    public void anUnstableDeviceShowsSo() {
        Activity home = DeviceHomeActivityTest.deviceHome("101");
        // 包间点菜平板 is a device in shop 101's list, and its detail must report 网络不稳定.
        DeviceHomeActivityTest.row(home, "包间点菜平板").findViewById(R.id.rl_content).performClick();
        assertEquals("网络不稳定", TestApp.text(TestApp.follow(home), R.id.txv_connect_statu));
    }

    @Test
    public void renamesChangesTypeBlocksAndUnblocksAShopDevice() {
        JsonObject device = null;
        // If router 8003 carries several type 2 devices, the last one is used.
        for (JsonObject item : Store.where(TestApp.backend().data, "devices", "router", 8003)) {
            if (item.get("type").getAsInt() == 2) {
                device = item;
            }
        }
        String name = device.get("name").getAsString();
        // The new name is the old one with -2 added, so X becomes X-2 and restoring needs only the
        // saved name.
        String newName = name + "-2";
        Activity menu = TestApp.signIn("13800000001", true, "102");
        Activity home = TestApp.openFunction(menu, "设备管理");
        TestApp.waitFor(() -> DeviceHomeActivityTest.rows(home).contains(name));
        try {
            DeviceHomeActivityTest.row(home, name).findViewById(R.id.rl_content).performClick();
            Activity detail = TestApp.follow(home);
            View root = detail.getWindow().getDecorView();
            // The detail must show the name, the 店内设备 type, a normal connection, the router's name
            // from the seed and the device's IP.
            assertTrue(TestApp.texts(root).containsAll(List.of(name, "店内设备", "连接正常",
                    Store.find(TestApp.backend().data, "routers", 8003).get("name").getAsString(), device.get("ip").getAsString())));

            detail.findViewById(R.id.txv_router_name).performClick();
            Dialog rename = ShadowDialog.getLatestDialog();
            ((EditText) rename.findViewById(R.id.edt_password)).setText(newName);
            confirm();
            TestApp.waitFor(() -> TestApp.find(root, newName) != null);
            TestApp.click(root, "店内设备");
            // Tapping the type text opens the wheel picker that DeviceHomeActivityTest.pick turns.
            DeviceHomeActivityTest.pick("访客设备");
            TestApp.waitFor(() -> TestApp.find(root, "访客设备") != null);
            assertTrue(listAgain(menu, newName, true).contains("访客设备"));

            detail.findViewById(R.id.img_block).performClick();
            confirm();
            // txv_wifi_note becomes visible once the device is blocked and gone once it is
            // unblocked, marking the end of each step.
            TestApp.waitFor(() -> detail.findViewById(R.id.txv_wifi_note).getVisibility() == View.VISIBLE);
            listAgain(menu, newName, false);

            detail.findViewById(R.id.img_block).performClick();
            confirm();
            TestApp.waitFor(() -> detail.findViewById(R.id.txv_wifi_note).getVisibility() == View.GONE);
            listAgain(menu, newName, true);
            // Unblocking removes the blocked field rather than setting it to 0, and the type
            // change to 1 persists.
            assertFalse(device.has("blocked"));
            assertEquals(1, device.get("type").getAsInt());
        } finally {
            device.addProperty("name", name);
            device.addProperty("type", 2);
            device.remove("blocked");
        }
    }
}
