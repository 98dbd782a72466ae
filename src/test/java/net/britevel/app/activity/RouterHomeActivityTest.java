/*
 * Tests the router screens reached from the device list, taking every expected name, address, mode
 * and hardware value from the backend fixture through Store.where. The expected values are
 * gathered before any screen opens. One test switches to the second router and walks through its
 * alarm, settings, client and status screens. The other test shows that shop 301, which has no
 * routers, gets a toast and the router screen closes.
 */
package net.britevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.TestApp;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.utils.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** The older router screens, from 路由器首页 of the device list. */
@RunWith(RobolectricTestRunner.class)
public class RouterHomeActivityTest {

    private static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    @Test
    public void showsARouterSwitchesRouterAndOpensAlarmsSettingsClientsAndStatus() {
        // Shop 101 needs at least two routers, or get(1) throws.
        List<JsonObject> routers = Store.where(TestApp.backend().data, "routers", "shop", 101);
        JsonObject first = routers.get(0);
        JsonObject second = routers.get(1);
        List<String> clients = new ArrayList<>();
        for (JsonObject device : Store.where(TestApp.backend().data, "devices", "router", first.get("id").getAsLong())) {
            // Devices that have a blocked key are left out of the expected client list.
            if (!device.has("blocked")) {
                clients.add(device.get("name").getAsString());
            }
        }
        String printer = null;
        for (JsonObject device : Store.where(TestApp.backend().data, "devices", "router", first.get("id").getAsLong())) {
            // Keeps the last type-3 device whose status is not 1, the one expected among the
            // equipment alarms.
            if (device.get("type").getAsInt() == 3 && device.get("status").getAsInt() != 1) {
                printer = device.get("name").getAsString();
            }
        }
        // Copied into a variable that is never reassigned, so the lambda below can use it.
        String alarmedPrinter = printer;
        String begin = first.getAsJsonObject("lan").get("begin").getAsString();
        Activity list = DeviceHomeActivityTest.deviceHome("101");
        // The alarm count shown on the device list is expected again on the router home, with 台
        // after it.
        String alarms = ((TextView) list.findViewById(R.id.txv_pop)).getText().toString();
        TestApp.click(root(list), "路由器首页");
        Activity home = TestApp.follow(list);
        TestApp.waitFor(() -> TestApp.find(root(home), first.get("name").getAsString()) != null);
        assertTrue(TestApp.texts(root(home)).containsAll(List.of("正常", alarms + "台")));
        // Opens the router picker, and the second router is picked by its name.
        home.findViewById(R.id.router_rl).performClick();
        DeviceHomeActivityTest.pick(second.get("name").getAsString());
        assertTrue(TestApp.texts(root(home)).containsAll(List.of(second.get("name").getAsString(), "警告")));

        TestApp.click(root(home), "告警中心");
        Activity alarm = TestApp.follow(home);
        TestApp.waitFor(() -> TestApp.find(root(alarm), second.get("name").getAsString()) != null);
        assertEquals(List.of("1", "1"), List.of(
                ((TextView) alarm.findViewById(R.id.router_routernum)).getText().toString(),
                ((TextView) alarm.findViewById(R.id.alarm_equipmentrnum)).getText().toString()));
        View mute = alarm.findViewById(R.id.router_switch);
        // The switch shows the setting of the selected tab; tapping it stores "0" under
        // alarm_router.
        assertTrue(mute.isSelected());
        mute.performClick();
        assertEquals("0", CommonUtil.getSharedPrefrences("alarm_router"));
        alarm.findViewById(R.id.alarm_equipment_but).performClick();
        TestApp.waitFor(() -> TestApp.texts(root(alarm)).contains(alarmedPrinter));
        // The equipment tab still shows its own setting on, while the router tab below shows the
        // one just turned off.
        assertTrue(mute.isSelected());
        alarm.findViewById(R.id.alarm_router_but).performClick();
        assertFalse(mute.isSelected());
        // a closed alarm screen takes no more broadcasts
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(alarm);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(AppConstant.REFRESH_ALARM)));

        TestApp.click(root(home), "路由器设置");
        Activity settings = TestApp.follow(home);
        TestApp.waitFor(() -> TestApp.find(root(settings), second.get("name").getAsString()) != null);
        assertTrue(TestApp.texts(root(settings)).containsAll(List.of(first.get("name").getAsString(),
                begin.substring(0, begin.lastIndexOf('.')) + ".1", second.get("rateLimit").getAsInt() == 1 ? "商家模式" : "自由模式")));

        TestApp.click(root(home), "设备管理");
        Activity equipment = TestApp.follow(home);
        TestApp.waitFor(() -> TestApp.find(root(equipment), clients.get(0)) != null);
        assertTrue(TestApp.texts(root(equipment)).containsAll(clients));

        TestApp.click(root(home), "查看详情");
        Activity status = TestApp.follow(home);
        // The status screen is read only after the hardware version appears, then checked for the
        // MAC address and the CPU usage with %.
        TestApp.waitFor(() -> TestApp.find(root(status), second.get("hver").getAsString()) != null);
        assertTrue(TestApp.texts(root(status)).containsAll(List.of(second.get("mac").getAsString(),
                second.get("cpuUsage").getAsString() + "%")));
    }

    @Test
    public void aShopWithoutRoutersIsToldSoAndTheScreenCloses() {
        Activity menu = TestApp.signIn("13800000001", true, "301");
        Activity list = TestApp.openFunction(menu, "设备管理");
        TestApp.click(root(list), "路由器首页");
        Activity home = TestApp.follow(list);
        // The screen is expected to finish on its own once it finds no routers.
        TestApp.waitFor(home::isFinishing);
        assertEquals("暂无路由器", ShadowToast.getTextOfLatestToast());
    }
}
