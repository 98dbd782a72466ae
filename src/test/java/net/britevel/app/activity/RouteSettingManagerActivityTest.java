/*
 * Exercises each section of a router's settings screen through the UI: Wi-Fi bands, the LAN
 * address range and lease, alarm and reboot switches, the blacklist and the router password. Each
 * test takes a router object from the backend's seed and copies the part it will change. It then
 * makes the edit and reopens the settings from the router screen to read the saved state back. The
 * app's edits land in these shared seed objects, so every test restores the copied part in a
 * finally block and later tests see the seeded data.
 */
package net.britevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** A router's settings (设置管理), each saved to the stand-in router and read back. */
@RunWith(RobolectricTestRunner.class)
public class RouteSettingManagerActivityTest {

    /**
     * Tests use the returned object as live backend state: they read expectations from it and put
     * back the fields they change.
     */
    private static JsonObject seed(long routerId) {
        return Store.find(TestApp.backend().data, "routers", routerId);
    }

    /**
     * A switch is on when its image was created from the router_open drawable, and any other
     * drawable counts as off.
     */
    private static boolean on(Activity screen, int switchId) {
        ImageView view = screen.findViewById(switchId);
        return shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.router_open;
    }

    private static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /** Opens the router's settings once they show the text. */
    private static Activity settings(Activity router, String shown) {
        Activity settings = RouterInfoFunctionActivityTest.settings(router);
        // Waiting for a known text makes sure the settings response has been rendered before any
        // switch is read.
        TestApp.waitFor(() -> TestApp.find(root(settings), shown) != null);
        return settings;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void wifiBandsSwitchAndKeepNamePasswordEncryptionAndChannel() {
        JsonObject seed = seed(8003);
        // The deep copy lets the finally block put back the seeded Wi-Fi settings after the app
        // has edited the seed object.
        JsonObject saved = seed.getAsJsonObject("wifi").deepCopy();
        String ssid5 = saved.getAsJsonObject("5").get("ssid").getAsString();
        try {
            Activity router = RouterInfoFunctionActivityTest.router("102", seed);
            Activity settings = settings(router, ssid5);
            // switch2 starts on for this router and must show off once the click is saved.
            assertTrue(on(settings, R.id.router_switch2));
            settings.findViewById(R.id.router_switch2).performClick();
            TestApp.waitFor(() -> !on(settings, R.id.router_switch2));

            settings.findViewById(R.id.router_setting1).performClick();
            Activity wifi = TestApp.follow(settings);
            type(wifi, R.id.wifi_ssid_et, "TF-Guest");
            type(wifi, R.id.wifi_password_et, "tf654321");
            wifi.findViewById(R.id.wifi_encryption_rl).performClick();
            // The encryption and channel picked here are the values later expected on the reopened
            // Wi-Fi screen.
            DeviceHomeActivityTest.pick("psk-mixed+ccmp");
            wifi.findViewById(R.id.wifi_channel_rl).performClick();
            DeviceHomeActivityTest.pick("自动");
            TestApp.click(root(wifi), "完成");
            // Waiting for the Wi-Fi screen to finish lets the save complete before the settings
            // are reopened.
            TestApp.waitFor(wifi::isFinishing);

            // Reopening from the router screen loads the settings again, so finding the new name
            // shows it was stored.
            Activity again = settings(router, "TF-Guest");
            assertFalse(on(again, R.id.router_switch2));
            assertTrue(on(again, R.id.router_switch1));
            // The band whose name was not edited keeps its seeded name.
            assertTrue(TestApp.find(root(again), ssid5) != null);
            again.findViewById(R.id.router_setting1).performClick();
            Activity wifiAgain = TestApp.follow(again);
            assertTrue(TestApp.texts(root(wifiAgain)).containsAll(List.of("TF-Guest", "tf654321", "psk-mixed+ccmp", "自动")));
        } finally {
            seed.add("wifi", saved);
        }
    }

    @Test
    public void lanRangeAndLeaseRefusedWhenBackwardsThenSaved() {
        JsonObject seed = seed(8003);
        JsonObject saved = seed.getAsJsonObject("lan").deepCopy();
        String begin = saved.get("begin").getAsString();
        String prefix = begin.substring(0, begin.lastIndexOf('.') + 1);
        try {
            Activity router = RouterInfoFunctionActivityTest.router("102", seed);
            Activity settings = settings(router, begin);
            settings.findViewById(R.id.router_setting).performClick();
            Activity lan = TestApp.follow(settings);
            // A start of 99 above an end of 50 is a backwards range, which the screen must refuse
            // without saving.
            type(lan, R.id.router_openip_et, "99");
            type(lan, R.id.router_closeip_et, "50");
            type(lan, R.id.router_lease_et, "600");
            TestApp.click(root(lan), "完成");
            TestApp.waitFor(() -> "IP地址范围不正确".equals(ShadowToast.getTextOfLatestToast()));
            // A refused range leaves the screen open so the values can be corrected.
            assertFalse(lan.isFinishing());
            type(lan, R.id.router_openip_et, "50");
            type(lan, R.id.router_closeip_et, "99");
            TestApp.click(root(lan), "完成");
            TestApp.waitFor(lan::isFinishing);

            // The reopened screen must show the new start, the new end and the lease of 600 with
            // its 分 suffix.
            Activity again = settings(router, prefix + "50");
            assertTrue(TestApp.texts(root(again)).containsAll(List.of(prefix + "99", "600分")));
        } finally {
            seed.add("lan", saved);
        }
    }

    @Test
    public void alarmSwitchesAndTheRebootPlanWithItsTime() {
        JsonObject seed = seed(8003);
        JsonObject alarm = seed.getAsJsonObject("alarm").deepCopy();
        JsonObject reboot = seed.getAsJsonObject("reboot").deepCopy();
        // Formats the seeded reboot time with an unpadded hour and a two-digit minute, so 3 and 5
        // give 3:05, matching how the screen shows it.
        String time = reboot.get("hour").getAsInt() + ":" + String.format("%02d", reboot.get("minute").getAsInt());
        try {
            Activity router = RouterInfoFunctionActivityTest.router("102", seed);
            Activity settings = settings(router, time);
            boolean openTime = on(settings, R.id.router_business_hours_external_reminder);
            // openTime is 1 for on, so the switch must match the seed before it is flipped.
            assertEquals(alarm.get("openTime").getAsInt() == 1, openTime);
            settings.findViewById(R.id.router_business_hours_external_reminder).performClick();
            // Waits for the opposite of the starting state, whichever state the seed holds.
            TestApp.waitFor(() -> on(settings, R.id.router_business_hours_external_reminder) != openTime);
            settings.findViewById(R.id.router_printer_break_reminder).performClick();
            TestApp.waitFor(() -> !on(settings, R.id.router_printer_break_reminder));
            settings.findViewById(R.id.router_restart_switch).performClick();
            TestApp.waitFor(() -> !on(settings, R.id.router_restart_switch));
            settings.findViewById(R.id.router_settime).performClick();
            // Picks hour 4 and minute 15 from the time dialog, and the screen shows 4:15 once the
            // pick is saved.
            DeviceHomeActivityTest.pick("4", "15");
            TestApp.waitFor(() -> TestApp.find(root(settings), "4:15") != null);

            Activity again = settings(router, "4:15");
            assertEquals(!openTime, on(again, R.id.router_business_hours_external_reminder));
            assertFalse(on(again, R.id.router_printer_break_reminder));
            // The network alert switch is never clicked here and is expected on.
            assertTrue(on(again, R.id.router_network_alert));
            assertFalse(on(again, R.id.router_restart_switch));
        } finally {
            seed.add("alarm", alarm);
            seed.add("reboot", reboot);
        }
    }

    @Test
    public void turningAnAlarmSwitchOffTakesThatRouterOffTheAlarmList() {
        JsonObject seed = seed(8002);
        JsonObject alarm = seed.getAsJsonObject("alarm").deepCopy();
        String name = seed.get("name").getAsString();
        try {
            Activity router = RouterInfoFunctionActivityTest.router("101", seed);
            Activity settings = RouterInfoFunctionActivityTest.settings(router);
            // The switch must show on before the click, or the click would turn it on instead of
            // off.
            TestApp.waitFor(() -> on(settings, R.id.router_network_unstable_reminder));
            settings.findViewById(R.id.router_network_unstable_reminder).performClick();
            TestApp.waitFor(() -> !on(settings, R.id.router_network_unstable_reminder));

            // The device list as the alarm dialog's button opens it.
            Activity home = TestApp.start(DeviceHomeActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), DeviceHomeActivity.class).putExtra("Alarm", 2));
            // Waiting for any row means the list has loaded before the test checks that the router
            // is absent.
            TestApp.waitFor(() -> !DeviceHomeActivityTest.rows(home).isEmpty());
            // With its alarm switch off, this router must not appear in the device list opened in
            // alarm mode.
            assertFalse(DeviceHomeActivityTest.rows(home).contains(name));
        } finally {
            seed.add("alarm", alarm);
        }
    }

    @Test
    public void blacklistSelectsAllInvertsAndDeletesTheTickedDevices() {
        JsonObject seed = seed(8001);
        List<JsonObject> blocked = new ArrayList<>();
        // Collects the router's devices that carry the blocked flag, in seed order; the test
        // expects the first on-screen row to be blocked.get(0).
        for (JsonObject device : Store.where(TestApp.backend().data, "devices", "router", 8001)) {
            if (device.has("blocked")) {
                blocked.add(device);
            }
        }
        // At least two blocked devices are needed, and the second is the one expected to remain
        // first after the first row is deleted.
        String kept = blocked.get(1).get("name").getAsString();
        try {
            Activity router = RouterInfoFunctionActivityTest.router("101", seed);
            Activity settings = RouterInfoFunctionActivityTest.settings(router);
            TestApp.click(root(settings), "黑名单");
            Activity black = TestApp.follow(settings);
            TestApp.waitFor(() -> TestApp.find(root(black), kept) != null);
            RecyclerView list = black.findViewById(R.id.blacklist_list);
            assertEquals(blocked.size(), list.getChildCount());

            TestApp.click(root(black), "编辑");
            // Edit mode shows the number of ticked devices, starting at zero, together with the
            // select-all and delete actions.
            assertTrue(TestApp.texts(root(black)).containsAll(List.of("已选择0台", "全选", "删除")));
            TestApp.click(root(black), "全选");
            assertEquals(blocked.size(), ticked(list));
            // Inverting after select-all unticks every row.
            TestApp.click(root(black), "反选");
            assertEquals(0, ticked(list));
            list.getChildAt(0).findViewById(R.id.router_select).performClick();
            assertTrue(TestApp.texts(root(black)).contains("已选择1台"));
            TestApp.click(root(black), "删除");
            // Deletion has finished when the list holds one row fewer.
            TestApp.waitFor(() -> list.getChildCount() == blocked.size() - 1);
            assertEquals(List.of(kept), List.of(((TextView) list.getChildAt(0).findViewById(R.id.router_name)).getText().toString()));
            // Deleting from the blacklist removes the blocked flag from the seeded device.
            assertFalse(blocked.get(0).has("blocked"));
            // After the delete, the screen leaves edit mode and shows 编辑 again.
            assertTrue(TestApp.texts(root(black)).contains("编辑"));
        } finally {
            // Puts the device back on the blacklist for later tests.
            blocked.get(0).addProperty("blocked", 1);
        }
    }

    /**
     * Counts the visible rows whose select image was created from img_select.
     */
    private static int ticked(RecyclerView list) {
        int ticked = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView tick = list.getChildAt(i).findViewById(R.id.router_select);
            ticked += shadowOf(tick.getDrawable()).getCreatedFromResId() == R.drawable.img_select ? 1 : 0;
        }
        return ticked;
    }

    @Test
    public void routerPasswordRefusesAWrongOldPasswordThenChanges() {
        JsonObject seed = seed(8003);
        String saved = seed.get("password").getAsString();
        try {
            Activity router = RouterInfoFunctionActivityTest.router("102", seed);
            Activity settings = RouterInfoFunctionActivityTest.settings(router);
            TestApp.click(root(settings), "修改密码");
            Activity password = TestApp.follow(settings);
            // Appending a character makes the old password wrong whatever the seed holds.
            type(password, R.id.et_old_psw, saved + "x");
            type(password, R.id.et_new_psw_first, "newpass1");
            type(password, R.id.et_new_psw_ensure, "newpass1");
            TestApp.click(root(password), "完成");
            TestApp.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(password.isFinishing());
            type(password, R.id.et_old_psw, saved);
            TestApp.click(root(password), "完成");
            TestApp.waitFor(password::isFinishing);
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            // The new password is written into the seeded router object, which the finally block
            // resets.
            assertEquals("newpass1", seed.get("password").getAsString());
        } finally {
            seed.addProperty("password", saved);
        }
    }
}
