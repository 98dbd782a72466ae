/*
 * Tests the login screen reached from a fresh launch: a staff login that saves the account,
 * refusal of an empty or wrong password, and the update offer. openLogin advances the main looper
 * one second so the launcher's delay passes, then follows to login. type sets an EditText's text
 * directly. The update test raises the backend version code and puts it back to 292 in a finally
 * block.
 */
package net.britevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.time.Duration;

import net.britevel.app.R;
import net.britevel.app.TestApp;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.utils.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** The login screen asks for storage (for the update download) unless it is granted. */
    @Before
    public void grant() {
        grantStorage();
    }

    /**
     * Grants both read and write external storage on the shadow application, so no permission
     * request interrupts the screens.
     */
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the app with no saved account and returns the login screen it opens after 1 s. */
    public static LoginActivity openLogin() {
        Activity loading = TestApp.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (LoginActivity) TestApp.follow(loading);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void staffLoginSavesTheAccountAndOpensTheShopChoice() {
        LoginActivity login = openLogin();
        View root = login.getWindow().getDecorView();
        // One tap toggles the mode, and the toggle then offers staff login, as the assert below
        // checks.
        TestApp.click(root, "老板登录");
        type(login, R.id.edit_phone, "13800000002");
        type(login, R.id.edit_pwd, "123456");
        assertNotNull(TestApp.find(root, "员工登录"));
        TestApp.click(root, "登录");
        TestApp.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        Activity select = TestApp.follow(login);
        assertTrue(select instanceof SelectShopActivity);
        assertTrue(TestApp.texts(select.getWindow().getDecorView()).contains("蜀香园(春熙路店)"));
        // A successful login stores phone, password and job, which the launcher reads for its
        // silent login.
        assertEquals("13800000002", CommonUtil.getSharedPrefrences("phone"));
        assertEquals("123456", CommonUtil.getSharedPrefrences("pwd"));
        assertEquals("0", CommonUtil.getSharedPrefrences(AppConstant.SAVE_JOB));
    }

    @Test
    public void aWrongOrEmptyPasswordKeepsTheLoginScreen() {
        LoginActivity login = openLogin();
        View root = login.getWindow().getDecorView();
        type(login, R.id.edit_phone, "13800000001");
        TestApp.click(root, "登录");
        // An empty password is caught locally with a toast. The button is left disabled, so the
        // next attempt needs a fresh screen.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.findViewById(R.id.login_button).isEnabled());

        // a new screen: the button drops a second tap within a second
        LoginActivity again = openLogin();
        type(again, R.id.edit_phone, "13800000001");
        type(again, R.id.edit_pwd, "000000");
        TestApp.click(again.getWindow().getDecorView(), "登录");
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // failing on null.
        TestApp.waitFor(() -> "密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(again).peekNextStartedActivity());
        assertFalse(again.isFinishing());
        // A refused login saves nothing, and the phone preference reads back empty.
        assertEquals("", CommonUtil.getSharedPrefrences("phone"));
    }

    @Test
    public void onlyANewerVersionIsOfferedAndAnUnsignedDownloadIsRefused() {
        openLogin();
        // With the seed version code nothing is newer, so no popup appears.
        TestApp.waitFor(() -> true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // 294 is above the seed's 292, so the next launch offers the update.
        TestApp.backend().data.getAsJsonObject("version").addProperty("code", 294);
        try {
            LoginActivity login = openLogin();
            TestApp.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            PopupWindow update = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(TestApp.texts(update.getContentView()).contains("版本：294"));

            // The download fails with a toast, no view intent for installing is started, and the
            // popup stays with its button for a retry.
            TestApp.click(update.getContentView(), "立即更新");
            TestApp.waitFor(() -> "下载失败，请重试".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            Intent started = shadowOf(login).peekNextStartedActivity();
            assertTrue(started == null || !Intent.ACTION_VIEW.equals(started.getAction()));
            assertNotNull(TestApp.find(update.getContentView(), "立即更新"));
        } finally {
            // Restores the seed code even if an assertion failed.
            TestApp.backend().data.getAsJsonObject("version").addProperty("code", 292);
        }
    }
}
