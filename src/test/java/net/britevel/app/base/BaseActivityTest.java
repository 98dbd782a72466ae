/*
 * Checks two behaviours shared by the app's screens: the device alarm dialog shown after signing
 * in, and the prompt shown when the server rejects the session. The first test finds the dialog
 * through shownAlarm and follows its button to the device screen. The second replaces the access
 * token, triggers a request and follows the prompt's button back to the loading screen.
 */
package net.britevel.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import net.britevel.app.R;
import net.britevel.app.TestApp;
import net.britevel.app.activity.DeviceHomeActivity;
import net.britevel.app.activity.LoadingActivity;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.widget.dialog.AlarmDeviceDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void devicesInAlarmArePromptedAndTheButtonOpensTheAlarmTab() {
        // 101: router 包间路由 unstable and the front-desk printer disconnected
        Activity menu = TestApp.signIn("13800000001", true, "101");
        // shownAlarm returns null until such a dialog is showing, so the wait ends once it
        // appears.
        TestApp.waitFor(() -> shownAlarm() != null);
        Dialog alarm = shownAlarm();
        assertEquals("1", ((TextView) alarm.findViewById(R.id.alarm_num)).getText().toString().trim());
        assertEquals("台路由器异常", ((TextView) alarm.findViewById(R.id.alarm_tv)).getText().toString());

        alarm.findViewById(R.id.dialog_look).performClick();
        Intent devices = shadowOf(menu).getNextStartedActivity();
        assertEquals(DeviceHomeActivity.class.getName(), devices.getComponent().getClassName());
        // The intent must carry 2 in Alarm; a missing extra would read as the default 0 and fail.
        assertEquals(2, devices.getIntExtra("Alarm", 0));
    }

    /**
     * Returns the first alarm dialog that is still showing, or null; dialogs in the shown list
     * that are no longer showing are skipped.
     */
    private static Dialog shownAlarm() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlarmDeviceDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aRefusedSessionAsksToLogInAgain() {
        Activity menu = TestApp.signIn("13800000002", false, "102");
        // the server no longer knows the session: its next answer is code 1002
        UserInfoManager.getInstance().refreshAccessToken("expired");
        // Switching the period sends a request, and the replaced token makes it fail.
        TestApp.click(menu.getWindow().getDecorView(), "昨日");
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offLine = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offLine.isShowing());
        assertEquals("账号已在其他设备登录，请重新登录",
                ((TextView) offLine.findViewById(android.R.id.message)).getText().toString());

        // Confirming must finish the screen and start the loading screen with
        // FLAG_ACTIVITY_CLEAR_TOP set.
        offLine.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(menu::isFinishing);
        Intent loading = shadowOf(menu).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        assertTrue((loading.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(menu.isFinishing());
    }
}
