/*
 * Checks that signing in registers the device's JPush registration id with the backend and that
 * logging out removes it. registration looks the id up in the pushDevices array of the backend's
 * JSON data. runServices is called after signing in and again after logging out, and each wait
 * then looks for the entry to appear or to disappear.
 */
package net.britevel.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.britevel.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushRegServiceTest {

    /** The registration the stand-in keeps for that push id, or null. */
    private static JsonObject registration(String rid) {
        // A missing pushDevices key and a rid with no match both give null, and the logout check
        // relies on that.
        JsonElement devices = TestApp.backend().data.get("pushDevices");
        if (devices != null) {
            for (JsonElement device : devices.getAsJsonArray()) {
                if (device.getAsJsonObject().get("rid").getAsString().equals(rid)) {
                    return device.getAsJsonObject();
                }
            }
        }
        return null;
    }

    @Test
    public void theLoginRegistersThePushIdAndTheLogOutDeregistersIt() {
        Activity menu = TestApp.signIn("13800000002", false, "102");
        String rid = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        // JPush must hand out an id before anything can be registered under it.
        assertFalse(rid.isEmpty());
        TestApp.runServices();
        TestApp.waitFor(() -> registration(rid) != null);
        // The entry records account 2 and isBoss 0 for this sign-in.
        assertEquals(2, registration(rid).get("account").getAsInt());
        assertEquals(0, registration(rid).get("isBoss").getAsInt());

        TestApp.click(menu.getWindow().getDecorView(), "我的");
        TestApp.click(menu.getWindow().getDecorView(), "退出登录");
        // Services run again after logging out, and the entry must then be gone.
        TestApp.runServices();
        TestApp.waitFor(() -> registration(rid) == null);
    }
}
