/*
 * Tests a shop's device list against the backend seed. Expected rows are built with Store queries
 * over the same JSON data that TestApp.backend() holds and are then compared with what the
 * RecyclerView shows. The list is read by scrolling each adapter position into view, because only
 * a bound view holder can be read. DeviceInfoDetailActivityTest reuses deviceHome, rows, row and
 * pick. The tests cover routers listed ahead of unblocked devices, the alarm toggle and its badge,
 * sorting by connection time, the type filter, reloading on resume and blacklisting from a row.
 * The blacklist test undoes its change to the seed in finally.
 */
package net.britevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.TestApp;
import net.britevel.app.date.widget.LoopView;
import net.britevel.app.widget.dialog.NoBlackRouterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

/** The device list (tile 设备管理) of a shop, against the seed's routers and devices. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHomeActivityTest {

    /** Signs in as the boss of that shop and opens its device list. */
    static Activity deviceHome(String shopId) {
        Activity menu = TestApp.signIn("13800000001", true, shopId);
        Activity home = TestApp.openFunction(menu, "设备管理");
        // Waiting for a first row means every caller starts from a loaded list.
        TestApp.waitFor(() -> !rows(home).isEmpty());
        return home;
    }

    /** The names the list shows, top to bottom, scrolling through it. */
    static List<String> rows(Activity home) {
        RecyclerView list = home.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        // getItemCount counts every adapter item, including any without a device title; scrollTo
        // returns null for those, so they are skipped.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = scrollTo(list, i);
            if (row != null) {
                names.add(((TextView) row.findViewById(R.id.txv_device_title)).getText().toString());
            }
        }
        return names;
    }

    /** The row showing that name, scrolled into view. */
    static View row(Activity home, String name) {
        RecyclerView list = home.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = scrollTo(list, i);
            if (row != null && TestApp.find(row, name) != null) {
                return row;
            }
        }
        throw new AssertionError("no row " + name + " in " + rows(home));
    }

    private static View scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling the main looper lets the scroll lay out rows before the holder is looked up.
        // Without it, the holder at a far position may not be bound yet.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // The result is null when no holder is bound at that position, and also when the bound
        // view has no txv_device_title.
        return holder == null || holder.itemView.findViewById(R.id.txv_device_title) == null ? null : holder.itemView;
    }

    static View popup() {
        // Returns the popup window Robolectric recorded most recently, so it must be called after
        // the tap that opened the popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Turns the wheels of the open picker to these texts, as a user scrolls them, and confirms. */
    static void pick(String... texts) {
        View picker = popup();
        // At most three texts can be picked, one for each wheel in this array.
        int[] wheels = {R.id.loop_options1, R.id.loop_options2, R.id.loop_options3};
        for (int i = 0; i < texts.length; i++) {
            LoopView wheel = picker.findViewById(wheels[i]);
            // Steps the wheel through positions 0, 1, 2 and on; the loop ends only when the wheel
            // shows the wanted text.
            for (int position = 0; !wheel.getSelectedText().equals(texts[i]); position++) {
                wheel.setPosition(position);
            }
        }
        picker.findViewById(R.id.btn_picker_submit).performClick();
    }

    /** The shop's routers, then the devices not on a blacklist, as the seed holds them now. */
    private static List<JsonObject> routers(long shopId) {
        // Filters the seed's routers on their shop field.
        return Store.where(TestApp.backend().data, "routers", "shop", shopId);
    }

    private static List<JsonObject> devices(long shopId) {
        List<JsonObject> devices = new ArrayList<>();
        for (JsonObject router : routers(shopId)) {
            for (JsonObject device : Store.where(TestApp.backend().data, "devices", "router", router.get("id").getAsLong())) {
                // The mere presence of a blocked field marks a device as blacklisted, whatever its
                // value.
                if (!device.has("blocked")) {
                    devices.add(device);
                }
            }
        }
        return devices;
    }

    private static List<String> names(List<JsonObject> items) {
        List<String> names = new ArrayList<>();
        for (JsonObject item : items) {
            names.add(item.get("name").getAsString());
        }
        return names;
    }

    /** The alarms of the seed (all alarm switches on): routers and printers not connected. */
    private static List<String> alarms(long shopId) {
        List<String> alarms = new ArrayList<>();
        for (JsonObject router : routers(shopId)) {
            // Status 1 counts as connected, and any other value raises an alarm. Among devices,
            // only type 3 is checked.
            if (router.get("status").getAsInt() != 1) {
                alarms.add(router.get("name").getAsString());
            }
        }
        for (JsonObject device : devices(shopId)) {
            if (device.get("type").getAsInt() == 3 && device.get("status").getAsInt() != 1) {
                alarms.add(device.get("name").getAsString());
            }
        }
        return alarms;
    }

    @Test
    public void listsRoutersFirstThenConnectedDevicesAndTogglesToTheAlarms() {
        Activity home = deviceHome("101");
        List<String> routers = names(routers(101));
        List<String> rows = rows(home);
        // Routers must lead the list in seed order. The devices after them are compared as a set,
        // so their order is not checked here.
        assertEquals(routers, rows.subList(0, routers.size()));
        assertEquals(new HashSet<>(names(devices(101))), new HashSet<>(rows.subList(routers.size(), rows.size())));
        int connected = 0;
        for (JsonObject device : devices(101)) {
            // Counts the unblocked devices attached to the first router. That number must appear
            // among the texts of that router's row.
            connected += device.get("router").getAsLong() == routers(101).get(0).get("id").getAsLong() ? 1 : 0;
        }
        assertTrue(TestApp.texts(row(home, routers.get(0))).contains(String.valueOf(connected)));

        List<String> alarms = alarms(101);
        TextView badge = home.findViewById(R.id.txv_pop);
        // Because the seed has every alarm switch on, the badge must equal the number of alarms
        // worked out from the seed.
        assertEquals(String.valueOf(alarms.size()), badge.getText().toString());
        TestApp.click(home.getWindow().getDecorView(), "告警设备");
        TestApp.waitFor(() -> rows(home).size() == alarms.size());
        assertEquals(new HashSet<>(alarms), new HashSet<>(rows(home)));
        for (String alarm : alarms) {
            // No alarm row may show the normal-connection text 连接正常.
            assertFalse(TestApp.texts(row(home, alarm)).contains("连接正常"));
        }

        // A second tap on the same toggle returns to the full list, back to the number of rows
        // read at the start.
        TestApp.click(home.getWindow().getDecorView(), "告警设备");
        TestApp.waitFor(() -> rows(home).size() == rows.size());
    }

    @Test
    public void theAlarmDialogsButtonOpensTheListOnTheAlarms() {
        TestApp.signIn("13800000001", true, "101");
        // Starts the screen directly with the Alarm extra set to 2. The list must come up on the
        // alarms without any tap on the toggle.
        Activity home = TestApp.start(DeviceHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceHomeActivity.class).putExtra("Alarm", 2));
        TestApp.waitFor(() -> new HashSet<>(rows(home)).equals(new HashSet<>(alarms(101))));
    }

    @Test
    public void sortsByConnectionTimeBothWays() {
        Activity home = deviceHome("101");
        List<JsonObject> all = new ArrayList<>(routers(101));
        List<JsonObject> devices = devices(101);
        // For 时间从近到远, routers stay in seed order at the front and devices follow in ascending
        // since order.
        devices.sort(Comparator.comparingLong(device -> device.get("since").getAsLong()));
        List<String> nearFirst = names(all);
        nearFirst.addAll(names(devices));
        all.addAll(devices);
        // For 时间从远到近, routers and devices are sorted together by descending since, so routers need
        // not lead. For example, devices with since 5 and 9 and a router with 7 give 9, 7, 5.
        all.sort(Comparator.comparingLong(item -> -item.get("since").getAsLong()));

        // The sort button takes the label of the chosen option, which is why the second round
        // reopens the menu by tapping 时间从近到远.
        TestApp.click(home.getWindow().getDecorView(), "默认排序");
        TestApp.click(popup(), "时间从近到远");
        TestApp.waitFor(() -> rows(home).equals(nearFirst));
        TestApp.click(home.getWindow().getDecorView(), "时间从近到远");
        TestApp.click(popup(), "时间从远到近");
        TestApp.waitFor(() -> rows(home).equals(names(all)));
    }

    @Test
    public void filtersByTypeAndABlankTapDropsUnconfirmedTicks() {
        Activity home = deviceHome("101");
        List<JsonObject> shopDevices = new ArrayList<>();
        for (JsonObject device : devices(101)) {
            // Type 2 devices are the ones the 店内设备 filter must keep.
            if (device.get("type").getAsInt() == 2) {
                shopDevices.add(device);
            }
        }
        View root = home.getWindow().getDecorView();
        // Newest first, kept by the filter confirmed after it.
        shopDevices.sort(Comparator.comparingLong(device -> device.get("since").getAsLong()));
        TestApp.click(root, "默认排序");
        TestApp.click(popup(), "时间从近到远");
        TestApp.click(root, "筛选");
        TestApp.click(popup(), "店内设备");
        TestApp.click(popup(), "确定");
        TestApp.waitFor(() -> rows(home).equals(names(shopDevices)));

        TestApp.click(root, "筛选");
        TestApp.click(popup(), "路由器");
        // Tapping the blank area closes the filter without 确定, so the 路由器 tick must not take
        // effect.
        popup().findViewById(R.id.viewBlank).performClick();
        // The sort filters again with the kept choices: still only the shop devices.
        TestApp.click(root, "时间从近到远");
        TestApp.click(popup(), "时间从近到远");
        TestApp.waitFor(() -> rows(home).equals(names(shopDevices)));
    }

    @Test
    public void theAlarmsKeepTheFilterWhenTheScreenLoadsThemAgain() {
        Activity home = deviceHome("101");
        View root = home.getWindow().getDecorView();
        TestApp.click(root, "筛选");
        TestApp.click(popup(), "店内打印机");
        TestApp.click(popup(), "确定");
        TestApp.click(root, "告警设备");
        // 101's alarms are the router 包间路由 and the printer 前台打印机.
        TestApp.waitFor(() -> rows(home).equals(Arrays.asList("前台打印机")));
        // Back on the screen, it loads both lists again.
        new Instrumentation().callActivityOnResume(home);
        TestApp.waitFor(() -> true);
        assertEquals(Arrays.asList("前台打印机"), rows(home));
    }

    @Test
    public void aGuestDeviceBlockedFromItsRowLeavesTheListAndAPrinterCannotBeBlocked() {
        Activity home = deviceHome("102");
        // Shop 102 is used for a guest device (type 1) and a printer (type 3). If there are
        // several of a type, the last one in the loop is taken.
        JsonObject guest = null;
        JsonObject printer = null;
        for (JsonObject device : devices(102)) {
            if (device.get("type").getAsInt() == 1) {
                guest = device;
            } else if (device.get("type").getAsInt() == 3) {
                printer = device;
            }
        }
        String guestName = guest.get("name").getAsString();
        try {
            // A printer's right menu must open NoBlackRouterDialog instead of the blacklist
            // confirmation. That dialog is closed through btn_ensure before the guest is tried.
            row(home, printer.get("name").getAsString()).findViewById(R.id.right_menu).performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof NoBlackRouterDialog);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();

            row(home, guestName).findViewById(R.id.right_menu).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertTrue(TestApp.texts(confirm.getWindow().getDecorView()).contains("拉黑后该设备将无法连接WiFi\n是否加入黑名单？"));
            confirm.findViewById(R.id.btn_ensure).performClick();
            TestApp.waitFor(() -> !rows(home).contains(guestName));
            // The blocked flag is read from the very seed object found above, which is where the
            // backend records it.
            assertEquals(1, guest.get("blocked").getAsInt());
            assertTrue(rows(home).containsAll(Arrays.asList(printer.get("name").getAsString())));
        } finally {
            // Removing the field restores the seed, because devices() treats the field's presence
            // alone as blocked.
            guest.remove("blocked");
        }
    }
}
