/*
 * Opens a router from the shop's device list and checks its status, its details page, the password
 * gate before the settings and the reboot flow. The static helpers router, password and settings
 * are also used by the settings tests. router waits for the hardware version text so that later
 * reads see loaded data. settings must be called on a router screen, and password expects the
 * password dialog to be the latest dialog.
 */
package net.britevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.TestApp;
import net.britevel.app.widget.dialog.PasswordRouterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** A router of the device list: its status, details, the settings behind the password and a reboot. */
@RunWith(RobolectricTestRunner.class)
public class RouterInfoFunctionActivityTest {

    /** Signs in as the boss, opens the shop's device list and taps the router's row. */
    static Activity router(String shopId, JsonObject router) {
        Activity home = DeviceHomeActivityTest.deviceHome(shopId);
        DeviceHomeActivityTest.row(home, router.get("name").getAsString()).findViewById(R.id.rl_content).performClick();
        Activity screen = TestApp.follow(home);
        // The hardware version is waited for because it shows only once the router's info has
        // loaded.
        TestApp.waitFor(() -> TestApp.find(screen.getWindow().getDecorView(), router.get("hver").getAsString()) != null);
        return screen;
    }

    /** Types the password into the open password dialog and confirms it. */
    static void password(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if another dialog is on top, such as a confirmation that is still showing.
        assertTrue(dialog instanceof PasswordRouterDialog);
        ((EditText) dialog.findViewById(R.id.edt_password)).setText(password);
        dialog.findViewById(R.id.btn_ensure).performClick();
    }

    /** Opens 设置管理 with the login password. */
    static Activity settings(Activity router) {
        TestApp.click(router.getWindow().getDecorView(), "设置管理");
        // The dialog accepts the account's login password 123456, while the wrong-password test
        // sends 654321.
        password("123456");
        return TestApp.follow(router);
    }

    @Test
    public void showsTheStatusAndDetailsOpensTheSettingsAndRebootsToTheMainScreen() {
        JsonObject seed = Store.find(TestApp.backend().data, "routers", 8003);
        Activity router = router("102", seed);
        View root = router.getWindow().getDecorView();
        BigDecimal upload = BigDecimal.ZERO;
        // The upload total sums the up values of the router's devices that are not blocked, using
        // BigDecimal so the plain string matches the screen exactly; for example, 1.2 and 0.35
        // give 1.55.
        for (JsonObject device : Store.where(TestApp.backend().data, "devices", "router", 8003)) {
            upload = upload.add(device.has("blocked") ? BigDecimal.ZERO : new BigDecimal(device.get("up").getAsString()));
        }
        assertTrue(TestApp.texts(root).containsAll(List.of(seed.get("name").getAsString(), upload.toPlainString(),
                "连接正常", seed.get("sver").getAsString(), seed.get("wanIp").getAsString(), seed.get("ISP").getAsString())));

        TestApp.click(root, "查看详情");
        Activity details = TestApp.follow(router);
        TestApp.waitFor(() -> TestApp.find(details.getWindow().getDecorView(), seed.get("mac").getAsString()) != null);
        assertTrue(TestApp.texts(details.getWindow().getDecorView()).containsAll(List.of(seed.get("cpuInfo").getAsString(),
                seed.get("memUsage").getAsString() + "%", seed.get("dns").getAsString())));

        Activity settings = settings(router);
        assertTrue(settings instanceof RouteSettingManagerActivity);
        // The settings screen receives the router id as a string extra.
        assertEquals("8003", settings.getIntent().getStringExtra("Router"));

        // The reboot resets since, so its value is kept to restore afterwards.
        long since = seed.get("since").getAsLong();
        try {
            TestApp.click(root, "重启路由");
            // Confirms the reboot dialog, after which the password dialog is shown.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();
            password("123456");
            // The reboot toast uses a custom view, so the wait is for a toast that has a view
            // rather than for a text.
            TestApp.waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null);
            assertEquals(List.of("路由器重启中…"), TestApp.texts(ShadowToast.getLatestToast().getView()));
            // A reboot sets the router's since to zero in the seed.
            assertEquals(0, seed.get("since").getAsLong());
            // Advancing the main looper by two seconds runs the delayed move back to the main
            // screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(router).getNextStartedActivity();
            assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(router.isFinishing());
        } finally {
            seed.addProperty("since", since);
        }
    }

    @Test
    public void aWrongLoginPasswordKeepsTheSettingsClosed() {
        Activity router = router("102", Store.find(TestApp.backend().data, "routers", 8003));
        TestApp.click(router.getWindow().getDecorView(), "设置管理");
        password("654321");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong password keeps the dialog open and starts no activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(router).getNextStartedActivity());
    }
}
